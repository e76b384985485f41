/*
 * Draws nothing itself. Updates are delegated to W_ConnectivityReceiver, and deleting a widget
 * only drops its stored preference.
 */
package com.eldanix.boat;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Home-screen widget with one live value (layout widget_layout). W_ConnectivityReceiver fills it
 * from each status frame (task 21); until then, and on task 12, it shows "- - -" and the name of
 * the parameter kept for the widget in "widget_pref"/"widget_count_<id>".
 */
public class W_SimpleWidgetAppWidgetProvider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// Builds the intent and calls onReceive directly, reusing the receiver's task-12 path
		// without sending a broadcast; appWidgetIds are not passed on.
		Intent blank = new Intent("com.magictronics");
		blank.putExtra("broadcast_task", 12);
		new W_ConnectivityReceiver().onReceive(context, blank);
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		SharedPreferences.Editor e = context.getSharedPreferences("widget_pref", Context.MODE_PRIVATE).edit();
		for (int id : appWidgetIds) {
			e.remove("widget_count_" + id);
		}
		// All removals share one editor and one commit; removing a key that was never stored does
		// nothing.
		e.commit();
	}
}
