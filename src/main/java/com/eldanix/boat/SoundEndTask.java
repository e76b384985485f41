/*
 * Releases the audio focus that the warning screen took for its sound.
 */
package com.eldanix.boat;

/** Gives the audio focus back once the warning sound has played (3 s after it starts). */
class SoundEndTask implements Runnable {
    final Warning_one activity;

    SoundEndTask(Warning_one activity) {
        this.activity = activity;
    }

    public void run() {
        // Without a registered focus listener there is no focus request to release, so nothing is
        // done.
        if (activity.focusListener != null) {
            activity.audioManager.abandonAudioFocus(activity.focusListener);
        }
    }
}
