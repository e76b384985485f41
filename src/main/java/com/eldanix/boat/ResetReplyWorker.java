package com.eldanix.boat;

/**
 * Waits for the controller's answer to the init packet, like ServWaitResultTask. Dialog 15 is
 * closed either way; without a reply repeatRequestTask (dialog 6, "repeat the request") follows.
 */
class ResetReplyWorker implements Runnable{
	
	final SettingListActivity_Serv owner;
	
	ResetReplyWorker(SettingListActivity_Serv owner){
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
		
		final boolean replied = MainActivity.responseReady;
		MainActivity.responseReady = false;
		owner.uiHandler.post(new Runnable() {
			public void run() {
				owner.dismissDialog(15);
				if (!replied) owner.repeatRequestTask.run();
			}
		});
	
	}
	
}
