/*
 * Static holders through which dialog builders and their listeners reach the same two text fields.
 */
package com.eldanix.boat;

import android.widget.EditText;

/**
 * The two fields of the current input dialog (set by DialogFactory).
 */
class DialogInputs {
	static EditText firstInput;
	static EditText secondInput;
}
