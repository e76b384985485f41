/*
 * Builds one pager page whose layout and gauge kind depend on the host's class: two dials, two
 * charts, or six text tiles for Params_multiscreen and for any other host. Each view created is
 * stored in the host's static [slot][page] array, where the host's timers later write values, and
 * long presses go back to the host. The page number given to createPage selects which saved
 * parameter indices label the gauges.
 */
package com.eldanix.boat;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One page of the dial, digital, graph or trip screen. It puts its gauges into the host's static
 * table for the page, labelled with the parameters chosen for them, and hands long presses to the
 * host.
 */
public class GaugePageFragment extends Fragment implements View.OnLongClickListener {

	static final int[] TILE_IDS = { R.id.Gauge_trip01, R.id.Gauge_trip02, R.id.Gauge_trip03,
			R.id.Gauge_trip04, R.id.Gauge_trip05, R.id.Gauge_trip06 };
	static final int[] DIAL_IDS = { R.id.Gauge2, R.id.Gauge3 };
	static final int[] CHART_IDS = { R.id.chart1, R.id.chart2 };

	/**
	 * The page index travels in the arguments bundle, which the framework restores when it
	 * recreates the fragment.
	 */
	static Fragment createPage(int page) {
		GaugePageFragment fragment = new GaugePageFragment();
		Bundle args = new Bundle();
		args.putInt("page", page);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		int page = getArguments().getInt("page");
		FragmentActivity host = getActivity();
		View root;
		if (host instanceof Gauge_multiscreen) {
			root = inflater.inflate(R.layout.gauge_page, container, false);
			for (int i = 0; i < DIAL_IDS.length; i++) {
				Gauge_two dial = (Gauge_two) root.findViewById(DIAL_IDS[i]);
				// Two dials a page: on page 3, dial 1 reads savedParams[7].
				ParamSlot s = Gauge_multiscreen.Set_param[Gauge_multiscreen.savedParams[page * 2 + i]];
				dial.setParams(s.scaleMin, s.shortParamName, s.scaleMax, s.fullName, s.units);
				dial.setOnLongClickListener(this);
				// Overwritten each time the page view is inflated, so the table points at the
				// newest view for that page.
				Gauge_multiscreen.gaugeViews[i][page] = dial;
			}
			return root;
		}
		if (host instanceof Graf_multiscreen) {
			root = inflater.inflate(R.layout.graf_page, container, false);
			for (int i = 0; i < CHART_IDS.length; i++) {
				LineChartView chart = (LineChartView) root.findViewById(CHART_IDS[i]);
				// Same two-per-page indexing as the dials; only the title is set here, and the
				// data is drawn by Graf_multiscreen.
				SensorParameter s = Graf_multiscreen.chartSources[Graf_multiscreen.chartSensors[page * 2 + i]];
				chart.title = s.label + ", " + s.unit;
				Graf_multiscreen.charts[i][page] = chart;
			}
			return root;
		}
		root = inflater.inflate(R.layout.param_page, container, false);
		for (int i = 0; i < TILE_IDS.length; i++) {
			Gauge_trip tile = (Gauge_trip) root.findViewById(TILE_IDS[i]);
			// Set for every host; onLongClick forwards only to the host classes it checks.
			tile.setOnLongClickListener(this);
			if (host instanceof Params_multiscreen) {
				// Six tiles a page: on page 2, tile 4 reads savedParams[16].
				ParamSlot s = Params_multiscreen.slots[Params_multiscreen.savedParams[page * 6 + i]];
				tile.setNameAndUnit(s.shortName, s.unit);
				Params_multiscreen.gaugeTrips[i][page] = tile;
			} else {
				// Trip pages show distance, average speed, time, consumption, litres and cost:
				// parameters 30 to 35.
				tile.setNameAndUnit(SensorParam.paramNamesShort[30 + i], SensorParam.unitsRu[30 + i]);
				Trip_multiscreen_nogaz.gauges[i][page] = tile;
			}
		}
		return root;
	}

	@Override
	public boolean onLongClick(View v) {
		FragmentActivity host = getActivity();
		if (host instanceof Gauge_multiscreen) ((Gauge_multiscreen) host).onLongClick(v);
		else if (host instanceof Params_multiscreen) ((Params_multiscreen) host).onLongClick(v);
		else if (host instanceof Trip_multiscreen_nogaz) ((Trip_multiscreen_nogaz) host).onLongClick(v);
		// Returns true even when no host matched, so the long press is always consumed.
		return true;
	}
}
