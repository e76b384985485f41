/*
 * Holds only the counter number fixed at construction.
 */
package com.eldanix.boat;

/**
 * State of one trip counter set; the trip screen keeps one per counter.
 */
class TripState {

	final int number;

	TripState(int number) {
		this.number = number;
	}
}
