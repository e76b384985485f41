/*
 * Narrows the shared TaskReceiver down to what the trip screen asked for.
 */
package com.eldanix.boat;

/**
 * "com.magictronics" receiver of the trip screen. It takes the replies to its own requests: the
 * counters (byte 1 = 3) and the code-3 settings replies (byte 2 = 3). Status frames, whose byte 2
 * is 1 like the counters', are left out.
 */
class TripReplyReceiver extends TaskReceiver {

	TripReplyReceiver(Trip_multiscreen_nogaz activity) {
		super(activity);
	}

	@Override
	boolean accepts(int task, int[] frame) {
		// The length test comes first, so frame[1] and frame[2] are always in range; for example,
		// task 2 with [x, 3, 1] passes on byte 1.
		return (task == 2 || task == 10) && frame.length > 2 && (frame[1] == 3 || frame[2] == 3);
	}
}
