package com.ixnodor.util;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.ImageView;

import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeMessage;
import com.ixnodor.adapter.MessageAdapter2;
import com.ixnodor.view.fragment.ChatDialogFragment;

/**
 * Tap on a voice message: plays it through the IM SDK, or stops it when it is the one playing. The
 * chat marks the playing message by its db id (ChatDialogFragment.setPlayPosition) and the adapter
 * redraws the play/stop icon. While a message plays, enabled is true and instance is this listener;
 * setTalkMode(true) (recording starts) stops playback and routes audio to the earpiece,
 * setTalkMode(false) goes back to the speaker.
 */
public class VoicePlayListener implements View.OnClickListener {

    public static boolean enabled;
    public static VoicePlayListener instance;

    private final GotyeMessage message;
    private final ImageView voiceIcon;
    private final MessageAdapter2 adapter;
    private final ChatDialogFragment fragment;

    public VoicePlayListener(GotyeMessage message, ImageView voiceIcon, MessageAdapter2 adapter,
            ChatDialogFragment fragment) {
        this.message = message;
        this.voiceIcon = voiceIcon;
        this.adapter = adapter;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        GotyeAPI api = GotyeAPI.getInstance();
        if (fragment.getPlayPosition() == message.getDbId()) {
            api.stopPlay();
            fragment.setPlayPosition(-1);
            enabled = false;
            instance = null;
        } else {
            api.stopPlay();
            api.playMessage(message);
            fragment.setPlayPosition(message.getDbId());
            enabled = true;
            instance = this;
        }
        adapter.notifyDataSetChanged();
    }

    /** talking = true: a recording starts, so playback stops and audio goes to the earpiece. */
    public void setTalkMode(boolean talking) {
        AudioManager audio = (AudioManager) voiceIcon.getContext().getSystemService(Context.AUDIO_SERVICE);
        if (talking) {
            GotyeAPI.getInstance().stopPlay();
            fragment.setPlayPosition(-1);
            adapter.notifyDataSetChanged();
            enabled = false;
            instance = null;
            if (audio != null) {
                audio.setMode(AudioManager.MODE_IN_COMMUNICATION);
                audio.setSpeakerphoneOn(false);
            }
        } else if (audio != null) {
            audio.setMode(AudioManager.MODE_NORMAL);
            audio.setSpeakerphoneOn(true);
        }
    }
}
