/*
 * Runs after a reply to a B2 read request arrives. It stores bit 0 of response byte 3 as
 * statusFlag and reads the selected row's value from responseBuffer at its paramIds offset. It
 * then opens that row's editor: rows 2 to 6 reload their option list, dialog id 0 shows the
 * parameter list, and any other id opens that dialog. Unlike the label builder, it does not pass
 * two-byte values through decodeValue.
 */
package com.eldanix.boat;

class ResponseValueLoaderB2 implements Runnable {
    final SettingListActivity_B2 activity;

    ResponseValueLoaderB2(SettingListActivity_B2 param) {
        this.activity = param;
    }

    @Override
    public void run() {
        this.activity.statusFlag = MainActivity.responseBuffer[3] & 1;
        // A row whose size is neither 1 nor 2 leaves currentValue at its previous value.
        if(SettingListActivity_B2.valueSizes[this.activity.selectedIndex] == 1) {
            this.activity.currentValue = MainActivity.responseBuffer[SettingListActivity_B2.paramIds[this.activity.selectedIndex]];
        }
        else if(SettingListActivity_B2.valueSizes[this.activity.selectedIndex] == 2) {
            int low = MainActivity.responseBuffer[SettingListActivity_B2.paramIds[this.activity.selectedIndex]];
            int high = MainActivity.responseBuffer[SettingListActivity_B2.paramIds[this.activity.selectedIndex] + 1];
            // Little-endian: low 0x2C and high 0x01 give 44 + 256 = 300.
            this.activity.currentValue = low + high * 256;
        }
        // The list opens with the controller's current choice checked.
        this.activity.tipIndex = this.activity.currentValue;

        // Rows 2 to 6 are option rows. Subtracting 2 matches loadProtocol(index - 2) in the
        // labels. Dialog id 0 means the row is handled without a dialog.
        if(this.activity.selectedIndex == 2 || this.activity.selectedIndex == 3 || this.activity.selectedIndex == 4 || this.activity.selectedIndex == 5 || this.activity.selectedIndex == 6) {
            this.activity.reloadProtocol(this.activity.selectedIndex - 2);
        }
        else if(SettingListActivity_B2.dialogIds[this.activity.selectedIndex] == 0) {
            this.activity.showParameterList();
        }
        else {
            this.activity.showDialog(SettingListActivity_B2.dialogIds[this.activity.selectedIndex]);
        }
    }
}
