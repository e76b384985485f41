/*
 * Builds a page of draggable tiles at run time from the shared paramList, showing only the items
 * whose page matches the number in the fragment's arguments. Touch, long-click and click listeners
 * all receive this fragment, and each item's view field is pointed at the new tile.
 */
package com.eldanix.boat;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * One page of the second user screen: the page's tiles of Params_soft_multiscreen2.paramList,
 * placed by their margins. A tap picks the tile's parameter, a long press then a drag moves it.
 */
public class ParamFragment extends Fragment {

	/** 1 while changes are locked ("disable_change_params"). */
	static int locked = 0;

	/** 2 once a long press armed dragging. */
	int dragState = 0;
	boolean dragging = false;
	/** 1 in portrait, 2 in landscape. */
	int layoutMode = 1;

	static Fragment createPage(int page) {
		ParamFragment fragment = new ParamFragment();
		Bundle args = new Bundle();
		// Kept in the arguments bundle, which the framework restores when it recreates the
		// fragment.
		args.putInt("page", page);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		int page = getArguments().getInt("page");
		layoutMode = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1;
		FrameLayout frame = new FrameLayout(getActivity());
		float density = getResources().getDisplayMetrics().density;
		for (SoftScreenItem item : Params_soft_multiscreen2.paramList) {
			if (item.page != page) continue;
			Gauge_trip tile = new Gauge_trip(getActivity(), null);
			// Reusing the previous tile's id keeps ids stable across rebuilds; an item that was
			// never shown before gets 0.
			tile.setId(item.view != null ? item.view.getId() : 0);
			// Fixed 140 x 90 dp, so at density 2 a tile is 280 x 180 px; the margins are used as
			// raw pixels.
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (140 * density), (int) (90 * density));
			lp.topMargin = layoutMode == 1 ? item.portraitTop : item.landscapeTop;
			lp.leftMargin = layoutMode == 1 ? item.portraitLeft : item.landscapeLeft;
			// Background types 0 and 1 pick their own drawables; any other value falls through to
			// the third.
			tile.setBackgroundResource(item.backgroundType == 0 ? R.drawable.backrepeat_ll
					: item.backgroundType == 1 ? R.drawable.backrepeat_l : R.drawable.backrepeat_d);
			tile.setOnTouchListener(new DragTouchListener(this));
			tile.setOnLongClickListener(new ItemLongClickListener(this));
			tile.setOnClickListener(new ActionClickListener(this));
			frame.addView(tile, lp);
			item.view = tile;
		}
		return frame;
	}
}
