/*
 * Reuses the two-line list under the engine profile title, and returns false from offersClear so
 * no clear button is added.
 */
package com.eldanix.boat;

/**
 * Engine profile (ProfileResultHandler): one row per counter with its band, without the clear
 * button.
 */
public class ServiceListActivity_B1_profile extends ServiceListActivity_B1 {

    @Override
    String title() {
        return "Профиль двигателя";
    }

    @Override
    boolean offersClear() {
        return false;
    }
}
