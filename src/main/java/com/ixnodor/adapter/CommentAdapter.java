/*
 * Backs a list of comment rows, each a single TextView whose text and clickable parts
 * TextSpanUtils.setFeedText builds from one Comment. Clicks reach the adapter's
 * CommentActionListener through two helper classes: a span click passes a user id to onTextClick,
 * and a click on the row passes the comment to onItemClick. Only the first three comments are
 * shown.
 */
package com.ixnodor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnodor.R;
import com.ixnodor.activity.MainActivity;
import com.ixnodor.model.Comment;
import com.ixnodor.util.TextSpanUtils;

import java.util.List;

public class CommentAdapter extends BaseAdapter {
	private MainActivity activity;
	private List<Comment> items;
	private LayoutInflater inflater = null;
    /**
     * Read directly by CommentClickListener and CommentTextClickListener, so setActionListener
     * must be called before any row can be clicked.
     */
    CommentActionListener listener;

	public CommentAdapter(MainActivity activity,
			List<Comment> items) {
		this.items = items;
		this.activity = activity;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

    public void setActionListener(CommentActionListener listener) {
        this.listener = listener;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Comment comment = getComment(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.home_list_comment_item,
					parent, false);
		}

		// The home_list_comment_item layout must have a TextView as its root, since both new and
		// recycled rows are cast here.
		TextView tx = (TextView) convertView;
		TextSpanUtils.setFeedText(activity, tx, comment,
                new CommentTextClickListener(this),
                new CommentClickListener(this, comment));
		return convertView;
	}

	@Override
	public int getCount() {
		int count;
		// Caps the row count at three: sizes 1 and 2 pass through, 0 reaches default and gives 0,
		// and 5 reaches default where 5 >= 3 gives 3.
		switch (items.size()) {
		case 1:
			count = 1;
			break;
		case 2:
			count = 2;
			break;
		case 3:
		default:
			count = items.size() >= 3 ? 3 : 0;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return getComment(position);
	}

	public Comment getComment(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

    public interface CommentActionListener {

        void onItemClick(Comment comment);

        void onTextClick(String clickUserId);
    }
}
