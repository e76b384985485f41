package com.eldanix.boat;

/**
 * Keeps the no-reply notice (dialog 5) up for two seconds, then closes it on the UI thread.
 */
class ServNoReplyWorker implements Runnable{
	
	final ServNoReplyDialogTask task;
	
	ServNoReplyWorker(ServNoReplyDialogTask task){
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
				task.owner.dismissDialog(5);
			}
		});
	}
	
}
