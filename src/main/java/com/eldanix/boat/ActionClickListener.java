/*
 * Handles a click on a parameter view by opening ParametrListActivity for a result, with the view
 * id split into a type byte and a number byte so the user can pick an action for that slot. Clicks
 * do nothing while ParamFragment.locked is 1.
 */
package com.eldanix.boat;

import android.content.Intent;
import android.view.View;

class ActionClickListener implements View.OnClickListener {

	final ParamFragment owner;

	ActionClickListener(ParamFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {

		int j;
		int k;
		int l;

		if (ParamFragment.locked == 1) {
			return;
		}

		// Setting dragState to 0 ends any long-press drag mode, so DragTouchListener stops moving
		// the view.
		owner.dragState = 0;

		l = v.getId();

		// Bits 8-15 of the id give the type and bits 0-7 the number: id 0x0203 gives j = 2 and k =
		// 3.
		j = (l & 0xff00) / 0x100; // 获得命令类型

		k = l & 0xff; // 获得命令号数0-255
		Intent tempIntent = new Intent(owner.getActivity(), ParametrListActivity.class);

		tempIntent.putExtra("number_indicator_in", k);

		tempIntent.putExtra("tip_indicator_in", j);
		tempIntent.putExtra("tip_indicator_Id", l);
		tempIntent.putExtra("action_Id", 100);

		tempIntent.putExtra("window_header", "Выбор действия");

		tempIntent.putExtra("list_to_adapter", Params_soft_multiscreen2.paramNames);

		owner.getActivity().startActivityForResult(tempIntent, 0);
	}
}
