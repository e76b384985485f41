package com.eldanix.boat;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

class ValueDialogConfirmListener implements View.OnClickListener {

		private final AlertDialog dialog;
		private final Context context;	

		ValueDialogConfirmListener(AlertDialog d, Context c) {
			dialog = d;
			context = c;
		}

		@Override
		public void onClick(View v) {							

			 EditText edtxt_tmp=(EditText) dialog.getWindow().findViewById(R.id.ad_edit_text);
	
			 String s=edtxt_tmp.getText().toString(); 
			 
			 // An empty field counts as 0. Other text that is not a number, such as a lone sign or
			 // point, leaves the dialog open.
			 if(s.length()==0) s="0";
			 
			 // The context must be a SettingListActivity_B0_tank. The value reaches valueEntered
			 // before the dialog closes.
			 float val;
			 try { val = Float.parseFloat(s); } catch (NumberFormatException e) { return; }
	 		
			((SettingListActivity_B0_tank)context).valueEntered(val);			
			
			dialog.dismiss();
		}
	}
