/*
 * Shows a one-to-one chat with a single peer user as a translucent dialog fragment on top of the
 * Gotye IM API. The fragment registers itself for the API's chat, login and playback callbacks,
 * and those callbacks feed MessageAdapter2, which the text box, the emoticon pager and the
 * push-to-talk recorder also append to. Opening and closing are animated, and each close path
 * checks and clears canAnimate before animating, so further close requests are ignored until
 * something sets it back. Helper listener classes in the same package read and write its
 * package-private fields, so the views and the recording flags isTalking, cancelSend and
 * touchStartY are state shared between them. The session is activated in onResume and deactivated
 * in onPause, and the API listener added in setListeners is removed in onDismiss.
 */
package com.ixnodor.view.fragment;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeChatTarget;
import com.gotye.api.GotyeMessage;
import com.gotye.api.GotyeMessageType;
import com.gotye.api.GotyeUser;
import com.gotye.api.listener.ChatListener;
import com.gotye.api.listener.LoginListener;
import com.gotye.api.listener.PlayListener;
import com.hike.libary.activity.AbstractFragmentActivity;
import com.hike.libary.http.HttpClient2;
import com.hike.libary.util.DensityUtil;
import com.ixnodor.R;
import com.ixnodor.activity.TplusApplication;
import com.ixnodor.adapter.MessageAdapter2;
import com.ixnodor.service.GotyeService;
import com.ixnodor.util.UserDisplayUtil;
import com.ixnodor.util.KeyboardUtils;
import com.ixnodor.util.ToastUtil;
import com.ixnodor.util.VoicePlayListener;
import com.ixnodor.view.shapeimageview.CircularImageView;
import com.ixnodor.view.ui.adapter.EmoticonAdapter;
import com.ixnodor.view.ui.adapter.EmoticonPagerAdapter;
import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ChatDialogFragment extends BaseTrackedFragment implements View.OnClickListener, ChatListener,
		LoginListener, PlayListener, EmoticonAdapter.OnEmoticonSelectedListener {

	/**
	 * Callback pair for the panel's visibility; the instance is kept in the static panelListener
	 * through setPanelListener.
	 */
	public static interface ChatPanelListener {
		void onPanelShown();

		void onPanelHidden();
	}

	/**
	 * Callback pair for the chat session; the instance is kept in the static sessionListener
	 * through setSessionListener.
	 */
	public static interface ChatSessionListener {
		void onSessionStart();

		void onSessionEnd();
	}

	public static final String TAG = ChatDialogFragment.class.getSimpleName();
	public static final String USER_EXTRA_KEY = "o_user";

	public GotyeAPI api;
	public int loginState = -1;

	public MessageAdapter2 messageAdapter;

	RelativeLayout titleBar;
	RelativeLayout mainLayout;
	ListView messageList;

	EditText inputEdit;
	ImageView voiceButton;
	ImageView sendVoiceButton;

	private View chatTextButton;
	View recordLayout;
	View inputTextLayout;

	TextView sendButton;
	ImageView promptIcon;
	TextView tipText;
	TextView recordTimeText;

	Handler handler = new Handler();

	/**
	 * Static, so one listener serves every instance of the fragment, and each setter call replaces
	 * the previous one.
	 */
	static ChatDialogFragment.ChatPanelListener panelListener;
	static ChatDialogFragment.ChatSessionListener sessionListener;
	View chatContent;
	private View bottomLayout;
	/**
	 * onClick compares tipText against this exact string to decide whether a tap means reconnect,
	 * so updateConnectionState must set this same string.
	 */
	private String networkErrorTip = "网络连接不可用，点击重连...";

	SwipeRefreshLayout refreshLayout;

	private CircularImageView avatar;
	private TextView userName;
	private View closeButton;
	private ImageView emoticonButton;
	private LinearLayout emoticonLayout;
	private ViewPager emoticonsPager;
	/**
	 * -1 selects the scale-based enter and close animations; any other value is the pixel offset
	 * the title bar slides up from.
	 */
	int animHeight = 0;
	/**
	 * Each close path clears this before starting animateClose, so repeated taps or back presses
	 * start only one close animation.
	 */
	boolean canAnimate = true;
	GotyeUser peerUser;
	private GotyeUser loginUser;
	/**
	 * Set to -1 when playback stops; every set refreshes the list so rows redraw against the new
	 * value.
	 */
	private long playPosition;

	public static void setPanelListener(ChatDialogFragment.ChatPanelListener listener) {
		panelListener = listener;
	}

	public static void setSessionListener(ChatDialogFragment.ChatSessionListener listener) {
		sessionListener = listener;
	}

	/**
	 * Passes the peer and yPosition through fragment arguments so onCreate can read them back,
	 * then shows the dialog under TAG; a yPosition of -1 picks the scale animation.
	 */
	public static void showChat(AbstractFragmentActivity host, GotyeUser user, int yPosition) {
		ChatDialogFragment dlg = new ChatDialogFragment();

		FragmentManager fm = host.getSupportFragmentManager();
		Bundle args = new Bundle();
		args.putSerializable(USER_EXTRA_KEY, user);
		args.putInt("animHeight", yPosition);
		dlg.setArguments(args);
		dlg.show(fm, TAG);

	}

	public ChatDialogFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The style has to be set before the dialog is built, which is why this runs ahead of
		// super.onCreate.
		setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);

		api = GotyeAPI.getInstance();
		loginUser = api.getLoginUser();
		// The arguments bundle from showChat is required; a fragment created without it fails here
		// with a NullPointerException.
		peerUser = (GotyeUser) getArguments().getSerializable(USER_EXTRA_KEY);
		animHeight = getArguments().getInt("animHeight");

		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Back presses go through ChatKeyListener, which first drops input focus while the
		// keyboard is up and only animates the close when it is not.
		getDialog().setOnKeyListener(new ChatKeyListener(this));
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
		// The inflated chat_page layout is the baseView that initViews looks up all its child
		// views in.
		return inflater.inflate(R.layout.chat_page, container, false);
	}

	@Override
	protected void onViewCreated(View BaseView) {

	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void initViews(View baseView) {

		chatContent = baseView.findViewById(R.id.gotye_chat_content);
		titleBar = (RelativeLayout) baseView.findViewById(R.id.title_bar);
		mainLayout = (RelativeLayout) baseView.findViewById(R.id.main_layout);
		avatar = (CircularImageView) baseView.findViewById(R.id.userhead_pic);

		userName = (TextView) baseView.findViewById(R.id.user_name);
		closeButton = baseView.findViewById(R.id.iv_close);

		emoticonLayout = (LinearLayout) baseView.findViewById(R.id.biaoqing_layout);
		emoticonButton = (ImageView) baseView.findViewById(R.id.biaoqing);

		inputEdit = (EditText) baseView.findViewById(R.id.text_msg_input);
		voiceButton = (ImageView) baseView.findViewById(R.id.press_to_voice_chat);
		sendVoiceButton = (ImageView) baseView.findViewById(R.id.send_voice);
		inputTextLayout = baseView.findViewById(R.id.input_text_layout);
		recordLayout = baseView.findViewById(R.id.record_layout);
		chatTextButton = baseView.findViewById(R.id.but_chat_txt);
		sendButton = (TextView) baseView.findViewById(R.id.send_msg);
		tipText = (TextView) baseView.findViewById(R.id.tv_tip);
		promptIcon = (ImageView) baseView.findViewById(R.id.icon_chat_prompt);
		recordTimeText = (TextView) baseView.findViewById(R.id.tv_record_time);

		messageList = (ListView) baseView.findViewById(R.id.gotye_msg_listview);
		bottomLayout = baseView.findViewById(R.id.bottom_layout);

		// 下拉先关字
		refreshLayout = (SwipeRefreshLayout) baseView.findViewById(R.id.swipeRefreshLayout);
		// 设置下拉进度的主题颜色
		refreshLayout.setColorSchemeResources(R.color.blue_bright, R.color.green_light, R.color.orange_light,
				R.color.red_light);
		// Only pulling from the top starts a refresh; the listener set in setListeners handles it,
		// and onGetMessageList stops the spinner.
		refreshLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_START);
		refreshLayout.setLoadNoFull(false);

		// Runs last because it needs mainLayout, titleBar and chatContent, which are bound above.
		playEnterAnimation();
	}

	/**
	 * Both branches shrink mainLayout to zero over 200 ms. They differ only in the listener that
	 * finishes the close: -1 uses BubbleExpandListener, and any other animHeight uses
	 * SlideOutListener with closeMode (0 from the close icon, background or back key, 1 from the
	 * avatar).
	 */
	void animateClose(int closeMode) {
		if (animHeight == -1) {
			ScaleAnimation scale = new ScaleAnimation(1, 0, 1, 0);
			scale.setDuration(200);
			mainLayout.startAnimation(scale);
			scale.setAnimationListener(new BubbleExpandListener(this));
		} else {
			ScaleAnimation scale = new ScaleAnimation(1, 0, 1, 0);
			scale.setDuration(200);
			mainLayout.startAnimation(scale);
			scale.setAnimationListener(new SlideOutListener(this, closeMode));
		}
	}

	/**
	 * mainLayout is hidden and the background cleared before anything animates. Only the title bar
	 * moves here; the listener attached in each branch carries the entrance on from there.
	 */
	private void playEnterAnimation() {
		mainLayout.setVisibility(View.GONE);
		chatContent.setBackgroundDrawable(null);

		if (animHeight == -1) {

			AnimationSet scaleFadeScroll = new AnimationSet(true);

			// The title bar starts at 2.5 times its size and 60 dp lower, then shrinks and rises
			// into place, both over the 300 ms set on the shared AnimationSet.
			ScaleAnimation scaleAnimation = new ScaleAnimation(2.5f, 1f, 2.5f, 1f);
			scaleFadeScroll.addAnimation(scaleAnimation);

			TranslateAnimation translate = new TranslateAnimation(0, 0, DensityUtil.dip2px(getHostActivity(), 60), 0);
			scaleFadeScroll.addAnimation(translate);
			scaleFadeScroll.setDuration(300);
			titleBar.startAnimation(scaleFadeScroll);

			scaleFadeScroll.setAnimationListener(new ScaleInListener(this));

		} else {
			// Linear slide from animHeight pixels below to the final position over 200 ms; for
			// example, showChat(host, user, 400) starts the bar 400 px lower.
			TranslateAnimation slide = new TranslateAnimation(0, 0, animHeight, 0);
			slide.setDuration(200);
			slide.setInterpolator(new LinearInterpolator());
			titleBar.startAnimation(slide);
			slide.setAnimationListener(new ScaleInOverlayListener(this));
		}

	}

	/**
	 * Hands v and childView to KeyboardScrollListener, which is called on layout passes of v's
	 * view tree.
	 */
	private void waitForLayout(View v, View childView) {
		v.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardScrollListener(this, v, childView));
	}

	@Override
	public void setListeners() {
		// messageAdapter is created in initData (loading the session), which the template runs before this
		// method.
		api.addListener(this);

		chatContent.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		emoticonButton.setOnClickListener(this);
		sendVoiceButton.setOnClickListener(this);
		chatTextButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		tipText.setOnClickListener(this);
		avatar.setOnClickListener(this);
		inputEdit.setOnClickListener(this);

		messageAdapter.setMessageListener(new ReloadCallback(this));

		refreshLayout.setOnRefreshListener(new LoadMoreListener2(this));

		messageList.setOnTouchListener(new TouchDismissListener(this));

		// Finger down, move, up and cancel on the voice button drive the whole push-to-talk cycle
		// through VoiceTouchListener.
		voiceButton.setOnTouchListener(new VoiceTouchListener(this));
		inputEdit.setOnFocusChangeListener(new InputFocusListener(this));
		inputEdit.setOnEditorActionListener(new InputEditorActionListener(this));
		inputEdit.addTextChangedListener(new InputEmptyWatcher(this));
	}

	static final String TOUCH = "View";

	/**
	 * True when x lies between the view's left and right edges and y lies between 5 and the
	 * parent's height, measured in the parent's coordinates; each call logs its inputs and result.
	 * For example, a view spanning x 10..110 in a 300-px-tall parent accepts (50, 200) but rejects
	 * (50, 2).
	 */
	public static boolean isTouchInView(float x, float y, View view) {
		if (view == null) {
			throw new IllegalArgumentException("view is null!");
		}
		int top = 5;
		int left = view.getLeft();
		int right = view.getRight();
		int bottom = ((View) view.getParent()).getHeight();
		int height = view.getHeight();
		int width = view.getWidth();

		boolean result = false;
		if (x >= left && x <= right && y >= top && y <= bottom) {
			result = true;
		}
		String msg =
				", x: " + x + ", left: " + left + ", right: " + right + ", y: " + y + ", top: " + top
						+ ", bottom: " + bottom + ", width: " + width + ", height: " + height + ", result: " + result;
		Log.i(TOUCH, msg);
		return result;
	}

	/**
	 * Hides the tip and the timer and zeroes the counter. The timer loop itself ends only when
	 * isTalking is false.
	 */
	protected void resetRecordUi() {
		recordTimeText.setVisibility(View.GONE);
		tipText.setVisibility(View.GONE);
		recordSeconds = new BigDecimal("0");
		recordTimeText.setText(recordSeconds + "");
	}

	/**
	 * BigDecimal keeps the repeated 0.1 additions exact, so the label reads 0.1, 0.2 … 1.0 rather
	 * than showing binary floating-point drift such as 0.30000000000000004.
	 */
	BigDecimal recordSeconds = new BigDecimal("0");
	BigDecimal recordStep = new BigDecimal("0.1");

	/**
	 * Ticks every 100 ms while isTalking is true, adding 0.1 s to the shown time; once isTalking
	 * is false, the next run returns without reposting, which ends the loop.
	 */
	Runnable timerTask = new Runnable() {

		@Override
		public void run() {
			if (!isTalking) {
				return;
			}

			recordSeconds = recordSeconds.add(recordStep);
			recordTimeText.setText(recordSeconds + "");
			handler.postDelayed(this, 100);
		}
	};

	/**
	 * Set by VoiceTouchListener when the finger moves farther than the button's height; onStopTalk
	 * then deletes the recording instead of sending it.
	 */
	boolean cancelSend;

	/**
	 * True from onStartTalk until the finger lifts or onStopTalk arrives; timerTask polls it.
	 */
	boolean isTalking;

	/**
	 * Raw screen Y of the finger-down on the voice button, the reference point for the
	 * slide-to-cancel distance.
	 */
	float touchStartY;

	/**
	 * Called from onStartTalk; the first timer tick comes 100 ms later, and the tip switches to
	 * the cancel-sending colour, replacing any connection-error style.
	 */
	protected void showSlideUpTip() {
		tipText.setText("手指上移，取消发送");
		tipText.setBackgroundColor(getResources().getColor(R.color.cancel_sending_bg));
		tipText.setVisibility(View.VISIBLE);
		handler.postDelayed(timerTask, 100);
		recordTimeText.setVisibility(View.VISIBLE);
	}

	@Override
	public void initData() {
		// The notification with id -100 is cleared and the new-message broadcast is sent only when
		// this peer has unread messages; marking them as read runs in either case.
		if (GotyeAPI.getInstance().getUnreadMessageCount(peerUser) > 0) {
			NotificationManager manager = (NotificationManager) getHostActivity().getSystemService(
					Context.NOTIFICATION_SERVICE);
			manager.cancel(-100);
			Intent intent = new Intent("com.ixnodor.publish.newmsg.action");
			getHostActivity().sendBroadcast(intent);
		}
		GotyeAPI.getInstance().markMessagesAsRead(peerUser, true);

		// The adapter starts empty, and loadHistory fills it from the API straight after.
		messageAdapter = new MessageAdapter2(this, new ArrayList<GotyeMessage>(), peerUser);
		messageList.setAdapter(messageAdapter);
		messageList.setSelection(messageAdapter.getCount());
		loadHistory();

		userName.setText(peerUser.getNickname());

		int avatarSize = getResources().getDimensionPixelSize(R.dimen.m_headSize);
		UserDisplayUtil.loadAvatar(getHostActivity(), peerUser.getName(), avatar, avatarSize, true);

		// Only a return of 1 counts as online; any other value shows the offline tip (state 0).
		int b = api.isOnLine();
		if (b != 1) {
			updateConnectionState(0);
		} else {
			updateConnectionState(1);
		}
		
		
		
		// The same refreshSession broadcast is sent again from onDismiss, so listeners hear it
		// once on open and once on close.
		Intent intent = new Intent("refreshSession");
		getHostActivity().sendBroadcast(intent);
	}

	@Override
	public HttpClient2 getHttpClient() {
		return getHostActivity().getHttpClient();
	}

	@Override
	public AbstractFragmentActivity getHostActivity() {
		return (AbstractFragmentActivity) getActivity();
	}

	@Override
	public String getPageTitle() {
		return null;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// The background content and the close icon close with mode 0; the avatar below uses mode
		// 1.
		case R.id.gotye_chat_content:
		case R.id.iv_close:

			if (canAnimate) {
				canAnimate = false;
				animateClose(0);
			}
			break;
		case R.id.userhead_pic:
			if (canAnimate) {
				canAnimate = false;
				animateClose(1);
			}

			break;
		case R.id.tv_tip:
			// The tip only acts as a reconnect button while it shows the offline text: it switches
			// to the connecting state and starts GotyeService with the gotyeim.login action.
			if (tipText.getText().toString().equals(networkErrorTip)) {
				updateConnectionState(-1);
				intent = new Intent(getHostActivity(), GotyeService.class);
				intent.setAction("gotyeim.login");
				getHostActivity().startService(intent);
			}
			break;
		case R.id.text_msg_input:
			if (emoticonLayout.getVisibility() == View.VISIBLE) {
				emoticonLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.biaoqing:
			// The keyboard is hidden first in both branches; closing the emoticons then reopens
			// the keyboard on the input, so this button toggles between the two panels.
			hideKeyboard();
			if (emoticonLayout.getVisibility() == View.VISIBLE) {
				hideEmoticons();
				inputEdit.requestFocus();
				KeyboardUtils.showKeyboard(getHostActivity(), inputEdit);

			} else {
				emoticonLayout.setVisibility(View.VISIBLE);
				emoticonButton.setImageResource(R.drawable.chat_biaoqing_click);

				// The pager is built on the first open from the keys of the application's emotion
				// bitmap map, in that set's iteration order, and is reused on later opens.
				if (emoticonsPager == null) {
					emoticonsPager = (ViewPager) chatContent.findViewById(R.id.emoticons_pager);
					Set<String> names = TplusApplication.getInstance().getEmotionBitmaps().keySet();
					ArrayList<String> emoticonNames = new ArrayList<String>();
					emoticonNames.addAll(names);
					EmoticonPagerAdapter adapter = new EmoticonPagerAdapter(getHostActivity(), emoticonNames, this);
					emoticonsPager.setAdapter(adapter);
				}
			}
			break;
		// Switches to voice input by fading the record layout in over 500 ms;
		// RecordLayoutAnimationListener receives the end of the fade.
		case R.id.send_voice:
			inputTextLayout.setVisibility(View.GONE);
			recordLayout.setVisibility(View.VISIBLE);
			promptIcon.setVisibility(View.GONE);

			int animationDuration = 500;
			AlphaAnimation anim = new AlphaAnimation(0, 1);
			anim.setDuration(animationDuration);
			recordLayout.startAnimation(anim);
			anim.setAnimationListener(new RecordLayoutAnimationListener(this));

			hideEmoticons();
			hideKeyboard();
			break;
		case R.id.send_msg:
			// sendText skips empty text, but the box is cleared either way.
			sendText(inputEdit.getText().toString());
			inputEdit.setText("");
			break;
		case R.id.but_chat_txt:
			inputTextLayout.setVisibility(View.VISIBLE);
			recordLayout.setVisibility(View.GONE);
			promptIcon.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Replaces the adapter contents with the API's list for this peer, treating null as empty, and
	 * scrolls to the last row.
	 */
	private void loadHistory() {
		List<GotyeMessage> newMsgList = api.getMessageList(peerUser, true);

		if (newMsgList == null) {
			newMsgList = new ArrayList<GotyeMessage>();
		}

		messageAdapter.setMessages(newMsgList);
		scrollToBottom();
	}

	// Escapes a value so it can be embedded in a JSON string literal.
	private static String escapeJson(String value) {
		// Backslashes are doubled before quotes are escaped; in the reverse order, the backslash
		// added before each quote would be doubled again. For example, a nickname Al"x becomes
		// Al\"x.
		return value == null ? null : value.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	/**
	 * Builds the message, attaches {"nickname":"…"} from the app's current user as extra bytes
	 * (for example, {"nickname":"Lin"}), sends it and adds it to the list at once; onSendMessage
	 * later swaps in the API's updated copy.
	 */
	void sendText(String text) {
		if (!TextUtils.isEmpty(text)) {
			GotyeMessage msg = GotyeMessage.createTextMessage(loginUser, peerUser, text);

			String nicknameExtra = String.format("{\"nickname\":\"%s\"}",
					escapeJson(TplusApplication.getInstance().getCurrentUser().nickname));
			if (nicknameExtra != null) {
				byte[] nicknameData = nicknameExtra.getBytes();
				msg.putExtraData(nicknameData);
			}

			// The send result code is only logged; the outcome of the send comes back through
			// onSendMessage.
			int i = api.sendMessage(msg);
			Log.d("", i + "");
			messageAdapter.addMessage(msg);

			scrollToBottom();
		}
	}

	/**
	 * Does nothing until initData has created the adapter.
	 */
	public void scrollToBottom() {

		if (messageAdapter != null) {
			// 确保最后一条消息可见
			if ((messageList.getLastVisiblePosition() - messageList.getFirstVisiblePosition()) <= messageList.getCount()) {
				messageList.setStackFromBottom(false);
			} else {
				messageList.setStackFromBottom(true);
			}
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					messageAdapter.notifyDataSetChanged();
				}
			}, 300);

			// Selects the last row counting header views; with 12 messages and one header, the
			// selection goes to index 12.
			messageList.setSelection(messageAdapter.getCount() + messageList.getHeaderViewsCount() - 1);
		}

	}

	/**
	 * Also resets the toggle icon, so the emoticon button and the panel stay in step.
	 */
	final void hideEmoticons() {
		emoticonLayout.setVisibility(View.GONE);
		emoticonButton.setImageResource(R.drawable.chat_biaoqing);
	}

	@Override
	public void onResume() {
		Log.i("chat_page", "onResume");

		// Marks this peer's session active while the dialog is in the foreground; onPause
		// deactivates it.
		api.activeSession(peerUser);
		super.onResume();
	}

	@Override
	public void onPause() {
		Log.i("chat_page", "onPause");

		// Leaving the foreground also stops any playback or recording and turns off talk mode if
		// VoicePlayListener is enabled.
		api.deactiveSession(peerUser);
		api.stopPlay();
		api.stopTalk();
		if (VoicePlayListener.enabled && VoicePlayListener.instance != null) {
			VoicePlayListener.instance.setTalkMode(false);
		}

		super.onPause();
	}

	@Override
	public void onDestroy() {
		Log.i("chat_page", "onDestroy");
		super.onDestroy();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		Log.i("chat_page", "onCancel");
		super.onCancel(dialog);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		Log.i("chat_page", "onDismiss");

		hideKeyboard();
		hideEmoticons();

		// Unregisters before the base dismiss runs, so the API's callbacks stop reaching this
		// fragment once it is dismissed.
		api.removeListener(this);
		Intent intent = new Intent("refreshSession");
		getHostActivity().sendBroadcast(intent);
		super.onDismiss(dialog);
	}

	/**
	 * The three login callbacks map to the tip states: 0 offline, 1 online, -1 connecting.
	 */
	@Override
	public void onLogout(int errorCode) {
		updateConnectionState(0);
	}

	@Override
	public void onLogin(int errorCode, GotyeUser user) {
		updateConnectionState(1);
	}

	@Override
	public void onReconnecting(int errorCode, GotyeUser user) {
		updateConnectionState(-1);
	}

	@Override
	public void onEmoticonSelected(String emotionName) {
		// Inserts the emoticon's name at the cursor; with the cursor at 3 in "abcdef", the text
		// becomes "abc" + name + "def".
		int index = inputEdit.getSelectionStart();
		Editable edit = inputEdit.getText(); // 获取EditText的文本
		edit.insert(index, emotionName);
	}

	/**
	 * State 1 hides the tip. State -1 shows the connecting text, and any other value shows
	 * networkErrorTip; both use the error background.
	 */
	private void updateConnectionState(int state) {

		if (state == 1) {
			tipText.setVisibility(View.GONE);
		} else {

			tipText.setBackgroundColor(getResources().getColor(R.color.error_tip_bg));
			tipText.setVisibility(View.VISIBLE);
			if (state == -1) {
				tipText.setText("正在连接...");
			} else {
				tipText.setText(networkErrorTip);
			}

		}
	}

	@Override
	public void onSendMessage(int errorCode, GotyeMessage message) {
		// Replaces the locally added row with the API's copy, then moves the selection to the end.
		messageAdapter.updateMessage(message);
		messageList.setSelection(messageAdapter.getCount());
	}

	@Override
	public void onReceiveMessage(GotyeMessage msg) {
		// Messages from this peer to the logged-in user are listed and their media downloaded.
		// Audio from other chats is downloaded without being listed, and other messages are
		// ignored.
		if (isFromCurrentChat(msg)) {
			messageAdapter.addMessage(msg);
			messageList.setSelection(messageAdapter.getCount());
			api.downloadMediaInMessage(msg);
		} else if (msg.getType() == GotyeMessageType.GotyeMessageTypeAudio) {
			api.downloadMediaInMessage(msg);
		}
	}

	@Override
	public void onDownloadMediaInMessage(int errorCode, GotyeMessage message) {
		// The downloaded copy replaces the matching row so its media can be shown.
		messageAdapter.replaceMessage(message);
	}

	@Override
	public void onReport(int code, GotyeMessage message) {
		if (code == 0) {
			ToastUtil.showToast(getHostActivity(), "举报成功");
		} else {
			ToastUtil.showToast(getHostActivity(), "举报失败");
		}
	}

	/**
	 * Recording state starts here rather than on finger down: isTalking lets timerTask keep
	 * ticking, and the slide-up tip appears.
	 */
	@Override
	public void onStartTalk(int errorCode, boolean success, int mode, GotyeChatTarget target) {
		isTalking = true;
		showSlideUpTip();
	}

	/**
	 * A pending cancelSend wins, and the recorded message is deleted. Otherwise, a stop that was
	 * not canceled with errorCode 0 and a message is tagged with the nickname extra, sent and
	 * listed; any other stop that was not canceled shows the too-short toast. A canceled stop does
	 * nothing.
	 */
	@Override
	public void onStopTalk(int errorCode, GotyeMessage message, boolean canceled) {
		isTalking = false;
		if (cancelSend) {
			if (message != null) {
				api.deleteMessage(message);
			}

		} else {
			if (!canceled) {
				if (errorCode == 0 && message != null) {
					String nicknameExtra = String.format("{\"nickname\":\"%s\"}",
							escapeJson(TplusApplication.getInstance().getCurrentUser().nickname));
					if (!TextUtils.isEmpty(nicknameExtra)) {
						byte[] nicknameData = nicknameExtra.getBytes();
						message.putExtraData(nicknameData);
					}

					api.sendMessage(message);
					messageAdapter.addMessage(message);
					scrollToBottom();
				} else {
					ToastUtil.showToast(getHostActivity(), "时间太短...");
				}
			}
		}

	}

	/**
	 * Posts the scroll to the current thread's message queue 1 ms later, so it runs after the work
	 * already queued.
	 */
	final void scrollLater() {
		new Handler().postDelayed(new Runnable() {
			public void run() {
				scrollToBottom();
			}
		}, 1);
	}

	@Override
	public void onDecodeMessage(int errorCode, GotyeMessage message) {
	}

	@Override
	public void onGetMessageList(int errorCode, List<GotyeMessage> list) {
		// Reads the list again from the API for this peer instead of using the callback's
		// argument. A null result keeps the current rows and shows the no-history toast, and the
		// refresh spinner stops in both cases.
		List<GotyeMessage> l = api.getMessageList(peerUser, false);
		if (l != null) {
			messageAdapter.setMessages(l);
		} else {
			ToastUtil.showToast(getHostActivity(), "没有历史记录");
		}

		messageAdapter.notifyDataSetInvalidated();
		refreshLayout.setRefreshing(false);
	}

	@Override
	public void onOutputAudioData(byte[] audioData) {
	}

	/**
	 * Matches only when the sender is the peer and the receiver is the logged-in user, compared by
	 * name; a null sender gives false.
	 */
	private boolean isFromCurrentChat(GotyeMessage message) {
		return message.getSender() != null && peerUser.getName().equals(message.getSender().getName())
				&& loginUser.getName().equals(message.getReceiver().getName());
	}

	@Override
	public void onPlayStart(int errorCode, GotyeMessage message) {
	}

	@Override
	public void onPlaying(int errorCode, int percent) {
	}

	@Override
	public void onPlayStop(int errorCode) {
		// -1 marks that nothing is playing, and the rows redraw without a playing state.
		setPlayPosition(-1);
		messageAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPlayStartReal(int errorCode, long length, String audioText) {
	}

	/**
	 * Needs the adapter from initData, since every call refreshes the list.
	 */
	public void setPlayPosition(long playPosition) {
		this.playPosition = playPosition;
		messageAdapter.notifyDataSetChanged();
	}

	public long getPlayPosition() {
		return playPosition;
	}

	/**
	 * Clearing focus means the next tap on the input fires InputFocusListener again.
	 */
	protected void hideKeyboard() {
		KeyboardUtils.hideKeyboard(getHostActivity(), inputEdit);
		inputEdit.clearFocus();
	}

}
