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
 * Fault codes read by ServiceListActivity_A: one row per code with its description, from the
 * "DTC_code" and "DTC_descr" extras. The button under the list clears the codes through the
 * diagnostics screen, which asks the unit first whether its protocol allows it.
 */
public class ServiceListActivity_B1 extends ListActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTitle(title());
        ArrayList<?> codes = (ArrayList<?>) getIntent().getSerializableExtra("DTC_code");
        ArrayList<?> descriptions = (ArrayList<?>) getIntent().getSerializableExtra("DTC_descr");
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (int i = 0; i < codes.size(); i++) {
            Map<String, String> row = new HashMap<String, String>();
            row.put("code", String.valueOf(codes.get(i)));
            row.put("descr", String.valueOf(descriptions.get(i)));
            rows.add(row);
        }
        if (offersClear()) {
            Button clear = new Button(this);
            clear.setText("Сбросить коды");
            clear.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ServiceListActivity_A.selectedIndex = 2;
                    ServiceListActivity_A.instance.handler.post(new ServiceRunnableSelect(ServiceListActivity_A.instance));
                    finish();
                }
            });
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
