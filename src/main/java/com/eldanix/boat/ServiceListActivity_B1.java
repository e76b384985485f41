/*
 * Shows a two-line list that pairs each entry of the "DTC_code" extra with the entry at the same
 * index of the "DTC_descr" extra. Subclasses override title() and offersClear() to change the
 * window title and to drop the footer button. The clear button works in one of two ways. If the
 * screen was started for a result, it returns RESULT_OK to the caller. Otherwise it sets
 * ServiceListActivity_A.selectedIndex to 2 and posts a ServiceSelectTask on that screen's handler,
 * then closes.
 */
package com.eldanix.boat;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fault codes read by ServiceListActivity_A or Hot_param_Activity_A: one row per code with its
 * description, from the "DTC_code" and "DTC_descr" extras. The button under the list clears the
 * codes through the screen that opened it: the diagnostics screen asks the unit first whether its
 * protocol allows it; Hot_param_Activity_A, which opens the list for a result, clears them at once.
 */
public class ServiceListActivity_B1 extends ListActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTitle(title());
        ArrayList<?> codes = (ArrayList<?>) getIntent().getSerializableExtra("DTC_code");
        ArrayList<?> descriptions = (ArrayList<?>) getIntent().getSerializableExtra("DTC_descr");
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        // The loop runs over codes.size() and reads descriptions at the same index, so "DTC_descr"
        // must hold at least as many entries as "DTC_code".
        for (int i = 0; i < codes.size(); i++) {
            Map<String, String> row = new HashMap<String, String>();
            // String.valueOf shows any element type through its toString, and a null element as
            // "null".
            row.put("code", String.valueOf(codes.get(i)));
            row.put("descr", String.valueOf(descriptions.get(i)));
            rows.add(row);
        }
        // Subclasses that return false from offersClear get the plain list with no footer.
        if (offersClear()) {
            Button clear = new Button(this);
            clear.setText("Сбросить коды");
            clear.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (getCallingActivity() != null) {
                        // opened for a result (Hot_param_Activity_A): that screen clears them
                        setResult(RESULT_OK);
                    } else {
                        // selectedIndex must be set before posting, because ServiceSelectTask
                        // reads the static when it runs, not when it is built; this branch needs
                        // ServiceListActivity_A.instance to be non-null.
                        ServiceListActivity_A.selectedIndex = 2;
                        ServiceListActivity_A.instance.handler.post(new ServiceSelectTask(ServiceListActivity_A.instance));
                    }
                    // Both branches close this list, so the caller or ServiceListActivity_A acts
                    // on the screen behind it.
                    finish();
                }
            });
            // The footer is added before setListAdapter below; older ListView versions accept
            // footers only before an adapter is set.
            getListView().addFooterView(clear);
        }
        setListAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[] {"code", "descr"}, new int[] {android.R.id.text1, android.R.id.text2}));
    }

    String title() {
        return "Коды неисправностей";
    }

    boolean offersClear() {
        return true;
    }
}
