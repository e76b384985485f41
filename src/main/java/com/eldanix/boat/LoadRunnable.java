/*
 * Reads MainActivity.responseBuffer for the row in SettingListActivity_B0.selectedItem and stores
 * the result in the activity's direction or itemValue field. The dialog is opened only afterwards,
 * so it can show the fresh value.
 */
package com.eldanix.boat;

/**
 * Takes the selected row's current value from the reply, then opens the row's dialog. Outputs are bit 0 (output 1) and bit 1 (output 2) of byte 176, the offset they are written at; other rows are a word at sourceOffsets, past the reply's header.
 */
class LoadRunnable implements Runnable {
    final Hot_param_Activity_A activity;

    LoadRunnable(Hot_param_Activity_A activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int item = SettingListActivity_B0.selectedItem;
        int[] reply = MainActivity.responseBuffer;
        if (item == 3 || item == 4) {
            // Item 3 takes bit 0 and item 4 takes bit 1, each stored as 0 or 1.
            activity.direction = (reply[176] >> (item - 3)) & 1;
        } else {
            // offset 0 (the tank reply of code 24) is its first data word, after the 3-byte header
            int offset = Math.max(Hot_param_Activity_A.sourceOffsets[item], 3);
            // Little-endian word: bytes 0x10, 0x02 give 16 + 2 * 256 = 528 before scaleWord.
            activity.itemValue = activity.scaleWord(reply[offset] + reply[offset + 1] * 256);
        }
        activity.showDialog(Hot_param_Activity_A.dialogIds[item]);
    }
}
