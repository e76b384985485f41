/*
 * Reuses the code/description list under its own title, and returns false from offersClear so
 * onCreate adds no clear button.
 */
package com.eldanix.boat;

/**
 * Result of the diagnosis (DiagnoseResultHandler): the same code/description rows as
 * ServiceListActivity_B1, without the clear button.
 */
public class ServiceListActivity_B1_diagnose extends ServiceListActivity_B1 {

    @Override
    String title() {
        return "Диагностика";
    }

    @Override
    boolean offersClear() {
        return false;
    }
}
