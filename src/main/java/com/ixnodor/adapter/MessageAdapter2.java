/*
 * Backs a chat view with a list of GotyeMessage. Each row's layout and view type come from the
 * message type and from whether the sender's name equals the login user's name. getView inflates a
 * row on first use, then binds text or voice content and send status. It shows a time header on
 * the first row, or wherever AppDateUtil.isGapOverFiveMinutes holds against the previous message.
 * addMessage hides a newly appended row for one bind and notifies the MessageListener, while the
 * prepend methods change the list without refreshing.
 */
package com.ixnodor.adapter;

import android.annotation.SuppressLint;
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
import com.gotye.api.GotyeUser;
import com.ixnodor.R;
import com.ixnodor.util.AppDateUtil;
import com.ixnodor.util.TextSpanUtils;
import com.ixnodor.util.VoicePlayListener;
import com.ixnodor.view.fragment.ChatDialogFragment;

import java.util.List;

/**
 * 用于聊天消息的 Adapter
 */
public class MessageAdapter2 extends BaseAdapter {

	/**
	 * 左侧文本（对方发的）
	 */
	public static final int VIEW_TYPE_RECEIVED_TEXT = 0;

	/**
	 * 左侧图片（对方发的），也是默认类型
	 */
	public static final int VIEW_TYPE_OTHER = 1;

	/**
	 * 左侧语音（对方发的）
	 */
	public static final int VIEW_TYPE_RECEIVED_VOICE = 2;

	/**
	 * 左侧自定义消息（对方发的）
	 */
	public static final int VIEW_TYPE_RECEIVED_USER_DATA = 3;
	/**
	 * 右侧文本（自己发的）
	 */
	public static final int VIEW_TYPE_SENT_TEXT = 4;

	/**
	 * 右侧图片（自己发的）
	 */
	public static final int VIEW_TYPE_SENT_IMAGE = 5;

	/**
	 * 右侧语音（自己发的）
	 */
	public static final int VIEW_TYPE_SENT_VOICE = 6;

	/**
	 * 右侧自定义消息（自己发的）
	 */
	public static final int VIEW_TYPE_SENT_USER_DATA = 7;

	/**
	 * 默认类型
	 */
	public static final int DEFAULT_VIEW_TYPE = VIEW_TYPE_OTHER;

	/**
	 * 表示自己是消息的发送方
	 */
	public static final int SELF_SENDER_FLAG = 0;

	/**
	 * The caller's list itself is stored, so every add or remove here also changes the caller's
	 * list.
	 */
	private List<GotyeMessage> messages;

	private LayoutInflater inflater;

	/**
	 * Supplies the host activity, its screen width, and the play position compared with message db
	 * ids.
	 */
	private ChatDialogFragment fragment;
	/**
	 * Package-visible so ResendClickListener can send through the same API instance.
	 */
	GotyeAPI api;

	/**
	 * Login user name captured once at construction; getSenderRole compares each sender against
	 * it.
	 */
	private String userName;


	/**
	 * Set when addMessage appends a new message, and cleared by the next getView of the last
	 * position.
	 */
	private boolean pendingNewMessage = false;
	/**
	 * addMessage calls this without a null check, so a listener must be set before the first
	 * addMessage.
	 */
	private MessageListener listener;


	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}

	public MessageAdapter2(ChatDialogFragment fragment,
			List<GotyeMessage> messages, GotyeUser loginedUser) {
		this.fragment = fragment;
		this.messages = messages;
		this.inflater = fragment.getHostActivity().getLayoutInflater();
		this.api = GotyeAPI.getInstance();
		this.userName = api.getLoginUser().getName();
	}

	/**
	 * A null argument is ignored and the previous listener is kept.
	 */
	public void setMessageListener(MessageListener listener) {
		if (listener != null)
			this.listener = listener;
	}
	/**
	 * Matching uses indexOf, so it follows GotyeMessage.equals. A match is replaced at the same
	 * position; anything else is appended and flagged as pending.
	 */
	public void addMessage(GotyeMessage message) {
		int position = messages.indexOf(message);
		if (position < 0) {
			pendingNewMessage = true; //将要新增加消息
			messages.add(message);
		} else {
			messages.remove(position);
			messages.add(position, message);
		}
		notifyDataSetChanged();
		listener.onMessagesChanged();
	}

	/**
	 * Replaces a message already in the list and refreshes; a message not found is dropped
	 * silently, and the MessageListener is not called.
	 */
	public void updateMessage(GotyeMessage message) {
		int position = messages.indexOf(message);
		if (position >= 0) {
			messages.remove(position);
			messages.add(position, message);
			notifyDataSetChanged();
		}
	}

	/**
	 * Same effect as updateMessage, with a contains check before indexOf.
	 */
	public void replaceMessage(GotyeMessage message) {
		if (messages.contains(message)) {
			int position = messages.indexOf(message);
			messages.remove(position);
			messages.add(position, message);
			
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Inserts the history at the front in its given order without notifying, so rows change only
	 * after a later notifyDataSetChanged.
	 */
	public void addHistoryMessages(List<GotyeMessage> historyMessages) {
		messages.addAll(0, historyMessages);
	}

	public void prependMessage(GotyeMessage message) {
		messages.add(0, message);
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	/**
	 * Returns null for any position outside the list instead of throwing.
	 */
	public GotyeMessage getMessage(int position) {
		return position >= 0 && position < messages.size() ? messages
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 返回所绘制的消息的类型
	 */
	@Override
	public int getItemViewType(int position) {
		// Pairs message type with sender side; received images use VIEW_TYPE_OTHER, the default.
		int type = DEFAULT_VIEW_TYPE;
		GotyeMessage message = getMessage(position);

		if (message.getType() == GotyeMessageType.GotyeMessageTypeText) {
			type = (getSenderRole(message) == SELF_SENDER_FLAG) ? VIEW_TYPE_SENT_TEXT
					: VIEW_TYPE_RECEIVED_TEXT;
		} else if (message.getType() == GotyeMessageType.GotyeMessageTypeImage) {
			type = (getSenderRole(message) == SELF_SENDER_FLAG) ? VIEW_TYPE_SENT_IMAGE
					: VIEW_TYPE_OTHER;
		} else if (message.getType() == GotyeMessageType.GotyeMessageTypeAudio) {
			type = (getSenderRole(message) == SELF_SENDER_FLAG) ? VIEW_TYPE_SENT_VOICE
					: VIEW_TYPE_RECEIVED_VOICE;
		} else if (message.getType() == GotyeMessageType.GotyeMessageTypeUserData) {
			type = (getSenderRole(message) == SELF_SENDER_FLAG) ? VIEW_TYPE_SENT_USER_DATA
					: VIEW_TYPE_RECEIVED_USER_DATA;
		} else {
			// 未知的消息类型
			type = -1;
		}

		// An unknown type yields -1, which equals AdapterView.ITEM_VIEW_TYPE_IGNORE, so such rows
		// are not recycled.
		return type;
	}

	/**
	 * 返回所有需要绘制的消息类型总数
	 */
	@Override
	public int getViewTypeCount() {
		// Must exceed the largest view type; the eight constants run from 0 to 7, so adding a type
		// needs this raised.
		return 8;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GotyeMessage message = getMessage(position);
		MessageViewHolder viewHolder;

		// Which holder fields are looked up depends on the message type. Audio rows get the voice
		// views; other rows get the text view, capped at two thirds of the screen width (1080 / 3
		// * 2 = 720 px with integer division). A recycled view matches this position's view type,
		// so its holder fits the message.
		if (convertView == null) {
			viewHolder = new MessageViewHolder();
			convertView = createItemView(message, position);

			if (message.getType() == GotyeMessageType.GotyeMessageTypeAudio) {
				viewHolder.voiceIcon = (ImageView) convertView
						.findViewById(R.id.iv_voice);
				viewHolder.contentView = (TextView) convertView
						.findViewById(R.id.tv_length);
				viewHolder.progressBar = (ProgressBar) convertView
						.findViewById(R.id.pb_sending);
				viewHolder.statusIcon = (ImageView) convertView
						.findViewById(R.id.msg_status);
				viewHolder.unreadIcon = (ImageView) convertView
						.findViewById(R.id.iv_unread_voice);
				viewHolder.voiceLayout = convertView.findViewById(R.id.voice_layout);
			} else {
				viewHolder.progressBar = (ProgressBar) convertView
						.findViewById(R.id.pb_sending);
				viewHolder.statusIcon = (ImageView) convertView
						.findViewById(R.id.msg_status);
				viewHolder.contentView = (TextView) convertView
						.findViewById(R.id.tv_chatcontent);
				
				viewHolder.contentView.setMaxWidth(fragment.getHostActivity().getScreenWidth() / 3 * 2);
			}

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MessageViewHolder) convertView.getTag();
		}


		// Image messages get no binding here; text, custom data and any other type go through
		// bindTextItem.
		switch (message.getType()) {
		case GotyeMessageTypeAudio:
			bindVoiceItem(message, viewHolder, position, convertView);
			break;
		case GotyeMessageTypeImage:
			break;
		default:
			bindTextItem(message, viewHolder, position);
			break;
		}

		// 显示消息发送时间
		TextView timeStampView = (TextView) convertView
				.findViewById(R.id.timestamp);

		// Dates are multiplied by 1000L to get milliseconds in long arithmetic, so the product
		// cannot overflow an int.
		if (position == 0) {
			timeStampView.setText(AppDateUtil
					.formatRelativeTime(message.getDate() * 1000L));
			timeStampView.setVisibility(View.VISIBLE);
		} else {
			if (AppDateUtil
					.isGapOverFiveMinutes(
							message.getDate() * 1000L,
							messages.get(position - 1).getDate() * 1000L)) {

				timeStampView.setText(AppDateUtil
						.formatRelativeTime(message.getDate() * 1000L));

				timeStampView.setVisibility(View.VISIBLE);
			} else {
				timeStampView.setVisibility(View.GONE);
			}
		}
		// Reset first, since a recycled row may have been hidden by the branch below.
		convertView.setVisibility(View.VISIBLE);
		// With 10 messages, addMessage appends index 10 and sets the flag. The first getView for
		// position 10 returns that row GONE and clears the flag, so the next bind shows it.
		if(position == messages.size()-1){
			if(pendingNewMessage){
				convertView.setVisibility(View.GONE);
				pendingNewMessage = false;
			}
		}



		return convertView;

	}

	/**
	 * Attached on every bind so the resend targets the message now shown in the row.
	 */
	private void bindResendClick(final ImageView statusIcon,
			ProgressBar progressBar, final GotyeMessage message) {
		statusIcon.setOnClickListener(new ResendClickListener(this, statusIcon, progressBar,message));
	}

	private void bindTextItem(GotyeMessage message,
			MessageViewHolder viewHolder, int position) {
		if (message.getType() == GotyeMessageType.GotyeMessageTypeText) {
			SpannableString spannable = SpannableString.valueOf(message
					.getText());
			TextSpanUtils.replaceEmotionsWithImages(spannable);
			viewHolder.contentView.setText(spannable);
		} else {
			// new String decodes the custom data bytes with the platform default charset.
			viewHolder.contentView.setText("自定义消息：" + new String(message.getUserData()));
		}

		// Send status is drawn only for own messages; received rows leave the spinner and status
		// icon as they are.
		if (getSenderRole(message) == SELF_SENDER_FLAG) {
			switch (message.getStatus()) {
			case GotyeMessageStatusSent:
				viewHolder.progressBar.setVisibility(View.GONE);
				viewHolder.statusIcon.setVisibility(View.GONE);
				break;
			case GotyeMessageStatusSendingFailed:
				viewHolder.progressBar.setVisibility(View.GONE);
				viewHolder.statusIcon.setVisibility(View.VISIBLE);
				bindResendClick(viewHolder.statusIcon, viewHolder.progressBar, message);
				break;
			case GotyeMessageStatusSending:
				viewHolder.progressBar.setVisibility(View.VISIBLE);
				viewHolder.statusIcon.setVisibility(View.GONE);
				break;
			default:
				viewHolder.progressBar.setVisibility(View.GONE);
				viewHolder.statusIcon.setVisibility(View.GONE);
				break;
			}
		}
	}

	private void bindVoiceItem(GotyeMessage message,
			MessageViewHolder viewHolder, int position, View convertView) {
		// Shows the media duration, sets the play click handler, then picks stop or play icons:
		// the b variant for received messages and the w variant for sent ones.
		viewHolder.contentView.setText(AppDateUtil
				.formatDurationSeconds(message.getMedia().getDuration()));
		viewHolder.voiceLayout.setOnClickListener(new VoicePlayListener(message,
				viewHolder.voiceIcon, this, fragment)); // 设置语音消息点击事件
		if (isPlayingMessage(message)) {
			if (getSenderRole(message) != SELF_SENDER_FLAG) {
				viewHolder.voiceIcon
						.setImageResource(R.drawable.bg_sound_stop_b);
			} else {
				viewHolder.voiceIcon
						.setImageResource(R.drawable.bg_sound_stop_w);
			}
		} else {
			if (getSenderRole(message) != SELF_SENDER_FLAG) {
				viewHolder.voiceIcon.setImageResource(R.drawable.but_sound_play_b);
			} else {
				viewHolder.voiceIcon.setImageResource(R.drawable.but_sound_play_w);
			}
		}

		// INVISIBLE rather than GONE keeps the unread dot's space in the layout.
		if (getSenderRole(message) != SELF_SENDER_FLAG) {
			// 消息是对方发的
			if (message.getStatus() == GotyeMessageStatus.GotyeMessageStatusUnread) {
				viewHolder.unreadIcon.setVisibility(View.VISIBLE);
			} else {
				viewHolder.unreadIcon.setVisibility(View.INVISIBLE);
			}
		} else {
			switch (message.getStatus()) {
			case GotyeMessageStatusSent:
				viewHolder.progressBar.setVisibility(View.GONE);
				viewHolder.statusIcon.setVisibility(View.GONE);
				break;
			case GotyeMessageStatusSendingFailed:
				viewHolder.progressBar.setVisibility(View.GONE);
				viewHolder.statusIcon.setVisibility(View.VISIBLE);
				bindResendClick(viewHolder.statusIcon, viewHolder.progressBar, message);
				break;
			case GotyeMessageStatusSending:
				viewHolder.progressBar.setVisibility(View.VISIBLE);
				viewHolder.statusIcon.setVisibility(View.GONE);
				break;
			default:
				viewHolder.progressBar.setVisibility(View.GONE);
				viewHolder.statusIcon.setVisibility(View.GONE);
				break;
			}
			// Runs after the status switch and overrides its spinner. Downloading shows the
			// spinner, and anything else hides it, unless the message is sending.
			switch (message.getMedia().getStatus()) {
			case MEDIA_STATUS_DOWNLOADING:
				viewHolder.progressBar.setVisibility(View.VISIBLE);
				break;

			default:
				if (message.getStatus() != GotyeMessageStatus.GotyeMessageStatusSending) {
					viewHolder.progressBar.setVisibility(View.GONE);
				}
				break;
			}
		}
	}

	/**
	 * 判断该语音消息是否为正在播放的语音消息
	 */
	private boolean isPlayingMessage(GotyeMessage msg) {
		// A voice message counts as playing when its db id equals the fragment's play position.
		if (msg.getDbId() == fragment.getPlayPosition()) {
			return true;
		}
		return false;
	}

	@SuppressLint("InflateParams")
	private View createItemView(GotyeMessage message, int position) {
		View view = null;

		switch (message.getType()) {
		case GotyeMessageTypeAudio:
			view = (getSenderRole(message) == SELF_SENDER_FLAG) ? inflater
					.inflate(R.layout.chat_sent_voice, null) : inflater
					.inflate(R.layout.chat_received_voice, null);
			break;
		case GotyeMessageTypeUserData:
			view = (getSenderRole(message) == SELF_SENDER_FLAG) ? inflater
					.inflate(R.layout.chat_sent_text, null) : inflater
					.inflate(R.layout.chat_received_text, null);
			break;
		default:
			view = (getSenderRole(message) == SELF_SENDER_FLAG) ? inflater
					.inflate(R.layout.chat_sent_text, null) : inflater
					.inflate(R.layout.chat_received_text, null);
			break;
		}

		return view;
	}

	private int getSenderRole(GotyeMessage message) {
		// 判断消息是自己发的还是对方发的
		String myName = userName;
		// Returns SELF_SENDER_FLAG (0) when the sender's name equals the stored login name,
		// otherwise 1, so sides are told apart by name only.
		return message.getSender().getName().equals(myName) ? SELF_SENDER_FLAG
				: 1;
	}

	/**
	 * Replaces the list reference, and later add and prepend calls change the new list.
	 */
	public void setMessages(List<GotyeMessage> messages) {
		this.messages = messages;
		notifyDataSetChanged();
	}


	/**
	 * Called only by addMessage, after the change has already been notified.
	 */
	public interface MessageListener {

		void onMessagesChanged();

	}

	/**
	 * Voice fields stay null for non-audio rows, and contentView holds the duration text on audio
	 * rows.
	 */
	public static class MessageViewHolder {
		TextView contentView;
		ImageView voiceIcon;
		ImageView unreadIcon;
		ProgressBar progressBar;
		ImageView statusIcon;
		View voiceLayout;
	}

}
