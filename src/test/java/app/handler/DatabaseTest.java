/*
 * Robolectric tests of a database opener and its helpers. They check that opens happen under a
 * file lock that is released afterwards, and that later connections see earlier data and settings.
 * They also check that nested opens are refused, that failed opens release the lock, that repeated
 * locking keeps one channel and that a lock which can't be made gives a readable error. The last
 * test checks that an unbalanced unblock is refused.
 */
package app.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    final Context context = RuntimeEnvironment.getApplication();
    final List<d0.a_2> opened = new ArrayList<>();

    /**
     * Reads the first column of the first row as a long, so the SQL must return at least one row.
     */
    static long number(d0.a_2 connection, String sql) {
        try (Cursor cursor = connection.a.rawQuery(sql, null)) {
            cursor.moveToFirst();
            return cursor.getLong(0);
        }
    }

    static void assertUnlocked(String path) throws Exception {
        // Takes the lock on the .lck file; it fails whenever a lock on that file is still held.
        // try-with-resources releases the lock before closing the channel.
        try (FileChannel channel = new FileOutputStream(path + ".lck").getChannel(); FileLock lock = channel.tryLock()) {
            assertTrue(lock != null);
        }
    }

    @Test
    public void opensUnderItsLocksAndConfiguresLaterConnections() throws Exception {
        V.r_2 manager = new V.r_2(new V.s_2(context, V.t_2.WRITE_AHEAD_LOGGING), opened::add);
        PluginHandler opener = new PluginHandler(manager, new d0.c_2());
        d0.a_2 first = opener.f("app.db");
        String path = context.getDatabasePath("app.db").getAbsolutePath();
        assertEquals(path, first.a.getPath());
        // The lock must already be released once the open returns.
        assertUnlocked(path);
        first.a.execSQL("CREATE TABLE notes (text TEXT)");
        first.a.execSQL("INSERT INTO notes VALUES ('hi')");
        d0.a_2 later = opener.f("app.db");
        assertEquals(1, number(later, "SELECT count(*) FROM notes"));
        // The later connection must see the row written through the first one, and a synchronous
        // setting of 1.
        assertEquals(1, number(later, "PRAGMA synchronous"));
        assertEquals(List.of(first, later), opened);
        // ":memory:" is expected to come back unchanged as the path, not resolved under the
        // database directory.
        assertEquals(":memory:", new PluginHandler(manager, new d0.c_2()).f(":memory:").a.getPath());
    }

    @Test
    public void recursionAndFailedOpensLetTheLockGo() throws Exception {
        PluginHandler[] opener = new PluginHandler[1];
        // The callback opens loop.db again while its own open is still running. The test expects
        // IllegalStateException with the recursion message, and an unlocked file afterwards.
        V.r_2 manager = new V.r_2(new V.s_2(context, V.t_2.TRUNCATE), connection -> opener[0].f("loop.db"));
        opener[0] = new PluginHandler(manager, new d0.c_2());
        String message = assertThrows(IllegalStateException.class, () -> opener[0].f("loop.db")).getMessage();
        assertTrue(message.startsWith("Recursive database initialization detected."));
        assertUnlocked(context.getDatabasePath("loop.db").getAbsolutePath());

        RuntimeException disk = new RuntimeException("disk");
        // Every open through this opener throws disk. assertSame checks that the same exception
        // instance propagates, and the lock must still be released.
        PluginHandler failing = new PluginHandler(new V.r_2(new V.s_2(context, V.t_2.TRUNCATE), opened::add), name -> {
            throw disk;
        });
        assertSame(disk, assertThrows(RuntimeException.class, () -> failing.f("bad.db")));
        assertUnlocked(context.getDatabasePath("bad.db").getAbsolutePath());
    }

    @Test
    public void lockFileHoldsOneChannelAndReportsFailures() throws Exception {
        File folder = new File(context.getCacheDir(), "new/folder");
        PluginHandler lock = new PluginHandler(new File(folder, "x.db").getPath());
        // Locking twice must keep the first channel stored in secondary rather than opening
        // another one.
        lock.lockFile();
        Object channel = lock.secondary;
        lock.lockFile();
        assertSame(channel, lock.secondary);
        // This lock is expected to fail, and the message names the path with ".lck" appended,
        // wrapped in quotes.
        String message = assertThrows(IllegalStateException.class, () -> new PluginHandler(folder.getPath() + "/x.db.lck/y").lockFile()).getMessage();
        assertEquals("Unable to lock file: '" + folder.getPath() + "/x.db.lck/y.lck'.", message);
    }

    @Test
    public void blockingCounterRefusesUnbalancedReleases() {
        // One release after a successful tryAcquire is balanced. A second release throws with the
        // message below.
        PluginHandler counter = new PluginHandler(new V.v_2());
        assertTrue(counter.tryAcquire());
        counter.unblock();
        assertEquals("Unbalanced call to unblock() detected.", assertThrows(IllegalStateException.class, counter::unblock).getMessage());
    }
}
