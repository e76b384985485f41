/*
 * After a DTC read, decodes the fault codes from MainActivity.responseBuffer into the static lists
 * on ServiceListActivity_A. It then opens ServiceListActivity_B1 with those lists and the protocol
 * flags. With no reply it only closes dialog 1.
 */
package com.eldanix.boat;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * Handles DTC read result.
 */
class DtcResultHandler extends Handler {

    final ServiceListActivity_A owner;

    DtcResultHandler(ServiceListActivity_A owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (MainActivity.responseReady == true) {
            // Byte 3 holds the code count. Each code then takes 4 bytes from offset 4, and the
            // first three of those form a little-endian number.
            ServiceListActivity_A.dtcCount = MainActivity.responseBuffer[3];
            // The length check stops early if the buffer is shorter than the count claims. For a
            // 16-byte buffer, i = 2 needs index 14 and passes, but i = 3 needs 18 and stops.
            for (int i = 0; i < ServiceListActivity_A.dtcCount
                    && i * 4 + 6 < MainActivity.responseBuffer.length; i++) {
                // Bytes 0x12, 0x34 and 0x01 give 0x12 + 0x34 * 256 + 0x01 * 65536 = 0x013412. That
                // same number is passed to both lookups, and the results are appended to what the
                // lists already hold.
                ServiceListActivity_A.dtcCodes.add(owner.getDtcCode(
                    MainActivity.responseBuffer[i * 4 + 4]
                    + MainActivity.responseBuffer[i * 4 + 5] * 256
                    + MainActivity.responseBuffer[i * 4 + 6] * 256 * 256));
                ServiceListActivity_A.dtcDescriptions.add(owner.getDtcDescription(
                    MainActivity.responseBuffer[i * 4 + 4]
                    + MainActivity.responseBuffer[i * 4 + 5] * 256
                    + MainActivity.responseBuffer[i * 4 + 6] * 256 * 256));
            }
            MainActivity.responseReady = false;
            ServiceListActivity_A.instance.dismissDialog(1);
            Intent intent = new Intent();
            intent.setClass(owner.getApplicationContext(), ServiceListActivity_B1.class);
            intent.putExtra("DTC_code", ServiceListActivity_A.dtcCodes);
            intent.putExtra("DTC_descr", ServiceListActivity_A.dtcDescriptions);
            intent.putExtra("Protocol", ServiceListActivity_A.protocolId);
            intent.putExtra("Protocol_need", ServiceListActivity_A.protocolNeed);
            intent.putExtra("Protocol_sbros", ServiceListActivity_A.protocolReset);
            owner.startActivity(intent);
        } else {
            ServiceListActivity_A.instance.dismissDialog(1);
        }
    }

}
