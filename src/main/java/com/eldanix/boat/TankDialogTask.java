package com.eldanix.boat;

class TankDialogTask implements Runnable{
	
	final SettingListActivity_Tank_A owner;
	
	TankDialogTask(SettingListActivity_Tank_A owner){
		this.owner = owner;
	}

	public void run(){
		
		//Значение настроечного параметра находится в responseBuffer[]
    	
    	if (owner.step == 1) {
        	// On step 1, numberSystem 0–4 reads the single byte at 155–159. Any other numberSystem
        	// leaves value unchanged.
        	if(owner.numberSystem == 0){
        		owner.value = MainActivity.responseBuffer[155];
        	}
        	else if(owner.numberSystem == 1){
        		owner.value = MainActivity.responseBuffer[156];
        	}
        	else if(owner.numberSystem == 2){
        		owner.value = MainActivity.responseBuffer[157];
        	}
        	else if(owner.numberSystem == 3){
        		owner.value = MainActivity.responseBuffer[158];
        	} 
        	else if(owner.numberSystem == 4){
        		owner.value = MainActivity.responseBuffer[159];
        	}   
        	
        	// Only 0–7 is accepted; anything larger is replaced by 0.
        	if (owner.value > 7) owner.value = 0; //Контроль шкалы
        }
    	
    	// On step 3, a 16-bit value, low byte first, is read at the offset tankSpecN[step], where
    	// N = numberSystem + 2.
    	if (owner.step == 3) {
    		
        	//8+8=16 бит   	
            if(owner.numberSystem == 0){ 
            	owner.value = MainActivity.responseBuffer[owner.tankSpec2[owner.step]] + MainActivity.responseBuffer[owner.tankSpec2[owner.step] + 1]*256;
            }
            else if(owner.numberSystem == 1){
            	owner.value = MainActivity.responseBuffer[owner.tankSpec3[owner.step]] + MainActivity.responseBuffer[owner.tankSpec3[owner.step] + 1]*256;
            }
            else if(owner.numberSystem == 2){
        		owner.value = MainActivity.responseBuffer[owner.tankSpec4[owner.step]] + MainActivity.responseBuffer[owner.tankSpec4[owner.step] + 1]*256;
            }
            else if(owner.numberSystem == 3){
        		owner.value = MainActivity.responseBuffer[owner.tankSpec5[owner.step]] + MainActivity.responseBuffer[owner.tankSpec5[owner.step] + 1]*256;
            } 
            else if(owner.numberSystem == 4){
        		owner.value = MainActivity.responseBuffer[owner.tankSpec6[owner.step]] + MainActivity.responseBuffer[owner.tankSpec6[owner.step] + 1]*256;
            }
    	}
    	
    	// Runs for every step. The dialog id comes from pressureSteps[step], and on other steps
    	// value keeps its previous contents.
    	owner.showDialog(owner.pressureSteps[owner.step]);

     }

}
