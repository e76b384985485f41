/*
 * Sends the first eight entries of MainActivity.commandCodes one at a time, polling responseReady
 * after each. Each reply is copied into the matching packetTable row and the progress dialog moves
 * one step. If a reply does not arrive in time, the run ends early. Either way the dialog is
 * dismissed and completeRunnable is posted to the owner's handler.
 */
package com.eldanix.boat;

/**
 * Sends 8 commands to the device and stores each response in the packet table.
 */
class ProtocolReadTask implements Runnable {

    final ServiceListActivity_A owner;

    ProtocolReadTask(ServiceListActivity_A owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        int cmds = 8;
        int index = 0;

        while (index < cmds) {

            // The flag is cleared before sending so an earlier reply is not taken as the answer to
            // this command.
            MainActivity.responseReady = false;
            owner.sendCommand(CommandBuilder.buildCommand(MainActivity.commandCodes[index]));

            // Wait for response with timeout
            int k = 0;
            // Polls every 50 ms up to 40 times, so each command waits about 2 seconds.
            do {
                k++;
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // An interrupt ends the task without dismissing the dialog or posting
                    // completeRunnable.
                    return;
                }
            } while (MainActivity.responseReady == false && k < 40);

            // Response timeout
            if (MainActivity.responseReady == false) {
                owner.progressDialog.dismiss();
                owner.handler.post(owner.completeRunnable);
                return;
            }

            // Copy response data to packet table
            MainActivity.responseReady = false;
            // Byte 0 gives the reply length, and both arrays cap it. A length byte of 30 with a
            // 20-slot row copies 20 bytes, and a length of zero or less copies nothing.
            int dataLen = MainActivity.responseBuffer[0];
            dataLen = Math.min(dataLen, MainActivity.responseBuffer.length);
            dataLen = Math.min(dataLen, MainActivity.packetTable[index].length);
            for (int m = 0; m < dataLen; m++) {
                MainActivity.packetTable[index][m] = MainActivity.responseBuffer[m];
            }
            owner.progressDialog.incrementProgressBy(1);
            index++;
        }

        owner.progressDialog.dismiss();
        owner.handler.post(owner.completeRunnable);
    }

}
