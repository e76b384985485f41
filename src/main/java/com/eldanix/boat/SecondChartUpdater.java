/*
 * Refreshes the second chart of the current fragment. If that chart exists, it gets the converted
 * values of the sensor stored at odd slot currentFragment * 2 + 1 of chartSensors.
 */
package com.eldanix.boat;

class SecondChartUpdater implements Runnable {

    final Graf_multiscreen activity;


    SecondChartUpdater(Graf_multiscreen activity) {
        this.activity = activity;
    }


    @Override
    public void run() {
        if (Graf_multiscreen.charts[1][Graf_multiscreen.currentFragment] != null) {
            Graf_multiscreen.charts[1][Graf_multiscreen.currentFragment].setChartData(Graf_multiscreen.chartSources[Graf_multiscreen.chartSensors[Graf_multiscreen.currentFragment * 2 + 1]].convertValues(1));
        }
    }
}
