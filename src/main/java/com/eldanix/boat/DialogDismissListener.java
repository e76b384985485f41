/*
 * Closes the AlertDialog it was built with, whichever view was clicked.
 */
package com.eldanix.boat;

import android.app.AlertDialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
		
		private final AlertDialog dialog;

		DialogDismissListener(AlertDialog d) {
			dialog = d;
		}

		@Override
		public void onClick(View v) {			
			dialog.dismiss();
		}
	}
