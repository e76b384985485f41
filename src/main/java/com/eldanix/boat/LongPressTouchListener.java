/*
 * Tells a long press from a tap. Touching down schedules longPressTask on the handler. Lifting
 * cancels it and opens the options menu, unless activity.mode no longer matches the copy kept
 * here.
 */
package com.eldanix.boat;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

class LongPressTouchListener implements View.OnTouchListener {
    final Graf_multiscreen activity;
    final private Handler handler;
    final private Runnable longPressTask;

    /**
     * Copy of activity.mode, taken at construction and refreshed on each release that finds a
     * change.
     */
    private int savedMode ;

    LongPressTouchListener(Graf_multiscreen activity, Handler handler, Runnable longPressTask ) {
        this.activity = activity;
        this.handler = handler;
        this.longPressTask = longPressTask;
        savedMode = activity.mode;
     };

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // If the finger lifts or the gesture is cancelled within 1000 ms, the task is
                // removed and never runs.
                handler.postDelayed(longPressTask, 1000L);
                // Returning true on down is what makes the view send the later move and up events
                // to this listener.
                return true;
            case MotionEvent.ACTION_UP:
                handler.removeCallbacks(longPressTask);

                // Меню открывается, только если долгое нажатие не сменило режим
                if (savedMode == activity.mode) {
                    activity.openOptionsMenu();
                } else {
                    // Re-syncing here lets the next plain tap open the menu again.
                    savedMode = activity.mode;
                }

                return true;
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(longPressTask);
                return true;
            case MotionEvent.ACTION_MOVE:
                return true;
        }
        // Other actions are not consumed.
        return false;
    }
}
