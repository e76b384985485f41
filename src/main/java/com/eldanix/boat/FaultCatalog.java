/*
 * Keeps one catalog per dictionary number in a static map: load picks a table by number on first
 * use and stores it, and describe scans that table linearly for a code.
 */
package com.eldanix.boat;

import java.util.HashMap;

/**
 * Descriptions of controller fault codes, one dictionary per engine protocol. The dictionaries
 * that have a table here: 222 and 227 (SensorFaultTable), 223 (EcmFaultTable), 224
 * (TroubleCodeTable), 225 and 228 (EngineFaultTable). Any other dictionary (1281, 2000, 2001,
 * 3001, 3002 and the remaining protocols) is empty, and its codes have no description.
 */
class FaultCatalog {

	private static final HashMap<Integer, FaultCatalog> loaded = new HashMap<Integer, FaultCatalog>();

	private final StatusCode[] codes;

	private FaultCatalog(StatusCode[] codes) {
		this.codes = codes;
	}

	/** Builds the dictionary once and keeps it for later look-ups. */
	static FaultCatalog load(int dictionary) {
		FaultCatalog catalog = loaded.get(dictionary);
		if (catalog == null) {
			StatusCode[] codes;
			if (dictionary == 222 || dictionary == 227) codes = SensorFaultTable.getFaults();
			else if (dictionary == 223) codes = EcmFaultTable.getFaults();
			else if (dictionary == 224) codes = TroubleCodeTable.getTroubleCodes();
			else if (dictionary == 225 || dictionary == 228) codes = EngineFaultTable.getFaults();
			else codes = new StatusCode[0];
			catalog = new FaultCatalog(codes);
			// Cached even when empty, so later look-ups of an unknown dictionary skip the
			// selection.
			loaded.put(dictionary, catalog);
		}
		return catalog;
	}

	/** The description of the first entry with this code, or "" when there is none. */
	String describe(int code) {
		for (StatusCode c : codes) {
			if (c.code == code) return c.description;
		}
		return "";
	}
}
