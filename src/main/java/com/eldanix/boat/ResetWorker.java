package com.eldanix.boat;

/**
 * Runs after the factory reset has cleared the settings and shown dialog 15: gives the service a
 * second to reload them (tasks 101 and 105), then sends the init packet to the controller.
 */
class ResetWorker implements Runnable{
	
	final SettingListActivity_Serv owner;
	
	ResetWorker(SettingListActivity_Serv owner){
		this.owner = owner;
	}
	
	public void run(){
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
			return;
		}
		MainActivity.responseReady = false;
		owner.sendInitCommand();
	}
	
}
