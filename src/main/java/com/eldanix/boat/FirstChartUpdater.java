/*
 * Refreshes the first chart of the current fragment. If that chart exists, it gets the converted
 * values of the sensor stored at slot currentFragment * 2 of chartSensors.
 */
package com.eldanix.boat;

class FirstChartUpdater implements Runnable {

    final Graf_multiscreen activity;

    FirstChartUpdater(Graf_multiscreen activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (Graf_multiscreen.charts[0][Graf_multiscreen.currentFragment] != null) {
            Graf_multiscreen.charts[0][Graf_multiscreen.currentFragment].setChartData(Graf_multiscreen.chartSources[Graf_multiscreen.chartSensors[Graf_multiscreen.currentFragment * 2 + 0]].convertValues(0));
        }
    }
}
