/*
 * Builds the rows of the recent-chats list from a list of chat targets. For each target it asks
 * the GotyeAPI singleton for the last message, which gives the row its time and preview text. For
 * user targets it also loads the avatar and nickname. It then styles the row by the target's
 * unread count. The list is held by reference, and setTargets swaps it and triggers a redraw.
 */
package com.ixnodor.adapter;

import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeChatTarget;
import com.gotye.api.GotyeChatTargetType;
import com.gotye.api.GotyeMessage;
import com.gotye.api.GotyeMessageType;
import com.hike.libary.util.DateUtil;
import com.hike.libary.util.DensityUtil;
import com.ixnodor.R;
import com.ixnodor.activity.MainActivity;
import com.ixnodor.util.AppDateUtil;
import com.ixnodor.util.UserDisplayUtil;
import com.ixnodor.view.shapeimageview.CircularImageView;

import java.util.List;

/**
 * @Description:
 *          私信adapter
 *          用于显示最近列表中每一个联系人的信息以及时间
 */
public class ChatRecordAdapter extends BaseAdapter {
	private MainActivity activity;
	/**
	 * Held by reference. getCount and getTarget read it directly, so changes made by the caller
	 * show up at the next redraw.
	 */
	private List<GotyeChatTarget> targets;

	/**
	 * Caches the row's child views in the view tag so recycled rows skip the lookups.
	 */
	static class ViewHolder {
		CircularImageView icon;
		TextView nickname;
		TextView content;
		TextView time;
		TextView unreadCount;
	}

	@Override
	public Object getItem(int position) {
		return getTarget(position);
	}

	/**
	 * The avatar size is 36 dp converted to pixels once and reused for every row.
	 */
	public ChatRecordAdapter(MainActivity activity,
			List<GotyeChatTarget> targets, ImageCallback listener) {
		this.activity = activity;
		this.targets = targets;
		this.listener = listener;
		api = GotyeAPI.getInstance();
		avatarSize = DensityUtil.dipToPx(activity, 36);
	}

	@Override
	public int getCount() {

		return targets.size();
	}

	/**
	 * Reads the list directly, so a position outside the list throws the list's index exception.
	 */
	public GotyeChatTarget getTarget(int position) {
		return targets.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.chat_record_item, null);
			viewHolder = new ViewHolder();
			viewHolder.icon = (CircularImageView) convertView
					.findViewById(R.id.head_icon);

			viewHolder.nickname = (TextView) convertView
					.findViewById(R.id.chat_nickname);
			viewHolder.content = (TextView) convertView
					.findViewById(R.id.chat_content);
			viewHolder.time = (TextView) convertView
					.findViewById(R.id.chat_time);
			viewHolder.unreadCount = (TextView) convertView
					.findViewById(R.id.weidu_count);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		GotyeChatTarget session = this.getTarget(position);
		Log.d("offLine", "session" + session);
		// The preview stays empty for a message type not matched below, or when the last-message
		// lookup throws.
		String content = "";
		viewHolder.content.setVisibility(View.VISIBLE);
		try {
			// Any exception in this block is caught, for example a null last message failing at
			// getDate. The time text is then blanked and the preview stays empty.
			GotyeMessage m = api.getLastMessage(session);
			// The message date is multiplied by 1000 (seconds to milliseconds) before it is
			// formatted.
			String date = AppDateUtil.formatRelativeTime(m.getDate() * 1000L);
			// When the relative formatter returns null or an empty string, the absolute yyyy-MM-dd
			// date is shown instead.
			if (date == null || date.equals("")) {
				viewHolder.time.setText(DateUtil.format(m.getDate() * 1000L,
						"yyyy-MM-dd"));
			} else {
				viewHolder.time.setText(date);
			}
			// Text messages show their own text. Image, audio and user-data messages show a fixed
			// label for each type.
			if (m.getType() == GotyeMessageType.GotyeMessageTypeText) {
				content = m.getText();
			} else if (m.getType() == GotyeMessageType.GotyeMessageTypeImage) {
				content = "图片消息";

			} else if (m.getType() == GotyeMessageType.GotyeMessageTypeAudio) {
				content = "语音消息";
			} else if (m.getType() == GotyeMessageType.GotyeMessageTypeUserData) {
				content = "自定义消息";
			}

		} catch (Exception e) {
			viewHolder.time.setText("");
			e.printStackTrace();
		}
		// Only user targets load an avatar and nickname.
		if (session.getType() == GotyeChatTargetType.GotyeChatTargetTypeUser) {
			// icon
			UserDisplayUtil.loadAvatar(activity, session.getName(), viewHolder.icon, avatarSize, false);

			// 昵称
			UserDisplayUtil.loadNickname(activity, session.getName(), viewHolder.nickname);
		}
		viewHolder.content.setText(content);

		// Both branches set the badge, both typefaces and the content color, so a recycled row
		// never keeps the styling of the row it showed before.
		if (api.getUnreadMessageCount(session) > 0) {
			viewHolder.unreadCount.setVisibility(View.VISIBLE);
			viewHolder.nickname.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			viewHolder.content.setTextColor(activity.getResources().getColor(R.color.black_subsidiary));
			viewHolder.content.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		} else {
			viewHolder.nickname.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			viewHolder.unreadCount.setVisibility(View.GONE);
			viewHolder.content.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			viewHolder.content.setTextColor(activity.getResources().getColor(R.color.gray_subsidiary));
		}
		return convertView;

	}
	

	private GotyeAPI api;
	ImageCallback listener;
	private int avatarSize;

	/**
	 * Replaces the list reference and notifies the list view so that every row is rebuilt.
	 */
	public void setTargets(List<GotyeChatTarget> targets) {
		this.targets = targets;
		notifyDataSetChanged();
	}
}
