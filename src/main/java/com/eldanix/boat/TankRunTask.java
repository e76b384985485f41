package com.eldanix.boat;

class TankRunTask implements Runnable{
	
	final SettingListActivity_Tank_A owner;
	
	TankRunTask(SettingListActivity_Tank_A owner){
		this.owner = owner;
	}

	/**
	 * A Runnable wrapper so showCalibrationProgress can be posted to a handler.
	 */
	public void run(){
    	owner.showCalibrationProgress();
	}
	
}
