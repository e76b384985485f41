/*
 * Builds the label text for every row of the B2 settings list from MainActivity.packetTable. It
 * writes each label into listLabels and then notifies the adapter. For each row, packetIndices,
 * paramIds and valueSizes pick the stored bytes. Row 0 shows a mode name, row 1 a type name from
 * loadDeviceProtocolNames(), and later rows an option title and choice from loadProtocol().
 * currentValue is one activity field reused row after row, so a row whose size is neither 1 nor 2
 * keeps the previous row's value.
 */
package com.eldanix.boat;

class ListLabelUpdater implements Runnable {
    final SettingListActivity_B2 activity;

    ListLabelUpdater(SettingListActivity_B2 param) {
        this.activity = param;
    }

    @Override
    public void run() {
        for(int index = 0; index < SettingListActivity_B2.optionLabels.length; ++index) {
            if(SettingListActivity_B2.valueSizes[index] == 1) {
                // One-byte values are used as stored, without decodeValue.
                this.activity.currentValue = MainActivity.packetTable[SettingListActivity_B2.packetIndices[index]][SettingListActivity_B2.paramIds[index]];
            }
            else if(SettingListActivity_B2.valueSizes[index] == 2) {
                int low = MainActivity.packetTable[SettingListActivity_B2.packetIndices[index]][SettingListActivity_B2.paramIds[index]];
                int high = MainActivity.packetTable[SettingListActivity_B2.packetIndices[index]][SettingListActivity_B2.paramIds[index] + 1];
                // Two bytes are read low first, and the combined value goes through decodeValue.
                // For example, low 0x10 and high 0x02 give 16 + 2 × 256 = 528 before decoding.
                this.activity.currentValue = this.activity.decodeValue(low + high * 256);
            }

            if(index == 0) {
                // Values above 4 become 0, and anything still above 1 is then clamped to 1. So 7
                // gives 0 and 3 gives 1, which keeps the mode label index at 0 or 1.
                if(this.activity.currentValue > 4) {
                    this.activity.currentValue = 0;
                }

                if("PCCarsBT1.rom".equalsIgnoreCase("PCCarsBT1.rom")) {
                    if(this.activity.currentValue > 1) {
                        this.activity.currentValue = 1;
                    }

                    SettingListActivity_B2.listLabels[index] = "" + SettingListActivity_B2.optionLabels[index] + this.activity.separator + SettingListActivity_B2.modeLabels[this.activity.currentValue];
                }
                else {
                    if(this.activity.currentValue > 1) {
                        this.activity.currentValue = 1;
                    }

                    SettingListActivity_B2.listLabels[index] = "" + SettingListActivity_B2.optionLabels[index] + this.activity.separator + SettingListActivity_B2.fallbackModeLabels[this.activity.currentValue];
                }
            }

            if(index == 1) {
                String[] typeValues = this.activity.loadDeviceProtocolNames();
                // While frameOffset is 0, a frameCount of 0 shows "Не определен" (not determined).
                // Otherwise a non-empty list shows "Автоопределение" / "Ожидайте" (auto-detection,
                // please wait). With a non-zero frameCount and an empty list, the previous label
                // is left as it was.
                if(MainActivity.frameOffset == 0) {
                    if(MainActivity.frameCount == 0) {
                        SettingListActivity_B2.listLabels[index] = "" + SettingListActivity_B2.optionLabels[index] + this.activity.separator + "Не определен";
                    }
                    else if(typeValues.length != 0) {
                        SettingListActivity_B2.listLabels[index] = "" + "Автоопределение" + this.activity.separator + "Ожидайте";
                    }
                }
                else if(typeValues.length == 0) {
                    // With no names loaded, the row shows only its title and the separator.
                    SettingListActivity_B2.listLabels[index] = "" + SettingListActivity_B2.optionLabels[index] + this.activity.separator;
                }
                else {
                    // A value past the end shows the last entry, as for the rows below.
                    SettingListActivity_B2.listLabels[index] = "" + SettingListActivity_B2.optionLabels[index] + this.activity.separator + typeValues[Math.min(this.activity.currentValue, typeValues.length - 1)];
                }
            }

            // Option rows show a "- - -" placeholder until frameOffset is non-zero.
            if(index > 1) {
                if(MainActivity.frameOffset == 0) {
                    SettingListActivity_B2.listLabels[index] = "" + "- - -" + this.activity.separator;
                }
                else {
                    // Row index 2 reads protocol 0, and so on. Entry 0 of the result is the row
                    // title, and entry currentValue + 1 is the chosen option. With four entries, a
                    // value of 1 shows values[2], while a value of 5 falls back to the last entry,
                    // values[3].
                    String[] values = this.activity.loadProtocol(index - 2);
                    if(values.length == 0) {
                        SettingListActivity_B2.listLabels[index] = "" + "- - -" + this.activity.separator;
                    }
                    else if(values.length > this.activity.currentValue + 1) {
                        SettingListActivity_B2.listLabels[index] = "" + values[0] + this.activity.separator + values[this.activity.currentValue + 1];
                    }
                    else {
                        SettingListActivity_B2.listLabels[index] = "" + values[0] + this.activity.separator + values[values.length - 1];
                    }
                }
            }

            // The adapter is notified after every row, not once at the end, and only if it has
            // been created.
            if(this.activity.adapter != null) {
                this.activity.adapter.notifyDataSetChanged();
            }
        }
    }
}
