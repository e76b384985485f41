/*
 * Runnable that opens dialog 6 and then starts ServRepeatRequestWorker on a new background thread,
 * handing it this task.
 */
package com.eldanix.boat;

class ServRepeatRequestDialogTask implements Runnable{
	
	final SettingListActivity_Serv owner;
	
	ServRepeatRequestDialogTask(SettingListActivity_Serv owner){
		this.owner = owner;
	}

	public void run(){
		
		owner.showDialog(6);
		(new Thread(new ServRepeatRequestWorker(this))).start();
		
	}
	
}
