/*
 * Each command is sent only after the previous reply has been copied, because all nine share
 * MainActivity.responseBuffer and the one responseReady flag. The run blocks its thread for up to
 * 2 s per command, and progressDialog advances by one per reply.
 */
package com.eldanix.boat;

/**
 * Sends the nine command codes in order and copies each reply into packetTable. readDoneTask is
 * posted on success and noReplyTask on a 2 s timeout.
 */
class JournalSettingAInputReadRunnable implements Runnable {
    final Journal_setting_A_input activity;

    JournalSettingAInputReadRunnable(Journal_setting_A_input journalSettingAInput) {
        this.activity = journalSettingAInput;
    }

    public void run() {
        for (int iter = 0; iter < 9; iter++) {
            // Cleared before each send so a reply to the previous command isn't counted for this
            // one.
            MainActivity.responseReady = false;
            this.activity.sendPacket(CommandBuilder.build(MainActivity.commandCodes[iter]));
            int time = 0;
            // wait up to 40 * 50 ms for a response
            do {
                time++;
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }
            } while (!MainActivity.responseReady && time < 40);
            // A timeout leaves the rows already copied in packetTable and skips readDoneTask.
            if (!MainActivity.responseReady) {
                this.activity.progressDialog.dismiss();
                this.activity.uiHandler.post(this.activity.noReplyTask);
                return;
            }
            MainActivity.responseReady = false;
            // Copy length is the frame's first element, capped by both arrays' lengths; zero or
            // negative copies nothing.
            int len = Math.min(MainActivity.responseBuffer[0],
                    Math.min(MainActivity.responseBuffer.length, MainActivity.packetTable[iter].length));
            for (int j = 0; j < len; j++) {
                MainActivity.packetTable[iter][j] = MainActivity.responseBuffer[j];
            }
            this.activity.progressDialog.incrementProgressBy(1);
        }
        this.activity.progressDialog.dismiss();
        this.activity.uiHandler.post(this.activity.readDoneTask);
    }
}
