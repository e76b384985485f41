/*
 * Runs after a reply to a B3 read request arrives. It stores bit 0 of response byte 3 as
 * statusFlag, reads the selected row's value at its byteOffsets position, and opens the dialog
 * named by inputKinds for that row.
 */
package com.eldanix.boat;

class ResponseValueLoaderB3 implements Runnable {
    final SettingListActivity_B3 activity;

    ResponseValueLoaderB3(SettingListActivity_B3 param) {
        this.activity = param;
    }

    @Override
    public void run() {
        this.activity.statusFlag = MainActivity.responseBuffer[3] & 1;
        if(SettingListActivity_B3.byteSizes[this.activity.selectedIndex] == 1) {
            this.activity.currentValue = MainActivity.responseBuffer[SettingListActivity_B3.byteOffsets[this.activity.selectedIndex]];
            // Only one-byte values pass through decodeValue. Two-byte values are used as read.
            this.activity.currentValue = this.activity.decodeValue(this.activity.currentValue);
        }
        else if(SettingListActivity_B3.byteSizes[this.activity.selectedIndex] == 2) {
            int low = MainActivity.responseBuffer[SettingListActivity_B3.byteOffsets[this.activity.selectedIndex]];
            int high = MainActivity.responseBuffer[SettingListActivity_B3.byteOffsets[this.activity.selectedIndex] + 1];
            // Low byte first: 0x2C then 0x01 gives 44 + 1 × 256 = 300.
            this.activity.currentValue = low + high * 256;
        }

        this.activity.showDialog(SettingListActivity_B3.inputKinds[this.activity.selectedIndex]);
    }
}
