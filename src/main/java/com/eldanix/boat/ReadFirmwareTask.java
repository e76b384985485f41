package com.eldanix.boat;

/**
 * Reads the firmware name and version from the version reply into poFirmware, then shows dialog 36.
 */
class ReadFirmwareTask implements Runnable{
	
	final SettingListActivity_Serv owner;
	
	ReadFirmwareTask(SettingListActivity_Serv owner){
		this.owner = owner;
	}
	
	public void run(){
		ShowVersionTask.readVersion(owner);
		owner.poFirmware = owner.mkFirmware + " (" + owner.mkVersion + ")";
		owner.showDialog(36);
	}
	
}
