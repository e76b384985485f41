package com.eldanix.boat;

class ServProgressDialogTask implements Runnable{
	
	final SettingListActivity_Serv owner;
	
	ServProgressDialogTask(SettingListActivity_Serv owner){
		this.owner = owner;		
	}
	
	public void run(){
		
		// The dialog is shown first, then the worker starts on its own thread.
		owner.showDialog(5);		
		(new Thread(new ServProgressWorker(this))).start();
	
	}
	
}
