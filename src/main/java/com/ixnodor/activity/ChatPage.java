/*
 * Runs a one-to-one, room or group chat screen on top of the GotyeAPI client. The launching intent
 * supplies the target, initChatViews derives chatType from it, and the message list is filled from
 * local history and then kept current by the API callbacks that initListeners registers and
 * onDestroy removes. Text and voice messages are built here, tagged with the sender nickname as
 * JSON extra data, sent through the API and added to MessageAdapter at once; the send callback
 * later refreshes them in place. While recording, a polling thread resizes the voice level bar,
 * and login callbacks drive the connection banner.
 */
package com.ixnodor.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeChatTarget;
import com.gotye.api.GotyeChatTargetType;
import com.gotye.api.GotyeGroup;
import com.gotye.api.GotyeMedia;
import com.gotye.api.GotyeMessage;
import com.gotye.api.GotyeMessageType;
import com.gotye.api.GotyeRoom;
import com.gotye.api.GotyeUser;
import com.gotye.api.listener.ChatListener;
import com.gotye.api.listener.DownloadListener;
import com.gotye.api.listener.LoginListener;
import com.gotye.api.listener.PlayListener;
import com.hike.libary.util.DimenUtils;
import com.ixnodor.R;
import com.ixnodor.chat.adapter.MessageAdapter;
import com.ixnodor.util.AudioState;
import com.ixnodor.util.ImageSendTask;
import com.ixnodor.util.ToastUtil;
import com.ixnodor.util.UriUtils;
import com.ixnodor.view.ui.MainLayout;
import com.ixnodor.view.ui.adapter.EmoticonPagerAdapter;
import com.ixnodor.view.ui.adapter.EmoticonAdapter.OnEmoticonSelectedListener;
import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Serves as its own listener for chat, download, login and playback events and for emoticon picks,
 * so every callback below runs against this activity's views and fields.
 */
public class ChatPage extends AbstractActivity implements OnClickListener,
		ChatListener, DownloadListener, LoginListener, PlayListener,
		OnEmoticonSelectedListener {

	/**
	 * Shared client singleton; every send, session and history call in this class goes through it.
	 */
	public GotyeAPI api = GotyeAPI.getInstance();
	/**
	 * Values for chatType; initData also uses them as indexes into GotyeChatTargetType.values().
	 */
	public static final int CHAT_TYPE_USER = 0;
	public static final int CHAT_TYPE_ROOM = 1;
	public static final int CHAT_TYPE_GROUP = 2;
	public int chatType = CHAT_TYPE_USER;

	/**
	 * 60 * 1000 = 60000, which is one minute if read as milliseconds.
	 */
	public static final int MAX_TALK_DURATION = 60 * 1000;

	/**
	 * 1024 * 1024 = 1048576.
	 */
	public static final int MAX_FILE_SIZE = 1024 * 1024;
	public static final int SESSION_TIMEOUT = 60 * 1000;

	/**
	 * user, room and group are assigned from the same intent extras as targetUser, targetRoom and
	 * targetGroup, so each pair holds the same reference.
	 */
	private GotyeUser user;
	GotyeUser loginUser;
	private GotyeRoom room;
	private GotyeGroup group;

	GotyeUser targetUser;
	GotyeRoom targetRoom;
	GotyeGroup targetGroup;

	private ImageView sendVoiceButton;
	private ImageView emoticonButton;
	Button pressToTalkButton;
	EditText messageInput;
	private ImageView moreTypeButton;
	private LinearLayout emoticonLayout;
	private ViewPager emoticonPager;
	ListView msgListView;

	SwipeRefreshLayout refreshLayout;

	/** 录音动画 **/
	ImageView voiceLevelBar, recordCircle, recordText;
	RelativeLayout recordLayout;

	/**
	 * Pixel height the voice level bar reaches at full power 255; set from 152dp in onCreate.
	 */
	int maxHeight;
	float scale;

	// 是录音模式还是文本模式
	private boolean textMode = true;

	public MessageAdapter messageAdapter;

	private TextView titleText;
	private ImageButton backButton;

	public int selectedIndex = -1;

	/**
	 * Created with the activity on the main thread and used by scrollToBottom to queue selections
	 * after the list has laid out.
	 */
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content view is set, so this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Only one of the three extras is normally present; the others stay null, and
		// initChatViews picks chatType from whichever is non-null.
		loginUser = api.getLoginUser();
		// 获取当前聊天目标信息
		user = targetUser = (GotyeUser) getIntent().getSerializableExtra(
				"user");
		room = targetRoom = (GotyeRoom) getIntent().getSerializableExtra(
				"room");
		group = targetGroup = (GotyeGroup) getIntent().getSerializableExtra(
				"group");
		// Converts 152dp to pixels for this screen's density, e.g. 456 px at a density of 3.
		maxHeight = DimenUtils.dp2px(this, 152.0F);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.gotye_activity_chat);
		initChatViews();
	}

	@Override
	protected void initListeners() {
		// Paired with removeListener in onDestroy, so callbacks stop once the screen is gone.
		api.addListener(this);
		emoticonButton.setOnClickListener(this);
		sendVoiceButton.setOnClickListener(this);
		moreTypeButton.setOnClickListener(this);
		messageInput.setOnEditorActionListener(new EditorActionHandler(this));
		messageInput.setOnFocusChangeListener(new FocusChangeHandler(this));
		pressToTalkButton.setOnTouchListener(new InputTouchHandler(this));
		findViewById(R.id.gotye_chat_content).setOnClickListener(
				new ChatContentClickHandler(this));
		msgListView.setOnTouchListener(new MsgListTouchHandler(this));
		findViewById(R.id.reconnection).setOnClickListener(
				new ReconnectClickHandler(this));
	}

	@Override
	protected void initData() {
		// Only user chats activate a session and load history here; rooms and groups start with an
		// empty list.
		if (chatType == CHAT_TYPE_USER) {
			api.activeSession(targetUser);
			loadHistory();
		}
		// Text filter switch read from the fifter_cfg preferences, off when never stored.
		SharedPreferences sp = getSharedPreferences("fifter_cfg", 0);
		boolean enabled = sp.getBoolean("fifter", false);
		// Picks the enum constant at position chatType, so user, room and group map to positions
		// 0, 1 and 2.
		api.enableTextFilter(GotyeChatTargetType.values()[chatType], enabled);
		// 获取Session状态
		if (api.isOnLine() != 1) {
			updateConnectionState(0);
		} else {
			updateConnectionState(1);
		}
		// The same action is broadcast again in onDestroy, so receivers see the chat both open and
		// close.
		sendBroadcast(new Intent(" refreshSession"));
	}

	@Override
	protected void initExtras() {
	}

	@SuppressLint("ResourceAsColor")
	private void initChatViews() {
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

		refreshLayout.setColorSchemeResources(R.color.blue_bright,
				R.color.green_light, R.color.orange_light, R.color.red_light);
		// Pulling from the top fires the refresh listener set in initMsgListeners to fetch older
		// messages.
		refreshLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_START);
		refreshLayout.setLoadNoFull(false);
		// 消息列表
		msgListView = (ListView) findViewById(R.id.gotye_msg_listview);
		// 顶部返回按钮
		backButton = (ImageButton) findViewById(R.id.title_left);
		backButton.setImageResource(R.drawable.top_back_iv);
		backButton.setOnClickListener(this);
		// 顶部标题文字
		titleText = (TextView) findViewById(R.id.title_txt);
		// chatType follows the target that the screen was opened with: user, room or group.
		if (targetUser != null) {
			chatType = CHAT_TYPE_USER;
			// Only a user chat gets a title here; room and group chats keep the layout's default
			// text.
			titleText.setText(targetUser.getNickname());
		} else if (targetRoom != null) {
			chatType = CHAT_TYPE_ROOM;
		} else if (targetGroup != null) {
			chatType = CHAT_TYPE_GROUP;
		}

		// 录音动画背景
		recordCircle = (ImageView) findViewById(R.id.luyin_quan);
		// 录音音量条
		voiceLevelBar = (ImageView) findViewById(R.id.shenbotiao);
		// 录音layout
		recordLayout = (RelativeLayout) findViewById(R.id.luying_layout);
		// 录音提示文字
		recordText = (ImageView) findViewById(R.id.luyin_text);
		// 语音按钮
		sendVoiceButton = (ImageView) findViewById(R.id.send_voice);
		// 按住说话按钮
		pressToTalkButton = (Button) findViewById(R.id.press_to_voice_chat);
		// 输入框
		messageInput = (EditText) findViewById(R.id.text_msg_input);
		moreTypeButton = (ImageView) findViewById(R.id.more_type);
		// 表情layout
		emoticonLayout = (LinearLayout) findViewById(R.id.biaoqing_layout);
		// 表情按钮
		emoticonButton = (ImageView) findViewById(R.id.biaoqing);
		// 配置主消息列表
		messageAdapter = new MessageAdapter(this, new ArrayList<GotyeMessage>());
		msgListView.setAdapter(messageAdapter);
		msgListView.setSelection(messageAdapter.getCount());
		initMsgListeners();
	}

	void sendTextMessage(String text) {
		// Null or empty input sends nothing and leaves the list unchanged.
		if (TextUtils.isEmpty(text))
			return;
		GotyeMessage msg = null;
		// The last branch covers group chats and any other chatType value.
		if (chatType == CHAT_TYPE_USER) {
			// 创建消息
			msg = GotyeMessage.createTextMessage(loginUser, user, text);
		} else if (chatType == CHAT_TYPE_ROOM) {
			msg = GotyeMessage.createTextMessage(loginUser, room, text);
		} else {
			msg = GotyeMessage.createTextMessage(loginUser, group, text);
		}

		// The nickname is placed into the JSON as is, e.g. a nickname Tom gives
		// {"nickname":"Tom"}.
		String extra = String.format("{\"nickname\":\"%s\"}", (TplusApplication
				.getInstance().getUserInfo().nickname));
		if (extra != null) {
			msg.putExtraData(extra.getBytes());
		}

		// 发送消息
		int result = api.sendMessage(msg);
		Log.d("", String.valueOf(result));
		// 更新历史消息列表
		messageAdapter.addMessage(msg);
		scrollToBottom();
	}

	public void addMessage(GotyeMessage msg) {
		messageAdapter.addMessage(msg);
		scrollToBottom();
	}

	private void loadHistory() {
		// Target precedence is user, then room, then group; a null result becomes an empty list so
		// setMessages always receives a list.
		List<GotyeMessage> msgList = null;
		if (targetUser != null) {
			msgList = api.getMessageList(targetUser, true);
		} else if (targetRoom != null) {
			msgList = api.getMessageList(targetRoom, true);
		} else if (targetGroup != null) {
			msgList = api.getMessageList(targetGroup, true);
		}
		if (msgList == null) {
			msgList = new ArrayList<GotyeMessage>();
		}
		messageAdapter.setMessages(msgList);
		scrollToBottom();
	}

	private void initMsgListeners() {
		// Each handler receives this activity so it can reach the adapter, list and API.
		refreshLayout.setOnRefreshListener(new HistoryRefreshHandler(this));
		msgListView.setOnItemLongClickListener(new MsgItemLongClickHandler(
				this));
		msgListView.setOnCreateContextMenuListener(new MsgContextMenuHandler(
				this));

	}

	@Override
	protected void onDestroy() {
		// Callbacks are unregistered first, then the session for the current target is
		// deactivated; a room chat also leaves the room.
		api.removeListener(this);
		if (chatType == CHAT_TYPE_USER) {
			api.deactiveSession(user);
		} else if (chatType == CHAT_TYPE_ROOM) {
			api.deactiveSession(room);
			api.leaveRoom(room);
		} else {
			api.deactiveSession(group);
		}
		// Same action as in initData, sent as the chat closes.
		sendBroadcast(new Intent(" refreshSession"));
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// notify that recording is stopped
		if (AudioState.recording) {
			if (AudioState.recorder != null) {
				AudioState.recorder.setRecording(false);
			}
		}
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		// Stops recording and playback before the screen leaves.
		api.stopTalk();
		api.stopPlay();
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			onBackPressed();
			break;
		case R.id.biaoqing: // 表情按钮
			hideSoftInput();
			// Pressing the emoticon button toggles the panel and always closes the keyboard first.
			if (emoticonLayout.getVisibility() == View.VISIBLE) {
				hideEmoticonPanel();
			} else {
				emoticonLayout.setVisibility(View.VISIBLE);
				emoticonButton.setImageResource(R.drawable.chat_biaoqing_click);
				// The pager is built once, on first opening, with one page set from the
				// application's emoticon keys in the set's iteration order.
				if (emoticonPager == null) {
					emoticonPager = (ViewPager) findViewById(R.id.emoticons_pager);

					Set<String> keySet = TplusApplication.getInstance()
							.getEmoticons().keySet();
					ArrayList<String> list = new ArrayList<String>();
					list.addAll(keySet);
					EmoticonPagerAdapter emoticonAdapter = new EmoticonPagerAdapter(this,
							list, this);
					emoticonPager.setAdapter(emoticonAdapter);
				}
			}
			break;
		case R.id.send_voice: // 录音按钮
			// A visible talk button means voice mode is on, so this branch returns to text input;
			// the else branch enters voice mode and also closes the emoticon panel and keyboard.
			if (pressToTalkButton.getVisibility() == View.VISIBLE) {// 文本模式
				pressToTalkButton.setVisibility(View.GONE);
				messageInput.setVisibility(View.VISIBLE);
				sendVoiceButton.setImageResource(R.drawable.voice_btn);
				moreTypeButton.setVisibility(View.VISIBLE);
				emoticonButton.setVisibility(View.VISIBLE);
				textMode = true;
			} else { // 录音模式
				pressToTalkButton.setVisibility(View.VISIBLE);
				messageInput.setVisibility(View.GONE);
				sendVoiceButton.setImageResource(R.drawable.change_to_text_press);
				emoticonButton.setVisibility(View.INVISIBLE);
				moreTypeButton.setVisibility(View.INVISIBLE);
				textMode = false;
				hideEmoticonPanel();
				hideSoftInput();
			}
			break;
		case R.id.more_type:
			// In text mode this button acts as send and clears the input afterwards; in voice mode
			// it does nothing.
			if (textMode) {
				sendTextMessage(messageInput.getText().toString());
				messageInput.setText("");
			}
			break;
		}
	}

	final void hideEmoticonPanel() {
		emoticonLayout.setVisibility(View.GONE);
		emoticonButton.setImageResource(R.drawable.chat_biaoqing);
	}

	public void onMessageSent(GotyeMessage message) {
		hideSoftInput();
	}

	/**
	 * HIDE_NOT_ALWAYS hides the keyboard only when it was not forced open; clearing focus keeps it
	 * from popping up again.
	 */
	public void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(messageInput.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		messageInput.clearFocus();
	}

	private static final int REQUEST_PICK_IMAGE = 1; // 选择图片
	private static final int REQUEST_CAMERA = 2; // 拍照

	private File photoFile;

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// A picked image is sent once the returned intent carries a uri, which UriUtils turns into
		// a file path.
		if (requestCode == REQUEST_PICK_IMAGE) {
			if (intent != null) {
				// 得到图片的uri
				Uri uri = intent.getData();
				if (uri != null) {
					String imagePath = UriUtils.getPath(ChatPage.this, uri);
					sendImage(imagePath);
				}
			}
		} else if (requestCode == REQUEST_CAMERA) {
			// A photo is sent only on RESULT_OK and only when photoFile exists on disk.
			if (resultCode == RESULT_OK) {
				if (photoFile != null && photoFile.exists()) {
					sendImage(photoFile.getAbsolutePath());
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * The upload task is built for the target matching chatType, with the group branch also
	 * catching any other value, and gets the single file path.
	 */
	private void sendImage(String path) {
		ImageSendTask task = null;
		if (chatType == CHAT_TYPE_USER) {
			task = new ImageSendTask(ChatPage.this, targetUser);
		} else if (chatType == CHAT_TYPE_ROOM) {
			task = new ImageSendTask(ChatPage.this, targetRoom);
		} else {
			task = new ImageSendTask(ChatPage.this, targetGroup);
		}
		task.execute(new String[] { path });
	}

	private long playingId;

	/**
	 * Refreshes the list so rows can compare their message with the new id; onPlayStop resets it
	 * to -1.
	 */
	public void setPlayingId(long playingId) {
		this.playingId = playingId;
		messageAdapter.notifyDataSetChanged();
	}

	public long getPlayingId() {
		return playingId;
	}

	@Override
	public void onSendMessage(int code, GotyeMessage message) {
		Log.d("OnSend", "code= " + code + "message = " + message);
		// Updates the entry that sendTextMessage or onStopTalk added, so its row reflects the send
		// result, then moves to the end.
		messageAdapter.updateMessage(message);
		if (message.getType() == GotyeMessageType.GotyeMessageTypeAudio) {
		}
		msgListView.setSelection(messageAdapter.getCount());

	}

	@Override
	public void onReceiveMessage(GotyeMessage message) {
		// In a user chat only messages from the target to the logged-in user are shown; other
		// incoming audio is still downloaded but not listed.
		if (chatType == CHAT_TYPE_USER) {
			if (isFromCurrentChat(message)) {
				messageAdapter.addMessage(message);
				msgListView.setSelection(messageAdapter.getCount());
				api.downloadMediaInMessage(message);
			} else {
				if (message.getType() == GotyeMessageType.GotyeMessageTypeAudio) {
					api.downloadMediaInMessage(message);
				}
			}
		} else if (chatType == CHAT_TYPE_ROOM) {
			// Room and group messages are matched by comparing the receiver id with the current
			// room or group id.
			if (message.getReceiver().getId() == targetRoom.getRoomID()) {
				messageAdapter.addMessage(message);
				msgListView.setSelection(messageAdapter.getCount());
				api.downloadMediaInMessage(message);
			}
		} else if (chatType == CHAT_TYPE_GROUP) {
			if (message.getReceiver().getId() == targetGroup.getGroupID()) {
				messageAdapter.addMessage(message);
				msgListView.setSelection(messageAdapter.getCount());
				api.downloadMediaInMessage(message);
			}
		}
	}

	/**
	 * Requires a sender, a sender name equal to targetUser's and a receiver name equal to
	 * loginUser's; a null sender returns false.
	 */
	private boolean isFromCurrentChat(GotyeMessage message) {
		return (message.getSender() != null
				&& targetUser.getName().equals(message.getSender().getName()) && loginUser
				.getName().equals(message.getReceiver().getName()));
	}

	@Override
	public void onDownloadMediaInMessage(int code, GotyeMessage message) {
		messageAdapter.notifyDataSetChanged();
	}

	@Override
	public void onGetMessageList(int code, List<GotyeMessage> msgList) {

		// Ignores the passed list and re-reads the stored list for the current target; a null
		// result shows a no-history toast and keeps the current list.
		if (chatType == CHAT_TYPE_USER) {
			msgList = api.getMessageList(user, false);
			if (msgList != null) {
				messageAdapter.setMessages(msgList);
			} else {
				ToastUtil.showToast(this, "没有历史记录");
			}
		} else if (chatType == CHAT_TYPE_ROOM) {
			msgList = api.getMessageList(room, false);
			if (msgList != null) {
				messageAdapter.setMessages(msgList);
			} else {
				ToastUtil.showToast(this, "没有历史记录");
			}
		} else if (chatType == CHAT_TYPE_GROUP) {
			msgList = api.getMessageList(group, false);
			if (msgList != null) {
				messageAdapter.setMessages(msgList);
			} else {
				ToastUtil.showToast(this, "没有历史记录");
			}
		}
		messageAdapter.notifyDataSetInvalidated();
		// Ends the pull-to-refresh spinner whatever the outcome.
		refreshLayout.setRefreshing(false);
	}

	/**
	 * talking keeps the level polling thread alive; cancelTalk tells onStopTalk to delete the
	 * recording instead of sending it.
	 */
	boolean talking, cancelTalk;

	double lastPower;

	@Override
	public void onStartTalk(int code, boolean canceled, int duration,
			GotyeChatTarget target) {
		Log.e("player", "onStartTalk:" + canceled);
		// Set even for a canceled start, but the polling thread runs only when canceled is false.
		talking = true;
		if (canceled == false) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Polls the input power until onStopTalk clears talking; unchanged readings
					// are skipped, and a new one scales the bar, e.g. power 51 gives p = 0.2 and h
					// = 0.2 * maxHeight.
					while (talking) {
						double power = api.getTalkingPower();
						if (lastPower == power) {
							continue;
						}
						lastPower = power;
						double p = lastPower / 255;
						double h = maxHeight * p;

						System.out.println("power:" + power + "    maxHeight:"
								+ maxHeight + "    h: " + h + "    p" + p);
						final LayoutParams layoutParams = voiceLevelBar
								.getLayoutParams();
						layoutParams.height = (int) h;
						// Layout changes must run on the UI thread, so the new height is posted to
						// the bar's view.
						voiceLevelBar.post(new Runnable() {

							@Override
							public void run() {
								voiceLevelBar.setLayoutParams(layoutParams);
							}
						});
					}
				}
			}).start();
		}
	}

	@Override
	public void onStopTalk(int errorCode, GotyeMessage message, boolean cancel) {
		Log.e("player", "onStopTalk");
		// Clearing talking ends the polling loop, and the bar returns to its wrapped height.
		talking = false;
		LayoutParams layoutParams = voiceLevelBar.getLayoutParams();
		layoutParams.height = LayoutParams.WRAP_CONTENT;
		voiceLevelBar.setLayoutParams(layoutParams);
		// A canceled recording is deleted, and any other stop that is not canceled either shows
		// the too-short toast, for a nonzero error or a null message, or is sent.
		if (cancelTalk) {
			if (message != null) {
				api.deleteMessage(message);
			}
		} else {
			if (cancel == false) {
				if (errorCode != 0) {
					ToastUtil.showToast(this, "时间太短...");
				} else {
					if (message == null) {
						ToastUtil.showToast(this, "时间太短...");
					} else {
						// Gives the voice message the same nickname extra as text messages before
						// sending and listing it.
						String extra = String.format("{\"nickname\":\"%s\"}",
								(TplusApplication.getInstance().getUserInfo().nickname));
						if (!TextUtils.isEmpty(extra)) {
							message.putExtraData(extra.getBytes());
						}
						api.sendMessage(message);
						messageAdapter.addMessage(message);
						scrollToBottom();
					}
				}
			}
		}
	}

	@Override
	public void onPlayStart(int errorCode, GotyeMessage message) {
		Log.e("player", "onPlayStart");
	}

	@Override
	public void onPlaying(int errorCode, int percent) {
		Log.e("player", "onPlaying");

	}

	@Override
	public void onPlayStop(int errorCode) {
		Log.e("player", "onPlayStop");
		// Clears the playing id and redraws so no row shows as playing.
		setPlayingId(-1);
		messageAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPlayStartReal(int errorCode, long interval, String url) {

	}

	@Override
	public void onDownloadMedia(int code, GotyeMedia media) {
		messageAdapter.notifyDataSetChanged();
	}

	@Override
	public void onReport(int code, GotyeMessage message) {
		// Code 0 counts as a successful report; any other code shows the failure toast.
		if (code == 0) {
			ToastUtil.showToast(this, "举报成功");
		} else {
			ToastUtil.showToast(this, "举报失败");
		}

	}

	@Override
	public void onDecodeMessage(int code, GotyeMessage message) {

	}

	@Override
	public void onLogin(int code, GotyeUser user) {
		updateConnectionState(1);
	}

	@Override
	public void onLogout(int code) {
		updateConnectionState(0);
	}

	@Override
	public void onReconnecting(int code, GotyeUser user) {
		updateConnectionState(-1);
	}

	/**
	 * State 1 hides the banner, -1 shows a connecting spinner, and any other value shows not
	 * connected with the reconnect button.
	 */
	private void updateConnectionState(int state) {
		if (state == 1) {
			findViewById(R.id.error_tip).setVisibility(View.GONE);
		} else {
			findViewById(R.id.error_tip).setVisibility(View.VISIBLE);
			if (state == -1) {
				findViewById(R.id.loading).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.showText)).setText("连接中...");
				findViewById(R.id.error_tip_icon).setVisibility(View.GONE);
				findViewById(R.id.reconnection).setVisibility(View.GONE);
			} else {
				findViewById(R.id.loading).setVisibility(View.GONE);
				((TextView) findViewById(R.id.showText)).setText("未连接");
				findViewById(R.id.error_tip_icon).setVisibility(View.VISIBLE);
				findViewById(R.id.reconnection).setVisibility(View.VISIBLE);
			}
		}
	}

	// 重心移至底部
	public void scrollToBottom() {
		if (messageAdapter != null) {
			// count is the number of visible rows minus one; when it is no more than the item
			// count, rows stack from the top, otherwise from the bottom.
			int count = msgListView.getLastVisiblePosition()
					- msgListView.getFirstVisiblePosition();
			if (count <= msgListView.getCount()) {
				msgListView.setStackFromBottom(false);
			} else {
				msgListView.setStackFromBottom(true);
			}
			// The 300 ms delay and the extra post select the last row again after new rows are
			// laid out, e.g. with 10 messages index 9.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					msgListView.setSelection(msgListView.getAdapter()
							.getCount() - 1);
					handler.post(new Runnable() {

						@Override
						public void run() {
							msgListView.clearFocus();
							msgListView
									.setSelection(msgListView.getAdapter()
											.getCount() - 1);
						}
					});
				}
			}, 300);
			// Immediate selection of the last row, shifted by header views, e.g. 10 messages and
			// one header give index 10.
			msgListView.setSelection(messageAdapter.getCount()
					+ msgListView.getHeaderViewsCount() - 1);
		}
	}

	@Override
	public void onOutputAudioData(byte[] data) {

	}

	@Override
	public int getContainerId() {
		return 0;
	}

	@Override
	public String getPageTitle() {
		return null;
	}

	@Override
	public void onEmoticonSelected(String name) {
		// Inserts the emoticon name at the cursor, keeping the existing text around it.
		int index = messageInput.getSelectionStart();
		messageInput.getText().insert(index, name);
	}

	private MainLayout mainLayout;

	public MainLayout getMainLayout() {
		return mainLayout;
	}

	public void setMainLayout(MainLayout mainLayout) {
		this.mainLayout = mainLayout;
	}

	/**
	 * Does nothing until setMainLayout has supplied a layout.
	 */
	public void adjustLayout(float diff) {
		if (mainLayout != null) {
			mainLayout.adjustLayout(diff);
		}
	}
}
