/*
 * Holds a SettingListActivity_Tank_A and, when run, calls its showCalibrationProgress on whatever
 * thread runs the task.
 */
package com.eldanix.boat;

class TankCalibrationProgressTask implements Runnable{
	
	final SettingListActivity_Tank_A owner;
	
	TankCalibrationProgressTask(SettingListActivity_Tank_A owner){
		this.owner = owner;
	}

	/**
	 * A Runnable wrapper so showCalibrationProgress can be posted to a handler.
	 */
	public void run(){
    	owner.showCalibrationProgress();
	}
	
}
