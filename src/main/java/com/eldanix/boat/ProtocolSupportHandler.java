/*
 * Handles the reply to a protocol support check. It stores the protocol id and the need and reset
 * bits in ServiceListActivity_A. In mode 1 it runs the service test if a support bit is set. In
 * mode 2 it picks a DTC-clearing routine from the id and the reset bit. With no reply it shows a
 * no-answer message.
 */
package com.eldanix.boat;

import android.os.Handler;
import android.os.Message;

/**
 * Handles protocol support check response.
 */
class ProtocolSupportHandler extends Handler {

    final ServiceListActivity_A owner;
    /**
     * Mode 1 checks the service test and mode 2 checks DTC clearing. Other values only store the
     * protocol data.
     */
    private final int mode;

    ProtocolSupportHandler(ServiceListActivity_A owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void handleMessage(Message msg) {
        if (MainActivity.responseReady == true) {
            int value = MainActivity.responseBuffer[5];
            MainActivity.responseReady = false;
            ServiceListActivity_A.protocolId = value;
            ServiceListActivity_A.protocolNeed = MainActivity.responseBuffer[8] & 1;
            ServiceListActivity_A.protocolReset = (MainActivity.responseBuffer[8] >> 1) & 1;

            if (mode == 1) {
                // Shift binds tighter than the mask, so this reads bit 3 of byte 6. Byte 6 = 0x08
                // passes and 0x07 does not. Past this check, either need value leads to
                // runServiceTest.
                if ((MainActivity.responseBuffer[6] >> 3 & 1) == 0) {
                    owner.showMessage("Недоступно для данного протокола");
                } else if (ServiceListActivity_A.protocolNeed == 0) {
                    owner.runServiceTest();
                } else {
                    owner.runServiceTest();
                }
            } else if (mode == 2) {
                // Listed ids go to clearDtcsOfListedProtocol whatever the reset flag says. Any
                // other id reaches clearDtcsByResetFlag only with protocolReset 1.
                if ((ServiceListActivity_A.protocolId == 222) ||
                    (ServiceListActivity_A.protocolId == 225) ||
                    (ServiceListActivity_A.protocolId == 227) ||
                    (ServiceListActivity_A.protocolId == 228) ||
                    (ServiceListActivity_A.protocolId == 228)) {
                    owner.clearDtcsOfListedProtocol();
                } else if (ServiceListActivity_A.protocolReset == 0) {
                    owner.showMessage("Недоступно для данного протокола");
                } else {
                    owner.clearDtcsByResetFlag();
                }
            }
        } else {
            owner.showMessage("Нет ответа");
        }
    }

}
