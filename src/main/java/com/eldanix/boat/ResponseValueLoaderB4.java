/*
 * Runs after a reply to a B4 read request arrives. It reads the selected row's value from
 * responseBuffer at valueOffsets, as 1, 2 or 4 bytes, low byte first. Some one-byte rows take a
 * single bit. It then dispatches on dialogIds: 0 calls handleDirectItem, 254 calls
 * handleSpecialItem, and any other id opens that dialog. A size other than 1, 2 or 4 leaves
 * currentValue unchanged.
 */
package com.eldanix.boat;

class ResponseValueLoaderB4 implements Runnable {
    final SettingListActivity_B4 activity;

    ResponseValueLoaderB4(SettingListActivity_B4 param) {
        this.activity = param;
    }

    @Override
    public void run() {
        if(SettingListActivity_B4.valueSizes[this.activity.selectedIndex] == 1) {
            if(this.activity.selectedIndex == 0) {
                // Row 0 uses only bit 0, so the value is 0 or 1.
                this.activity.currentValue = MainActivity.responseBuffer[SettingListActivity_B4.valueOffsets[this.activity.selectedIndex]] & 1;
            }
            else if(this.activity.selectedIndex == 12) {
                // Row 12 takes bit 5. For example, 0x25 & 0x20 = 0x20, and 0x20 / 32 = 1.
                this.activity.currentValue = (MainActivity.responseBuffer[SettingListActivity_B4.valueOffsets[this.activity.selectedIndex]] & 0x20) / 32;
            }
            else if(this.activity.selectedIndex == 13) {
                // Rows 13 and 15 read the whole byte, the same as the default branch.
                this.activity.currentValue = MainActivity.responseBuffer[SettingListActivity_B4.valueOffsets[this.activity.selectedIndex]];
            }
            else if(this.activity.selectedIndex == 15) {
                this.activity.currentValue = MainActivity.responseBuffer[SettingListActivity_B4.valueOffsets[this.activity.selectedIndex]];
            }
            else if(this.activity.selectedIndex == 16) {
                // Row 16 takes bit 7. For example, 0x80 & 0x80 = 0x80, and 0x80 / 0x80 = 1, while
                // 0x7F gives 0.
                this.activity.currentValue = (MainActivity.responseBuffer[SettingListActivity_B4.valueOffsets[this.activity.selectedIndex]] & 0x80) / 0x80;
            }
            else if(this.activity.selectedIndex == 18) {
                // Row 18 takes bit 3. For example, 0x0C & 8 = 8, and 8 / 8 = 1.
                this.activity.currentValue = (MainActivity.responseBuffer[SettingListActivity_B4.valueOffsets[this.activity.selectedIndex]] & 8) / 8;
            }
            else {
                this.activity.currentValue = MainActivity.responseBuffer[SettingListActivity_B4.valueOffsets[this.activity.selectedIndex]];
            }
        }
        else if(SettingListActivity_B4.valueSizes[this.activity.selectedIndex] == 2) {
            int low = MainActivity.responseBuffer[SettingListActivity_B4.valueOffsets[this.activity.selectedIndex]];
            int high = MainActivity.responseBuffer[SettingListActivity_B4.valueOffsets[this.activity.selectedIndex] + 1];
            this.activity.currentValue = low + high * 256;
        }
        else if(SettingListActivity_B4.valueSizes[this.activity.selectedIndex] == 4) {
            int byte0 = MainActivity.responseBuffer[SettingListActivity_B4.valueOffsets[this.activity.selectedIndex]];
            int byte1 = MainActivity.responseBuffer[SettingListActivity_B4.valueOffsets[this.activity.selectedIndex] + 1];
            int byte2 = MainActivity.responseBuffer[SettingListActivity_B4.valueOffsets[this.activity.selectedIndex] + 2];
            int byte3 = MainActivity.responseBuffer[SettingListActivity_B4.valueOffsets[this.activity.selectedIndex] + 3];
            // Four bytes, low byte first. For example, 0x01, 0x00, 0x01, 0x00 give 1 + 65536 =
            // 65537.
            this.activity.currentValue = byte0 + byte1 * 256 + byte2 * 0x10000 + byte3 * 16777216;
        }

        // Dialog ids 0 and 254 are markers for rows that are handled in code rather than by a
        // numbered dialog.
        if(SettingListActivity_B4.dialogIds[this.activity.selectedIndex] == 0) {
            this.activity.handleDirectItem();
        }
        else if(SettingListActivity_B4.dialogIds[this.activity.selectedIndex] == 254) {
            this.activity.handleSpecialItem();
        }
        else {
            this.activity.showDialog(SettingListActivity_B4.dialogIds[this.activity.selectedIndex]);
        }
    }
}
