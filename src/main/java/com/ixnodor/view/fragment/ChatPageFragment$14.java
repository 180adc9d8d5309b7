/*
 * Advances the voice-recording counter by one step and, while recording is still active, shows the
 * new value and schedules itself again 100 ms later.
 */
package com.ixnodor.view.fragment;

class ChatPageFragment$14 implements Runnable {
	final ChatDialogFragment fragment;
	
	ChatPageFragment$14(ChatDialogFragment paramChatDialogFragment) {
		fragment = paramChatDialogFragment;
	}

	@Override
	public void run() {
		fragment.recordSeconds = fragment.recordSeconds.add(fragment.recordStep);

		// The chain only continues while isTalking is set; once it is cleared, this last tick
		// still adds a step but the text is not updated.
		if (fragment.isTalking) {
			fragment.recordTimeText.setText(fragment.recordSeconds.toString());
			fragment.handler.postDelayed(fragment.timerTask, 100);
		}

	}

}
