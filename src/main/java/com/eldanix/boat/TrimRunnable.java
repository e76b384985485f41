/*
 * Turns the bytes of the selected trim row in the shared reply buffer into currentValue, then
 * opens the editor for that row.
 */
package com.eldanix.boat;

/**
 * Runs after a reply: reads the selected row's value (one signed byte, or a signed word low byte
 * first) into currentValue, then opens the row's dialog, or the value list when it has none.
 */
class TrimRunnable implements Runnable {
    final SettingListActivity_B5_trim activity;

    TrimRunnable(SettingListActivity_B5_trim param) {
        this.activity = param;
    }

    @Override
    public void run() {
        int row = this.activity.selectedIndex;
        int offset = SettingListActivity_B5_trim.dataOffsets[row];
        if (SettingListActivity_B5_trim.dataTypes[row] == 1) {
            SettingListActivity_B5_trim.currentValue = this.activity.convertByte(MainActivity.responseBuffer[offset]);
        } else if (SettingListActivity_B5_trim.dataTypes[row] == 2) {
            // Low byte first: bytes 0x34 and 0x12 at offset and offset + 1 give 0x1234 = 4660
            // before convertWord applies the sign.
            SettingListActivity_B5_trim.currentValue = this.activity.convertWord(MainActivity.responseBuffer[offset]
                    + MainActivity.responseBuffer[offset + 1] * 256);
        }
        // A data type other than 1 or 2 leaves currentValue unchanged. A dialog id of 0 marks a
        // row that has no dialog.
        if (SettingListActivity_B5_trim.dialogIds[row] != 0) {
            this.activity.showDialog(SettingListActivity_B5_trim.dialogIds[row]);
        } else {
            this.activity.openParameterList();
        }
    }
}
