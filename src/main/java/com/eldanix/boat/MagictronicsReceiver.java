/*
 * Adds no behaviour; the constructor hands the screen to TaskReceiver.
 */
package com.eldanix.boat;

/**
 * "com.magictronics" receiver of the digital screen.
 */
class MagictronicsReceiver extends TaskReceiver {

	MagictronicsReceiver(Params_multiscreen activity) {
		super(activity);
	}
}
