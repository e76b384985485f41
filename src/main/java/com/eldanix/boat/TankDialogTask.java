/*
 * Loads the current value of the chosen tank setting from MainActivity.responseBuffer into
 * owner.currentValue and then opens that setting's dialog. The buffer offset depends on
 * owner.selectedItem and owner.numberSystem: setting 1 reads a single byte at a fixed offset, and
 * setting 3 reads a 16-bit value at an offset taken from the owner's per-tank offset tables.
 * owner.dialogIds maps the setting to the dialog that is shown.
 */
package com.eldanix.boat;

class TankDialogTask implements Runnable{
	
	final SettingListActivity_Tank_A owner;
	
	TankDialogTask(SettingListActivity_Tank_A owner){
		this.owner = owner;
	}

	public void run(){
		
		//Значение настроечного параметра находится в responseBuffer[]
    	
    	if (owner.selectedItem == 1) {
        	// Tank numbers 0 to 4 map to bytes 155 to 159, one byte per tank; any other
        	// numberSystem leaves currentValue unchanged.
        	if(owner.numberSystem == 0){
        		owner.currentValue = MainActivity.responseBuffer[155];
        	}
        	else if(owner.numberSystem == 1){
        		owner.currentValue = MainActivity.responseBuffer[156];
        	}
        	else if(owner.numberSystem == 2){
        		owner.currentValue = MainActivity.responseBuffer[157];
        	}
        	else if(owner.numberSystem == 3){
        		owner.currentValue = MainActivity.responseBuffer[158];
        	} 
        	else if(owner.numberSystem == 4){
        		owner.currentValue = MainActivity.responseBuffer[159];
        	}   
        	
        	// Keeps the value in the range 0 to 7. For example, if byte 157 holds 9 for
        	// numberSystem 2, the dialog opens with 0.
        	if (owner.currentValue > 7) owner.currentValue = 0; //Контроль шкалы
        }
    	
    	// On step 3, a 16-bit value, low byte first, is read at the offset tank1Offsets..tank5Offsets[step]
    	// for numberSystem 0–4.
    	if (owner.selectedItem == 3) {
    		
        	//8+8=16 бит   	
            if(owner.numberSystem == 0){ 
            	// For example, if tank1Offsets[3] is 40 and bytes 40 and 41 hold 52 and 18, the
            	// value is 52 + 18*256 = 4660.
            	owner.currentValue = MainActivity.responseBuffer[owner.tank1Offsets[owner.selectedItem]] + MainActivity.responseBuffer[owner.tank1Offsets[owner.selectedItem] + 1]*256;
            }
            else if(owner.numberSystem == 1){
            	owner.currentValue = MainActivity.responseBuffer[owner.tank2Offsets[owner.selectedItem]] + MainActivity.responseBuffer[owner.tank2Offsets[owner.selectedItem] + 1]*256;
            }
            else if(owner.numberSystem == 2){
        		owner.currentValue = MainActivity.responseBuffer[owner.tank3Offsets[owner.selectedItem]] + MainActivity.responseBuffer[owner.tank3Offsets[owner.selectedItem] + 1]*256;
            }
            else if(owner.numberSystem == 3){
        		owner.currentValue = MainActivity.responseBuffer[owner.tank4Offsets[owner.selectedItem]] + MainActivity.responseBuffer[owner.tank4Offsets[owner.selectedItem] + 1]*256;
            } 
            else if(owner.numberSystem == 4){
        		owner.currentValue = MainActivity.responseBuffer[owner.tank5Offsets[owner.selectedItem]] + MainActivity.responseBuffer[owner.tank5Offsets[owner.selectedItem] + 1]*256;
            }
    	}
    	
    	// Runs for every step. The dialog id comes from dialogIds[step], and on other steps
    	// value keeps its previous contents.
    	owner.showDialog(owner.dialogIds[owner.selectedItem]);

     }

}
