package com.eldanix.boat;

class ServWaitResultTask implements Runnable{
	
	final SettingListActivity_Serv owner;
	
	ServWaitResultTask(SettingListActivity_Serv owner){
		this.owner = owner;
	}
	
	public void run(){
		
		int i = 0;
		
		// Polls up to 15 times at 50 ms (about 750 ms). If interrupted, it returns without posting
		// anything.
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
		
		// The flag is cleared in both branches so the next command waits for its own reply.
		if (MainActivity.responseReady == true){
			
			//пришел ответ на команду
			//Настройка выполнена успешно - вывести информационное сообщение
			
			MainActivity.responseReady = false;
			owner.uiHandler.post(owner.versionTask);
			
			
		}else{
			
			//превышено время ожидания 
			//Произошел сбой настройки - необходимо запросить настройки
			MainActivity.responseReady = false;
			owner.uiHandler.post(owner.noReplyTask);
			
		}
	
	}
	
}
