/*
 * Shows the newest chat message by growing it from a tenth of its size while moving it from near
 * the input controls to its place. The start point is the voice button's position while the record
 * panel is visible, and the send button's position otherwise.
 */
package com.ixnodor.view.fragment;

import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

class ChatPageFragment$17 implements Runnable {
	final ChatDialogFragment fragment;

	ChatPageFragment$17(ChatDialogFragment paramChatDialogFragment) {
		fragment = paramChatDialogFragment;
	}

	@Override
	public void run() {
		// 寻找对于的View
		View messageView = fragment.messageList.getChildAt(fragment.messageList.getChildCount() - 1);

		// If the list has no child view yet, scrolling is retried later and no animation runs.
		if (messageView == null) {
			fragment.scrollLater();
			return;
		}

		// 计算需要移动的位置
		int chatListHeight = fragment.chatContent.getHeight();
		int messageTop = messageView.getTop();
		// This gives the distance from the row's top to the bottom of the chat area, less a tenth
		// of the row height; for area 1000, top 800 and row height 100 it is 190.
		messageTop = chatListHeight - messageTop - messageView.getHeight() / 10;

		int screenWidth = fragment.getHostActivity().getScreenWidth();

		int deltaHeight;
		int messageMargin;

		if (fragment.recordLayout.getVisibility() == View.VISIBLE) {
			deltaHeight = fragment.recordLayout.getHeight();
		} else {
			deltaHeight = fragment.inputTextLayout.getHeight();
		}

		// This is the gap between the list and the input panel; for area 1000, list 840 and panel
		// 120 it is 40, so the start offset becomes 190 - 120 - 40 = 30.
		messageMargin = fragment.chatContent.getHeight() - fragment.messageList.getHeight() - deltaHeight;
		messageView.setVisibility(View.VISIBLE);
		AnimationSet animation = new AnimationSet(true);

		messageTop = messageTop - deltaHeight - messageMargin;

		animation.addAnimation(new ScaleAnimation(0.1f, 1f, 0.1f, 1f));
		if (fragment.recordLayout.getVisibility() == View.VISIBLE) {
			// With the record panel showing, the message starts horizontally at the centre of the
			// screen, shifted left by half the voice button's width.
			animation.addAnimation(new TranslateAnimation(screenWidth / 2 - fragment.voiceButton.getWidth() / 2, 0, messageTop, 0f));
		} else {
			// Otherwise it starts at the screen width minus twice the send button's width, near
			// the text input's send button.
			animation.addAnimation(new TranslateAnimation(screenWidth - fragment.sendButton.getWidth() * 2, 0, messageTop, 0f));
		}
		animation.setDuration(300);

		messageView.startAnimation(animation);

	}
}
