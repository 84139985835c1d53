/*
 * Robolectric tests of assorted helpers behind PluginHandler. They cover the posted location
 * notification and its replacement, posting with no launch intent and through the side channel,
 * font results delivered on the main looper, and the child view search. They also cover toString
 * descriptions, a task listener removing itself from its owner, and a request's key derived from
 * its URL. The notification tests read from the shadow NotificationManager under one fixed id.
 */
package app.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import io.flutter.view.FlutterCallbackInformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    final Context context = RuntimeEnvironment.getApplication();
    /**
     * The last argument is expected back as notification.color.
     */
    final J0.a_2 options = new J0.a_2("Tracking", "Location on", new PluginHandler(0, "drawable", "none"), true, 0xFF00AA00);

    Notification posted() {
        // Returns null when nothing is posted under this id.
        return shadowOf(context.getSystemService(NotificationManager.class)).getNotification(75415);
    }

    @Test
    public void locationNotificationIsPostedAndReplaced() {
        ComponentName launcher = new ComponentName(context, "app.Main");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        PluginHandler service = new PluginHandler(context, options);
        service.updateNotification(options, true);
        // The replacement carries new text, false and a null last argument. The test still expects
        // the first color, the new text, and FLAG_ONGOING_EVENT cleared.
        service.updateNotification(new J0.a_2("Tracking", "Still on", options.d, false, null), true);
        Notification notification = posted();
        assertEquals("Still on", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("geolocator_channel_01", notification.getChannelId());
        assertEquals(0xFF00AA00, notification.color);
        assertEquals(0, notification.flags & Notification.FLAG_ONGOING_EVENT);
        assertNotNull(notification.contentIntent);
    }

    @Test
    public void withoutLaunchIntentOrThroughTheSideChannel() {
        PluginHandler service = new PluginHandler(context, options);
        service.updateNotification(options, true);
        assertNull(posted().contentIntent);
        ((s.b_2) service.secondary).n.putBoolean("android.support.useSideChannel", true);
        service.updateNotification(options, true);
        assertNull(posted());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(75415, s.h_2.f.a.get(0).b);
    }

    @Test
    public void fontResultReachesTheCallbackOnTheExecutor() {
        Object[] outcome = new Object[1];
        v.c_2 callback = new v.c_2() {
            public void a(Typeface typeface) {
                outcome[0] = typeface;
            }

            public void b(int reason) {
                outcome[0] = reason;
            }
        };
        PluginHandler font = new PluginHandler(0, new A.o_2(new Handler(Looper.getMainLooper())), callback);
        font.applyFontResult(new A.i_2(Typeface.DEFAULT, 0));
        // Running the main looper's queued tasks is what delivers the result. A typeface arrives
        // as-is, and a failure arrives as its reason, 3.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Typeface.DEFAULT, outcome[0]);
        font.applyFontResult(new A.i_2(null, 3));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, outcome[0]);
    }

    /**
     * Builds a child whose width is right minus left, with the given left margin, and lays it out
     * at left..right within the parent.
     */
    View child(FrameLayout parent, int left, int right, int margin) {
        View child = new View(context);
        U.w params = new U.w(right - left, 10);
        params.leftMargin = margin;
        parent.addView(child);
        child.setLayoutParams(params);
        child.layout(left, 0, right, 10);
        return child;
    }

    @Test
    public void childViewFinderPrefersFullyVisibleChildren() {
        FrameLayout parent = new FrameLayout(context);
        parent.layout(0, 0, 100, 100);
        // partial sticks out past the parent's left edge, inside lies fully within 0..100, and
        // pushedOut starts at 2 with a 5-pixel margin. With all flags zero, the search must find
        // nothing.
        View partial = child(parent, -20, 30, 0);
        View inside = child(parent, 40, 90, 0);
        View pushedOut = child(parent, 2, 50, 5);
        PluginHandler finder = new PluginHandler(new U.u_2(0, new U.v_2(parent)));
        int fullyVisible = 0x6003;
        int partlyVisible = 0x0140;
        assertSame(inside, finder.findChildView(0, 3, fullyVisible, partlyVisible));
        assertSame(pushedOut, finder.findChildView(2, 1, fullyVisible, partlyVisible));
        assertSame(partial, finder.findChildView(0, 1, fullyVisible, 0x0100));
        assertNull(finder.findChildView(0, 3, 0, 0));
    }

    static class Owner {
    }

    @Test
    public void descriptions() {
        PluginHandler owner = new PluginHandler(new Owner());
        owner.appendParam(3, "size");
        owner.appendParam("a", "id");
        // The description uses the owner's simple class name and lists the parameters in the order
        // they were added.
        assertEquals("Owner{size=3, id=a}", owner.toString());
        // The description lists the bundle path, the library path and the function name, in that
        // order.
        assertEquals("DartCallback( bundle path: /bundle, library path: /lib, function: dispatch )",
                new PluginHandler(context.getAssets(), "/bundle", new FlutterCallbackInformation("dispatch", "Main", "/lib")).toString());
    }

    @Test
    public void taskListenerLeavesItsOwner() {
        Q0.j_2 owner = new Q0.j_2();
        Q0.h_2 listener = new Q0.h_2();
        owner.b.add(listener);
        // After a(...), the listener must no longer be in the owner's list.
        new PluginHandler(owner, listener, 0).a(new g1.i_2());
        assertTrue(owner.b.isEmpty());
    }

    @Test
    public void requestKeyIsTheHexMd5OfItsUrl() {
        w1.b0_2 request = new w1.b0_2("abc");
        // The request is kept in secondary, and primary is expected to be the 32-character hex MD5
        // digest of the URL "abc".
        PluginHandler keyed = PluginHandler.ofRequest(request);
        assertSame(request, keyed.secondary);
        assertEquals("900150983cd24fb0d6963f7d28e17f72", keyed.primary);
    }
}
