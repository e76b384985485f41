/*
 * Moves a parameter view around its FrameLayout once a long press has set dragState to 2, snapping
 * its margins down to multiples of 5 pixels. On the first move it stores the finger's offset from
 * the view's corner in shared static fields. On lift it writes the final margins into the matching
 * paramList entry for the current page, restores the view's background and sets dragState back to
 * 1. When dragState is not 2, every event passes on untouched.
 */
package com.eldanix.boat;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 对控件设置触摸事件，用于实现移动布局内某个view
 */
class DragTouchListener implements View.OnTouchListener {

	final ParamFragment owner;

	DragTouchListener(ParamFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (owner.dragState == 2) // 在长按事件中初始化移动
		{
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) v
					.getLayoutParams();

			float x = event.getRawX();
			float y = event.getRawY();

			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
			{
				if (owner.dragging == false) {
					// The offset is taken once per drag, so the view keeps its place under the
					// finger instead of jumping its corner to the touch point.
					Params_soft_multiscreen2.dragOffsetX = x - params.leftMargin;
					Params_soft_multiscreen2.dragOffsetY = y - params.topMargin;
					owner.dragging = true;
				}

				// Truncating division snaps the margin: x minus offset = 123.7 gives 123, then 123
				// / 5 * 5 = 120. A negative result rounds toward zero, so -7 gives -5.
				params.leftMargin = (int) (x - Params_soft_multiscreen2.dragOffsetX) / 5 * 5;
				params.topMargin = (int) (y - Params_soft_multiscreen2.dragOffsetY) / 5 * 5;

				v.setLayoutParams(params);

				break;
			}
			case MotionEvent.ACTION_UP:
			{
				// A lift with no move before it has no offset yet and leaves the view where it is.
				if (owner.dragging) {
					params.leftMargin = (int) (x - Params_soft_multiscreen2.dragOffsetX) / 5 * 5;
					params.topMargin = (int) (y - Params_soft_multiscreen2.dragOffsetY) / 5 * 5;
				}
				owner.dragging = false;

				v.setLayoutParams(params);
				// This hands touch events back to the parent, undoing the request made by
				// ItemLongClickListener.
				v.getParent().requestDisallowInterceptTouchEvent(false); // 允许父控件拦截事件
				owner.dragState = 1;

				// The offsets are zeroed so the next drag records its own offsets on its first
				// move.
				Params_soft_multiscreen2.dragOffsetX = 0;
				Params_soft_multiscreen2.dragOffsetY = 0;

				for (int i = 0; i < Params_soft_multiscreen2.paramList.size(); i++) // 遍历列表
				{
					if (Params_soft_multiscreen2.paramList.get(i).page == Params_soft_multiscreen2.currentPage) {
						// Entries are matched by the low 8 bits of the view id, so those bits must
						// be unique among views on one page.
						if ((Params_soft_multiscreen2.paramList.get(i).view.getId() & 255) == (v.getId() & 255)
						) {
							// A layoutMode of 1 saves the margins into the portrait fields. Any
							// other value saves them into the landscape fields.
							if (owner.layoutMode == 1) {     //在竖屏幕布局之下

								Params_soft_multiscreen2.paramList.get(i).portraitTop = params.topMargin;
								Params_soft_multiscreen2.paramList.get(i).portraitLeft = params.leftMargin;

							} else // 横屏幕布局之下
							{
								Params_soft_multiscreen2.paramList.get(i).landscapeTop = params.topMargin;
								Params_soft_multiscreen2.paramList.get(i).landscapeLeft = params.leftMargin;

							}

							// backgroundType 0, 1 or any other value picks one of three drawables.
							// This replaces the tint that the long press set.
							if (Params_soft_multiscreen2.paramList.get(i).backgroundType == 0) {

								v.setBackgroundResource(R.drawable.backrepeat_ll);
							} else if (Params_soft_multiscreen2.paramList.get(i).backgroundType == 1) {

								v.setBackgroundResource(R.drawable.backrepeat_l);
							} else {

								v.setBackgroundResource(R.drawable.backrepeat_d);
							}
						}
					}
				}

				break;
			}

			default:
				break;
			}

			return true; // 激活事件
		}

		return false; // 把事件转给下面处理

	}
}
