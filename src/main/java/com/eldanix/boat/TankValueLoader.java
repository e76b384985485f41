/*
 * Runs after a reply for the tank screen arrives. It reads two values for the selected row from
 * responseBuffer, at firstOffsets and secondOffsets, each 1 or 2 bytes with the low byte first. It
 * then opens the row's dialog when dialogIds holds a non-zero id. A size other than 1 or 2 leaves
 * both values unchanged, and a dialog id of 0 shows nothing.
 */
package com.eldanix.boat;

class TankValueLoader implements Runnable {
    final SettingListActivity_B4_tank activity;

    TankValueLoader(SettingListActivity_B4_tank param) {
        this.activity = param;
    }

    @Override
    public void run() {
        if(SettingListActivity_B4_tank.valueSizes[this.activity.selectedIndex] == 1) {
            this.activity.firstValue = MainActivity.responseBuffer[SettingListActivity_B4_tank.firstOffsets[this.activity.selectedIndex]];
            this.activity.secondValue = MainActivity.responseBuffer[SettingListActivity_B4_tank.secondOffsets[this.activity.selectedIndex]];
        }
        else if(SettingListActivity_B4_tank.valueSizes[this.activity.selectedIndex] == 2) {
            int firstLow = MainActivity.responseBuffer[SettingListActivity_B4_tank.firstOffsets[this.activity.selectedIndex]];
            int firstHigh = MainActivity.responseBuffer[SettingListActivity_B4_tank.firstOffsets[this.activity.selectedIndex] + 1];
            // For example, low 0xE8 and high 0x03 give 232 + 3 × 256 = 1000.
            this.activity.firstValue = firstLow + firstHigh * 256;
            int secondLow = MainActivity.responseBuffer[SettingListActivity_B4_tank.secondOffsets[this.activity.selectedIndex]];
            int secondHigh = MainActivity.responseBuffer[SettingListActivity_B4_tank.secondOffsets[this.activity.selectedIndex] + 1];
            this.activity.secondValue = secondLow + secondHigh * 256;
        }

        if(SettingListActivity_B4_tank.dialogIds[this.activity.selectedIndex] != 0) {
            this.activity.showDialog(SettingListActivity_B4_tank.dialogIds[this.activity.selectedIndex]);
        }
    }
}
