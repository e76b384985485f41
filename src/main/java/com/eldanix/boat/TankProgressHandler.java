package com.eldanix.boat;

import android.os.Handler;
import android.os.Message;

/**
 * Each message is one tick of a long calibration. Ticks repeat every 300 ms through progressHandler
 * until the progress dialog reaches its max, a finish status arrives, or two replies in a row are
 * missed.
 */
class TankProgressHandler extends Handler {
	
	final SettingListActivity_Tank_A owner;
	
	TankProgressHandler(SettingListActivity_Tank_A owner){
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		
		 // Once progress reaches max, the process counts as finished and the result is shown
		 // without checking any status.
		 if (owner.progressDialog.getProgress() < owner.progressDialog.getMax()) {
     		
     		//продолжительность процесса еще не превышена
     		
     		if (MainActivity.responseReady == true){
     			
     			//Получен ответ на предыдущую посылку команды
     			//Отобразить результат выполнения команды если готово к отображению
     			//Если команда не выполнена повторить
     			owner.replyMissed = false;
     			// Progress advances only when a reply has arrived, so ticks without a reply do not
     			// move the bar.
     			owner.progressDialog.incrementProgressBy(1);
     			
     			// [3] says whether the process has finished (0 means it has); [4] is the outcome
     			// code.
     			int Status1 = MainActivity.responseBuffer[3];
     			int Status2 = MainActivity.responseBuffer[4];
 				
				if (Status1 == 0){
					
					//процесс выполнен
					MainActivity.responseReady = false;
 					owner.progressDialog.dismiss();
 					// Outcome 0 shows the result. Codes 2, 4, 7, 9, 10, 11, 16, 19 and 20 show a
 					// message; any other code posts failureTask.
 					if(Status2 == 0) owner.showCalibrationResult();
 					else{
						if (Status2 ==11){
							owner.statusMessage = "Недоступно для данного протокола";
 	 						owner.uiHandler.post(owner.messageTask);
						}else
						if (Status2 == 7){
							owner.statusMessage = "Необходимо подождать ";
	 						owner.uiHandler.post(owner.messageTask);
	 					}else
	 					if (Status2 == 2){
	 						owner.statusMessage = "Необходимо включить зажигание";
	 						owner.uiHandler.post(owner.messageTask);
	 					}else
	 					if (Status2 == 4){
	 						owner.statusMessage = "Необходимо включить зажигание и запустить двигатель";
	 						owner.uiHandler.post(owner.messageTask);
	 					}else
						if (Status2 == 20){
							owner.statusMessage = "Нет ответа от парктроника";
	 						owner.uiHandler.post(owner.messageTask);
						}else
						if (Status2 == 19){
							owner.statusMessage = "Не выполнены условия для выполнения команды";
	 						owner.uiHandler.post(owner.messageTask);
						}else
							if (Status2 ==16){
								owner.statusMessage = "Длительный процесс уже выполняется";
		 						owner.uiHandler.post(owner.messageTask);
							}else 	
							if (Status2 == 10){
								owner.statusMessage = "Недоступно для данного типа бака";
		 						owner.uiHandler.post(owner.messageTask);
							}else
							if (Status2 == 9){
								owner.statusMessage = "Недоступно для данного типа замка зажигания";
		 						owner.uiHandler.post(owner.messageTask);
							}else
	      				owner.uiHandler.post(owner.failureTask);
						}
				}
				else
				{
					//продолжительный процесс еще продолжается
	     			//посылаем повторный запрос по этой команде
					MainActivity.responseReady = false;
	     			// Command 55 is resent only while progress is below 110. After that, ticks
	     			// continue without sending anything.
	     			if (owner.progressDialog.getProgress() < 110){
	     				byte[] pk = CommandBuilder.buildCommand(55);
						owner.broadcastData(pk);
	     			}
	     			// Every branch that does not dismiss the dialog reschedules the next tick;
	     			// dropping this call stops the loop.
	     			owner.progressHandler.sendEmptyMessageDelayed(0, 300);
				}
     			
     		}else{
     			//на предыдущую команду пока еще не получен ответ
     			//если ответа нет в первый раз - повторяем запрос, если во второй - сигнализируем ошибку
     			if(owner.replyMissed == false){
     				// The first missed reply sets this flag and retries. A second miss in a row
     				// ends with failureTask. Any reply clears the flag again.
     				owner.replyMissed = true;
     				MainActivity.responseReady = false;
					if (owner.progressDialog.getProgress() < 110){
						byte[] pk = CommandBuilder.buildCommand(55);
						owner.broadcastData(pk);
					}
					owner.progressHandler.sendEmptyMessageDelayed(0, 300);
     			}else{
     				// Only this branch, the finish branch and the max-progress branch dismiss the
     				// dialog.
     				owner.progressDialog.dismiss();
     				owner.uiHandler.post(owner.failureTask);
     			}
     		}
     		 
     	}else{
     		
     		//процесс выполнен. время долгого ожидания истекло.
     		//отображаем результат выполнения.
     			MainActivity.responseReady = false;
     			owner.progressDialog.dismiss();
     			owner.showCalibrationResult();
 
     	}
		
		
	}
	
}
