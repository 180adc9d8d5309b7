/*
 * Drives push-to-talk on the voice button. Finger down records the raw Y and starts talking,
 * either at once or, while the prompt icon is visible, after a 200 ms shrink of that icon finished
 * by VoiceRecordAnimationListener. Moving farther than the button's height from the start sets
 * cancelSend, which the fragment's onStopTalk reads to delete instead of send. Finger up or cancel
 * stops talking and resets the record UI, and every event is consumed.
 */
package com.ixnodor.view.fragment;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.gotye.api.WhineMode;
import com.ixnodor.R;
import com.ixnodor.util.VoicePlayListener;

class VoiceTouchListener implements View.OnTouchListener {
	final ChatDialogFragment chat;

	VoiceTouchListener(ChatDialogFragment chat) {
		this.chat = chat;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			chat.touchStartY = event.getRawY();
			// Shrinks to zero in both axes, pivoting relative to the icon itself at half its width
			// and its full height, so it collapses toward its bottom centre.
			ScaleAnimation scale = new ScaleAnimation(1, 0, 1, 0, 1, 0.5f, 1, 1);
			scale.setDuration(200);
			scale.setAnimationListener(new VoiceRecordAnimationListener(this));
			if (chat.promptIcon.getVisibility() == View.VISIBLE) {
				chat.promptIcon.startAnimation(scale);
			} else {
				if (VoicePlayListener.enabled) {
					VoicePlayListener.instance.setTalkMode(true);
				}
				chat.api.startTalk(chat.peerUser, WhineMode.DEFAULT, 60000);
				chat.cancelSend = false;
				chat.voiceButton.setImageResource(R.drawable.but_chat_record_click);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			Log.d("chat_page", "onTouch action=ACTION_CANCEL" + event.getAction());
			dropPendingStart();
			chat.resetRecordUi();
			chat.api.stopTalk();
			chat.voiceButton.setImageResource(R.drawable.but_chat_record);
			break;
		case MotionEvent.ACTION_MOVE:
			Log.d("chat_page", "onTouch action=ACTION_MOVE" + event.getAction());
			float endY = event.getRawY();
			int buttonHeight = chat.voiceButton.getHeight();

			// The distance is absolute, so sliding down also cancels. With a 120-px button, moving
			// from y 900 to 770 (130 px) sets cancelSend, and coming back within 120 px clears it.
			if (Math.abs(chat.touchStartY - endY) > buttonHeight) {
				chat.tipText.setText("松开手指，取消发送");
				chat.tipText.setBackgroundColor(chat.getResources().getColor(R.color.error_tip_bg));
				chat.cancelSend = true;
			} else {
				chat.tipText.setText("手指上移，取消发送");
				chat.tipText.setBackgroundColor(chat.getResources().getColor(R.color.cancel_sending_bg));
				chat.cancelSend = false;
			}
			break;
		case MotionEvent.ACTION_UP:
			Log.d("chat_page", "onTouch action=ACTION_UP" + event.getAction());
			chat.isTalking = false;
			dropPendingStart();
			chat.api.stopTalk();
			chat.resetRecordUi();
			chat.voiceButton.setImageResource(R.drawable.but_chat_record);

			break;
		default:
			Log.d("chat_page", "onTouch action=default" + event.getAction());
			break;
		}

		return true;
	}

	/**
	 * The listener is detached before clearing, because clearing a started animation fires its end
	 * callback, which would otherwise start a recording after the finger has already lifted.
	 */
	private void dropPendingStart() {
		Animation pending = chat.promptIcon.getAnimation();
		if (pending != null) {
			pending.setAnimationListener(null);
			chat.promptIcon.clearAnimation();
		}
	}
}
