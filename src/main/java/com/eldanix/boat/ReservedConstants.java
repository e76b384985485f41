/*
 * Declares a final class with no members, so there is nothing to read or call.
 */
package com.eldanix.boat;

public final class ReservedConstants {
}
