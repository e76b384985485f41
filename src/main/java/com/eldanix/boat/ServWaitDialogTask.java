package com.eldanix.boat;

class ServWaitDialogTask implements Runnable{
	
	final SettingListActivity_Serv owner;
	
	ServWaitDialogTask(SettingListActivity_Serv owner){
		this.owner = owner;
	}

	public void run(){
		
		// The dialog is shown first, then the worker starts on its own thread.
		owner.showDialog(6);
		(new Thread(new ServWaitWorker(this))).start();
		
	}
	
}
