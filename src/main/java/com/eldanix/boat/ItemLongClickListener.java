/*
 * Starts drag mode on a long press by setting dragState to 2, so DragTouchListener moves the view.
 * It also stops the parent from taking the touches and tints the view. It returns false while the
 * screen is locked.
 */
package com.eldanix.boat;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {

	final ParamFragment owner;

	ItemLongClickListener(ParamFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onLongClick(View v) {

		if (ParamFragment.locked == 1) {
			return false; // 如果锁定了程序就不处理
		}

		owner.dragState = 2;

		v.getParent().requestDisallowInterceptTouchEvent(true);

		// The tint has alpha 0x80, so the view stays partly visible while it is being moved.
		v.setBackgroundColor(0x80606080);

		return true; // 吃掉这个事件，阻止继续下面处理

	}
}
