/*
 * On a list tap, highlights the row, passes the position to ServiceListActivity_A.selectItem and,
 * 250 ms later, runs ClearSelectionRunnable to remove the highlight.
 */
package com.eldanix.boat;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

class ServiceItemClickListener implements AdapterView.OnItemClickListener {

    final ServiceListActivity_A owner;

    ServiceItemClickListener(ServiceListActivity_A owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.adapter.setSelectedPosition(position); // 标记选中项
        owner.adapter.notifyDataSetChanged(); // 强制刷新视觉样式
        // The highlight is set and drawn before selectItem runs. The new Handler binds to the
        // looper of the click's thread, so the delayed clear runs on that thread.
        owner.selectItem(position); // 设置主逻辑数据
        // 延迟恢复样式，给用户视觉反馈
        new Handler().postDelayed(new ClearSelectionRunnable(this), 250);
    }

}
