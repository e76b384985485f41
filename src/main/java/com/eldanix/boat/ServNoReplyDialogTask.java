/*
 * Runnable that opens dialog 5 and then starts ServNoReplyWorker on a new thread, handing it this
 * task.
 */
package com.eldanix.boat;

class ServNoReplyDialogTask implements Runnable{
	
	final SettingListActivity_Serv owner;
	
	ServNoReplyDialogTask(SettingListActivity_Serv owner){
		this.owner = owner;		
	}
	
	public void run(){
		
		owner.showDialog(5);		
		(new Thread(new ServNoReplyWorker(this))).start();
	
	}
	
}
