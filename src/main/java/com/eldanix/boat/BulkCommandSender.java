/*
 * Fetches eight blocks from the device in turn on a background thread: indices 0 to 4 of bank 0,
 * then index 4 of banks 1, 2 and 3. Each request is a type 23 packet with the index in byte 4, the
 * bank in byte 5 and a checksum in the last byte. After each send it waits up to 40 × 50 ms = 2 s
 * for MainActivity.responseReady. A timeout or an interrupt ends the run without posting anything.
 * After all eight replies it posts uiUpdateTask to the activity's handler.
 */
package com.eldanix.boat;

class BulkCommandSender implements Runnable {
    final SettingListActivity_B2 activity;

    BulkCommandSender(SettingListActivity_B2 param) {
        this.activity = param;
    }

    @Override
    public void run() {
        for(int step = 0; step < 8; ++step) {
            int idx, bank;
            // Steps 0 to 4 map to bank 0 with an index equal to the step. Steps 5, 6 and 7 map to
            // banks 1, 2 and 3, each with index 4.
            if(step < 5) {
                bank = 0;
                idx = step;
            } else if(step == 5) {
                bank = 1;
                idx = 4;
            } else if(step == 6) {
                bank = 2;
                idx = 4;
            } else if(step == 7) {
                bank = 3;
                idx = 4;
            } else {
                idx = 4;
                bank = 0;
            }

            // The flag is cleared before the send so that a reply left over from an earlier
            // request is not counted as this one.
            MainActivity.responseReady = false;
            byte[] packet = CommandBuilder.createPacket(23);
            packet[4] = (byte)idx;
            packet[5] = (byte)bank;
            packet[packet.length - 1] = 0;
            // The checksum adds the bytes as signed values, for example a sum of 10 gives a last
            // byte of 256 - 10 = 246 (-10 as a byte), and 10 + (-10) = 0.
            int checksum = 0;

            int j = 0;
            while(j < packet.length - 1) {
                checksum += packet[j];
                ++j;
            }

            // last byte makes the sum of all bytes zero
            packet[packet.length - 1] = (byte)(checksum == 0? 0: 256 - checksum);
            this.activity.sendPacket(packet);
            int attempt = 0;
            while(attempt < 40) {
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

            if(!MainActivity.responseReady) {
                return;
            }

            MainActivity.responseReady = false;
            // Only bank 0 clears decodedStrings before filling it. The later banks add to what the
            // bank 0 steps left there.
            if(bank == 0) {
                SettingListActivity_B2.decodedStrings.clear();
                this.activity.fillPacketBuffers();
                this.activity.saveProtocol(SettingListActivity_B2.decodedStrings, idx);
            }
            else {
                this.activity.fillPacketBuffers();
                this.activity.saveProtocol(SettingListActivity_B2.decodedStrings, idx);
            }
        }

        // Reached only when all eight requests were answered.
        this.activity.handler.post(this.activity.uiUpdateTask);
    }
}
