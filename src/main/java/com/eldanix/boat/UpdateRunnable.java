/*
 * Runs on the UI handler once the read reply is in. The value is decoded by the row's data type
 * into the static SettingListActivity_B0.currentValue, then the row's editor is chosen by
 * dialogTypes.
 */
package com.eldanix.boat;

/**
 * Reads the selected row's value from the reply, decoded as loadValues does, then opens its editor.
 */
class UpdateRunnable implements Runnable {
    final SettingListActivity_B5 activity;

    UpdateRunnable(SettingListActivity_B5 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int i = activity.selectedIndex;
        int offset = SettingListActivity_B5.cmdOffsets[i];
        int[] reply = MainActivity.responseBuffer;
        // A data type other than 1, 2 or 4 leaves currentValue as the previous read set it.
        if (SettingListActivity_B5.cmdDataTypes[i] == 1) {
            SettingListActivity_B0.currentValue = activity.fromWireValue(reply[offset]);
        } else if (SettingListActivity_B5.cmdDataTypes[i] == 2) {
            // Two bytes, low byte first: 0x34 then 0x12 give 0x1234, which is 4660, before
            // toWireValue.
            SettingListActivity_B0.currentValue = activity.toWireValue(reply[offset] + reply[offset + 1] * 256);
        } else if (SettingListActivity_B5.cmdDataTypes[i] == 4) {
            // Four bytes, low byte first, and the int's bits are read as an IEEE float: 00 00 80
            // 3F gives 0x3F800000, which is 1.0f. The top byte times 16777216 wraps into the sign
            // bit, as intBitsToFloat expects.
            SettingListActivity_B0.currentValue = reply[offset] + reply[offset + 1] * 256
                    + reply[offset + 2] * 65536 + reply[offset + 3] * 65536 * 256;
            activity.scaledValue = Float.intBitsToFloat(SettingListActivity_B0.currentValue);
        }
        // Row 2 is kept in tenths.
        if (i == 2) {
            // This runs after the type branch, so for row 2 it replaces even a float decoded from
            // type 4; a currentValue of 125 gives 12.5.
            activity.scaledValue = SettingListActivity_B0.currentValue / 10f;
        }
        // Type 0 opens the parameter list; any other value is passed to showDialog as the dialog
        // id.
        if (SettingListActivity_B5.dialogTypes[i] == 0) {
            activity.openParamList();
        } else {
            activity.showDialog(SettingListActivity_B5.dialogTypes[i]);
        }
    }
}
