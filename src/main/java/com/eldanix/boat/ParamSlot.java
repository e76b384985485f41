/*
 * The constructor copies name, shortName, unit, maxValue and minValue once, so later changes to
 * those SensorParam fields do not reach these names.
 */
package com.eldanix.boat;

/**
 * A live parameter as the digital and dial screens show it: SensorParam under the names those
 * screens use.
 */
class ParamSlot extends SensorParam {

	String fullName;
	String shortParamName;
	String units;
	float scaleMax;
	/** Lower end of the dial scale. */
	float scaleMin;

	ParamSlot(int index) {
		super(index);
		fullName = name;
		shortParamName = shortName;
		units = unit;
		scaleMax = maxValue;
		scaleMin = minValue;
	}
}
