package com.eldanix.boat;

/**
 * Runs after a reply to a calibration screen's read command: reads the selected row from
 * responseBuffer with the screen's tables (size 1 = one byte, 2 = two bytes low first) into
 * alertValue and phase, then opens the row's dialog.
 */
class PointValueLoader implements Runnable {
    final SettingListActivity_B0_tank activity;
    final int[] sizes;
    final int[] firstOffsets;
    final int[] secondOffsets;
    final int[] dialogIds;

    PointValueLoader(SettingListActivity_B4_tank7_1 param) {
        this(param, SettingListActivity_B4_tank7_1.valueSizes, SettingListActivity_B4_tank7_1.firstOffsets,
                SettingListActivity_B4_tank7_1.secondOffsets, SettingListActivity_B4_tank7_1.dialogIds);
    }

    PointValueLoader(SettingListActivity_B0_tank param, int[] sizes, int[] firstOffsets, int[] secondOffsets, int[] dialogIds) {
        this.activity = param;
        this.sizes = sizes;
        this.firstOffsets = firstOffsets;
        this.secondOffsets = secondOffsets;
        this.dialogIds = dialogIds;
    }

    @Override
    public void run() {
        int row = this.activity.numberPosition;
        int[] b = MainActivity.responseBuffer;
        if (this.sizes[row] == 1) {
            this.activity.alertValue = b[this.firstOffsets[row]];
            this.activity.phase = b[this.secondOffsets[row]];
        } else if (this.sizes[row] == 2) {
            this.activity.phase = b[this.firstOffsets[row]] + b[this.firstOffsets[row] + 1] * 256;
            this.activity.alertValue = b[this.secondOffsets[row]] + b[this.secondOffsets[row] + 1] * 256;
        }
        this.activity.showDialog(this.dialogIds[row]);
    }
}
