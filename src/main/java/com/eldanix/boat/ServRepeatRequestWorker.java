package com.eldanix.boat;

/**
 * Keeps the repeat-request notice (dialog 6) up for two seconds, then closes it on the UI thread.
 */
class ServRepeatRequestWorker implements Runnable{
	
	final ServRepeatRequestDialogTask task;
	
	ServRepeatRequestWorker(ServRepeatRequestDialogTask task){
		this.task = task;
	}
	
	public void run(){
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
			return;
		}
		task.owner.uiHandler.post(new Runnable() {
			public void run() {
				task.owner.dismissDialog(6);
			}
		});
	}
	
}
