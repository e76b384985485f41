/*
 * Runnable that calls resetSettings on the owning settings screen when it is run.
 */
package com.eldanix.boat;

class ServFactoryResetTask implements Runnable{
	
	final SettingListActivity_Serv owner;
	
	ServFactoryResetTask(SettingListActivity_Serv owner){
		this.owner = owner;
	}

	public void run(){
		owner.resetSettings();
	}
	
}
