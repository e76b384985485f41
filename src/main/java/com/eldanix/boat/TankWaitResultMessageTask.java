/*
 * Background wait for the reply to a tank command. It polls the shared MainActivity.responseReady
 * flag every 50 ms, up to 15 times (about 750 ms). When a reply arrives, it reads the status byte
 * at responseBuffer[3] and posts one of the owner's tasks to uiHandler, so all UI work runs on the
 * handler's thread. On every path it clears the flag, so the next command's wait starts fresh.
 */
package com.eldanix.boat;

class TankWaitResultMessageTask implements Runnable{
	
	final SettingListActivity_Tank_A owner;
	
	TankWaitResultMessageTask(SettingListActivity_Tank_A owner){
		this.owner = owner;
	}
	
	public void run() {
		
		int i = 0;
		
		// Sleeps before the first check, so even a reply that is already waiting is read only
		// after 50 ms. The loop stops on a reply or when i reaches 15.
		do{	
			i = i + 1;
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
				// An interrupted wait returns without posting any task and leaves responseReady as
				// it was.
				return;
			}
		}
		while (MainActivity.responseReady == false && i < 15);
		
		if (MainActivity.responseReady == true){
			
				// The flag is cleared before dispatch, so this reply cannot be taken again by a
				// later wait loop.
				MainActivity.responseReady = false;
			
			// Status byte 0 or 1 posts progressTask. Codes 2–7, 9–11, 16, 19 and 20 set a message.
			// Any other code above 1, such as 8 or 12, posts failureTask.
			if (MainActivity.responseBuffer[3] > 1) {
				// Each known code first sets owner.statusMessage and then posts messageTask, so
				// the text is in place before that task is queued.
				if (MainActivity.responseBuffer[3] == 2){
					owner.statusMessage = "Необходимо включить зажигание";
					owner.uiHandler.post(owner.messageTask);
				}else
				if (MainActivity.responseBuffer[3] == 3){
					owner.statusMessage = "Необходимо заглушить двигатель и включить зажигание";
					owner.uiHandler.post(owner.messageTask);
				}else
				if (MainActivity.responseBuffer[3] == 4){
					owner.statusMessage = "Необходимо включить зажигание и запустить двигатель";
					owner.uiHandler.post(owner.messageTask);
				}else
				if (MainActivity.responseBuffer[3] == 5){
					owner.statusMessage = "Необходимо выключить зажигание ";
					owner.uiHandler.post(owner.messageTask);
				}else
				if (MainActivity.responseBuffer[3] == 6){
					owner.statusMessage = "Превышена температура ОЖ";
					owner.uiHandler.post(owner.messageTask);
				}else
				if (MainActivity.responseBuffer[3] == 7) {
					owner.statusMessage = "Необходимо подождать ";
					owner.uiHandler.post(owner.messageTask);
				}else
				if (MainActivity.responseBuffer[3] == 9) {
					owner.statusMessage = "Недоступно для данного типа замка зажигания";
					owner.uiHandler.post(owner.messageTask);
				}else
				if (MainActivity.responseBuffer[3] == 10) {
					owner.statusMessage = "Недоступно для данного типа бака";
					owner.uiHandler.post(owner.messageTask);
				}else
				if (MainActivity.responseBuffer[3] == 11) {
					owner.statusMessage = "Недоступно для данного протокола";
					owner.uiHandler.post(owner.messageTask);
				}else	
				if (MainActivity.responseBuffer[3] ==16) {
					owner.statusMessage = "Длительный процесс уже выполняется";
					owner.uiHandler.post(owner.messageTask);
				}else
				if (MainActivity.responseBuffer[3] == 19) {
					owner.statusMessage = "Не выполнены условия для выполнения команды";
					owner.uiHandler.post(owner.messageTask);
				}else
				if (MainActivity.responseBuffer[3] == 20) {
					owner.statusMessage = "Нет ответа от парктроника";
					owner.uiHandler.post(owner.messageTask);
				}else {
					owner.uiHandler.post(owner.failureTask);
				}
			}
			else owner.uiHandler.post(owner.progressTask);
			
			
		}else{
			
			//превышено время ожидания 
			MainActivity.responseReady = false;
			// A timeout always ends in failureTask, never progressTask.
			owner.uiHandler.post(owner.failureTask);
	
		}
		
	}

}
