/*
 * Handles the reply to a protocol query. It stores the protocol id and two flag bits from
 * MainActivity.responseBuffer in static fields of ServiceListActivity_A. Then, by the mode set in
 * the constructor, it starts an Evinrude DTC read, an Evinrude profile read or a diagnosis if the
 * id allows it, and shows a message if not. With no reply it shows a no-answer message.
 */
package com.eldanix.boat;

import android.os.Handler;
import android.os.Message;

/**
 * Handles protocol command response.
 */
class ProtocolCommandHandler extends Handler {

    final ServiceListActivity_A owner;
    /**
     * Mode 1 reads DTCs, 2 reads the profile and 3 runs diagnosis. Any other value stores the
     * protocol data and does nothing more.
     */
    private final int mode;

    ProtocolCommandHandler(ServiceListActivity_A owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void handleMessage(Message msg) {
        if (MainActivity.responseReady == true) {
            // Byte 5 is the protocol id, and bits 0 and 1 of byte 8 are the need and reset flags.
            // Byte 8 = 3 gives need 1 and reset 1, while byte 8 = 2 gives need 0 and reset 1.
            int value = MainActivity.responseBuffer[5];
            // The flag is cleared before dispatch so the next request waits for a fresh reply.
            MainActivity.responseReady = false;
            ServiceListActivity_A.protocolId = value;
            ServiceListActivity_A.protocolNeed = MainActivity.responseBuffer[8] & 1;
            ServiceListActivity_A.protocolReset = (MainActivity.responseBuffer[8] >> 1) & 1;

            if (mode == 1) {
                // Modes 1 and 2 accept only ids 225 and 228.
                if ((ServiceListActivity_A.protocolId == 225) ||
                    (ServiceListActivity_A.protocolId == 228)) {
                    owner.readEvinrudeDtcs();
                } else {
                    owner.showMessage("Доступно только для протокола Evinrude");
                }
            } else if (mode == 2) {
                if ((ServiceListActivity_A.protocolId == 225) ||
                    (ServiceListActivity_A.protocolId == 228)) {
                    owner.readEvinrudeProfile();
                } else {
                    owner.showMessage("Доступно только для протокола Evinrude");
                }
            } else if (mode == 3) {
                // Mode 3 accepts every id from 222 to 228.
                if ((ServiceListActivity_A.protocolId == 225) ||
                    (ServiceListActivity_A.protocolId == 224) ||
                    (ServiceListActivity_A.protocolId == 223) ||
                    (ServiceListActivity_A.protocolId == 222) ||
                    (ServiceListActivity_A.protocolId == 226) ||
                    (ServiceListActivity_A.protocolId == 227) ||
                    (ServiceListActivity_A.protocolId == 228)) {
                    owner.readDiagnosis();
                } else {
                    owner.showMessage("Доступно только для протоколов Evinrude, Honda, Suzuki, Yamaha,Yam2018, Hidea");
                }
            }
        } else {
            owner.showMessage("Нет ответа");
        }
    }

}
