/*
 * Waits up to 15 × 50 ms = 750 ms for a reply. If one arrives, it copies the reply into row
 * packetIndex of MainActivity.packetTable and posts pollTask. On a timeout it only clears the flag
 * and posts nothing. An interrupt returns at once without clearing the flag.
 */
package com.eldanix.boat;

class ResponseTableCopier implements Runnable {
    final SettingListActivity_B2 activity;

    ResponseTableCopier(SettingListActivity_B2 param) {
        this.activity = param;
    }

    @Override
    public void run() {
        int attempt = 0;
        while(attempt < 15) {
            ++attempt;
            try {
                Thread.sleep(50);
                if(MainActivity.responseReady) {
                    break;
                }
            }
            catch(InterruptedException e) {
                e.printStackTrace();
                return;
            }
        }

        if(MainActivity.responseReady) {
            MainActivity.responseReady = false;
            // the first byte of the response holds its length
            int length = MainActivity.responseBuffer[0];
            // The copy length is capped by both arrays. For example, a length byte of 40 with a
            // 32-byte buffer and a 24-entry row copies 24 bytes. A negative first byte copies
            // nothing.
            length = Math.min(length, MainActivity.responseBuffer.length);
            length = Math.min(length, MainActivity.packetTable[this.activity.packetIndex].length);
            // The wait counter is reused as the copy index.
            for(attempt = 0; attempt < length; ++attempt) {
                MainActivity.packetTable[this.activity.packetIndex][attempt] = MainActivity.responseBuffer[attempt];
            }

            this.activity.handler.post(this.activity.pollTask);
            return;
        }

        MainActivity.responseReady = false;
    }
}
