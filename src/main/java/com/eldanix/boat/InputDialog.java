/*
 * Holds EditText references in static fields, so they outlive any single dialog or activity
 * instance.
 */
package com.eldanix.boat;

import android.widget.EditText;

/**
 * The value field of the current input dialog (set by DialogFactory).
 */
class InputDialog {
	static EditText inputField;
	static EditText valueField;
	static EditText editText;
	static EditText valueEdit;
	static EditText valueView;
}
