/*
 * Feeds ChatPage's list view from a list of GotyeMessage. Each message gets one of four row
 * layouts, chosen by direction (sender name equal to the logged-in user's) and by whether it is
 * audio. getView inflates a row or reuses one, binds its body as text, picture or voice, then the
 * send state, then the time header. Add and update find the existing entry with the list's
 * indexOf, so they depend on GotyeMessage's equals. Voice playback state lives in ChatPage and is
 * read and written through getPlayingId and setPlayingId.
 */
package com.ixnodor.chat.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeMessage;
import com.gotye.api.GotyeMessageStatus;
import com.gotye.api.GotyeMessageType;
import com.ixnodor.R;
import com.ixnodor.activity.ChatPage;
import com.ixnodor.activity.ShowBigImage;
import com.ixnodor.util.AppDateUtil;
import com.ixnodor.util.TextSpanUtils;

import java.io.File;
import java.util.List;

/**
 * Message rows of the full-screen chat (ChatPage): own messages on the right, the peer's on the
 * left, a time stamp over the first row and after a gap of five minutes. Text goes through the
 * emoticon replacement, a picture shows as a thumbnail that opens ShowBigImage, and a voice row
 * plays or stops its message, the playing one marked by ChatPage.getPlayingId().
 */
public class MessageAdapter extends BaseAdapter {

    /**
     * Row kinds returned by getItemViewType; each maps to one layout in getView. Picture and
     * custom messages use the text kinds.
     */
    private static final int TYPE_SENT_TEXT = 0;
    private static final int TYPE_RECEIVED_TEXT = 1;
    private static final int TYPE_SENT_VOICE = 2;
    private static final int TYPE_RECEIVED_VOICE = 3;

    /** Longest edge in pixels of a picture thumbnail in a row. */
    private static final int THUMB_EDGE = 240;

    private final ChatPage page;
    private final LayoutInflater inflater;
    /**
     * Not final, because setMessages swaps it. addMessage and updateMessage change the current
     * list in place.
     */
    private List<GotyeMessage> messages;

    public MessageAdapter(ChatPage page, List<GotyeMessage> messages) {
        this.page = page;
        this.messages = messages;
        this.inflater = page.getLayoutInflater();
    }

    /** Appends the message, or puts it in place of an equal one already listed. */
    public void addMessage(GotyeMessage message) {
        // indexOf uses GotyeMessage.equals, so an equal copy (for example one with a new status)
        // replaces its earlier entry instead of appearing twice.
        int position = messages.indexOf(message);
        if (position < 0) {
            messages.add(message);
        } else {
            messages.set(position, message);
        }
        notifyDataSetChanged();
    }

    /** Refreshes a listed message (its send state); others are ignored. */
    public void updateMessage(GotyeMessage message) {
        // Unlike addMessage, an unknown message is not appended and no redraw happens.
        int position = messages.indexOf(message);
        if (position >= 0) {
            messages.set(position, message);
            notifyDataSetChanged();
        }
    }

    /** The list becomes the adapter's own: later adds change it. */
    public void setMessages(List<GotyeMessage> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when a message is removed or the list is replaced.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of TYPE_ values, because ListView's recycler indexes its pools by
        // these type ids.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        GotyeMessage message = messages.get(position);
        boolean self = isSelf(message);
        if (message.getType() == GotyeMessageType.GotyeMessageTypeAudio) {
            return self ? TYPE_SENT_VOICE : TYPE_RECEIVED_VOICE;
        }
        return self ? TYPE_SENT_TEXT : TYPE_RECEIVED_TEXT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GotyeMessage message = messages.get(position);
        int type = getItemViewType(position);
        // ListView only hands back a recycled row of the same view type, so the layout is chosen
        // only when inflating a new row.
        if (convertView == null) {
            int layout = type == TYPE_SENT_TEXT ? R.layout.chat_sent_text
                    : type == TYPE_RECEIVED_TEXT ? R.layout.chat_received_text
                    : type == TYPE_SENT_VOICE ? R.layout.chat_sent_voice : R.layout.chat_received_voice;
            convertView = inflater.inflate(layout, parent, false);
        }
        if (type == TYPE_SENT_VOICE || type == TYPE_RECEIVED_VOICE) {
            bindVoice(convertView, message);
        } else {
            bindText(convertView, message);
        }
        // Status is bound after the body for every row; bindStatus itself skips rows without the
        // spinner or mark views.
        bindStatus(convertView, message);

        TextView timeStamp = (TextView) convertView.findViewById(R.id.timestamp);
        // The message date is multiplied by 1000 into milliseconds before it goes to AppDateUtil,
        // and so is the previous row's date.
        long time = message.getDate() * 1000L;
        // Position 0 always shows a stamp. Any other row shows one only when isGapOverFiveMinutes
        // reports the gap to the row above it, so a run of close messages shares a single stamp.
        if (position == 0
                || AppDateUtil.isGapOverFiveMinutes(time, messages.get(position - 1).getDate() * 1000L)) {
            timeStamp.setText(AppDateUtil.formatRelativeTime(time));
            timeStamp.setVisibility(View.VISIBLE);
        } else {
            timeStamp.setVisibility(View.GONE);
        }
        return convertView;
    }

    private void bindText(View row, final GotyeMessage message) {
        TextView content = (TextView) row.findViewById(R.id.tv_chatcontent);
        // A reused row may still hold an earlier picture drawable or click listener, so both are
        // cleared before binding.
        content.setCompoundDrawables(null, null, null, null);
        content.setOnClickListener(null);
        if (message.getType() == GotyeMessageType.GotyeMessageTypeImage) {
            final String path = message.getMedia() == null ? null : message.getMedia().getPath();
            // With no media path, or a file that won't decode, the placeholder text is shown
            // instead; the tap still opens the viewer.
            Bitmap thumb = path == null ? null : decodeThumb(path);
            if (thumb != null) {
                BitmapDrawable drawable = new BitmapDrawable(page.getResources(), thumb);
                // setCompoundDrawables draws nothing without bounds; here they are the thumbnail's
                // own pixel size.
                drawable.setBounds(0, 0, thumb.getWidth(), thumb.getHeight());
                content.setText("");
                content.setCompoundDrawables(null, drawable, null, null);
            } else {
                content.setText("[图片]");
            }
            // The picture opens full size in the viewer.
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(page, ShowBigImage.class);
                    // Without a path, the viewer is started with no uri extra.
                    if (path != null) {
                        intent.putExtra("uri", Uri.fromFile(new File(path)));
                    }
                    page.startActivity(intent);
                }
            });
        } else if (message.getType() == GotyeMessageType.GotyeMessageTypeText) {
            SpannableString text = SpannableString.valueOf(message.getText());
            TextSpanUtils.replaceEmotionsWithImages(text);
            content.setText(text);
        } else {
            // Any other type shows its user data bytes, decoded with the platform default charset,
            // after a fixed label. Null data shows the label alone.
            byte[] data = message.getUserData();
            content.setText("自定义消息：" + (data == null ? "" : new String(data)));
        }
    }

    private void bindVoice(View row, final GotyeMessage message) {
        boolean self = isSelf(message);
        ImageView icon = (ImageView) row.findViewById(R.id.iv_voice);
        ((TextView) row.findViewById(R.id.tv_length)).setText(AppDateUtil
                .formatDurationSeconds(message.getMedia().getDuration()));
        // Playing state is compared by database id, so a rebound row still shows the stop icon for
        // the message ChatPage has marked as playing.
        boolean playing = page.getPlayingId() == message.getDbId();
        if (self) {
            icon.setImageResource(playing ? R.drawable.bg_sound_stop_w : R.drawable.but_sound_play_w);
        } else {
            icon.setImageResource(playing ? R.drawable.bg_sound_stop_b : R.drawable.but_sound_play_b);
            // Only received voice rows have the unread dot. It is hidden with INVISIBLE, so it
            // still takes up its space.
            row.findViewById(R.id.iv_unread_voice).setVisibility(
                    message.getStatus() == GotyeMessageStatus.GotyeMessageStatusUnread ? View.VISIBLE
                            : View.INVISIBLE);
        }
        // A tap plays the message, or stops it when it is the one playing.
        row.findViewById(R.id.voice_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GotyeAPI api = GotyeAPI.getInstance();
                // Any playback is stopped first. Tapping another message switches to it, while
                // tapping the marked one only stops it and sets the id to -1.
                api.stopPlay();
                if (page.getPlayingId() == message.getDbId()) {
                    page.setPlayingId(-1);
                } else {
                    api.playMessage(message);
                    page.setPlayingId(message.getDbId());
                }
            }
        });
    }

    /** Own messages show the sending spinner, or the failed mark that sends again on a tap. */
    private void bindStatus(View row, final GotyeMessage message) {
        ProgressBar progress = (ProgressBar) row.findViewById(R.id.pb_sending);
        ImageView status = (ImageView) row.findViewById(R.id.msg_status);
        // Received rows, and layouts lacking these two views, are left as they are.
        if (progress == null || status == null || !isSelf(message)) {
            return;
        }
        GotyeMessageStatus state = message.getStatus();
        progress.setVisibility(state == GotyeMessageStatus.GotyeMessageStatusSending ? View.VISIBLE : View.GONE);
        if (state == GotyeMessageStatus.GotyeMessageStatusSendingFailed) {
            status.setVisibility(View.VISIBLE);
            status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GotyeAPI.getInstance().sendMessage(message);
                    // Redraws at once so the row is bound again with the message's current status.
                    notifyDataSetChanged();
                }
            });
        } else {
            status.setVisibility(View.GONE);
            // The listener is cleared so that a reused row from a failed message cannot resend a
            // different message.
            status.setOnClickListener(null);
        }
    }

    private boolean isSelf(GotyeMessage message) {
        // A message counts as one's own when its sender name equals the logged-in user's name.
        return GotyeAPI.getInstance().getLoginUser().getName().equals(message.getSender().getName());
    }

    private static Bitmap decodeThumb(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // The first pass only reads the picture's size, without allocating pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        // A zero or negative size means the file could not be read as an image, so there is no
        // thumbnail.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The sample size is the longest edge divided by THUMB_EDGE, as an integer. A 1000x600
        // picture gives 1000/240 = 4 and decodes at 250x150. Anything up to 479 px gives 1 and
        // stays full size.
        options.inSampleSize = Math.max(1, Math.max(bounds.outWidth, bounds.outHeight) / THUMB_EDGE);
        return BitmapFactory.decodeFile(path, options);
    }
}
