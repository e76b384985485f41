/*
 * Handles the messages a link layer posts to this Android Handler: link state changes, written
 * requests, received replies, connect and connection loss. A write records the request code and
 * sub code from bytes 2 and 3 of the outgoing packet. A later read in link mode 0 is decoded
 * against those codes, so a reply is always read as the answer to the last write. Status replies
 * drive sessions, power state, warnings, history samples and logs. Other replies fill counter,
 * table and parameter arrays and move `requestStage` on. All state is shared: static fields of
 * `AlertService_bind` plus fields of the bound service instance.
 */
package com.eldanix.boat;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Each instance serves one service object and changes that service's fields and the static
 * `AlertService_bind` fields from the handler's thread.
 */
class DeviceMessageHandler extends Handler{
	
	/**
	 * Target of every broadcast, alert, activity start and indicator update made here; it also
	 * owns the per-connection flags such as `firstPacket`, `sessionActive` and `powerState`.
	 */
	final AlertService_bind  service;
    
	/**
	 * Stores the service. The handler has no other setup, so the shared static arrays must already
	 * be allocated before the first message arrives.
	 */
	DeviceMessageHandler( AlertService_bind theservice){    	
		service = theservice;
    }
    
    /**
     * Returns the byte as an unsigned value from 0 to 255. A negative byte keeps its low seven
     * bits and gains 128, so -1 (0xFF) becomes 127 + 128 = 255 and -128 (0x80) becomes 0 + 128 =
     * 128. Later checks such as `== 0xFC` or `== 241` rely on this.
     */
    private int toInt (byte b){
	  int i;
	  i=b;
	  if (i < 0) {i = (b & 0x7F) + 128;}
      return i;    		
      }	
	
    /**
     * Decodes the reply now in `receiveBuffer` by the request that produced it and returns null.
     * All work happens during the call itself. Only the status branch (1, 8) touches sessions,
     * warnings and history. Every other branch fills one data block and sets the next
     * `requestStage`, going to 100 when `singleRequest` is 1.
     */
    private Runnable read_parcer (int requestCode, int requestSubCode) {
    	Intent intent;
    	
    	if (AlertService_bind.parsePending)
    	{
    		 // Status reply. Its layout is read from fixed offsets in `statusData` further down.
    		 if (requestCode == 1 && requestSubCode == 8)
             {
    			 // проверка корретного пакета
    			 if (AlertService_bind.receiveBuffer[1]!=8 ) {
    				 // Byte 1 must echo sub code 8. If it does not, the method returns without
    				 // clearing `parsePending`.
    				 Log.e("MyLogs", "read_parcer !=0x92 01  "+AlertService_bind.receiveBuffer[1]+" 0  "+AlertService_bind.receiveBuffer[0]);
              		   return null;
              	   }
    			 // Byte 0 is treated as a count, since it is decremented when the 0x4B prefix byte
    			 // is removed. It must be at least 146 (0x92), or the packet is dropped.
    			 if (AlertService_bind.receiveBuffer[0]<146)
    			 {
    				 Log.e("MyLogs", "read_parcer <0x92 02  "+AlertService_bind.receiveBuffer[1]+" 0  "+AlertService_bind.receiveBuffer[0]);
              		   return null;
    			 }
    			 // With a firmware mismatch (`versionState` 1) or a model mismatch (2), set by the
    			 // 241 reply below, status packets are not processed at all.
    			 if ((AlertService_bind.versionState==1)||(AlertService_bind.versionState==2))
                 {
              	   return null;
                 }
    		   
    			   // Task 21 sends the raw buffer to listeners in this app's package, together
    			   // with the current k and d correction values.
    			   intent = new Intent("com.magictronics");
                   intent.putExtra("broadcast_task", 21);
                   intent.putExtra("broadcast_result", AlertService_bind.receiveBuffer);
                   // Orientation 1 is `Configuration.ORIENTATION_PORTRAIT`. Portrait sends
                   // `portraitK` with a plus sign, while any other orientation negates
                   // `landscapeK`. The d value is computed the same way in both cases.
                   if (service.getResources().getConfiguration().orientation==1) {
                       intent.putExtra("k_value", service.portraitK-AlertService_bind.kOffset);
                       intent.putExtra("d_value", -service.dBase-AlertService_bind.dOffset);
                   }
                   else
                   {
                       intent.putExtra("k_value", -service.landscapeK-AlertService_bind.kOffset);
                       intent.putExtra("d_value", -service.dBase-AlertService_bind.dOffset);
                   }
                   
                   intent.setPackage(service.getPackageName());
                   service.sendBroadcast(intent);
                   
                   // Keeps a copy of the first 226 entries, so `receiveBuffer` must hold at least
                   // that many. The rest of this branch reads `statusData`, while
                   // `storeReceivedData` still reads `receiveBuffer`.
                   for (int s = 0; s < 226; s++) {
                       AlertService_bind.statusData[s] = AlertService_bind.receiveBuffer[s];
                   }
                   
                   // On the first status packet after a connect (case 4 sets the flag), bit 0 of
                   // byte 3 either starts a session or ends one with `working_protocol` false. The
                   // transition checks below then see a matching `sessionActive`, so the packet
                   // does not trigger a second start or end.
                   if (service.firstPacket==true)
                   {
                	   service.firstPacket=false;
                	   if (((AlertService_bind.statusData[3] >> (0)) & 1) == 1) {
                   		startSession();
                   	}
                   	else {
                   		endSession(false);
                   	}
                   	
                   }
                   
                   // Later packets act only on an edge. A set bit 0 starts a session when none is
                   // active, and a clear bit ends an active one with its trip word.
                   if (((AlertService_bind.statusData[3] >> (0)) & 1) == 1) {
                    if (service.sessionActive==false)
                    {
                    	startSession();
                    }
                   }
                   if (((AlertService_bind.statusData[3] >> (0)) & 1) == 0) {
	                   if (service.sessionActive==true)
	                   {
	                   	endSession(true);
	                   }
                   }
                   
                   
                   // Логирование данных
                   
                   if (service.sessionActive==true)
                   {	
                	   // Level 0 of the history gets a sample from every status packet while a
                	   // session is active. The other levels are thinned by their counters.
                	   storeReceivedData(0);
                	   // A counter stores a sample when it has reached its limit, then restarts at
                	   // 0. Limit 9 gives one level-1 sample per 10 packets. Case 4 primes the
                	   // counter to 9, so the first packet after a connect is stored: 9 stores and
                	   // resets, then ten more packets (0 to 9) pass before the next one is
                	   // stored.
                	   if (AlertService_bind.level1Counter>=9)
                	   {
                		   AlertService_bind.level1Counter=0;
                		   storeReceivedData(1);
                	   }
                	   else
                	   {
                		   AlertService_bind.level1Counter++;
                	   }
                	   // Same scheme with limit 29, so level 2 gets one sample per 30 packets.
                	   if (AlertService_bind.level2Counter>=29)
                	   {
                		   AlertService_bind.level2Counter=0;
                		   storeReceivedData(2);
                	   }
                	   else
                	   {
                		   AlertService_bind.level2Counter++;
                	   }
                	   // Limit 59 gives one level-3 sample per 60 packets.
                	   if (AlertService_bind.level3Counter>=59)
                	   {
                		   AlertService_bind.level3Counter=0;
                		   storeReceivedData(3);
                	   }
                	   else
                	   {
                		   AlertService_bind.level3Counter++;
                	   }
                	   
                	   // Limit 1 gives level 5 every second packet. This counter and
                	   // `level6Counter` are not primed on connect.
                	   if (AlertService_bind.level5Counter>=1)
                	   {
                		   AlertService_bind.level5Counter=0;
                		   storeReceivedData(5);
                	   }
                	   else
                	   {
                		   AlertService_bind.level5Counter++;
                	   }
                	   
                	   // Limit 4 gives level 6 every fifth packet. Level 4 is never written here,
                	   // although `clearDataArrays` clears it.
                	   if (AlertService_bind.level6Counter>=4)
                	   {
                		   AlertService_bind.level6Counter=0;
                		   storeReceivedData(6);
                	   }
                	   else
                	   {
                		   AlertService_bind.level6Counter++;
                	   }
                	   
                   }
                   
                   
                   
                   // Sent after the history arrays are updated for this packet, so a receiver
                   // handling task 330 sees the new sample.
                   intent = new Intent("com.magictronics");
                   intent.putExtra("broadcast_task", 330);
                   service.sendBroadcast(intent);
                   
                   //If logdata
                   
                   if (AlertService_bind.dataLogLevel>0)
                   {
                	   // The file name carries only the day, so every row written on one day goes
                	   // to the same `DataStream_` file.
                	   String date_v1 = new SimpleDateFormat("dd_MM_yyyy").format(new Date());
                	   int resul[]=new int[41];
                	   float f_resul[]=new float[41];
                	   int m=0;
                	   // Walks bytes 67 to 144 and packs them into 41 values. Bytes 101, 124, 127
                	   // and 136 are single values. Every other position starts a little-endian
                	   // word, and `s++` skips its high byte. The walk yields 37 words and 4
                	   // single bytes, 41 in total, which matches the array size. The last word is
                	   // bytes 143 and 144, so `s` leaves the loop at 145.
                	   for (int s=67; s<145;s++)
                	   {
                		   // these positions hold single-byte values, the rest are two-byte words
                		   if ((s==101)||(s==124)||(s==127)||(s==136))
                		   {
                			   resul[m]=AlertService_bind.statusData[s];
                		   }
                		   else
                		   {
                			   // Low byte first: bytes 0x10 and 0x02 give 16 + 2 × 256 = 528.
                			   resul[m]=AlertService_bind.statusData[s]+AlertService_bind.statusData[s+1]*256;
                			   s++;
                		   }
                		   
                		   m++;
                	   }
                	   for (int s=0; s<41;s++)
                	   {
                		   // The value's position, 0 to 40, is passed along so `DataLogger` can
                		   // pick a conversion for each field.
                		   f_resul[s]=DataLogger.convertValue(resul[s], s);
                	   }
                	   // Writes one row of 41 values, separated by semicolons and with decimal
                	   // commas (see `joinFloats`).
                	   DataLogger.writeData("DataStream_"+date_v1, ",", joinFloats(f_resul));
                   }
                   
                   if (((AlertService_bind.statusData[3] >> (2)) & 1) == 1) {
                	   if (service.powerState==false)
                	   {
                		   service.powerState=true;
                		   service.pendingOn=true;
                		   service.pendingOff=false;
                	   }
                   }
                   else if (((AlertService_bind.statusData[3] >> (2)) & 1) == 0) {
                	   if (service.powerState==true)
                	   {
                		   service.powerState=false;
                		   service.pendingOn=false;
                		   service.pendingOff=true;
                		   
                		   // On a power-off edge, unit activity and the RPM alert are dropped at
                		   // once, before the 16-bit word check below is reached.
                		   AlertService_bind.unitActive=false;
                    	   AlertService_bind.rpmAlertEnabled=false;
                		   
                	   }
                   }
                   
                   
                   // The word at bytes 67 and 68 must be above 24. With `rpmAlertEnabled` set,
                   // powered-off sends task 12 to this package, while powered-on sends task 113
                   // with no package set.
                   if (AlertService_bind.statusData[67] + AlertService_bind.statusData[68] * 256>24)
                   {
                	   if (AlertService_bind.rpmAlertEnabled==true)
                	   {
	                	   if (service.powerState==false)
	                       {
		                	   intent = new Intent("com.magictronics");
			                   intent.putExtra("broadcast_task", 12);
			                   intent.setPackage(service.getPackageName());
			                   service.sendBroadcast(intent);
	                       }
	                	   else
	                	   {
	                		   intent = new Intent("com.magictronics");
			                   intent.putExtra("broadcast_task", 113);
			                   service.sendBroadcast(intent);
	                	   }
                	   }
                   }
                   
                   int status4Bit3 = (AlertService_bind.statusData[4] >> (3)) & 1;
                   // Bit 6 of byte 3. A rising edge raises `protocolDetecting` and opens the
                   // slot-22 screen. A falling edge sends task 115 and shows an alert built from
                   // the `protocolNames` entry at byte 66.
                   int protocolSearchBit = (AlertService_bind.statusData[3] >> (6)) & 1;
                   if (protocolSearchBit==1)
                   {
                	   if (!service.protocolDetecting)
                   	   {
                   		service.protocolDetecting=true;
                   		// `launchWarningThree` starts its activity while this argument is being
                   		// built.
                   		service.protocolHandler.post(launchWarningThree());
                   	   }
                   }
                   else
                   { 
                	   if (service.protocolDetecting)
                	   {
                		   intent = new Intent("com.magictronics");
       	                   intent.putExtra("broadcast_task", 115);
       	                   
       	                   service.sendBroadcast(intent);
                		   
                		   service.protocolDetecting=false;
                		   // Byte 66 is used straight as an index, so `protocolNames` must have an
                		   // entry for every value 0 to 255 the device can send.
                		   service.showAlert("Определен протокол" + "\n\n "+service.protocolNames[AlertService_bind.statusData[66]]);
                		   
                	   }
                   }
                   
                   // Only while `rpmAlertEnabled` is false. Bits 5 and 6 of byte 4 each set up a
                   // one-off request (`singleRequest` 1) at stage 3 or stage 8. If both are set,
                   // bit 6 is handled second and stage 8 wins.
                   if (!AlertService_bind.rpmAlertEnabled) {
                       int bit5 = (AlertService_bind.statusData[4] >> (5)) & 1;
                       int bit6 = (AlertService_bind.statusData[4] >> (6)) & 1;
                       int bit7 = (AlertService_bind.statusData[4] >> (7)) & 1;
                       if (bit5 == 1) {
                           AlertService_bind.requestStage = 3;
                           AlertService_bind.singleRequest = 1;
                       }
                       if (bit6 == 1) {
                           AlertService_bind.requestStage = 8;
                           AlertService_bind.singleRequest = 1;
                       }
                   }
                   
                   // Slots 16 and 17 are level-driven: a clear bit drops the alarm and its latch.
                   // These checks come before the raise checks, so a bit that cleared in an
                   // earlier packet and is set again now raises the alarm anew.
                   if ((((AlertService_bind.statusData[8] >> (0)) & 1) == 0) && service.alarm16Active ) {
                       service.alarm16Active=false;
                       AlertService_bind.warningRaised[16]=false;
                       
                   }
                   
                   if ((((AlertService_bind.statusData[8] >> (1)) & 1) == 0) && service.alarm17Active ) {
                       service.alarm17Active=false;
                       AlertService_bind.warningRaised[17]=false;
                       
                   }
                   
                   
                   
                   if ((((AlertService_bind.statusData[8] >> (0)) & 1) == 1) && !AlertService_bind.warningRaised[16])
                   {
                	   service.alarm16Active=true;
                	   AlertService_bind.warningRaised[16]=true;
                	   service.warningPending[16]=true;
                	   service.warningValues[16][0]=AlertService_bind.statusData[21];
                	   service.warningValues[16][1]=AlertService_bind.statusData[22];
                   }
                   if ((((AlertService_bind.statusData[8] >> (1)) & 1) == 1) && !AlertService_bind.warningRaised[17])
                   {
                	   service.alarm17Active=true;
                	   AlertService_bind.warningRaised[17]=true;
                	   service.warningPending[17]=true;
                	   service.warningValues[17][0]=AlertService_bind.statusData[21];
                	   service.warningValues[17][1]=AlertService_bind.statusData[22];
                	   service.warningValues[17][2]=AlertService_bind.statusData[23];
                	   service.warningValues[17][3]=AlertService_bind.statusData[24];
                   }
                   
                   // Pattern for the latched warnings: a set status bit whose `warningRaised`
                   // entry is false raises the latch, marks the slot pending, copies that
                   // warning's value bytes into `warningValues` and calls `notifyWarning`. The
                   // latch stays set until `startSession` clears it, so each warning fires at most
                   // once per session.
                   if ((((AlertService_bind.statusData[7] >> (0)) & 1) == 1) && AlertService_bind.warningRaised[0]==false)
                   {
                	   AlertService_bind.warningRaised[0]=true;
                	   service.warningPending[0]=true;
                	   service.warningValues[0][0]=AlertService_bind.statusData[11];
                	   service.warningValues[0][1]=AlertService_bind.statusData[12];
                	   service.notifyWarning(0);
                   }
                   if ((((AlertService_bind.statusData[7] >> (1)) & 1) == 1) && AlertService_bind.warningRaised[1]==false)
                   {
                	   AlertService_bind.warningRaised[1]=true;
                	   service.warningPending[1]=true;
                	   service.warningValues[1][0]=AlertService_bind.statusData[13];
                	   service.warningValues[1][1]=AlertService_bind.statusData[14];
                	   service.notifyWarning(1);
                   }
                   
                   // The value is the sum of two little-endian words (bytes 209–210 and 211–212),
                   // stored as low byte then high byte. Example: words 300 and 10 give 310, stored
                   // as 54 and 1 (310 = 1 × 256 + 54).
                   if ((((AlertService_bind.statusData[7] >> (4)) & 1) == 1) && AlertService_bind.warningRaised[2]==false)
                   {
                	   int protorol_host = AlertService_bind.statusData[209] + AlertService_bind.statusData[210] * 256;
                	   int protorol_says= AlertService_bind.statusData[211] + AlertService_bind.statusData[212] * 256;
                	   int triplerror=protorol_host+protorol_says;
                	   AlertService_bind.warningRaised[2]=true;
                	   service.warningPending[2]=true;
                	   service.warningValues[2][0]=((triplerror)&0xFF);
                	   service.warningValues[2][1]=(((triplerror)>>8)&0xFF);
                	   service.notifyWarning(2);
                   }
                   if ((((AlertService_bind.statusData[4] >> (4)) & 1) == 1)  )
                   {
                	   boolean alreadyRaised = AlertService_bind.warningRaised[3];
                   }
                   
                   // Bit 2 of byte 8 uses its own latch and pending flag (`specialWarningRaised`,
                   // `specialWarningPending`) but fills slot 3 of `warningValues` and notifies as
                   // 3.
                   if ((((AlertService_bind.statusData[8] >> (2)) & 1) == 1) && AlertService_bind.specialWarningRaised==false)
                   {
                		int matrica_data=AlertService_bind.statusData[25];
               			// Byte 25 is capped at 3, so a value of 7 is stored as 3.
               			if (matrica_data>3) {matrica_data=3;}
                		AlertService_bind.specialWarningRaised=true;
                		service.specialWarningPending=true;
                		// Each of these three values is 24 bits, little-endian over three bytes.
                		// Bytes 1, 2, 3 give 1 + 2 × 256 + 3 × 65536 = 197121.
                		int ip_device = AlertService_bind.statusData[51] + AlertService_bind.statusData[52] * 256+ AlertService_bind.statusData[53] * 65536;
                		int device_id = AlertService_bind.statusData[55] + AlertService_bind.statusData[56] * 256+ AlertService_bind.statusData[57] * 65536;
                		int vin_number = AlertService_bind.statusData[47] + AlertService_bind.statusData[48] * 256+ AlertService_bind.statusData[49] * 65536;
                		service.warningValues[3][0]=matrica_data;
                		service.warningValues[3][1]=0;
                		service.warningValues[3][2]=vin_number;
                		service.warningValues[3][3]=ip_device;
                		service.warningValues[3][4]=device_id;
                		service.warningValues[3][5]=AlertService_bind.statusData[66];
                		service.notifyWarning(3);
                   }
                   
                   if ((((AlertService_bind.statusData[8] >> (3)) & 1) == 1) && AlertService_bind.warningRaised[4]==false)
                   {
                	   AlertService_bind.warningRaised[4]=true;
                	   service.warningPending[4]=true;
                	   service.warningValues[4][0]=AlertService_bind.statusData[26];
                	   service.warningValues[4][1]=AlertService_bind.statusData[27];
                	   service.notifyWarning(4);
                   }
                   
                   if ((((AlertService_bind.statusData[7] >> (2)) & 1) == 1) && AlertService_bind.warningRaised[5]==false)
                   {
                	   AlertService_bind.warningRaised[5]=true;
                	   service.warningPending[5]=true;
                	   service.warningValues[5][0]=AlertService_bind.statusData[15];
                	   service.warningValues[5][1]=AlertService_bind.statusData[16];
                	   service.notifyWarning(5);
                   }  
                   
                   if ((((AlertService_bind.statusData[7] >> (3)) & 1) == 1) && AlertService_bind.warningRaised[6]==false)
                   {
                	   AlertService_bind.warningRaised[6]=true;
                	   service.warningPending[6]=true;
                	   service.warningValues[6][0]=AlertService_bind.statusData[17];
                	   service.warningValues[6][1]=AlertService_bind.statusData[18];
                	   service.notifyWarning(6);
                   }
                   
                   // Slot 8 keeps four value bytes, 28 to 31.
                   if ((((AlertService_bind.statusData[7] >> (6)) & 1) == 1) && AlertService_bind.warningRaised[8]==false)
                   {
                	   AlertService_bind.warningRaised[8]=true;
                	   service.warningPending[8]=true;
                	   service.warningValues[8][0]=AlertService_bind.statusData[28];
                	   service.warningValues[8][1]=AlertService_bind.statusData[29];
                	   service.warningValues[8][2]=AlertService_bind.statusData[30];
                	   service.warningValues[8][3]=AlertService_bind.statusData[31];
                	   service.notifyWarning(8);
                   }
                   
                   if ((((AlertService_bind.statusData[8] >> (4)) & 1) == 1) && AlertService_bind.warningRaised[9]==false)
                   {
                	   AlertService_bind.warningRaised[9]=true;
                	   service.warningPending[9]=true;
                	   service.notifyWarning(9);
                   }
                   
                   if ((((AlertService_bind.statusData[9] >> (1)) & 1) == 1) && AlertService_bind.warningRaised[10]==false)
                   {
                	   AlertService_bind.warningRaised[10]=true;
                	   service.warningPending[10]=true;
                	   service.warningValues[10][0]=AlertService_bind.statusData[36];
                	   service.warningValues[10][1]=AlertService_bind.statusData[37];
                	   service.notifyWarning(10);
                   }
                   
                   
                   // From here on, the number passed to `notifyWarning` differs from the array
                   // slot: slot 18 notifies as 11, slot 23 as 12, and so on up to slot 35 as 24.
                   if ((((AlertService_bind.statusData[9] >> (2)) & 1) == 1) && AlertService_bind.warningRaised[18]==false)
                   {
                	   AlertService_bind.warningRaised[18]=true;
                	   service.warningPending[18]=true;
                	   service.warningValues[18][0]=AlertService_bind.statusData[45];
                	   service.warningValues[18][1]=AlertService_bind.statusData[46];
                	   service.notifyWarning(11);
                   }
                   
                   
                   if ((((AlertService_bind.statusData[9] >> (3)) & 1) == 1) && AlertService_bind.warningRaised[23]==false)
                   {
                	   // When byte 66 is 49 or 18, this warning is neither latched nor notified,
                	   // so it is checked again on every later packet.
                	   if ((AlertService_bind.statusData[66]!=49)&&(AlertService_bind.statusData[66]!=18))
                	   {
                	   AlertService_bind.warningRaised[23]=true;
                	   service.warningPending[23]=true;
                	   service.warningValues[23][0]=AlertService_bind.statusData[60];
                	   service.warningValues[23][1]=AlertService_bind.statusData[61];
                	   service.notifyWarning(12);
                	   }
                   }
                   
                   
                   if ((((AlertService_bind.statusData[9] >> (4)) & 1) == 1) && AlertService_bind.warningRaised[24]==false)
                   {
                	   AlertService_bind.warningRaised[24]=true;
                	   service.warningPending[24]=true;
                	   service.warningValues[24][0]=AlertService_bind.statusData[62];
                	   service.warningValues[24][1]=AlertService_bind.statusData[63];
                	   service.warningValues[24][2]=AlertService_bind.statusData[64];
                	   service.warningValues[24][3]=AlertService_bind.statusData[65];
                	   service.notifyWarning(13);
                   }
                   
                   if ((((AlertService_bind.statusData[9] >> (5)) & 1) == 1) && AlertService_bind.warningRaised[25]==false)
                   {
                	   AlertService_bind.warningRaised[25]=true;
                	   service.warningPending[25]=true;
                	   // Slots 25 and 26 copy the same two bytes, 155 and 156.
                	   service.warningValues[25][0]=AlertService_bind.statusData[155];
                	   service.warningValues[25][1]=AlertService_bind.statusData[156];
                	   service.notifyWarning(14);
                   }
                   
                   if ((((AlertService_bind.statusData[9] >> (6)) & 1) == 1) && AlertService_bind.warningRaised[26]==false)
                   {
                	   AlertService_bind.warningRaised[26]=true;
                	   service.warningPending[26]=true;
                	   service.warningValues[26][0]=AlertService_bind.statusData[155];
                	   service.warningValues[26][1]=AlertService_bind.statusData[156];
                	   service.notifyWarning(15);
                   }
                   
                   
                   if ((((AlertService_bind.statusData[10] >> (0)) & 1) == 1) && AlertService_bind.warningRaised[27]==false)
                   {
                	   AlertService_bind.warningRaised[27]=true;
                	   service.warningPending[27]=true;
                	   service.warningValues[27][0]=AlertService_bind.statusData[217];
                	   service.warningValues[27][1]=AlertService_bind.statusData[218];
                	   service.notifyWarning(16);
                   }
                   
                   if ((((AlertService_bind.statusData[10] >> (1)) & 1) == 1) && AlertService_bind.warningRaised[28]==false)
                   {
                	   AlertService_bind.warningRaised[28]=true;
                	   service.warningPending[28]=true;
                	   service.warningValues[28][0]=AlertService_bind.statusData[213];
                	   service.warningValues[28][1]=AlertService_bind.statusData[214];
                	   service.notifyWarning(17);
                   }
                   
                   if ((((AlertService_bind.statusData[10] >> (2)) & 1) == 1) && AlertService_bind.warningRaised[29]==false)
                   {
                	   AlertService_bind.warningRaised[29]=true;
                	   service.warningPending[29]=true;
                	   service.warningValues[29][0]=AlertService_bind.statusData[215];
                	   service.warningValues[29][1]=AlertService_bind.statusData[216];
                	   service.notifyWarning(18);
                   }
                   
                   if ((((AlertService_bind.statusData[10] >> (3)) & 1) == 1) && AlertService_bind.warningRaised[30]==false)
                   {
                	   AlertService_bind.warningRaised[30]=true;
                	   service.warningPending[30]=true;
                	   service.notifyWarning(19);
                   }
                   
                   if ((((AlertService_bind.statusData[10] >> (4)) & 1) == 1) && AlertService_bind.warningRaised[31]==false)
                   {
                	   AlertService_bind.warningRaised[31]=true;
                	   service.warningPending[31]=true;
                	   service.notifyWarning(20);
                   }
                   if ((((AlertService_bind.statusData[10] >> (5)) & 1) == 1) && AlertService_bind.warningRaised[32]==false)
                   {
                	   AlertService_bind.warningRaised[32]=true;
                	   service.warningPending[32]=true;
                	   service.notifyWarning(21);
                   }
                   if ((((AlertService_bind.statusData[10] >> (6)) & 1) == 1) && AlertService_bind.warningRaised[33]==false)
                   {
                	   AlertService_bind.warningRaised[33]=true;
                	   service.warningPending[33]=true;
                	   service.notifyWarning(22);
                   }
                   
                   if ((((AlertService_bind.statusData[9] >> (7)) & 1) == 1) && AlertService_bind.warningRaised[34]==false)
                   {
                	   AlertService_bind.warningRaised[34]=true;
                	   service.warningPending[34]=true;
                	   service.warningValues[34][0]=AlertService_bind.statusData[219];
                	   service.warningValues[34][1]=AlertService_bind.statusData[220];
                	   service.notifyWarning(23);
                   }
                   
                   if ((((AlertService_bind.statusData[9] >> (0)) & 1) == 1) && AlertService_bind.warningRaised[35]==false)
                   {
                	   AlertService_bind.warningRaised[35]=true;
                	   service.warningPending[35]=true;
                	   service.warningValues[35][0]=AlertService_bind.statusData[221];
                	   service.warningValues[35][1]=AlertService_bind.statusData[222];
                	   service.notifyWarning(24);
                   }
                   
                   // Slots 11, 12, 13, 14 and 21 and the flag-driven slots 19 and 20 are latched
                   // and marked pending without a `notifyWarning` call.
                   if ((((AlertService_bind.statusData[7] >> (7)) & 1) == 1) && AlertService_bind.warningRaised[11]==false)
                   {
                	   AlertService_bind.warningRaised[11]=true;
                	   service.warningPending[11]=true;
                	   
                	   service.warningValues[11][0]=AlertService_bind.statusData[38];
                	   service.warningValues[11][1]=AlertService_bind.statusData[39];
                	   service.warningValues[11][2]=AlertService_bind.statusData[40];
                	   service.warningValues[11][3]=AlertService_bind.statusData[41];
                	   service.warningValues[11][4]=AlertService_bind.statusData[42];
                	   service.warningValues[11][5]=AlertService_bind.statusData[43];
                	   service.warningValues[11][6]=AlertService_bind.statusData[44];
                   }
                   
                   if ((((AlertService_bind.statusData[8] >> (5)) & 1) == 1) && AlertService_bind.warningRaised[12]==false)
                   {
                	   AlertService_bind.warningRaised[12]=true;
                	   service.warningPending[12]=true;
                	   service.warningValues[12][0]=AlertService_bind.statusData[32];
                	   service.warningValues[12][1]=AlertService_bind.statusData[33];
                   }
                   
                   if ((((AlertService_bind.statusData[8] >> (6)) & 1) == 1) && AlertService_bind.warningRaised[13]==false)
                   {
                	   AlertService_bind.warningRaised[13]=true;
                	   service.warningPending[13]=true;
                	   service.warningValues[13][0]=AlertService_bind.statusData[34];
                	   service.warningValues[13][1]=AlertService_bind.statusData[35];
                   }
                   
                   
                   if ((((AlertService_bind.statusData[8] >> (7)) & 1) == 1) && AlertService_bind.warningRaised[14]==false)
                   {
                	   AlertService_bind.warningRaised[14]=true;
                	   service.warningPending[14]=true;
                	   service.warningValues[14][0]=AlertService_bind.statusData[85];
                	   service.warningValues[14][1]=AlertService_bind.statusData[86];
                   }
                   
                   // Slot 21 fires when either of the low two bits of byte 59 is set, and it
                   // stores the whole byte.
                   if ((((AlertService_bind.statusData[59] ) & (0x03)) > 0) && AlertService_bind.warningRaised[21]==false)
                   {
                	   AlertService_bind.warningRaised[21]=true;
                	   service.warningPending[21]=true;
                	   service.warningValues[21][0]=AlertService_bind.statusData[59];
                   }
                   
                   
                   // Slots 19 and 20 follow service-held flags, not the packet. `startSession`
                   // loads `warning19Active` and sets `warning20Active` to false.
                   if (AlertService_bind.warning19Active && AlertService_bind.warningRaised[19]==false)
                   {
                	   AlertService_bind.warningRaised[19]=true;
                	   service.warningPending[19]=true;
                   }
                   
                   if (AlertService_bind.warning20Active && AlertService_bind.warningRaised[20]==false)
                   {
                	   AlertService_bind.warningRaised[20]=true;
                	   service.warningPending[20]=true;
                   }
                   
           
                   // Completes a power-off edge: clears both pending flags and unit activity, and
                   // sends task 12 to this package.
                   if (service.pendingOff && service.powerState==false)
                   {
                	   // The flags are captured before they are cleared, so the log line shows the
                	   // state that caused the change.
                	   boolean wasPendingOff=service.pendingOff;
                	   boolean wasPendingOn=service.pendingOn;
                	   boolean wasPowerOn=service.powerState;
                	   
                	   service.pendingOff=false;
                	   service.pendingOn=false;
                	   AlertService_bind.unitActive=false;
                	   AlertService_bind.rpmAlertEnabled=false;
                	   
                	   intent = new Intent("com.magictronics");
	                   intent.putExtra("broadcast_task", 12);
	                   intent.setPackage(service.getPackageName());
	                   service.sendBroadcast(intent);
		                   
		                   if (AlertService_bind.logLevel>0)
		                   {
			                   String date_v1 = new SimpleDateFormat("dd_MM_yy_HH_mm").format(new Date());
			                   DataLogger.writeLog("log_"+date_v1, "fE="+wasPendingOff+"fD="+wasPendingOn+"fPtstate="+wasPowerOn, "--------OFF----------");
		                   }
                   }
                   // Completes a power-on edge: marks the unit active, drops every queued warning
                   // and opens the `Warning_two` screen. Because `unitActive` becomes true, the
                   // display block below is skipped while the unit is active.
                   if (service.pendingOn==true && service.powerState==true)
                   {
                	   boolean wasPendingOff=service.pendingOff;
                	   boolean wasPendingOn=service.pendingOn;
                	   boolean wasPowerOn=service.powerState;
                	   
                	   service.pendingOn=false;
                	   service.pendingOff=false;
                	   
               		   AlertService_bind.unitActive = true;
               		   
               		   // Warnings queued before power-on are discarded. Their latches stay set, so
               		   // they do not fire again in this session.
               		   for (int s=0; s<service.warningPending.length; s++) {
               			   service.warningPending[s]=false;
               		   }
               		   service.specialWarningPending=false;
               		   service.warningHandler.post(launchWarningTwo());


               		if (AlertService_bind.logLevel>0)
	                {
                		String date_v1 = new SimpleDateFormat("dd_MM_yy_HH_mm").format(new Date());
	                	DataLogger.writeLog("log_"+date_v1, "fE="+wasPendingOff+" fD="+wasPendingOn+" fPtstate="+wasPowerOn, "--------On----------");
	                }
                   }
                   
                   // Shows at most one queued warning per packet, and only when the unit is
                   // inactive and no warning screen is up. Setting `warningShowing` blocks further
                   // screens until something outside this handler clears it. `warningTimeout` is
                   // set to 6 for that purpose.
                   if (AlertService_bind.unitActive==false && AlertService_bind.warningShowing==false)
                   {
                	   if (service.sessionActive) 
                	   {
                		   // While the protocol search bit is set in a session, no warning is
                		   // shown. The method returns here without clearing `parsePending`.
                		   if (protocolSearchBit == 1)
                		   {
                			   return null;
                		   }
	                	   // Scans slots in ascending order and skips slot 9. The first slot that
	                	   // is pending and enabled is shown, and `break` leaves the rest for
	                	   // later packets. A pending slot whose `warningEnabled` entry is false
	                	   // stays pending.
	                	   for (int s=0; s<service.warningPending.length; s++) {
	                		   if (( s!=9) && service.warningPending[s]==true  && AlertService_bind.warningEnabled[s]==true)
	                		   {
	                			   service.warningPending[s]=false;
		                           service.warningHandler.post(launchWarningOne(s));
		                           AlertService_bind.warningShowing=true;
		                           AlertService_bind.warningTimeout=6;
		                           break;
	                		   }
	                	   }
	                	   
	                	   // The special warning has its own pending flag but is gated by
	                	   // warningEnabled[3], and waits while the slot above is showing.
	                	   if ( service.specialWarningPending && AlertService_bind.warningEnabled[3]==true && AlertService_bind.warningShowing==false)
	                	   {
	                		   service.specialWarningPending=false;
	                           service.warningHandler.post(launchWarningOne(3));
	                           AlertService_bind.warningShowing=true;
	                           AlertService_bind.warningTimeout=6;
	                	   }
                	   }
                   }
                   // Outside a session, only slot 9 can be shown, and only when it is enabled.
                   if (AlertService_bind.unitActive==false && AlertService_bind.warningShowing==false)
                   {
                	   if (service.sessionActive==false)
                	   {
                		   if (service.warningPending[9]==true && AlertService_bind.warningEnabled[9]==true)
                		   {
                			   service.warningPending[9]=false;
    	                       service.warningHandler.post(launchWarningOne(9));
    	                       AlertService_bind.warningShowing=true;
    	                       AlertService_bind.warningTimeout=6;
                		   }
                	   }
                   }
                   
                   
                   
             }
             else if (requestCode == 241)
             {
            	 // Version reply, checked by byte 2. It decides `versionState`: 0 means the link
            	 // is usable, 1 means a firmware version mismatch, 2 means a model mismatch.
            	 if ( AlertService_bind.receiveBuffer[2]==241) {
                        // Version number as a little-endian word at bytes 15 and 16.
                        int mk_version = AlertService_bind.receiveBuffer[15] + AlertService_bind.receiveBuffer[16] * 256;
                        int mk_index = 0;
                        String mk_index_text = "";
                        boolean device_version_not_found = false;
                        // Byte 29 selects a model label. Values 1 to 6 and 8 have labels. Any
                        // other value, including 7, gives "---" and sets
                        // `device_version_not_found`.
                        if (AlertService_bind.receiveBuffer[29] == 1) {
                            mk_index_text = "810";
                        } else if (AlertService_bind.receiveBuffer[29] == 2) {
                            mk_index_text = "810(24V)";
                        } else if (AlertService_bind.receiveBuffer[29] == 3) {
                            mk_index_text = "800";
                        } else if (AlertService_bind.receiveBuffer[29] == 4) {
                            mk_index_text = "800мото";
                        } else if (AlertService_bind.receiveBuffer[29] == 5) {
                        	mk_index_text = "850 (Лодки)";
                        } else if (AlertService_bind.receiveBuffer[29] == 6) {
                        	mk_index_text = "800 (Гибриды)";
                        } else if (AlertService_bind.receiveBuffer[29] == 8) {
                        	mk_index_text = "881 (Лодки)";
                        } else {
                            mk_index_text = "---";
                            device_version_not_found = true;
                        }
                        // the device name is zero-terminated, at most 12 bytes
                        for (int q = 3; q < 15; q++) {
                            if (AlertService_bind.receiveBuffer[q] == 0) {
                                break;
                            }
                            mk_index++;
                        }
                        // Copies the name bytes found by the scan above, as counted by `mk_index`.
                        // If byte 3 is already 0, the buffer is empty and the name is "".
                        ByteBuffer buffer = ByteBuffer.allocate(mk_index);
                        for (int q = 3; q < mk_index + 3; q++) {
                            buffer.put(q - 3, (byte) AlertService_bind.receiveBuffer[q]);
                        }
                        // Decoded as Windows-1251 and trimmed; a byte sequence that fails to
                        // decode gives "".
                        String device_name = decodeText(buffer);
                        // Once the firmware is marked mismatched (state 1), later version replies
                        // skip the model check.
                        if (AlertService_bind.versionState != 1) {
                            // Model value 8 or an unknown value keeps the link open and moves to
                            // stage 1. Any other known model blocks the link with state 2 and
                            // stage 0.
                            if (8 == AlertService_bind.receiveBuffer[29] || device_version_not_found) {
	                            AlertService_bind.versionState = 0;
	                            AlertService_bind.requestStage = 1;
	                            AlertService_bind.singleRequest = 0;
                        	}
                            else {
                                // The alert is raised only when coming from state 0, so repeated
                                // replies while already blocked stay silent.
                                if (AlertService_bind.versionState == 0) {
                                	service.showAlert("Обнаружен МК " + mk_index_text + "\nПриложение не соответствует устройству!\nСвязь заблокирована");
                                	service.showAlert("Обнаружен МК " + mk_index_text + "\nПриложение не соответствует устройству!\nСвязь заблокирована");
                                	service.showAlert("Обнаружен МК " + mk_index_text + "\nПриложение не соответствует устройству!\nСвязь заблокирована");
                                }
                                AlertService_bind.versionState = 2;
                                AlertService_bind.requestStage = 0;
                                AlertService_bind.singleRequest = 0;
                            }
                        }
                        
                        
                        
                        // After a model mismatch the firmware number is not checked, so state 2 is
                        // kept.
                        if (AlertService_bind.versionState != 2) {
                        	
                              
                        	// Firmware word 82 is the only accepted value. Any other number sets
                        	// state 1 and stage 0, with an alert when coming from state 0. A match
                        	// sets state 0 and stage 1.
                        	if (82 != mk_version) {
                                if (AlertService_bind.versionState == 0) {
                                	service.showAlert("Прошивка МК: " + device_name +"("+mk_version+ ") не соответствует версии программы: 26.08.2026(82)\nСвязь заблокирована\nПереустановите ПО МК \n (Настройки > Обновление ПО)");
                                	service.showAlert("Прошивка МК: " + device_name +"("+mk_version+ ") не соответствует версии программы: 26.08.2026(82)\nСвязь заблокирована\nПереустановите ПО МК \n (Настройки > Обновление ПО)");
                                	service.showAlert("Прошивка МК: " + device_name +"("+mk_version+ ") не соответствует версии программы: 26.08.2026(82)\nСвязь заблокирована\nПереустановите ПО МК \n (Настройки > Обновление ПО)");
                                }
                                AlertService_bind.versionState = 1;
                                AlertService_bind.requestStage = 0;
                                AlertService_bind.singleRequest = 0;
                            } else {
                                AlertService_bind.versionState = 0;
                                AlertService_bind.requestStage = 1;
                                AlertService_bind.singleRequest = 0;
                            }
                        }
                        
                        // Task 1010 reports the resulting `versionState` for every accepted
                        // version reply, match or not.
                        intent = new Intent("com.magictronics");
                        intent.putExtra("broadcast_task", 1010);
                        intent.putExtra("broadcast_WrongVersion", AlertService_bind.versionState);
                        service.sendBroadcast(intent);
                    }
              }
              else if (requestCode == 11)
              {
            	 // An acknowledged request 11 moves the request sequence to stage 2.
            	 if ( AlertService_bind.receiveBuffer[2]==11) {
                	 AlertService_bind.requestStage = 2;
                 }
              }
             else if (requestCode == 1 && requestSubCode == 3)
             {
            	 // Counter reply. The first 140 bytes are kept in `counterData`, and four groups
            	 // of eight 32-bit little-endian counters are decoded from it.
            	 if (AlertService_bind.receiveBuffer[1] == 3) {
                     for (int k = 0; k < 140; k++) {
                         AlertService_bind.counterData[k] = AlertService_bind.receiveBuffer[k];
                     }

                     // Bytes 3 to 98 form eight 12-byte records at 3, 15, 27, 39, 51, 63, 75 and
                     // 87. Each record holds a leading, a middle and a trailing counter at offsets
                     // 0, 4 and 8. The records are assigned to indices 5, 0, 1, 3, 4, 2, 6, 7 in
                     // that order. Example: bytes 1, 0, 0, 0 at 3–6 give `leadingCounters[5]` = 1.
                     service.leadingCounters[5] = AlertService_bind.counterData[3] + AlertService_bind.counterData[4] * 256 + AlertService_bind.counterData[5] * 65536 + AlertService_bind.counterData[6] * 16777216;
                     service.leadingCounters[0] = AlertService_bind.counterData[15] + AlertService_bind.counterData[16] * 256 + AlertService_bind.counterData[17] * 65536 + AlertService_bind.counterData[18] * 16777216;
                     service.leadingCounters[1] = AlertService_bind.counterData[27] + AlertService_bind.counterData[28] * 256 + AlertService_bind.counterData[29] * 65536 + AlertService_bind.counterData[30] * 16777216;
                     service.leadingCounters[3] = AlertService_bind.counterData[39] + AlertService_bind.counterData[40] * 256 + AlertService_bind.counterData[41] * 65536 + AlertService_bind.counterData[42] * 16777216;
                     service.leadingCounters[4] = AlertService_bind.counterData[51] + AlertService_bind.counterData[52] * 256 + AlertService_bind.counterData[53] * 65536 + AlertService_bind.counterData[54] * 16777216;
                     service.leadingCounters[2] = AlertService_bind.counterData[63] + AlertService_bind.counterData[64] * 256 + AlertService_bind.counterData[65] * 65536 + AlertService_bind.counterData[66] * 16777216;
                     service.leadingCounters[6] = AlertService_bind.counterData[75] + AlertService_bind.counterData[76] * 256 + AlertService_bind.counterData[77] * 65536 + AlertService_bind.counterData[78] * 16777216;
                     service.leadingCounters[7] = AlertService_bind.counterData[87] + AlertService_bind.counterData[88] * 256 + AlertService_bind.counterData[89] * 65536 + AlertService_bind.counterData[90] * 16777216;

                     service.middleCounters[5] = AlertService_bind.counterData[7] + AlertService_bind.counterData[8] * 256 + AlertService_bind.counterData[9] * 65536 + AlertService_bind.counterData[10] * 16777216;
                     service.middleCounters[0] = AlertService_bind.counterData[19] + AlertService_bind.counterData[20] * 256 + AlertService_bind.counterData[21] * 65536 + AlertService_bind.counterData[22] * 16777216;
                     service.middleCounters[1] = AlertService_bind.counterData[31] + AlertService_bind.counterData[32] * 256 + AlertService_bind.counterData[33] * 65536 + AlertService_bind.counterData[34] * 16777216;
                     service.middleCounters[3] = AlertService_bind.counterData[43] + AlertService_bind.counterData[44] * 256 + AlertService_bind.counterData[45] * 65536 + AlertService_bind.counterData[46] * 16777216;
                     service.middleCounters[4] = AlertService_bind.counterData[55] + AlertService_bind.counterData[56] * 256 + AlertService_bind.counterData[57] * 65536 + AlertService_bind.counterData[58] * 16777216;
                     service.middleCounters[2] = AlertService_bind.counterData[67] + AlertService_bind.counterData[68] * 256 + AlertService_bind.counterData[69] * 65536 + AlertService_bind.counterData[70] * 16777216;
                     service.middleCounters[6] = AlertService_bind.counterData[79] + AlertService_bind.counterData[80] * 256 + AlertService_bind.counterData[81] * 65536 + AlertService_bind.counterData[82] * 16777216;
                     service.middleCounters[7] = AlertService_bind.counterData[91] + AlertService_bind.counterData[92] * 256 + AlertService_bind.counterData[93] * 65536 + AlertService_bind.counterData[94] * 16777216;

                     service.trailingCounters[5] = AlertService_bind.counterData[11] + AlertService_bind.counterData[12] * 256 + AlertService_bind.counterData[13] * 65536 + AlertService_bind.counterData[14] * 16777216;
                     service.trailingCounters[0] = AlertService_bind.counterData[23] + AlertService_bind.counterData[24] * 256 + AlertService_bind.counterData[25] * 65536 + AlertService_bind.counterData[26] * 16777216;
                     service.trailingCounters[1] = AlertService_bind.counterData[35] + AlertService_bind.counterData[36] * 256 + AlertService_bind.counterData[37] * 65536 + AlertService_bind.counterData[38] * 16777216;
                     service.trailingCounters[3] = AlertService_bind.counterData[47] + AlertService_bind.counterData[48] * 256 + AlertService_bind.counterData[49] * 65536 + AlertService_bind.counterData[50] * 16777216;
                     service.trailingCounters[4] = AlertService_bind.counterData[59] + AlertService_bind.counterData[60] * 256 + AlertService_bind.counterData[61] * 65536 + AlertService_bind.counterData[62] * 16777216;
                     service.trailingCounters[2] = AlertService_bind.counterData[71] + AlertService_bind.counterData[72] * 256 + AlertService_bind.counterData[73] * 65536 + AlertService_bind.counterData[74] * 16777216;
                     service.trailingCounters[6] = AlertService_bind.counterData[83] + AlertService_bind.counterData[84] * 256 + AlertService_bind.counterData[85] * 65536 + AlertService_bind.counterData[86] * 16777216;
                     // The eighth record's trailing bytes, 95 to 98, go to `extraCounters[7]`
                     // below, so this slot is set to 0.
                     service.trailingCounters[7] = 0L;

                     // Extra counters are consecutive 4-byte values from byte 115, in index order
                     // 5, 0, 1, 3, 4, 2. Index 6 is set to 0.
                     service.extraCounters[5] = AlertService_bind.counterData[115] + AlertService_bind.counterData[116] * 256 + AlertService_bind.counterData[117] * 65536 + AlertService_bind.counterData[118] * 16777216;
                     service.extraCounters[0] = AlertService_bind.counterData[119] + AlertService_bind.counterData[120] * 256 + AlertService_bind.counterData[121] * 65536 + AlertService_bind.counterData[122] * 16777216;
                     service.extraCounters[1] = AlertService_bind.counterData[123] + AlertService_bind.counterData[124] * 256 + AlertService_bind.counterData[125] * 65536 + AlertService_bind.counterData[126] * 16777216;
                     service.extraCounters[3] = AlertService_bind.counterData[127] + AlertService_bind.counterData[128] * 256 + AlertService_bind.counterData[129] * 65536 + AlertService_bind.counterData[130] * 16777216;
                     service.extraCounters[4] = AlertService_bind.counterData[131] + AlertService_bind.counterData[132] * 256 + AlertService_bind.counterData[133] * 65536 + AlertService_bind.counterData[134] * 16777216;
                     service.extraCounters[2] = AlertService_bind.counterData[135] + AlertService_bind.counterData[136] * 256 + AlertService_bind.counterData[137] * 65536 + AlertService_bind.counterData[138] * 16777216;
                     service.extraCounters[6] = 0L;
                     service.extraCounters[7] = (AlertService_bind.counterData[95] + AlertService_bind.counterData[96] * 256 + AlertService_bind.counterData[97] * 65536 + AlertService_bind.counterData[98] * 16777216);

                     // Called after all four arrays are filled, before the stage changes.
                     service.onCountersLoaded();

                     // With `singleRequest` 0 the chain moves on to the table at stage 3. A
                     // one-off request stops at stage 100.
                     if (AlertService_bind.singleRequest == 0)
                         AlertService_bind.requestStage = 3;
                     else
                         AlertService_bind.requestStage = 100;
                 }
            	
             }
             else if (requestCode == 3)
             {
            	 // Table reply. Which part of the table it carries depends on the current
            	 // `requestStage`, so stages 3 to 10 must be requested in order.
            	 if ( AlertService_bind.receiveBuffer[2]==3){
            		 if (AlertService_bind.requestStage == 3) {
                         for (int k = 0; k < 70 * 3; k++) {
                             // Stages 3 to 6 each store 210 bytes, taken from reply offset 3 on,
                             // at (stage − 3) × 210. Stage 3 fills 0–209, stage 4 fills 210–419,
                             // stage 5 fills 420–629 and stage 6 fills 630–839.
                             AlertService_bind.tableBlock[((AlertService_bind.requestStage - 3)) * 210 + k] = AlertService_bind.receiveBuffer[k + 3];
                         }
                         AlertService_bind.requestStage = 4;
                     } else if (AlertService_bind.requestStage == 4) {
                         for (int k = 0; k < 70 * 3; k++) {
                             AlertService_bind.tableBlock[((AlertService_bind.requestStage - 3)) * 210 + k] = AlertService_bind.receiveBuffer[k + 3];
                         }
                         AlertService_bind.requestStage = 5;
                     } else if (AlertService_bind.requestStage == 5) {
                         for (int k = 0; k < 70 * 3; k++) {
                             AlertService_bind.tableBlock[((AlertService_bind.requestStage - 3)) * 210 + k] = AlertService_bind.receiveBuffer[k + 3];
                         }
                         AlertService_bind.requestStage = 6;
                     } else if (AlertService_bind.requestStage == 6) {
                         for (int k = 0; k < 70 * 3; k++) {
                             AlertService_bind.tableBlock[((AlertService_bind.requestStage - 3)) * 210 + k] = AlertService_bind.receiveBuffer[k + 3];
                         }
                         AlertService_bind.requestStage = 7;
                     } else if (AlertService_bind.requestStage == 7) {
                         // Stage 7 carries four little-endian words at bytes 3 to 10 for
                         // `tableParams`.
                         for (int k = 0; k < 4; k++) {
                             AlertService_bind.tableParams[0] = (AlertService_bind.receiveBuffer[3] + AlertService_bind.receiveBuffer[4] * 256);
                             AlertService_bind.tableParams[1] = (AlertService_bind.receiveBuffer[5] + AlertService_bind.receiveBuffer[6] * 256);
                             AlertService_bind.tableParams[2] = (AlertService_bind.receiveBuffer[7] + AlertService_bind.receiveBuffer[8] * 256);
                             AlertService_bind.tableParams[3] = (AlertService_bind.receiveBuffer[9] + AlertService_bind.receiveBuffer[10] * 256);
                         }
                         if (AlertService_bind.singleRequest == 0)
                             AlertService_bind.requestStage = 8;
                         else
                             AlertService_bind.requestStage = 100;

                         // Runs after `requestStage` has already been moved on.
                         service.onTableLoaded();
                     } else if (AlertService_bind.requestStage == 8) {
                         // Stage 8 splits its 218 bytes: 12 header bytes, then 206 table bytes at
                         // `extendedTable` 0–205.
                         for (int k = 0; k < 12; k++) {
                             AlertService_bind.extendedHeader[k] = AlertService_bind.receiveBuffer[k + 3];
                         }
                         for (int k = 12; k < 218; k++) {
                             AlertService_bind.extendedTable[((k - 12))] = AlertService_bind.receiveBuffer[k + 3];
                         }
                         AlertService_bind.requestStage = 9;
                     } else if (AlertService_bind.requestStage == 9) {
                         for (int k = 0; k < 218; k++) {
                             // Stage 9 continues at 218 − 12 = 206 and fills 206–423.
                             AlertService_bind.extendedTable[((k + 218) - 12)] = AlertService_bind.receiveBuffer[k + 3];
                         }
                         AlertService_bind.requestStage = 10;
                     } else if (AlertService_bind.requestStage == 10) {
                         for (int k = 0; k < 218; k++) {
                             // Stage 10 fills 424–641, so the extended table is 642 entries long
                             // when complete.
                             AlertService_bind.extendedTable[((k + 436) - 12)] = AlertService_bind.receiveBuffer[k + 3];
                         }

                         service.onExtendedTableLoaded();

                         if (AlertService_bind.singleRequest == 0)
                             AlertService_bind.requestStage = 11;
                         else
                             AlertService_bind.requestStage = 100;
                     } else {
                         // A table reply in any other stage ends the sequence.
                         AlertService_bind.requestStage = 100;
                     }
            	 }
             }
             else if (requestCode == 1 && requestSubCode == 0x31)
             {
            	 // Parameter reply (sub code 0x31, 49). It is decoded into `parameterWords`, whose
            	 // length sets how many words are read.
            	 if ( AlertService_bind.receiveBuffer[1]==49){
                     for (int k = 0; k < AlertService_bind.parameterWords.length; k++) {
                         // Word k is little-endian at bytes 2k + 3 and 2k + 4, so word 0 comes
                         // from bytes 3 and 4 and word 1 from bytes 5 and 6.
                         AlertService_bind.parameterWords[k] = (AlertService_bind.receiveBuffer[k * 2 + 3] + AlertService_bind.receiveBuffer[k * 2 + 4] * 256);
                     }

                     service.onParametersLoaded();

                     if (AlertService_bind.singleRequest == 0)
                         AlertService_bind.requestStage = 12;
                     else
                         AlertService_bind.requestStage = 100;
                 }
             }
            // Marks the reply as consumed. The early returns above leave the flag set.
            AlertService_bind.parsePending=false; 
    	}
    	// The returned value is always null.
    	return null;
    }
    // shifts the history at the given level by one sample and appends the current packet
    private void storeReceivedData(int first_data_points)
    {
    	// The history of one level is `historyData[level][row][column]`, with one column per
    	// sample. Every column except the last takes its right neighbour's value, and the last
    	// column gets the new packet, so the oldest sample is dropped. With three columns, a, b, c
    	// becomes b, c, new.
    	for (int k=0; k<AlertService_bind.historyData[first_data_points][0].length; k++)
        {
            if (k == (AlertService_bind.historyData[first_data_points][0].length - 1))
            {
                // Fills the first `length − 56` rows, copying row z from `receiveBuffer[z + 56]`.
                // The level must therefore have more than 56 rows, and `receiveBuffer` must reach
                // index length − 1.
                for (int z = 0; z < (AlertService_bind.historyData[first_data_points].length - 56); z++)
                {

                    AlertService_bind.historyData[first_data_points][z][k] = AlertService_bind.receiveBuffer[z + 56];

                    // A few rows are overwritten with other data: rows 197 and 198 with the
                    // activity's k and d values, rows 126 and 127 with buffer bytes 206 and 207,
                    // and row 10 with buffer byte 10.
                    if ((z == 197))
                    {
                        AlertService_bind.historyData[first_data_points][z][k] = MainActivity.kValue;
                    }
                    if ((z == 198))
                    {
                        AlertService_bind.historyData[first_data_points][z][k] = MainActivity.dValue;
                    }
                    if ((z==126))
                    {
                        AlertService_bind.historyData[first_data_points][z][k] = AlertService_bind.receiveBuffer[206];
                    }
                    if ((z==127))
                    {
                        AlertService_bind.historyData[first_data_points][z][k] = AlertService_bind.receiveBuffer[207];
                    }
                    if (z == 10)
                    {
                        AlertService_bind.historyData[first_data_points][z][k] = AlertService_bind.receiveBuffer[10];
                    }

                }
            }
            else
            {
                for (int z = 0; z < (AlertService_bind.historyData[first_data_points].length - 56); z++)
                {
                	// Columns are walked from left to right, so each column is read before it is
                	// overwritten.
                	AlertService_bind.historyData[first_data_points][z][k] = AlertService_bind.historyData[first_data_points][z][k + 1];
                }
            }
        }
    	
    	 // Records when the latest sample was stored. Every level shares this single timestamp.
    	 AlertService_bind.historyCalendar = Calendar.getInstance();
         AlertService_bind.historyTime = AlertService_bind.historyCalendar.getTime();
    }
    /**
     * Opens the `Warning_one` screen for the given slot with its values, name and sound, and
     * returns null. The activity is started during the call.
     */
    private Runnable launchWarningOne(final int warn_number) {
        final Intent intent = new Intent(service.getBaseContext(), Warning_one.class);
        // `FLAG_ACTIVITY_NEW_TASK` is required to start an activity from a non-activity context.
        // `SINGLE_TOP` reuses the screen if it is already on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("nomer_warn", warn_number);
        intent.putExtra("value_warn", service.warningValues[warn_number]);
        intent.putExtra("name_warn", service.warningNames[warn_number]);
        intent.putExtra("sound_warn",AlertService_bind.warningSounds[warn_number]);
        service.getApplication().startActivity(intent);
        return null;
    }
    
    /**
     * Zeroes every row and column of history levels 0 to 6, so `historyData` must have at least
     * seven levels.
     */
    private void clearDataArrays (){       
		   for(int x=0; x<7; x++)
	    	{
	    		for (int y=0; y<AlertService_bind.historyData[x][0].length; y++)
	    		{
	    			for (int z=0; z<AlertService_bind.historyData[x].length; z++)
	    			{
	    				AlertService_bind.historyData[x][z][y]=0;
	    			}
	    		}
	    	}
	   }

    /**
     * Opens the `Warning_two` screen without extras and returns null.
     */
    private Runnable launchWarningTwo() {
        final Intent intent = new Intent(service.getBaseContext(), Warning_two.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        service.getApplication().startActivity(intent);
        
        return null;
    }
    
    /**
     * Opens the `Warning_three` screen for fixed slot 22, with that slot's values, name and sound.
     */
    private Runnable launchWarningThree() {
        final Intent intent = new Intent(service.getBaseContext(), Warning_three.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("nomer_warn", 22);
        intent.putExtra("value_warn", service.warningValues[22]);
        intent.putExtra("name_warn", service.warningNames[22]);
        intent.putExtra("sound_warn",AlertService_bind.warningSounds[22]);
        service.getApplication().startActivity(intent);
        return null;
    }
    String decodeText(ByteBuffer buffer) {
        // A new decoder reports malformed input as an exception, which is caught.
        Charset charset = Charset.forName("Windows-1251");
        CharsetDecoder decoder;
        decoder = charset.newDecoder();
        // Starts as the empty string, so a failed decode returns "".
        String str = "";
        try {
            CharBuffer temp = decoder.decode(buffer);
            str = temp.toString();
            str = str.trim();
        } catch (CharacterCodingException cce) {}
        return str;
    }
    /**
     * Treats `d[0]` as a count and prints that many bytes from index 0, which includes the count
     * byte itself, as two-digit lowercase hex. For {3, 0x0A, 0xFF} the result is "03 0a ff ".
     * Adding 0x100 before `substring(1)` keeps the leading zero.
     */
    String toHexString(byte[] d) {
        String s = "";
        for (int i = 0; i < ((int) d[0] & 0xFF); i++) {
            s += Integer.toString((d[i] & 0xff) + 0x100, 16).substring(1);
            s += " ";
        }
        return s;
    }
    
    /**
     * Joins the values with ";" and turns each decimal point into a comma, so {1.5f, 2.0f} becomes
     * "1,5;2,0". An empty array gives "".
     */
    String joinFloats( float[] arr) {
    	   String s = "";
    	   for (int i = 0; i < arr.length; i++) {
    	      Float f=arr[i];
    		  String str = f.toString();
    		  s += str.replace(".", ",");
    	      if (i < arr.length-1)
    	         s += ";";
    	   }
    	   return s;
    	}
    
    /**
     * Starts a session: clears every warning latch and pending flag, resets each warning
     * configured in `warningSettings`, wipes the history and sends task 679.
     */
    void startSession ()
    {
    	service.sessionActive=true;
        service.sessionStarted=true;
        service.sessionStopped=false;
        for (int i = 0; i < AlertService_bind.warningRaised.length; i++) {
            AlertService_bind.warningRaised[i] = false;
        }
        AlertService_bind.specialWarningRaised = false;
        for (int i = 0; i < service.warningPending.length; i++) {
            service.warningPending[i] = false;
        }
        service.specialWarningPending = false;
        // Resets as many warnings as `warningSettings` has entries, so it must not be longer than
        // what `resetWarning` accepts.
        for (int i = 0; i < AlertService_bind.warningSettings.length; i++) {
            service.resetWarning(i);
        }
        clearDataArrays();

        // Warning 19 takes its state from the service at session start. Warning 20 starts
        // inactive.
        AlertService_bind.warning19Active=service.readWarning19State();
        
        AlertService_bind.warning20Active= false;
        
        Intent intent = new Intent("com.magictronics");
        intent.putExtra("broadcast_task", 679);
        service.sendBroadcast(intent);
    }
    
    /**
     * Ends a session and sends task 114 with a value read from the status packet. The latch arrays
     * are left as they are until the next `startSession`.
     */
    void endSession (boolean working_protocol)
    {
    	service.sessionActive=false;
    	service.sessionStarted=false;
    	service.sessionStopped=true;
    	service.specialWarningPending=false;
    	 
    	// Little-endian word at status bytes 125 and 126. It is replaced by 0 when the end comes
    	// from the first packet after a connect (`working_protocol` false).
    	int ofbase_probeg = (AlertService_bind.statusData[125] + AlertService_bind.statusData[126] * 256);
    	
    	if (!working_protocol)
    	{
    		ofbase_probeg = 0;
    	}
    	
    	Intent intent = new Intent("com.magictronics");
        intent.putExtra("broadcast_task", 114);
        intent.putExtra("poezdka_probeg", ofbase_probeg);
        service.sendBroadcast(intent);
    }
           
    /**
     * `what` selects the event: 1 is a link state change in `arg1`, 3 a written packet in `obj`, 2
     * a received packet in `obj` with its length in `arg1`, 4 a connect with the device name in
     * its data bundle, and 5 a lost link.
     */
    @Override
    public void handleMessage(Message m){    	
    	switch (m.what)
        {
            // Link state changes are only logged. Values 3, 2, 1 and 0 map to connected,
            // connecting, listen and none.
            case 1:
            switch (m.arg1) {
                case 3:
                	        
                    if (AlertService_bind.logLevel>0)
                    {
	                    String date_v = new SimpleDateFormat("dd_MM_yy_HH_mm").format(new Date());
	                    DataLogger.writeLog("log_"+date_v, "MESSAGE_STATE_CHANGE", " STATE_CONNECTED");
                    }
                    break;
                case 2:
                	
                	if (AlertService_bind.logLevel>0)
                    {
	                    String date_v = new SimpleDateFormat("dd_MM_yy_HH_mm").format(new Date());
	                    DataLogger.writeLog("log_"+date_v, "MESSAGE_STATE_CHANGE", " STATE_CONNECTING");
                    }
                    break;
                case 1:
                	
                	if (AlertService_bind.logLevel>0)
                    {
                	 	String date_v = new SimpleDateFormat("dd_MM_yy_HH_mm").format(new Date());
                    	DataLogger.writeLog("log_"+date_v, "MESSAGE_STATE_CHANGE", " STATE_LISTEN");
                    }
                    break;
                case 0:
                	
                	if (AlertService_bind.logLevel>0)
                    {
                	 	String date_v = new SimpleDateFormat("dd_MM_yy_HH_mm").format(new Date());
                    	DataLogger.writeLog("log_"+date_v, "MESSAGE_STATE_CHANGE", " STATE_NONE");
                    }
                    break;
            }
            break;
            // A write increments the write counter and the pending-reply count of the current
            // `linkMode`. The matching read decrements the pending count, so the count shows
            // replies still outstanding.
            case 3: {
                if (AlertService_bind.linkMode==0) {
                    AlertService_bind.primaryWriteCount++;
                    AlertService_bind.primaryPending=AlertService_bind.primaryPending+1;
                }
                else
                {
                    AlertService_bind.secondaryWriteCount++;
                    AlertService_bind.secondaryPending=AlertService_bind.secondaryPending+1;
                }

                // Start time for the response time measured when the reply arrives.
                AlertService_bind.lastWriteTime=System.currentTimeMillis();

                byte[] writeBuf = (byte[]) m.obj;

                // Bytes 2 and 3 of the outgoing packet are the request code and sub code. Link
                // mode 0 uses them to decode the next reply, so the packet must have at least four
                // bytes.
                AlertService_bind.lastRequestCode = toInt(writeBuf[2]);
                AlertService_bind.lastRequestSubCode = toInt(writeBuf[3]);

                if (AlertService_bind.logLevel>0)
				{
                String date_v1 = new SimpleDateFormat("dd_MM_yy_HH_mm").format(new Date());
                	DataLogger.writeLog("log_"+date_v1, "W", toHexString(writeBuf));
				}
                break;
            }
            // A read updates link statistics, copies the bytes into `receiveBuffer` as unsigned
            // values, and then routes them by `linkMode`.
            case 2: {
        		byte[] readBuf = (byte[]) m.obj;

        		int n = m.arg1;


                if (AlertService_bind.linkMode==0) {
                    AlertService_bind.primaryReadCount++;
                    AlertService_bind.primaryPending=AlertService_bind.primaryPending-1;
                }
                else
                {
                    AlertService_bind.secondaryReadCount++;
                    AlertService_bind.secondaryPending=AlertService_bind.secondaryPending-1;
                }
                if (AlertService_bind.logLevel>0)
   				{
                String date_v1 = new SimpleDateFormat("dd_MM_yy_HH_mm").format(new Date());
                	DataLogger.writeLog("log_"+date_v1, ""+AlertService_bind.linkMode, toHexString(readBuf));
   				}
	       		
	       		AlertService_bind.lastReadTime=System.currentTimeMillis();
	        	// Time since the last write. It can include delays in message delivery.
	        	AlertService_bind.responseTime=(int) ( AlertService_bind.lastReadTime-AlertService_bind.lastWriteTime);
	        	
	        	// The maximum is kept from the raw measurement, before `responseTime` is replaced
	        	// by the average.
	        	if (AlertService_bind.responseTime>AlertService_bind.maxResponseTime) 
	        	{
	        		AlertService_bind.maxResponseTime=AlertService_bind.responseTime;
	        	}
	        	
	        	// average over the last ten non-zero response times
	        	for (int u=0; u<9;u++) {service.responseTimes[u]=service.responseTimes[u+1];}
	        	service.responseTimes[9]=AlertService_bind.responseTime;
	        	
	        	int nonZero=0;
	        	int summ=0;
	        	for (int u=0; u<10;u++) {summ+=service.responseTimes[u]; if (service.responseTimes[u]>0) nonZero++;}
	        	// Zero entries add nothing to the sum and are not counted. A window of eight
	        	// zeros, 40 and 60 gives 100 / 2 = 50. If every entry is 0, the raw value stays.
	        	if (nonZero>0) { AlertService_bind.responseTime=summ/nonZero; }
               
	        	// Copies exactly n bytes. Entries past n keep values from earlier replies.
	        	for (int j=0; j<n;j++){
	        		AlertService_bind.receiveBuffer[j]=toInt(readBuf[j]);
	        		}
	        	
	        	// A reply with code 1 and a 0x4B marker in byte 1 is repacked to the plain layout.
	        	// Byte 1 takes the sub code from byte 3, the count in byte 0 drops by one, and
	        	// bytes from 4 on shift left by one. So [n, 0x4B, 1, 8, a, b] becomes [n−1, 8, 1,
	        	// a, b, …], which the status checks for byte 1 == 8 then accept.
	        	if (AlertService_bind.receiveBuffer[2]==1 &&  AlertService_bind.receiveBuffer[1]==0x4B) 
	        	{
	        		AlertService_bind.receiveBuffer[1]=AlertService_bind.receiveBuffer[3];
	        		AlertService_bind.receiveBuffer[0]--;
	        		for (int j=4; j<n; j++){
	        			AlertService_bind.receiveBuffer[j-1]=AlertService_bind.receiveBuffer[j];
	        		}
	        	}
	        	
	        	// Any received packet clears both reply-wait flags, whatever its content.
	        	AlertService_bind.awaitingReply = false;
	        	AlertService_bind.awaitingSecondReply = false;
                // Mode 1 forwards replies other than sub codes 8 and 14 as task 2. In state 0 it
                // adds the k and d values. In state 1 it forwards only replies with byte 1 equal
                // to 0xFC or byte 2 equal to 0xEE or 2, without k and d. In state 2 nothing is
                // forwarded.
                if (AlertService_bind.linkMode==1) {
                    if ((AlertService_bind.receiveBuffer[1] != 8)&&(AlertService_bind.receiveBuffer[1] != 14)) {
                            if (AlertService_bind.versionState == 0) {
                                Intent intent = new Intent("com.magictronics");
                                intent.putExtra("broadcast_task", 2);
                                intent.putExtra("broadcast_result", AlertService_bind.receiveBuffer);
                                if (service.getResources().getConfiguration().orientation == 1) {
                                    intent.putExtra("k_value", service.portraitK-AlertService_bind.kOffset);
                                    intent.putExtra("d_value", -service.dBase-AlertService_bind.dOffset);
                                } else {
                                    intent.putExtra("k_value", -service.landscapeK-AlertService_bind.kOffset);
                                    intent.putExtra("d_value", -service.dBase-AlertService_bind.dOffset);
                                }
                                service.sendBroadcast(intent);
                            	}
                            else {
                                if (AlertService_bind.versionState == 1) {
                                    if (AlertService_bind.receiveBuffer[1] == 0xFC) {
                                    	Intent intent = new Intent("com.magictronics");
                                        intent.putExtra("broadcast_task", 2);
                                        intent.putExtra("broadcast_result", AlertService_bind.receiveBuffer);
                                        service.sendBroadcast(intent);
                                    }
                                    else if (AlertService_bind.receiveBuffer[2] == 0xEE) {
                                    	Intent intent = new Intent("com.magictronics");
                                        intent.putExtra("broadcast_task", 2);
                                        intent.putExtra("broadcast_result", AlertService_bind.receiveBuffer);
                                        service.sendBroadcast(intent);
                                    }
                                    else if (AlertService_bind.receiveBuffer[2] == 2) {
                                    	Intent intent = new Intent("com.magictronics");
                                        intent.putExtra("broadcast_task", 2);
                                        intent.putExtra("broadcast_result", AlertService_bind.receiveBuffer);
                                        service.sendBroadcast(intent);
                                    }
                                }
                            }
                    }
                }
                else if (AlertService_bind.linkMode==0) {
                	// Mode 0 decodes the reply against the last written request. The flag lets
                	// `read_parcer` run.
                	AlertService_bind.parsePending=true;
                	// `read_parcer` runs here, while the argument is evaluated, so the status
                	// arrays are already updated when the status methods below run.
                	service.parseHandler.post(read_parcer(AlertService_bind.lastRequestCode, AlertService_bind.lastRequestSubCode));
                	
                  // The status indicators are refreshed for status replies only, whether or not
                  // `read_parcer` accepted the packet.
                  if (AlertService_bind.lastRequestCode == 1 && AlertService_bind.lastRequestSubCode == 8)
                  {
                	  service.updatePrimaryStatus();
                	  service.updateSecondaryStatus();
                	  service.updateTertiaryStatus();
                  	  service.updateQuaternaryStatus();
                  	  
                  	
	        		    // Byte 66 is saved in preferences only when it changes, so repeated status
	        		    // packets do not write storage. `commit` writes synchronously on this
	        		    // thread.
	        		    if (AlertService_bind.protocolNumber!=AlertService_bind.receiveBuffer[66])
	        		    {
	        		    	AlertService_bind.protocolNumber = AlertService_bind.receiveBuffer[66];
	        		    	SharedPreferences pref1 = service.getSharedPreferences("save_number_protocol", 0);
          	                SharedPreferences.Editor save_number_protocol = pref1.edit();
          	                save_number_protocol.putInt("number_protocol", AlertService_bind.protocolNumber);   
          	                save_number_protocol.commit();
	        		    }
	        		    
	        		    
	        		    // Indicator inputs: bit 1 of byte 3 for mode 3, and bits 1 and 2 of byte 4
	        		    // plus bit 0 of byte 5 for mode 2.
	        		    int o5 = (AlertService_bind.receiveBuffer[3] >> 1) & 1;
	        		    int k51 = AlertService_bind.receiveBuffer[4];
	        		    int k52 = AlertService_bind.receiveBuffer[5];
	        		    int og4 = (k51 >> 2) & 1;
	        			int og5 = (k52 >> 0) & 1;
	        			int m4 = (k51 >> 1) & 1;
	        			
	        			// With colour-switch mode 2 and bit 1 of byte 4 set, the indicator is 0
	        			// only when both checked bits are clear. When bit 1 is clear, the
	        			// indicator is left as it was.
	        			if (ColorPickerActivity.mode ==2) {
	        			if (m4==1) {
	        				
		        			if (og4 == 0 && og5 == 0) {
		       						service.setStateIndicator(0);
		       				} 
		        			else	if (og4 == 1 && og5 == 0) {
		       						service.setStateIndicator(1);
		       				} 			
		        			else {
		        				service.setStateIndicator(1);
		       				}
	        			}
	        			
	        			}
	        			// In colour mode 3, the mode indicator follows bit 1 of byte 3 directly: 0
	        			// when clear and 1 when set.
	        			if (ColorPickerActivity.mode ==3)
	        			{
	        				if (o5==0) 
		       				{
		       					service.setModeIndicator(0);
		       				}else service.setModeIndicator(1);
	        				
	        			}
	        		    	
                  }
      			}
                else if (AlertService_bind.linkMode==2) {
                  	 // Mode 2 forwards every reply as task 10 except status replies, meaning those
                  	 // with sub code 8 in byte 1 or a count of 0x92 in byte 0.
                  	 if ((AlertService_bind.receiveBuffer[1] != 8)&&( AlertService_bind.receiveBuffer[0]!=0x92)) {
                  		Intent intent = new Intent("com.magictronics");
                        intent.putExtra("broadcast_task", 10);
                        intent.putExtra("broadcast_result", AlertService_bind.receiveBuffer);
                        service.sendBroadcast(intent);
                  	 	}
                }
                break;
            }
            // A new connection resets the link statistics and indicators and restarts the request
            // sequence at stage 0 with version state 0. The next status packet is treated as the
            // first.
            case 4:

                AlertService_bind.primaryWriteCount=0;
                AlertService_bind.primaryReadCount=0;
              	AlertService_bind.secondaryWriteCount=0;
              	AlertService_bind.secondaryReadCount=0;
              	AlertService_bind.primaryPending=0;
              	AlertService_bind.secondaryPending=0;
              	AlertService_bind.responseTime=0;
      		    AlertService_bind.maxResponseTime=0;


              	for (int u=0; u<10;u++) {service.responseTimes[u]=0;}
              	
                service.clearPrimaryIndicators();
                service.clearSecondaryIndicators();
                service.clearTertiaryIndicators();
                service.clearQuaternaryIndicators();
                // The connect message must carry a "device_name" string in its data bundle.
                service.deviceName=m.getData().getString("device_name");
                service.showMessage("Подключен к "+service.deviceName);
                AlertService_bind.requestStage=0;

                AlertService_bind.singleRequest=0;

                AlertService_bind.versionState=0;

                service.firstPacket=true;
				// Levels 1 to 3 are primed to their limits so the first stored packet also goes
				// into them. `level5Counter` and `level6Counter` keep their old values.
				AlertService_bind.level1Counter=9;
            	AlertService_bind.level2Counter=29;
            	AlertService_bind.level3Counter=59;
                
                service.showStatus("Подключен", 1, 0);

                service.setPrimaryState(3);
                service.setSecondaryState(3);
                service.setTertiaryState(3);
                service.setQuaternaryState(3);
                break;
            // Connection loss clears the indicators and the power and activity flags, sends task
            // 12 to this package and shows a message. `sessionActive` and `versionState` are not
            // changed here.
            case 5:
                    service.onConnectionLost();
                    service.clearPrimaryIndicators();
                    service.clearSecondaryIndicators();
                    service.clearTertiaryIndicators();
                    service.clearQuaternaryIndicators();
                    service.firstPacket = false;
                    service.pendingOff = false;
                    service.pendingOn = false;
                    AlertService_bind.unitActive = false;
                    AlertService_bind.rpmAlertEnabled = false;
                    Intent intent = new Intent("com.magictronics");
                    intent.putExtra("broadcast_task", 12);
                    intent.setPackage(service.getPackageName());
                    service.sendBroadcast(intent);
                    service.showMessage("Связь потеряна");

                    service.afterConnectionLost();

                    if (AlertService_bind.deviceAddress.equals("00:00:00:00:00:00") == false) {
                        // When `standbyNoticeFlag` is 1, the standby status is shown once with a
                        // third argument of 1, and the flag is then cleared. Later losses pass 0.
                        if (AlertService_bind.standbyNoticeFlag == 1) {
                            service.showStatus("Режим ожидания", 0, 1);
                            AlertService_bind.standbyNoticeFlag = 0;
                        } else {
                            service.showStatus("Режим ожидания", 0, 0);
                        }
                    }
                break;
            }
    	
    }
    
    
}
