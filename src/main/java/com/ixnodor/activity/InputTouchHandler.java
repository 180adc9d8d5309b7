package com.ixnodor.activity;

import android.view.MotionEvent;
import android.view.View;

import com.gotye.api.GotyeChatTarget;
import com.gotye.api.WhineMode;
import com.ixnodor.util.AudioState;

/**
 * The press-to-talk button: pressing starts a voice recording to the chat target (at most
 * MAX_TALK_DURATION), releasing stops it and the SDK then sends it (onStopTalk). Releasing outside
 * the button cancels the recording.
 */
class InputTouchHandler implements View.OnTouchListener {

	final ChatPage chat;

	InputTouchHandler(ChatPage chat) {
		this.chat = chat;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			GotyeChatTarget target = target();
			if (target == null) {
				return false;
			}
			chat.cancelTalk = false;
			AudioState.recording = true;
			v.setPressed(true);
			chat.api.startTalk(target, WhineMode.DEFAULT, ChatPage.MAX_TALK_DURATION);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean inside = event.getX() >= 0 && event.getY() >= 0
					&& event.getX() <= v.getWidth() && event.getY() <= v.getHeight();
			chat.cancelTalk = event.getAction() == MotionEvent.ACTION_CANCEL || !inside;
			v.setPressed(false);
			AudioState.recorder.setRecording(false);
			return true;
		default:
			return true;
		}
	}

	private GotyeChatTarget target() {
		if (chat.targetUser != null) {
			return chat.targetUser;
		} else if (chat.targetRoom != null) {
			return chat.targetRoom;
		}
		return chat.targetGroup;
	}
}
