package com.eldanix.stubs;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldanix.boat.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (not a test): runs the program with Robolectric as the Android host. The
 * phone's Bluetooth is on and the controller stand-in (ControllerStub) answers on the link; the
 * device address is stored as the program stores a picked device; the update server stand-in
 * (UpdateServerStub) serves its latest version. MainActivity is launched as the launcher would,
 * the services it starts are started, the phone's GPS gives one fix, and what the screen shows is
 * printed. Run: mvn -q test -Dtest=StartProgram -Dsurefire.failIfNoSpecifiedTests=false
 * (-Dstart.seconds=N runs the program N seconds before printing; default 3; -Dupdate.version=
 * yyyy-MM-dd is the version the update server serves; default today's date)
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {

    static final String DEVICE = "00:11:22:33:44:55";

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS);
        ControllerStub.attach();
        UpdateServerStub update = new UpdateServerStub(System.getProperty("update.version", LocalDate.now().toString()));
        app.getSharedPreferences("bt_file", 0).edit().putString("BT_MAC", DEVICE).commit();

        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("start.seconds", 3);
        while (System.currentTimeMillis() < end) {
            startServices(app);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setSpeed(10);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        update.stop();

        System.out.println("==== " + main.getClass().getSimpleName() + " ====");
        for (View root : rootViews(main)) {
            if (root.getVisibility() == View.VISIBLE) {
                System.out.println(root instanceof ImageView ? "-- floating menu icon"
                        : "-- window " + root.getClass().getSimpleName());
                print(root);
            }
        }
        for (Toast t : shadowOf(app).getShownToasts()) {
            if (t.getView() != null) {
                System.out.println("-- toast");
                print(t.getView());
            }
        }
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            System.out.println("-- notification: " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("-- last text toast: " + ShadowToast.getTextOfLatestToast());
        }
        Intent next;
        while ((next = shadowOf(main).getNextStartedActivity()) != null) {
            System.out.println("-- asked to open: " + (next.getComponent() != null
                    ? next.getComponent().getShortClassName() : next.getAction()));
        }
    }

    /** Creates and starts each service the program asked for, as Android would. */
    static void startServices(Application app) throws Exception {
        Intent i;
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> c = Class.forName(i.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(c, i).create().startCommand(0, 1);
            System.out.println("-- started service " + c.getSimpleName());
        }
    }

    @SuppressWarnings("unchecked")
    static List<View> rootViews(Activity main) {
        try {
            Class<?> g = Class.forName("android.view.WindowManagerGlobal");
            Object global = g.getMethod("getInstance").invoke(null);
            Field f = g.getDeclaredField("mViews");
            f.setAccessible(true);
            return (List<View>) f.get(global);
        } catch (Exception e) {
            return java.util.Collections.singletonList(main.getWindow().getDecorView());
        }
    }

    static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof Button) {
            System.out.println("[" + ((Button) v).getText() + "]");
        } else if (v instanceof TextView) {
            CharSequence s = ((TextView) v).getText();
            if (s != null && s.length() > 0) System.out.println(s.toString().trim());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int k = 0; k < g.getChildCount(); k++) print(g.getChildAt(k));
        }
    }
}
