/*
 * Builds a fixed lookup table that pairs numeric fault codes with English descriptions, as
 * StatusCode objects. No code appears twice, but some descriptions repeat: 23 and 26 are both "IAT
 * Sensor". A code means something only within this table.
 */
package com.eldanix.boat;

/**
 * Holds no state: the only member is the static builder below.
 */
public class EcmFaultTable {

    /**
     * Runs the array initializer on every call, so each caller gets a fresh array and can change
     * it without affecting later calls.
     */
    public static StatusCode[] getFaults() {
        // Entries are not kept in code order: 40 comes last, after 115. A lookup must scan the
        // whole array rather than rely on sorting. Descriptions from code 73 through 115 begin
        // with a space.
        final StatusCode StatusCodeArray[] = {

                new StatusCode(10, "Ex-mani Temp. Sensor (STBT)"),
                new StatusCode(11, "Ex-mani Temp. Sensor (PORT)"),
                new StatusCode(12, "Injector"),
                new StatusCode(13, "TPS Throttle Position Sensor"),
                new StatusCode(14, "Shift Position Sensor"),
                new StatusCode(15, "CMP Sensor (VVT STBT)"),
                new StatusCode(16, "CMP Sensor (VVT PORT)"),
                new StatusCode(17, "VVT Advance (STBT)"),
                new StatusCode(20, "MAP sensor 1"),
                new StatusCode(21, "IAC Valve"),
                new StatusCode(22, "Cyl.Temp.Sensor"),
                new StatusCode(23, "IAT Sensor"),
                new StatusCode(24, "CKP Sensor"),
                new StatusCode(25, "CMP Sensor"),
                new StatusCode(26, "IAT Sensor"),
                new StatusCode(27, "MAP sensor 2"),

                new StatusCode(28, "CTP Switch"),
                new StatusCode(30, "VVT Advance "),
                new StatusCode(31, "Neutral Switch"),
                new StatusCode(32, "Check Code Wire"),
                new StatusCode(33, "OCV(VVT STBT)"),
                new StatusCode(34, "OCV(VVT PORT)"),
                new StatusCode(35, "Rectifier/regulator"),
                new StatusCode(36, "Oil Pressure"),
                new StatusCode(37, "Oil Pressure Switch"),
                new StatusCode(42, "Trim Agle Sensor"),
                new StatusCode(43, "BCM FUNCTION ERROR"),
                new StatusCode(45, "SUB BCM FAILURE"),
                new StatusCode(52, "Oil Temp Sensor"),
                new StatusCode(53, "Knock sensor"),
                new StatusCode(54, "O2 Sensor"),
                new StatusCode(60, "O2 Sensor Header"),

                new StatusCode(73, " OIL TEMP. SENSOR"),
                new StatusCode(74, " DBW SYSTEM ERROR"),
                new StatusCode(77, " ESA POSITION FAILURE"),
                new StatusCode(80, " Can COMM ERROR"),
                new StatusCode(81, " ETV FAILURE 1"),
                new StatusCode(82, " ETV FAILURE 2"),
                new StatusCode(83, " ETV FAILURE 3"),
                new StatusCode(84, " ETV MOTOR FAILURE 1"),
                new StatusCode(85, " ETV MOTOR FAILURE 2"),
                new StatusCode(86, " ETV MOTOR FAILURE 3"),
                new StatusCode(87, " ETV MOTOR FAILURE 4"),
                new StatusCode(90, " TPS MAIN FAILURE"),
                new StatusCode(91, " TPS SUB FAILURE"),
                new StatusCode(92, " TPS CHARACTER FAILURE"),
                new StatusCode(93, " TPS POWER FAILURE"),
                new StatusCode(94, " ETV FAILURE 4"),
                new StatusCode(95, " ETV FAILURE 5"),
                new StatusCode(96, " ETV FAILURE 6"),
                new StatusCode(97, " ETV FAILURE 7"),
                new StatusCode(100, " ETV ECM FAILURE"),
                new StatusCode(101, " ESA MOTOR FAILURE 1"),
                new StatusCode(102, " ESA MOTOR FAILURE 2"),
                new StatusCode(103, " ESA MOTOR FAILURE 3"),
                new StatusCode(104, " ESA MOTOR FAILURE 4"),
                new StatusCode(105, " ESA PWR FAILURE"),
                new StatusCode(106, " ESA ECM FAILURE"),

                new StatusCode(110, " KLS system Falure"),
                new StatusCode(111, " Remote Key Battery Low"),
                new StatusCode(112, " Remote Key Authorization Error"),
                new StatusCode(113, " KLS Unit Battery Low"),
                new StatusCode(114, " KLS Authorization Error"),
                new StatusCode(115, " KLS Communication Error"),

                new StatusCode(40, "SPEED SENSOR")
        };
        // Returns the array itself; the table holds 65 entries.
        return StatusCodeArray;
    }
}
