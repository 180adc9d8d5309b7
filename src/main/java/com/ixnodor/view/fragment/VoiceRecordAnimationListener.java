/*
 * Completes a push-to-talk start that was deferred behind the prompt icon's shrink animation. When
 * the animation ends, it hides the icon, turns on talk mode if VoicePlayListener is enabled,
 * starts talking to the peer with the same arguments as the direct path in VoiceTouchListener,
 * resets cancelSend and shows the pressed record image.
 */
package com.ixnodor.view.fragment;

import android.view.View;
import android.view.animation.Animation;

import com.gotye.api.WhineMode;
import com.ixnodor.R;
import com.ixnodor.util.VoicePlayListener;

class VoiceRecordAnimationListener implements Animation.AnimationListener {
	final VoiceTouchListener touchListener;

	VoiceRecordAnimationListener(VoiceTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		touchListener.chat.promptIcon.setVisibility(View.GONE);

		if (VoicePlayListener.enabled) {
			VoicePlayListener.instance.setTalkMode(true);
		}

		touchListener.chat.api.startTalk(touchListener.chat.peerUser, WhineMode.DEFAULT, 60000);
		touchListener.chat.cancelSend = false;
		touchListener.chat.voiceButton.setImageResource(R.drawable.but_chat_record_click);
	}
}
