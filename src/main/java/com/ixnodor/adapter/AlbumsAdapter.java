/*
 * Feeds a list of albums into a list view, one row per OptionGroup showing a cover, the group's
 * title and a number taken from its type. getView inflates a row once and keeps its child views in
 * an AlbumViewHolder stored as the view tag, so recycled rows skip the lookups. The cover file
 * comes from the first option's value and is loaded through the activity's image fetcher as a
 * square thumbnail. setAlbums swaps the backing list but does not call notifyDataSetChanged
 * itself.
 */
package com.ixnodor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hike.libary.model.ImageRequest;
import com.hike.libary.ui.RecyclingImageView;
import com.hike.libary.util.DensityUtil;
import com.ixnodor.R;
import com.ixnodor.activity.AbstractActivity;
import com.ixnodor.model.Option;
import com.ixnodor.model.OptionGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumsAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private List<OptionGroup> albums;

    private AbstractActivity activity;

    public AlbumsAdapter(AbstractActivity a) {
        activity = a;
        inflater = LayoutInflater.from(a);
        // Starts empty, so getCount returns 0 until setAlbums supplies a list.
        albums = new ArrayList<OptionGroup>();
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not stay tied to an album when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumViewHolder holder;
        if (convertView == null) {
            holder = new AlbumViewHolder();
            convertView = inflater.inflate(R.layout.local_albums_list_item, parent, false);
            holder.cover = (RecyclingImageView) convertView.findViewById(R.id.albums_list_cover);
            holder.name = ((TextView) convertView.findViewById(R.id.albums_list_name));
            holder.num = ((TextView) convertView.findViewById(R.id.albums_list_num));
            convertView.setTag(holder);
        } else {
            holder = (AlbumViewHolder) convertView.getTag();
        }

        // The int is turned into text by concatenation because setText with a bare int would be
        // read as a string resource id.
        holder.num.setText("" + albums.get(position).getType());
        holder.name.setText(albums.get(position).getTitle());
        // Every album must have at least one option, whose value is read as the cover file path;
        // an empty option list makes get(0) throw here.
        File cover = new File(albums.get(position).getOptions().get(0).getValue());
        ImageRequest request = new ImageRequest(cover);
        // Width and height are both 80dp converted to pixels for the screen density, giving a
        // square thumbnail request.
        request.setWidth(DensityUtil.dip2px(activity, 80.0F));
        request.setHeight(DensityUtil.dip2px(activity, 80.0F));

        activity.getImageFetcher().loadImage(request, holder.cover);
        return convertView;
    }

    /**
     * Keeps the caller's list object itself, so later changes to that list show up in the adapter.
     */
    public void setAlbums(List<OptionGroup> albums) {
        this.albums = albums;
    }

    class AlbumViewHolder {
        private TextView num;
        private TextView name;
        private RecyclingImageView cover;
    }
}
