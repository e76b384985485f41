/*
 * Bridges the engine's init callback to Warning_one: speaking is posted through focusHandler
 * rather than done inside the callback.
 */
package com.eldanix.boat;

import android.speech.tts.TextToSpeech;

import java.util.Locale;

/** Once the speech engine is ready: Russian, then the warning text. */
class TtsInitListener implements TextToSpeech.OnInitListener {
    final Warning_one activity;

    TtsInitListener(Warning_one activity) {
        this.activity = activity;
    }

    public void onInit(int status) {
        // A failed init or a null tts field leaves the warning unspoken.
        if (status == TextToSpeech.SUCCESS && activity.tts != null) {
            activity.tts.setLanguage(new Locale("ru"));
            activity.focusHandler.post(activity.speechTask);
        }
    }
}
