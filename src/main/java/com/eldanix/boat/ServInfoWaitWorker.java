package com.eldanix.boat;

/**
 * Waits for the reply to the service-info command (0x5f), like ServWaitResultTask: a reply posts
 * serviceInfoTask, a timeout posts noReplyTask.
 */
class ServInfoWaitWorker implements Runnable{
	
	final SettingListActivity_Serv owner;
	
	ServInfoWaitWorker(SettingListActivity_Serv owner){
		this.owner = owner;
	}
	
	public void run(){
		
		int i = 0;
		
		do{	
			i = i + 1;
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
				return;
			}
		}
		while (MainActivity.responseReady == false && i < 15);
		
		if (MainActivity.responseReady == true){
			MainActivity.responseReady = false;
			owner.uiHandler.post(owner.serviceInfoTask);
		}else{
			MainActivity.responseReady = false;
			owner.uiHandler.post(owner.noReplyTask);
		}
	
	}
	
}
