/*
 * An audio-focus callback tied to one MediaPlayer of the warning screen. It acts only while that
 * player is still the activity's current one.
 */
package com.eldanix.boat;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * Pauses the warning sound while another app holds the audio focus and resumes it when the
 * focus comes back.
 */
class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final Warning_one activity;
    final MediaPlayer player;
    final String tag;

    AudioFocusListener(Warning_one activity, MediaPlayer player, String tag) {
        this.activity = activity;
        this.player = player;
        this.tag = tag;
    }

    public void onAudioFocusChange(int focusChange) {
        Log.d("MyLogs", tag + " focus " + focusChange);
        // A listener left over from an earlier sound sees a different player and does nothing, so
        // it cannot restart or pause the new one.
        if (activity.mediaPlayer != player) {
            return;
        }
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            player.start();
        } else if (player.isPlaying()) {
            player.pause();
        }
    }
}
