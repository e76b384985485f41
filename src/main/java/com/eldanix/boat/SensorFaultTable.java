/*
 * Builds a fixed lookup table that pairs numeric sensor fault codes with English descriptions, as
 * StatusCode objects. Many codes share one description, which names a subsystem rather than a
 * single fault. For example, 124 through 128 all read "Throttle position sensor ". So the text
 * cannot be mapped back to one code.
 */
package com.eldanix.boat;

/**
 * Holds no state: the only member is the static builder below.
 */
public class SensorFaultTable {

	/**
	 * Runs the array initializer on every call, so each caller gets a new array that it may change
	 * freely.
	 */
	public static StatusCode[] getFaults() {
		// Codes are unique but not sorted. The electronic throttle block, 112 to 145, follows the
		// remote control block that ends at 187, so a lookup must scan the whole array. The same
		// number means something else in EcmFaultTable: 73 here is "Oil control valve (STBD) ",
		// but "OIL TEMP. SENSOR" there. A code must therefore be read against the table it came
		// from. Most descriptions end in a space; "Engine stop lanyard switch Off" and the final
		// entry do not.
		final StatusCode StatusCodeArray[]={
				new StatusCode(13,"Pulser coil "),
				new StatusCode(14,"Crank position sensor "),
				new StatusCode(15,"Engine temp sensor "),
				new StatusCode(17,"Knock sensor "),
				new StatusCode(18,"Throttle position sensor "),
				new StatusCode(19,"Battery voltage "),
				new StatusCode(22,"Atmospheric press sensor "),
				new StatusCode(23,"Intake temp sensor "),
				new StatusCode(24,"Cam position sensor (EXH) "),
				new StatusCode(25,"Fuel press sensor "),
				new StatusCode(26,"Injector "),
				new StatusCode(27,"Water in fuel "),
				new StatusCode(28,"Shift position switch "),
				new StatusCode(29,"Intake press sensor "),
				new StatusCode(37,"Intake air passage "),
				new StatusCode(39,"Oil press sensor "),
				new StatusCode(44,"Engine stop lanyard switch Off"),
				new StatusCode(68,"Variable cam timing (STBD) "),
				new StatusCode(69,"Variable cam timing (PORT) "),
				new StatusCode(71,"Cam position sensor(STBD INT) "),
				new StatusCode(72,"Cam position sensor(PORT INT) "),
				new StatusCode(73,"Oil control valve (STBD) "),
				new StatusCode(74,"Oil control valve (PORT) "),
				new StatusCode(86,"Immobilizer "),

				new StatusCode(124, "Throttle position sensor "),
				new StatusCode(125, "Throttle position sensor "),
				new StatusCode(126, "Throttle position sensor "),
				new StatusCode(127, "Throttle position sensor "),
				new StatusCode(128, "Throttle position sensor "),

				new StatusCode(146, "Shift position sensor "),
				new StatusCode(147, "Shift position sensor "),
				new StatusCode(148, "Shift position sensor "),
				new StatusCode(149, "Shift position sensor "),
				new StatusCode(150, "Shift position sensor "),
				new StatusCode(153, "Shift position sensor "),
				new StatusCode(154, "Shift position sensor "),
				new StatusCode(155, "Shift position sensor "),

				new StatusCode(156, "ENG-R.C. communication "),
				new StatusCode(157, "ENG-R.C. communication "),

				new StatusCode(160, "Remote control system "),
				new StatusCode(161, "Remote control system "),
				new StatusCode(162, "Remote control system "),
				new StatusCode(163, "Remote control system "),
				new StatusCode(164, "Remote control system "),
				new StatusCode(165, "Remote control system "),
				new StatusCode(166, "Remote control system "),
				new StatusCode(167, "Remote control system "),
				new StatusCode(168, "Remote control system "),
				new StatusCode(169, "Remote control system "),
				new StatusCode(170, "Remote control system "),
				new StatusCode(171, "Remote control system "),
				new StatusCode(172, "Remote control system "),
				new StatusCode(173, "Remote control system "),
				new StatusCode(174, "Remote control system "),
				new StatusCode(175, "Remote control system "),
				new StatusCode(176, "Remote control system "),
				new StatusCode(177, "Remote control system "),
				new StatusCode(178, "Remote control system "),
				new StatusCode(179, "Remote control system "),
				new StatusCode(180, "Remote control system "),
				new StatusCode(181, "Remote control system "),
				new StatusCode(183, "Remote control system "),
				new StatusCode(184, "Remote control system "),
				new StatusCode(186, "Remote control system "),
				new StatusCode(187, "Remote control system "),

				new StatusCode(112,"Electronic throttle system "),
				new StatusCode(113,"Electronic throttle system "),
				new StatusCode(114,"Electronic throttle system "),
				new StatusCode(115,"Electronic throttle system "),
				new StatusCode(116,"Electronic throttle system "),
				new StatusCode(117,"Electronic throttle system "),
				new StatusCode(118,"Electronic throttle system "),
				new StatusCode(119,"Electronic throttle system "),
				new StatusCode(121,"Electronic throttle system "),
				new StatusCode(122,"Electronic throttle system "),
				new StatusCode(123,"Electronic throttle system "),
				new StatusCode(129,"Electronic throttle system "),
				new StatusCode(136,"Electronic throttle system "),
				new StatusCode(137,"Electronic throttle system "),
				new StatusCode(138,"Electronic throttle system "),
				new StatusCode(139,"Electronic throttle system "),
				new StatusCode(141,"Electronic throttle system "),
				new StatusCode(142,"Electronic throttle system "),
				new StatusCode(143,"Electronic throttle system "),
				new StatusCode(144,"Electronic throttle system "),
				new StatusCode(145,"Electronic throttle system")
		};
		// Returns the array itself rather than a copy of a shared table.
		return StatusCodeArray;
	}
	
}
