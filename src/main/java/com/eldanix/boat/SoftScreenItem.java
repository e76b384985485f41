/*
 * Holds one tile's page, view, per-orientation margins and background kind; the tile's position is
 * kept as margins rather than as a layout rule.
 */
package com.eldanix.boat;

import android.view.View;

/**
 * One freely placed tile of the second user screen: its page, its view (id = parameter << 8 |
 * number), its margins in both orientations and its background (0 light, 1 medium, else dark).
 */
class SoftScreenItem {

	int page;
	View view;
	int portraitTop, portraitLeft, landscapeTop, landscapeLeft;
	int backgroundType;

	SoftScreenItem(int page) {
		this.page = page;
	}
}
