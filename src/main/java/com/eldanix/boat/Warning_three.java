/*
 * Adds a receiver for the common broadcast action to Warning_one for the activity's lifetime: it
 * is created after super.onCreate and unregistered before super.onDestroy.
 */
package com.eldanix.boat;

import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

/**
 * The protocol search screen: Warning_one for slot 22 ("Автоопределение протокола"), which also
 * closes when the service reports the search over (task 115).
 */
public class Warning_three extends Warning_one {
    ProtocolFoundReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiver = new ProtocolFoundReceiver(this);
        IntentFilter filter = new IntentFilter("com.magictronics");
        if (Build.VERSION.SDK_INT >= 33) {
            // From API 33 the exported flag can be given at registration; RECEIVER_NOT_EXPORTED
            // keeps broadcasts from other apps out.
            registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
