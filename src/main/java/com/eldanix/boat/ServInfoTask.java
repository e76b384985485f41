/*
 * Decodes the device reply in MainActivity.responseBuffer into one summary string, stores it in
 * owner.serviceInfo and opens dialog 136 to show it. Bytes 3 to 14 are read as five 16-bit values
 * and two single bytes, and each value gets its own letter prefix.
 */
package com.eldanix.boat;

//Отображение информации о выполненной сервиске
class ServInfoTask implements Runnable{
	
	final SettingListActivity_Serv owner;
	
	ServInfoTask(SettingListActivity_Serv owner){
		this.owner = owner;
	}
	
	public void run(){
		int a,b;
		String str1, str2, str3, str4, str5, str6, str7;
		float v;
		// Low byte first: if bytes 3 and 4 hold 16 and 2, a becomes 16 + 2*256 = 528, giving
		// "П528".
		a = MainActivity.responseBuffer[3]; b = MainActivity.responseBuffer[4]; a = a + b*256;
		str1 = "П" + String.valueOf(a);
		
		a = MainActivity.responseBuffer[5]; b = MainActivity.responseBuffer[6]; a = a + b*256;
		str2 = "Д" + String.valueOf(a);
		
		// Bytes 7 and 8 are each used as a single value with no high byte.
		b = MainActivity.responseBuffer[7]; str3 = "Т" + String.valueOf(b);
		b = MainActivity.responseBuffer[8]; str4 = "Н" + String.valueOf(b);
		a = MainActivity.responseBuffer[9]; b = MainActivity.responseBuffer[10]; a = a + b*256;
		str5 = "К" + String.valueOf(a);
		a = MainActivity.responseBuffer[11]; b = MainActivity.responseBuffer[12]; a = a + b*256;
		str6 = "В" + String.valueOf(a);
		a = MainActivity.responseBuffer[13]; b = MainActivity.responseBuffer[14]; a = a + b*256;
		// The raw value is in hundredths, so 325 becomes 3.25; anything above 5.0, such as 612
		// giving 6.12, is shown as "--" instead.
		v = (float)a / 100;
		if (v > 5.0) str7 = "ДЗ" + "--";
		else str7 = "ДЗ" + String.valueOf(v);
		
		// serviceInfo must be set before showDialog, because the dialog is opened right after it
		// is assigned.
		owner.serviceInfo = str1 + str2 + str3 + str4 + str5 + str6 + str7;
		owner.showDialog(136);
		
	}
	
}
