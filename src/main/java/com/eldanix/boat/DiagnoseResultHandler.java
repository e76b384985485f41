/*
 * Runs when a diagnose request ends. If the device has answered, it decodes the reply with the
 * routine for the current protocol id and opens ServiceListActivity_B1_diagnose with the collected
 * codes and protocol flags. If it has not, it only closes dialog 1. The shared
 * MainActivity.responseReady flag and the static fields on ServiceListActivity_A carry the data
 * in.
 */
package com.eldanix.boat;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * Handles diagnose result.
 */
class DiagnoseResultHandler extends Handler {

    final ServiceListActivity_A owner;

    DiagnoseResultHandler(ServiceListActivity_A owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (MainActivity.responseReady == true) {
            // Protocol 227 uses the 222 decoder and 228 uses the 225 decoder. Only ids 222 to 228
            // get past this chain.
            if (ServiceListActivity_A.protocolId == 222) {
                owner.diagnoseProtocol222();
            } else if (ServiceListActivity_A.protocolId == 227) {
                owner.diagnoseProtocol222();
            } else if (ServiceListActivity_A.protocolId == 223) {
                owner.diagnoseProtocol223();
            } else if (ServiceListActivity_A.protocolId == 224) {
                owner.diagnoseProtocol224();
            } else if (ServiceListActivity_A.protocolId == 225) {
                owner.diagnoseProtocol225();
            } else if (ServiceListActivity_A.protocolId == 228) {
                owner.diagnoseProtocol225();
            } else if (ServiceListActivity_A.protocolId == 226) {
                owner.diagnoseProtocol226();
            } else {
                // An id outside the chain shows a message and returns early, so responseReady
                // stays true and dialog 1 stays open.
                owner.showMessage("Доступно только для протоколов Evinrude, Honda, Suzuki, Yamaha, Yam2018,Hidea");
                return;
            }
            // The flag is cleared so a later check does not treat this same reply as a new one.
            MainActivity.responseReady = false;
            ServiceListActivity_A.instance.dismissDialog(1);
            Intent intent = new Intent();
            intent.setClass(owner.getApplicationContext(), ServiceListActivity_B1_diagnose.class);
            intent.putExtra("DTC_code", ServiceListActivity_A.dtcCodes);
            intent.putExtra("DTC_descr", ServiceListActivity_A.dtcDescriptions);
            intent.putExtra("Protocol", ServiceListActivity_A.protocolId);
            intent.putExtra("Protocol_need", ServiceListActivity_A.protocolNeed);
            intent.putExtra("Protocol_sbros", ServiceListActivity_A.protocolReset);
            // The value is always 1. DtcResultHandler opens its screen without this extra.
            intent.putExtra("Protocol_Evinrude", 1);
            owner.startActivity(intent);
        } else {
            ServiceListActivity_A.instance.dismissDialog(1);
        }
    }

}
