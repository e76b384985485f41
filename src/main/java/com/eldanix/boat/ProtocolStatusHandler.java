/*
 * Handles the reply to a protocol status request and allows one retry. A reply stores the id from
 * byte 5 and shows the result. On a first miss it resends command 45 and has timeoutHandler fire
 * again after 500 ms. On a second miss it shows the result without a new id. The owner's retrySent
 * flag tracks which attempt this is.
 */
package com.eldanix.boat;

import android.os.Handler;
import android.os.Message;

/**
 * Handles protocol status response from the device.
 */
class ProtocolStatusHandler extends Handler {

    final ServiceListActivity_A owner;

    ProtocolStatusHandler(ServiceListActivity_A owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        int value = 0;

        if (MainActivity.responseReady == true) {
            // Resetting the flag gives the next request its own retry.
            owner.retrySent = false;
            value = MainActivity.responseBuffer[5];
            MainActivity.responseReady = false;
            ServiceListActivity_A.protocolId = value;
            ServiceListActivity_A.instance.dismissDialog(1);
            owner.showResult();
        } else {
            if (owner.retrySent == false) {
                owner.retrySent = true;
                // The flag is cleared before resending so only a reply to command 45 counts.
                MainActivity.responseReady = false;
                owner.sendCommand(CommandBuilder.buildCommand(45));
                owner.timeoutHandler.sendEmptyMessageDelayed(0, 500);
            } else {
                ServiceListActivity_A.instance.dismissDialog(1);
                owner.showResult();
            }
        }
    }

}
