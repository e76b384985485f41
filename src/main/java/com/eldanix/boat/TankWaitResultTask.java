/*
 * Background wait for the reply to a tank request. It polls MainActivity.responseReady every 50
 * ms, up to 15 times (about 750 ms), clears the flag, and then posts either loaderTask or
 * failureTask to the owner's uiHandler.
 */
package com.eldanix.boat;

class TankWaitResultTask implements Runnable{
	
	final SettingListActivity_Tank_A owner;
	
	TankWaitResultTask(SettingListActivity_Tank_A owner){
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
				// On interruption it returns without posting either task and without clearing
				// responseReady.
				return;
			}
		}
		while (MainActivity.responseReady == false && i < 15);
		
		// A reply leads to loaderTask; a timeout leads to failureTask.
		if (MainActivity.responseReady == true){
			MainActivity.responseReady = false;
			owner.uiHandler.post(owner.loaderTask);
		}else{	
			MainActivity.responseReady = false;
			//превышено время ожидания 
			owner.uiHandler.post(owner.failureTask);
		}
	}

}
