/*
 * A Runnable that, when run, starts SettingListActivity_B9S through ServiceListActivity_A's
 * application context and startActivity.
 */
package com.eldanix.boat;

import android.content.Intent;

/**
 * 执行打开设置列表界面的任务
 */
class OpenSettingsTask implements Runnable {

    final ServiceListActivity_A owner;

    OpenSettingsTask(ServiceListActivity_A owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Each run builds a new Intent that sets only the target class and carries no extras.
        Intent intent = new Intent();
        if ("PCCarsBT1.rom".equalsIgnoreCase("PCCarsBT1.rom")){
            intent.setClass(owner.getApplicationContext(), SettingListActivity_B9S.class);
            owner.startActivity(intent);
        } else {
            intent.setClass(owner.getApplicationContext(), SettingListActivity_B9S.class);
            owner.startActivity(intent);
        }
    }

}
