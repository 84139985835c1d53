/*
 * Robolectric tests for scheduling background work through PluginHandler. Requests are filled
 * field by field, enqueued, and then read back as stored Work records by querying their unique
 * name. The helpers set a one-time or periodic request's name, task and existing-work policy, and
 * each test adds the rest. Further tests cover a callback handle kept in shared preferences, and
 * an executor set whose first executor runs tasks in submission order and whose fourth runs them
 * on the main looper.
 */
package app.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.work.impl.WorkDatabase.Work;

import app.securestorage.SecureStorageHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WorkTest {
    final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a fresh test object for each method, so each test gets its own handler over the
     * application context.
     */
    final PluginHandler work = new PluginHandler(context);

    @SuppressWarnings("unchecked")
    List<Work> status(String name) throws Exception {
        // Blocks for at most five seconds on the query future; the list holds every work stored
        // under that unique name.
        return (List<Work>) work.loadStatus(name).get(5, TimeUnit.SECONDS);
    }

    /**
     * A null policy leaves the existing-work policy unset, which suits the first enqueue of a
     * name.
     */
    static I1.m_2 oneTime(String name, I1.f_2 policy) {
        I1.m_2 request = new I1.m_2();
        request.a = name;
        request.b = "task";
        request.h = policy;
        return request;
    }

    static I1.o_2 periodic(String name, long seconds, Long flex, I1.e_2 policy) {
        I1.o_2 request = new I1.o_2();
        request.a = name;
        request.b = "tick";
        request.c = seconds;
        request.d = flex;
        request.j = policy;
        return request;
    }

    @Test
    public void oneTimeWorkIsStoredWithItsSpec() throws Exception {
        I1.m_2 request = oneTime("sync", null);
        request.c = Map.of("k", 1);
        // The delay is given in seconds and stored in milliseconds, so 60 becomes 60000.
        request.d = 60L;
        request.e = new I1.c_2();
        request.e.a = true;
        request.f = new I1.b_2(I1.a_2.LINEAR, 5000L);
        request.g = "tag";
        // The out-of-quota policy shows up on the stored spec as the work manager's
        // DROP_WORK_REQUEST, and stored.spec.q is expected true as well.
        request.i = I1.n.DROP_WORK_REQUEST;
        work.enqueueOneTimeWork(request);
        Work stored = status("sync").get(0);
        assertEquals("ENQUEUED", stored.state);
        assertEquals(60000L, stored.spec.initialDelay);
        assertEquals(v0.a_2.LINEAR, stored.spec.backoffPolicy);
        assertTrue(stored.spec.j.a);
        assertTrue(stored.spec.q);
        assertEquals(v0.D_2.DROP_WORK_REQUEST, stored.spec.r);
        assertEquals(Set.of("tag"), stored.tags);
        assertEquals(1, stored.spec.e.a.get("k"));
    }

    @Test
    public void keepAppendAndReplace() throws Exception {
        work.enqueueOneTimeWork(oneTime("p", null));
        UUID first = status("p").get(0).id;
        // KEEP leaves the existing work in place, so the count stays at 1.
        work.enqueueOneTimeWork(oneTime("p", I1.f_2.KEEP));
        assertEquals(1, status("p").size());
        // APPEND_OR_REPLACE adds a second work that stays BLOCKED behind the first.
        work.enqueueOneTimeWork(oneTime("p", I1.f_2.APPEND_OR_REPLACE));
        assertEquals("BLOCKED", status("p").get(1).state);
        // REPLACE drops both works and stores a single one with a new id.
        work.enqueueOneTimeWork(oneTime("p", I1.f_2.REPLACE));
        assertEquals(1, status("p").size());
        assertNotEquals(first, status("p").get(0).id);
    }

    @Test
    public void periodicMinimumAndUpdate() throws Exception {
        // A 60-second interval is below the minimum, so the interval and the flex are both raised
        // to 900000 ms, and the WorkSpec tag logs the change.
        work.enqueuePeriodicWork(periodic("tick", 60, null, null));
        Work stored = status("tick").get(0);
        assertEquals(900000L, stored.spec.intervalDuration);
        assertEquals(900000L, stored.spec.flexDuration);
        assertEquals("Interval duration lesser than minimum allowed value; Changed to 900000", ShadowLog.getLogsForTag("WorkSpec").get(0).msg);
        // UPDATE keeps the same id but takes the new values: 3600 s becomes 3600000 ms and a 600 s
        // flex becomes 600000 ms.
        work.enqueuePeriodicWork(periodic("tick", 3600, 600L, I1.e_2.UPDATE));
        Work updated = status("tick").get(0);
        assertEquals(stored.id, updated.id);
        assertEquals(3600000L, updated.spec.intervalDuration);
        assertEquals(600000L, updated.spec.flexDuration);
        // Unlike UPDATE, REPLACE gives the work a new id.
        work.enqueuePeriodicWork(periodic("tick", 3600, null, I1.e_2.REPLACE));
        assertNotEquals(stored.id, status("tick").get(0).id);
    }

    @Test
    public void callbackHandleReachesThePlugin() {
        String key = "dev.fluttercommunity.workmanager.CALLBACK_DISPATCHER_HANDLE_KEY";
        // commit writes synchronously, so the handle is stored before the handler is built and its
        // value 7 reaches state.k.
        context.getSharedPreferences("flutter_workmanager_plugin", 0).edit().putLong(key, 7L).commit();
        H1.h_2 state = new H1.h_2();
        PluginHandler handler = new PluginHandler(context, new D1.j_2(0, state));
        assertEquals(7L, state.k);
        // After a garbage collection, a later change to 9 must still reach state.k. The
        // reachability fence keeps the handler alive up to the assertion.
        System.gc();
        context.getSharedPreferences("flutter_workmanager_plugin", 0).edit().putLong(key, 9L).commit();
        assertEquals(9L, state.k);
        java.lang.ref.Reference.reachabilityFence(handler);
    }

    @Test
    public void taskExecutorRunsInOrder() throws Exception {
        SecureStorageHelper tasks = new SecureStorageHelper(Executors.newFixedThreadPool(4));
        List<Integer> order = Collections.synchronizedList(new ArrayList<>());
        // Fifty tasks go to first, which wraps a pool of four threads. The check below expects
        // them to run strictly in submission order.
        for (int i = 0; i < 50; i++) {
            int index = i;
            ((Executor) tasks.first).execute(() -> order.add(index));
        }
        Looper[] ranOn = new Looper[1];
        ((Executor) tasks.fourth).execute(() -> ranOn[0] = Looper.myLooper());
        // Idling the main looper runs the task posted through fourth, and that task reports the
        // main looper as its own.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Looper.getMainLooper(), ranOn[0]);
        // The latch task is queued after all fifty, so with in-order execution its countdown means
        // every earlier task has finished.
        CountDownLatch done = new CountDownLatch(1);
        ((Executor) tasks.first).execute(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        for (int i = 0; i < 50; i++) {
            assertEquals(i, (int) order.get(i));
        }
    }
}
