/*
 * Reads the warning text from the warning screen at run time and speaks it.
 */
package com.eldanix.boat;

import android.speech.tts.TextToSpeech;

/** Speaks the warning text. */
class SpeechTask implements Runnable {
    final Warning_one activity;

    SpeechTask(Warning_one activity) {
        this.activity = activity;
    }

    public void run() {
        if (activity.tts != null) {
            // QUEUE_FLUSH drops any speech still queued or playing, so a new warning replaces the
            // one before it. With no TTS engine set, nothing is spoken.
            activity.tts.speak(activity.soundtext, TextToSpeech.QUEUE_FLUSH, null);
        }
    }
}
