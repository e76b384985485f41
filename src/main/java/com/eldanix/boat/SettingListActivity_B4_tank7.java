package com.eldanix.boat;

/**
 * "Линейный по 7 точкам" of the old tank menu: the seven-point table of the first fuel tank.
 */
public class SettingListActivity_B4_tank7 extends SettingListActivity_B4_tank7_1 {
}
