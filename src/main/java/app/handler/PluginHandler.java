/*
 * Adapts several Android platform services to one shared class, with the int kind choosing the
 * role and the two Object fields primary and secondary holding that role's state. Constructors
 * register handlers for named message channels, and g then decodes incoming messages for the
 * registered listener and sends the reply back through a kind-24 wrapper. Other roles enqueue
 * one-time and periodic background work, open database connections under a thread lock and a file
 * lock, and build and post an ongoing notification. The rest forward key events, turn
 * system-chrome JSON into numeric settings, and scan layout children against bounds. Each method
 * casts the two fields to the types its role stores, so an instance must only be used through
 * methods that match its kind.
 */
package app.handler;

import U.N_2;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.BaseBundle;
import android.util.Log;
import android.util.LongSparseArray;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;

import androidx.work.impl.WorkDatabase;

import dev.fluttercommunity.workmanager.BackgroundWorker;

import io.flutter.view.FlutterCallbackInformation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONObject;

import app.handler.BinaryMessageHandler;
import app.handler.CacheKeys;
import app.securestorage.SecureStorageHelper;

import callbacks.CallResult;

import executors.SerialExecutor;

import messaging.CallEncoder;
import messaging.CallListener;
import messaging.MessageHost;
import messaging.PayloadEncoder;
import messaging.PayloadListener;
import messaging.PayloadReply;

import v0.K;

import w1.b0_2;

public final class PluginHandler implements BinaryMessageHandler, K1.y_2, g1.a_2, CallListener, V1.c_2, d0.b_2, PayloadReply {
    public static PluginHandler instance;
    /**
     * Role-dependent state, such as a channel, context, counter, lock path, parameter list or
     * delegate. Methods cast it without checking kind, so calling a method on an instance of the
     * wrong kind fails with ClassCastException.
     */
    public Object primary;
    public Object secondary;
    // Selects which of the roles below this instance plays.
    public final int kind;
    // Preferences hold their listeners weakly, so kind 2 keeps its own here.
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

    /**
     * Note the argument order: secondary comes before primary here, while the four-argument
     * constructor takes primary first.
     */
    public PluginHandler(int kind, Object secondary, Object primary) {
        this.kind = kind;
        this.secondary = secondary;
        this.primary = primary;
    }

    /**
     * Registers a call handler on a channel chosen by kind: 19 uses "flutter/platform", 22 uses
     * "flutter/textinput", and every other kind uses "flutter/localization". The channel is kept
     * in primary, and the listener receives this instance so it can reach that channel later.
     */
    public PluginHandler(MessageHost binaryMessenger, int kind) {
        this.kind = kind;
        switch (kind) {
            case 19: {
                D1.j_2 listener = new D1.j_2(27, this);
                SecureStorageHelper channel = new SecureStorageHelper(binaryMessenger, "flutter/platform", V1.k_2.a_3, null, 8);
                this.primary = channel;
                channel.setCallHandler(listener);
                return;
            }
            case 22: {
                U1.j_2 listener = new U1.j_2(10, this);
                SecureStorageHelper channel = new SecureStorageHelper(binaryMessenger, "flutter/textinput", V1.k_2.a_3, null, 8);
                this.primary = channel;
                channel.setCallHandler(listener);
                return;
            }
            default: {
                D1.j_2 listener = new D1.j_2(24, this);
                SecureStorageHelper channel = new SecureStorageHelper(binaryMessenger, "flutter/localization", V1.k_2.a_3, null, 8);
                this.primary = channel;
                channel.setCallHandler(listener);
                return;
            }
        }
    }

    /**
     * Kind 8 leaves both fields null, and kind 15 pairs a SparseIntArray with a default location
     * type. Any other kind gets a LongSparseArray in primary and an empty PriorityQueue in
     * secondary.
     */
    public PluginHandler(int kind) {
        this.kind = kind;
        switch (kind) {
            case 8:
                return;
            case 15: {
                O0.d defaultEventLocationType = O0.d.c;
                this.primary = new SparseIntArray();
                this.secondary = defaultEventLocationType;
                return;
            }
            default:
                this.primary = new LongSparseArray<>();
                this.secondary = new PriorityQueue<>();
                return;
        }
    }

    /**
     * Kind 20 keeps only the package manager. The "flutter/processtext" channel is not stored in a
     * field; after registration the listener is its only link to this instance.
     */
    public PluginHandler(MessageHost binaryMessenger, PackageManager packageManager) {
        this.kind = 20;
        U1.j_2 listener = new U1.j_2(2, this);
        this.primary = packageManager;
        new SecureStorageHelper(binaryMessenger, "flutter/processtext", V1.s_2.a, null, 8).setCallHandler(listener);
    }

    /**
     * Kind 0: the request goes in secondary, and primary holds the cache key derived from the
     * request's URL through CacheKeys.forUrl.
     */
    public static PluginHandler ofRequest(b0_2 request) {
        return new PluginHandler(0, request, CacheKeys.forUrl(request.E()));
    }

    /**
     * Builds the five-key editing-state map. For example, a caret after "ab" in "abc" gives
     * selectionBase 2 and selectionExtent 2, because a collapsed selection has equal base and
     * extent.
     */
    public static HashMap textEditingState(String text, int selectionBase, int selectionExtent, int composingBase, int composingExtent) {
        HashMap hashMap = new HashMap<>();
        hashMap.put("text", text);
        hashMap.put("selectionBase", selectionBase);
        hashMap.put("selectionExtent", selectionExtent);
        hashMap.put("composingBase", composingBase);
        hashMap.put("composingExtent", composingExtent);
        return hashMap;
    }

    /**
     * Appends one "name=value" entry for toString to join; appendParam(5, "width") stores
     * "width=5". Entries keep call order, and duplicates are kept.
     */
    public void appendParam(Object value, String name) {
        String entry = name + "=" + value;
        ((ArrayList) this.primary).add(entry);
    }

    @Override
    public void a(g1.i_2 result) {
        ((Q0.l_2) this.secondary).b.remove((g1.d) this.primary);
    }

    /**
     * Converts a one-time task request into a work request and enqueues it under request.a as a
     * unique name, so the existing-work policy decides what happens to a pending task with the
     * same name.
     */
    public void enqueueOneTimeWork(I1.m_2 request) {
        String uniqueName = request.a;
        Map inputData = request.c;
        String dartTask = request.b;
        K builder = new v0.y_2(BackgroundWorker.class);
        // Packs the Dart task name, the converted input map (null when no input was given) and
        // request.j into the worker's input data before any other builder step.
        v0.h_2 data = v0.J_2.e(dartTask, inputData != null ? H1.g_2.a(inputData) : null, request.j);
        builder.c.e = data;
        Long initialDelay = request.d;
        // A missing initial delay means 0 seconds, so the work can run as soon as its constraints
        // allow.
        long delaySeconds = initialDelay != null ? initialDelay.longValue() : 0L;
        K delayedBuilder = builder.e(delaySeconds);
        I1.c_2 constraintsConfig = request.e;
        v0.e_2 constraints;
        if (constraintsConfig != null) {
            constraints = H1.g_2.b(constraintsConfig);
        } else {
            // Without constraints in the request, the shared default constraints from H1.g_2.c are
            // used.
            constraints = H1.g_2.c;
        }
        Intrinsics.checkNotNullParameter(constraints, "constraints");
        delayedBuilder.c.j = constraints;
        I1.b_2 backoff = request.f;
        if (backoff != null) {
            Long backoffDelay = backoff.b;
            I1.a_2 backoffType = backoff.a;
            // A backoff is applied only when both its type and its delay are present; if either is
            // null the builder keeps its own backoff settings.
            if (backoffType != null && backoffDelay != null) {
                int ordinal = backoffType.ordinal();
                v0.a_2 backoffPolicy;
                // Ordinal 0 maps to EXPONENTIAL and ordinal 1 to LINEAR; any other ordinal throws
                // NoWhenBranchMatchedException.
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        throw new NoWhenBranchMatchedException();
                    }
                    backoffPolicy = v0.a_2.LINEAR;
                } else {
                    backoffPolicy = v0.a_2.EXPONENTIAL;
                }
                delayedBuilder.d(backoffPolicy, backoffDelay);
            }
        }
        String tag = request.g;
        if (tag != null) {
            // A single optional tag is added to the builder's tag set, so the work can later be
            // looked up by that tag.
            delayedBuilder.d_2.add(tag);
        }
        I1.n outOfQuota = request.i;
        if (outOfQuota != null) {
            int ordinal = outOfQuota.ordinal();
            v0.D_2 outOfQuotaPolicy;
            // Ordinal 0 runs the work as non-expedited when quota runs out, and ordinal 1 drops
            // it. Setting an out-of-quota policy also turns on the workSpec flag q.
            if (ordinal != 0) {
                if (ordinal != 1) {
                    throw new NoWhenBranchMatchedException();
                }
                outOfQuotaPolicy = v0.D_2.DROP_WORK_REQUEST;
            } else {
                outOfQuotaPolicy = v0.D_2.RUN_AS_NON_EXPEDITED_WORK_REQUEST;
            }
            D0.s_2 workSpec = delayedBuilder.c;
            workSpec.q = true;
            workSpec.r = outOfQuotaPolicy;
        }
        v0.z_2 workRequest = (v0.z_2) delayedBuilder.a();
        w0.t_2 workManager = (w0.t_2) this.secondary;
        I1.f_2 existingWork = request.h;
        v0.m_2 existingWorkPolicy;
        // The policy starts as APPEND_OR_REPLACE, which covers ordinals 0 and 3. Ordinal 1 becomes
        // KEEP, ordinal 2 becomes REPLACE, and any ordinal above 3 throws.
        if (existingWork != null) {
            int ordinal = existingWork.ordinal();
            existingWorkPolicy = v0.m_2.APPEND_OR_REPLACE;
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        if (ordinal != 3) {
                            throw new NoWhenBranchMatchedException();
                        }
                    } else {
                        existingWorkPolicy = v0.m_2.REPLACE;
                    }
                } else {
                    existingWorkPolicy = v0.m_2.KEEP;
                }
            }
        } else {
            // With no policy in the request, the default held in H1.g_2.a applies.
            existingWorkPolicy = H1.g_2.a;
        }
        Intrinsics.checkNotNullParameter(existingWorkPolicy, "existingWorkPolicy");
        List requests = CollectionsKt.listOf(workRequest);
        // Builds the continuation for the single request and calls w() on it to enqueue.
        new w0.n(workManager, uniqueName, existingWorkPolicy, requests, 0).w();
        // This null check on the context runs only after the work has been enqueued, so a null
        // primary throws without undoing the enqueue.
        Intrinsics.checkNotNullParameter(this.primary, "context");
    }

    /**
     * Builds a repeating work request from an interval given in seconds and enqueues it under a
     * unique name. The UPDATE policy takes a separate path from KEEP and REPLACE.
     */
    public void enqueuePeriodicWork(I1.o_2 request) {
        String dartTask = request.b;
        Map inputData = request.e;
        Map convertedInput = inputData != null ? H1.g_2.a(inputData) : null;
        I1.h_2 payload = request.k;
        long frequencySeconds = request.c;
        Long flexInterval = request.d;
        Long initialDelay = request.f;
        I1.c_2 constraintsConfig = request.g;
        v0.e_2 constraints;
        if (constraintsConfig != null) {
            constraints = H1.g_2.b(constraintsConfig);
        } else {
            constraints = H1.g_2.c;
        }
        I1.b_2 backoff = request.h;
        String tag = request.i;
        Intrinsics.checkNotNullParameter(constraints, "constraints");
        K builder;
        // With a flex interval, both the interval and the flex are converted from seconds to
        // milliseconds and passed on without the minimum check in the other branch.
        if (flexInterval != null) {
            TimeUnit unit = TimeUnit.SECONDS;
            Intrinsics.checkNotNullParameter(unit, "repeatIntervalTimeUnit");
            builder = new v0.E_2(BackgroundWorker.class);
            builder.c.d(unit.toMillis(frequencySeconds), unit.toMillis(flexInterval));
        } else {
            TimeUnit unit = TimeUnit.SECONDS;
            Intrinsics.checkNotNullParameter(unit, "repeatIntervalTimeUnit");
            builder = new v0.E_2(BackgroundWorker.class);
            D0.s_2 workSpec = builder.c;
            long intervalMillis = unit.toMillis(frequencySeconds);
            // Intervals below 900000 ms are raised to it. For example, a frequency of 60 s is
            // 60000 ms, so both the interval and the flex become 900000; 1200 s stays 1200000 for
            // both.
            if (intervalMillis < 900000L) {
                v0.w.e().h(D0.s_2.z, "Interval duration lesser than minimum allowed value; Changed to 900000");
            }
            workSpec.d(intervalMillis < 900000L ? 900000L : intervalMillis, intervalMillis < 900000L ? 900000L : intervalMillis);
        }
        v0.h_2 data = v0.J_2.e(dartTask, convertedInput, payload);
        builder.c.e = data;
        long delaySeconds = initialDelay != null ? initialDelay.longValue() : 0L;
        K delayedBuilder = builder.e(delaySeconds);
        // Unlike the one-time path, the constraints are assigned directly here without a null
        // check after the build step.
        delayedBuilder.c.j = constraints;
        if (backoff != null) {
            Long backoffDelay = backoff.b;
            I1.a_2 backoffType = backoff.a;
            if (backoffType != null && backoffDelay != null) {
                int ordinal = backoffType.ordinal();
                v0.a_2 backoffPolicy;
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        throw new NoWhenBranchMatchedException();
                    }
                    backoffPolicy = v0.a_2.LINEAR;
                } else {
                    backoffPolicy = v0.a_2.EXPONENTIAL;
                }
                delayedBuilder.d(backoffPolicy, backoffDelay);
            }
        }
        if (tag != null) {
            delayedBuilder.d_2.add(tag);
        }
        v0.F_2 workRequest = (v0.F_2) delayedBuilder.a();
        w0.t_2 workManager = (w0.t_2) this.secondary;
        String uniqueName = request.a;
        I1.e_2 existingWork = request.j;
        v0.l_2 existingWorkPolicy;
        // Ordinal 0 maps to KEEP, 1 to REPLACE and 2 to UPDATE; any other ordinal throws. A null
        // policy falls back to H1.g_2.b.
        if (existingWork != null) {
            int ordinal = existingWork.ordinal();
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        throw new NoWhenBranchMatchedException();
                    }
                    existingWorkPolicy = v0.l_2.UPDATE;
                } else {
                    existingWorkPolicy = v0.l_2.REPLACE;
                }
            } else {
                existingWorkPolicy = v0.l_2.KEEP;
            }
        } else {
            existingWorkPolicy = H1.g_2.b;
        }
        // UPDATE runs a traced task named "enqueueUniquePeriodic_" plus the unique name on the
        // serial task executor. It does not go through the continuation used for KEEP and REPLACE.
        if (existingWorkPolicy == v0.l_2.UPDATE) {
            v0.j_2 tracer = workManager.f.m;
            String label = "enqueueUniquePeriodic_".concat(uniqueName);
            SerialExecutor serialExecutor = (SerialExecutor) workManager.h.first;
            Intrinsics.checkNotNullExpressionValue(serialExecutor, "getSerialTaskExecutor(...)");
            p2.a_2.o(tracer, label, serialExecutor, new w0.v_2(workManager, uniqueName, workRequest, 0));
        } else {
            // Only KEEP and REPLACE reach this branch, so anything that is not KEEP is enqueued as
            // REPLACE.
            v0.m_2 workPolicy = existingWorkPolicy == v0.l_2.KEEP ? v0.m_2.KEEP : v0.m_2.REPLACE;
            new w0.n(workManager, uniqueName, workPolicy, Collections.singletonList(workRequest), 0).w();
        }
        Intrinsics.checkNotNullParameter(this.primary, "context");
    }

    /**
     * Entry point for raw channel messages. Kind 25 handles plain messages, and every other kind
     * handles method calls; both decode with the codec stored in the channel's third field.
     */
    @Override
    public void g(ByteBuffer message, M1.g_2 reply) {
        switch (this.kind) {
            case 25: {
                SecureStorageHelper channel = (SecureStorageHelper) this.secondary;
                // The reply wrapper is a kind-24 instance holding this handler and the platform
                // reply; its b method later encodes the listener's answer with the same codec.
                try {
                    ((PayloadListener) this.primary).l(((PayloadEncoder) channel.third).b(message), new PluginHandler(24, this, reply));
                } catch (RuntimeException e) {
                    Log.e("BasicMessageChannel#" + channel.first, "Failed to handle message", e);
                    // A listener failure is logged and answered with a null reply, so the sender
                    // is not left waiting.
                    reply.a(null);
                }
                return;
            }
            default: {
                SecureStorageHelper channel = (SecureStorageHelper) this.secondary;
                CallEncoder codec = (CallEncoder) channel.third;
                // Decoding happens before the try block, so a decoding exception reaches the
                // caller instead of becoming an error reply.
                PluginHandler call = codec.e(message);
                try {
                    ((CallListener) this.primary).m(call, new U1.k_2(1, this, reply));
                } catch (RuntimeException e) {
                    Log.e("MethodChannel#" + channel.first, "Failed to handle method call", e);
                    // A listener failure is sent back as an encoded error envelope carrying the
                    // exception message and its stack trace.
                    reply.a(codec.b(e.getMessage(), Log.getStackTraceString(e)));
                }
                return;
            }
        }
    }

    /**
     * Answers "getKeyboardState". The map is cached in primary, so when no manager is attached,
     * whatever map primary last held is returned.
     */
    @Override
    public void m(PluginHandler call, CallResult result) {
        A1.g_2 manager = (A1.g_2) ((D1.j_2) this.secondary).j;
        if (manager == null) {
            result.d((Map) this.primary);
            return;
        }
        if (!((String) call.primary).equals("getKeyboardState")) {
            // Any method name other than getKeyboardState gets the result's b callback, not a
            // value.
            result.b();
            return;
        }
        try {
            // Collections.unmodifiableMap returns a read-only view, so the cached map still
            // reflects later changes made to the underlying map.
            this.primary = Collections.unmodifiableMap(((K1.v_2) ((K1.y_2[]) manager.k)[0]).j);
        } catch (IllegalStateException e) {
            result.a("error", e.getMessage(), null);
            return;
        }
        result.d((Map) this.primary);
    }

    /**
     * Completion callback. Kind 21 drops an acknowledged configuration from the pending queue, and
     * the default case finishes a plain-message reply.
     */
    @Override
    public void b(Object reply) {
        switch (this.kind) {
            case 21: {
                A1.g_2 configurationQueue = (A1.g_2) this.secondary;
                ConcurrentLinkedQueue pending = (ConcurrentLinkedQueue) configurationQueue.k;
                U1.m_2 configuration = (U1.m_2) this.primary;
                // Removes by equality, so only the configuration this instance was created for is
                // dropped.
                pending.remove(configuration);
                if (!pending.isEmpty()) {
                    Log.e("SettingsChannel", "The queue becomes empty after removing config generation " + configuration.a);
                }
                return;
            }
            // Here secondary is the kind-25 handler that built this wrapper in g, so its secondary
            // is the channel whose codec encodes the reply before it is handed to the platform
            // reply held in primary.
            default:
                ((M1.g_2) this.primary).a(((PayloadEncoder) ((SecureStorageHelper) ((PluginHandler) this.secondary).secondary).third).encode(reply));
                return;
        }
    }

    /**
     * Turns a key event into a "keydown" or "keyup" message on the event channel, and the callback
     * receives the response.
     */
    @Override
    public void c(KeyEvent keyEvent, R0.E_2 callback) {
        int action = keyEvent.getAction();
        // Only ACTION_DOWN and ACTION_UP are forwarded. Other actions are reported back as
        // unhandled at once.
        if (action != KeyEvent.ACTION_DOWN && action != KeyEvent.ACTION_UP) {
            callback.a(false);
            return;
        }
        // The character is computed by the helper in secondary from the event's Unicode value with
        // its current modifiers.
        Character character = ((K1.w) this.secondary).a(keyEvent.getUnicodeChar());
        // Only ACTION_DOWN and ACTION_UP get past the check above, so any action other than
        // ACTION_DOWN here is ACTION_UP.
        boolean isKeyUp = action != KeyEvent.ACTION_DOWN;
        U1.b_2 eventChannel = (U1.b_2) this.primary;
        C1.a_2 responseHandler = new C1.a_2(6, callback);
        SecureStorageHelper channel = eventChannel.a;
        HashMap message = new HashMap<>();
        message.put("type", isKeyUp ? "keyup" : "keydown");
        message.put("keymap", "android");
        message.put("flags", keyEvent.getFlags());
        // getUnicodeChar(0) applies no meta state, so plainCodePoint ignores modifiers; for
        // Shift+a it is 'a' while codePoint is 'A'.
        message.put("plainCodePoint", keyEvent.getUnicodeChar(0));
        message.put("codePoint", keyEvent.getUnicodeChar());
        message.put("keyCode", keyEvent.getKeyCode());
        message.put("scanCode", keyEvent.getScanCode());
        message.put("metaState", keyEvent.getMetaState());
        message.put("character", character.toString());
        message.put("source", keyEvent.getSource());
        message.put("deviceId", keyEvent.getDeviceId());
        message.put("repeatCount", keyEvent.getRepeatCount());
        // The response goes through two C1.a_2 wrappers, variant 7 around variant 6, before
        // reaching the callback.
        channel.send(message, new C1.a_2(7, responseHandler));
    }

    /**
     * Opens a database connection through the delegate in primary while holding a per-path thread
     * lock and, when enabled, a file lock. Both locks are released before returning.
     */
    @Override
    public d0.a_2 f(String fileName) {
        try {
            Intrinsics.checkNotNullParameter(fileName, "fileName");
            V.r_2 connectionManager = (V.r_2) this.secondary;
            // ":memory:" names an in-memory database, so it is passed through unchanged; every
            // other name is resolved to an absolute path under the context's database directory.
            if (!fileName.equals(":memory:")) {
                fileName = connectionManager.c.a.getDatabasePath(fileName).getAbsolutePath();
                Intrinsics.checkNotNull(fileName);
            }
            // The file lock is requested only when flags a_3 and b are both false and the database
            // is not in memory. In that case databaseLock.b is a lock-file handler; otherwise it
            // is null.
            W.a_2 databaseLock = new W.a_2(fileName, !connectionManager.a_3 && !connectionManager.b && !fileName.equals(":memory:"));
            ReentrantLock threadLock = databaseLock.a;
            // The thread lock is taken before the file lock and released in the outer finally, so
            // threads in this process take turns before competing for the file.
            threadLock.lock();
            try {
                PluginHandler fileLock = databaseLock.b;
                if (fileLock != null) {
                    try {
                        // Any failure to take the file lock is wrapped in an IllegalStateException
                        // that names the path.
                        fileLock.lockFile();
                    } catch (Throwable lockFailure) {
                        throw new IllegalStateException("Unable to open database '" + fileName
                                + "'. Was a proper path / name used in Room's database builder?", lockFailure);
                    }
                }
                d0.a_2 connection;
                try {
                    // Flag b is true only while configuration below runs, so reaching this check
                    // with it set means the open was reentered from inside that configuration.
                    if (connectionManager.b) {
                        throw new IllegalStateException("Recursive database initialization detected. Did you try to use the database instance during initialization? Maybe in one of the callbacks?");
                    }
                    connection = ((d0.b_2) this.primary).f(fileName);
                    if (!connectionManager.a_3) {
                        try {
                            // Flag b is set for the duration of the configuration call and cleared
                            // in finally, even if configuration throws.
                            connectionManager.b = true;
                            V.r_2.a(connectionManager, connection);
                        } finally {
                            connectionManager.b = false;
                        }
                    } else {
                        // When flag a_3 is set, synchronous is NORMAL in write-ahead-logging mode
                        // and FULL otherwise, and then the two further setup calls run.
                        if (connectionManager.c.g == V.t_2.WRITE_AHEAD_LOGGING) {
                            v0.J_2.B(connection, "PRAGMA synchronous = NORMAL");
                        } else {
                            v0.J_2.B(connection, "PRAGMA synchronous = FULL");
                        }
                        V.r_2.b(connection);
                        connectionManager.d.d(connection);
                    }
                } catch (Throwable openFailure) {
                    if (fileLock != null) {
                        // On failure the lock file's channel is closed, which releases its lock,
                        // and the field is cleared so a later lockFile call opens a fresh channel.
                        FileChannel fileChannel = (FileChannel) fileLock.secondary;
                        if (fileChannel != null) {
                            try {
                                fileChannel.close();
                            } finally {
                                fileLock.secondary = null;
                            }
                        }
                    }
                    throw openFailure;
                }
                // On success the file lock is also released at once; it only covers opening and
                // configuring the connection, not its use.
                if (fileLock != null) {
                    FileChannel fileChannel = (FileChannel) fileLock.secondary;
                    if (fileChannel != null) {
                        try {
                            fileChannel.close();
                        } finally {
                            fileLock.secondary = null;
                        }
                    }
                }
                return connection;
            } finally {
                threadLock.unlock();
            }
        } catch (Throwable thrown) {
            // Checked exceptions from this block are rethrown unchanged without being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds a query from the name with argument 20, runs it against the work database on the
     * serial task executor, and returns the future that completes with its result.
     */
    public q.m_2 loadStatus(String name) {
        w0.t_2 workManager = (w0.t_2) this.secondary;
        WorkDatabase workDatabase = workManager.g;
        SecureStorageHelper taskExecutor = workManager.h;
        Intrinsics.checkNotNullParameter(workDatabase, "<this>");
        Intrinsics.checkNotNullParameter(taskExecutor, "executor");
        D0.c_2 query = new D0.c_2(name, 20);
        SerialExecutor serialExecutor = (SerialExecutor) taskExecutor.first;
        Intrinsics.checkNotNullExpressionValue(serialExecutor, "getSerialTaskExecutor(...)");
        A0.a_2 block = new A0.a_2(2, query, workDatabase);
        return o2.a_2.g(new J0.b_2(serialExecutor, "loadStatusFuture", block, 2));
    }

    /**
     * Counts an acquisition only while the flag is unset. The check and the increment share the
     * monitor with unblock, so they cannot interleave.
     */
    public boolean tryAcquire() {
        synchronized (this) {
            if (!((AtomicBoolean) this.secondary).get()) {
                ((AtomicInteger) this.primary).incrementAndGet();
                return true;
            }
        }
        // Reached only when the flag was set; the counter is left unchanged.
        return false;
    }

    @Override
    public String toString() {
        // Kind 9 describes a Dart callback, kind 14 renders the recorded parameters, and other
        // kinds use Object's default text.
        switch (this.kind) {
            case 9: {
                String bundlePath = (String) this.primary;
                FlutterCallbackInformation callbackInformation = (FlutterCallbackInformation) this.secondary;
                return "DartCallback( bundle path: " + bundlePath + ", library path: " + callbackInformation.callbackLibraryPath + ", function: " + callbackInformation.callbackName + " )";
            }
            case 14: {
                // Produces "Owner{a=1, b=2}". For example, owner class Size with appendParam(5,
                // "width") and appendParam(7, "height") gives "Size{width=5, height=7}", and with
                // no parameters it gives "Size{}".
                StringBuilder sb = new StringBuilder(100);
                sb.append(this.secondary.getClass().getSimpleName());
                sb.append('{');
                ArrayList params = (ArrayList) this.primary;
                int size = params.size();
                for (int index = 0; index < size; index++) {
                    sb.append(params.get(index));
                    if (index < size - 1) {
                        sb.append(", ");
                    }
                }
                sb.append('}');
                return sb.toString();
            }
            default:
                return super.toString();
        }
    }

    public void unblock() {
        synchronized (this) {
            ((AtomicInteger) this.primary).decrementAndGet();
            if (((AtomicInteger) this.primary).get() < 0) {
                throw new IllegalStateException("Unbalanced call to unblock() detected.");
            }
        }
    }

    /**
     * Fills the shared builder in secondary from options and posts the notification with id 75415
     * only when notify is true; with false it only updates the builder.
     */
    public void updateNotification(J0.a_2 options, boolean notify) {
        PluginHandler iconResource = options.d;
        String iconName = (String) iconResource.primary;
        String iconType = (String) iconResource.secondary;
        Context context = (Context) this.primary;
        int identifier = context.getResources().getIdentifier(iconName, iconType, context.getPackageName());
        // An identifier of 0 means the named resource was not found, so the app's "ic_launcher"
        // mipmap is used instead.
        if (identifier == 0) {
            identifier = context.getResources().getIdentifier("ic_launcher", "mipmap", context.getPackageName());
        }
        s.b_2 builder = (s.b_2) this.secondary;
        builder.e = s.b_2.b(options.a);
        builder.p.icon = identifier;
        builder.f = s.b_2.b(options.b);
        Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        PendingIntent pendingIntent;
        if (launchIntentForPackage != null) {
            // Clearing the package makes the launch intent resolve by component. The flags start a
            // new task, or bring an existing task forward and reset it.
            launchIntentForPackage.setPackage(null);
            launchIntentForPackage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, and
            // FLAG_IMMUTABLE stops the receiver from changing the intent.
            pendingIntent = PendingIntent.getActivity(context, 0, launchIntentForPackage, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = null;
        }
        builder.g = pendingIntent;
        // Sets or clears FLAG_ONGOING_EVENT according to options.g.
        builder.c(Notification.FLAG_ONGOING_EVENT, options.g);
        Integer color = options.h;
        if (color != null) {
            builder.m = color;
        }
        if (notify) {
            s.h_2 notificationManager = new s.h_2(context);
            Notification notification = builder.a();
            BaseBundle extras = notification.extras;
            // When the built notification asks for the side channel, it is queued to the shared
            // side-channel handler. The lazily created handler is guarded by the class lock, and
            // the notification with the same id is cancelled in the regular manager.
            if (extras != null && extras.getBoolean("android.support.useSideChannel")) {
                s.d task = new s.d(context.getPackageName(), 75415, notification);
                synchronized (s.h_2.e) {
                    if (s.h_2.f == null) {
                        s.h_2.f = new s.g_2(context.getApplicationContext());
                    }
                    s.h_2.f.b_3.obtainMessage(0, task).sendToTarget();
                }
                notificationManager.a.cancel(null, 75415);
                return;
            }
            notificationManager.a.notify(null, 75415, notification);
        }
    }

    /**
     * Turns orientation names into one integer: -1 for an empty array, otherwise a value chosen
     * from the combined bits and the first bit requested. An unknown name throws
     * NoSuchFieldException, rethrown unchecked.
     */
    public static int parseDeviceOrientations(PluginHandler handler, JSONArray encodedOrientations) {
        try {
            int requestedBits = 0;
            int firstBits = 0;
            nextOrientation:
            for (int index = 0; index < encodedOrientations.length(); index++) {
                String value = encodedOrientations.getString(index);
                for (int orientation : L.j_2.c(4)) {
                    String orientationName;
                    if (orientation == 1) {
                        orientationName = "DeviceOrientation.portraitUp";
                    } else if (orientation == 2) {
                        orientationName = "DeviceOrientation.portraitDown";
                    } else if (orientation == 3) {
                        orientationName = "DeviceOrientation.landscapeLeft";
                    } else if (orientation == 4) {
                        orientationName = "DeviceOrientation.landscapeRight";
                    } else {
                        throw null;
                    }
                    if (orientationName.equals(value)) {
                        int ordinal = L.j_2.b(orientation);
                        if (ordinal == 0) {
                            // Ordinals map to bits 0 to 1, 1 to 4, 2 to 2 and 3 to 8. Repeated
                            // names OR the same bit again and do not change the result.
                            requestedBits |= 1;
                        } else if (ordinal == 1) {
                            requestedBits |= 4;
                        } else if (ordinal == 2) {
                            requestedBits |= 2;
                        } else if (ordinal == 3) {
                            requestedBits |= 8;
                        }
                        // firstBits captures the bits after the first match, which is the first
                        // entry's own bit.
                        if (firstBits == 0) {
                            firstBits = requestedBits;
                        }
                        continue nextOrientation;
                    }
                }
                throw new NoSuchFieldException("No such DeviceOrientation: " + value);
            }
            if (requestedBits != 0) {
                // Single bits and some fixed sets map directly; for example, ordinals 1 and 0 give
                // 4|1 = 5, which returns 12.
                switch (requestedBits) {
                    case 2:
                        return 0;
                    case 3:
                    case 6:
                    case 7:
                    case 9:
                    case 12:
                    case 13:
                    case 14:
                        // Mixed sets are decided by the first bit. Ordinals 2 then 0 give 3 with
                        // firstBits 2, so 0 is returned; if the first bit was 1, control falls
                        // through to return 1.
                        if (firstBits == 2) {
                            return 0;
                        }
                        if (firstBits == 4) {
                            return 9;
                        }
                        if (firstBits == 8) {
                            return 8;
                        }
                        break;
                    case 4:
                        return 9;
                    case 5:
                        return 12;
                    case 8:
                        return 8;
                    case 10:
                        return 11;
                    case 11:
                        return 2;
                    case 15:
                        return 13;
                    default:
                        break;
                }
                return 1;
            }
            return -1;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Maps overlay names to overlay values in input order. Ordinal 0 adds TOP_OVERLAYS and ordinal
     * 1 adds BOTTOM_OVERLAYS; any other matching value adds nothing, and duplicates are added
     * twice.
     */
    public static ArrayList parseSystemUiOverlays(PluginHandler handler, JSONArray encodedOverlays) {
        try {
            ArrayList overlays = new ArrayList<>();
            nextOverlay:
            for (int index = 0; index < encodedOverlays.length(); index++) {
                String value = encodedOverlays.getString(index);
                for (U1.e_2 overlay : U1.e_2.values()) {
                    if (overlay.i.equals(value)) {
                        int ordinal = overlay.ordinal();
                        if (ordinal == 0) {
                            overlays.add(U1.e_2.TOP_OVERLAYS);
                        } else if (ordinal == 1) {
                            overlays.add(U1.e_2.BOTTOM_OVERLAYS);
                        }
                        continue nextOverlay;
                    }
                }
                // An unknown name stops the whole parse, and no partial list is returned.
                throw new NoSuchFieldException("No such SystemUiOverlay: " + value);
            }
            return overlays;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns 1 to 4 by mode ordinal: 0 gives 1, 1 gives 2, 2 gives 3, and any other ordinal gives
     * 4. An unmatched name throws NoSuchFieldException.
     */
    public static int parseSystemUiMode(PluginHandler handler, String encodedMode) {
        try {
            for (int mode : L.j_2.c(4)) {
                String modeName;
                if (mode == 1) {
                    modeName = "SystemUiMode.leanBack";
                } else if (mode == 2) {
                    modeName = "SystemUiMode.immersive";
                } else if (mode == 3) {
                    modeName = "SystemUiMode.immersiveSticky";
                } else if (mode == 4) {
                    modeName = "SystemUiMode.edgeToEdge";
                } else {
                    throw null;
                }
                if (modeName.equals(encodedMode)) {
                    int ordinal = L.j_2.b(mode);
                    if (ordinal == 0) {
                        return 1;
                    }
                    if (ordinal == 1) {
                        return 2;
                    }
                    if (ordinal != 2) {
                        return 4;
                    }
                    return 3;
                }
            }
            throw new NoSuchFieldException("No such SystemUiMode: " + encodedMode);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static D1.l_2 parseSystemUiOverlayStyle(PluginHandler handler, JSONObject style) {
        try {
            // isNull is true both for missing keys and for JSON null, so absent colors and flags
            // become null and absent brightness values become 0. A value of the wrong type makes
            // getInt or getBoolean throw JSONException, which is rethrown unchanged.
            return new D1.l_2(!style.isNull("statusBarColor") ? Integer.valueOf(style.getInt("statusBarColor")) : null, !style.isNull("statusBarIconBrightness") ? B1.b_2.b(style.getString("statusBarIconBrightness")) : 0, !style.isNull("systemStatusBarContrastEnforced") ? Boolean.valueOf(style.getBoolean("systemStatusBarContrastEnforced")) : null, !style.isNull("systemNavigationBarColor") ? Integer.valueOf(style.getInt("systemNavigationBarColor")) : null, !style.isNull("systemNavigationBarIconBrightness") ? B1.b_2.b(style.getString("systemNavigationBarIconBrightness")) : 0, !style.isNull("systemNavigationBarDividerColor") ? Integer.valueOf(style.getInt("systemNavigationBarDividerColor")) : null, !style.isNull("systemNavigationBarContrastEnforced") ? Boolean.valueOf(style.getBoolean("systemNavigationBarContrastEnforced")) : null);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Unlike the three-argument constructor, this one takes primary before secondary.
     */
    public PluginHandler(Object primary, Object secondary, int kind, boolean flag) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Looks up a call argument in secondary, which may be a Map or a JSONObject. A missing key
     * gives null in both cases, and any other type throws ClassCastException.
     */
    public Object getParam(String key) {
        Object source = this.secondary;
        if (source == null) {
            return null;
        }
        if (source instanceof Map) {
            return ((Map) source).get(key);
        }
        if (source instanceof JSONObject) {
            return ((JSONObject) source).opt(key);
        }
        throw new ClassCastException();
    }

    public PluginHandler(Q0.j_2 owner, Q0.h_2 listener, int variant) {
        this.kind = 12;
        this.secondary = owner;
        this.primary = listener;
    }

    public PluginHandler(String name, v0.J_2 target, J0.f_2 options) {
        this.kind = 10;
        this.secondary = name;
        this.primary = target;
    }

    /**
     * Kind 6: secondary gets the helper that c uses to compute the character for each key event.
     */
    public PluginHandler(U1.b_2 eventChannel) {
        this.kind = 6;
        this.secondary = new K1.w();
        this.primary = eventChannel;
    }

    /**
     * Kind 5: primary must hold the context before updateNotification runs, because that method
     * reads it to resolve the icon and the launch intent.
     */
    public PluginHandler(Context context, J0.a_2 options) {
        this.kind = 5;
        this.primary = context;
        s.b_2 builder = new s.b_2(context, "geolocator_channel_01");
        builder.h = Notification.PRIORITY_HIGH;
        this.secondary = builder;
        updateNotification(options, false);
    }

    /**
     * Kind 14: starts an empty parameter list that appendParam fills and toString renders with the
     * owner's simple class name.
     */
    public PluginHandler(Object owner) {
        this.kind = 14;
        this.secondary = owner;
        this.primary = new ArrayList<>();
    }

    public PluginHandler(D1.j_2 owner) {
        this.kind = 17;
        this.secondary = owner;
        this.primary = new HashMap<>();
    }

    /**
     * Kind 16: field a starts at 0, and findChildView reuses this one object for every child it
     * checks.
     */
    public PluginHandler(U.u_2 helper) {
        this.kind = 16;
        this.primary = helper;
        N_2 boundFlags = new N_2();
        boundFlags.a = 0;
        this.secondary = boundFlags;
    }

    /**
     * Kind 2 listens for preference changes and copies a stored callback handle into the plugin's
     * state.
     */
    public PluginHandler(Context context, D1.j_2 plugin) {
        this.kind = 2;
        Intrinsics.checkNotNullParameter(context, "context");
        this.primary = context;
        this.secondary = plugin;
        C2.t_2 listener = new C2.t_2(1, this);
        SharedPreferences sharedPreferences = context.getSharedPreferences("flutter_workmanager_plugin", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
        this.preferenceListener = listener::e;
        sharedPreferences.registerOnSharedPreferenceChangeListener(this.preferenceListener);
        long callbackHandle = sharedPreferences.getLong("dev.fluttercommunity.workmanager.CALLBACK_DISPATCHER_HANDLE_KEY", -1L);
        // -1 marks a handle that was never stored, in which case the plugin's value is left as it
        // was.
        if (callbackHandle != -1L) {
            ((H1.h_2) plugin.j).k = callbackHandle;
        }
    }

    public PluginHandler(AssetManager assetManager, String bundlePath, FlutterCallbackInformation callbackInformation) {
        this.kind = 9;
        this.primary = bundlePath;
        this.secondary = callbackInformation;
    }

    /**
     * Kind 3: secondary holds the object that both enqueue methods and loadStatus cast to w0.t_2.
     */
    public PluginHandler(Context context) {
        this.kind = 3;
        Intrinsics.checkNotNullParameter(context, "context");
        this.primary = context;
        this.secondary = w0.t_2.w0(context);
    }

    /**
     * Kind 29: the lock file sits next to the target, so "/data/app.db" gives "/data/app.db.lck".
     * secondary holds the open channel while the lock is held and null otherwise.
     */
    public PluginHandler(String path) {
        this.kind = 29;
        this.primary = path.concat(".lck");
    }

    /**
     * Kind 23: the connection manager goes in secondary and the delegate in primary; f opens
     * connections through the delegate.
     */
    public PluginHandler(V.r_2 connectionManager, d0.b_2 actual) {
        this.kind = 23;
        Intrinsics.checkNotNullParameter(actual, "actual");
        this.secondary = connectionManager;
        this.primary = actual;
    }

    /**
     * Kind 28: a counter starting at 0 and an unset flag, used by tryAcquire and unblock.
     */
    public PluginHandler(V.v_2 config) {
        this.kind = 28;
        this.primary = new AtomicInteger(0);
        this.secondary = new AtomicBoolean(false);
    }

    /**
     * Does nothing while a channel is already held. Otherwise it creates the parent directories,
     * opens the file for writing, which truncates it, and blocks in lock() until it gets an
     * exclusive lock.
     */
    public void lockFile() throws IOException {
        String path = (String) this.primary;
        if (this.secondary == null) {
            try {
                File file = new File(path);
                File parentFile = file.getParentFile();
                if (parentFile != null) {
                    parentFile.mkdirs();
                }
                FileChannel channel = new FileOutputStream(file).getChannel();
                this.secondary = channel;
                if (channel != null) {
                    channel.lock();
                }
            } catch (Throwable failure) {
                // On failure the partly opened channel is closed and cleared, so a later call can
                // try again from a clean state.
                FileChannel fileChannel = (FileChannel) this.secondary;
                if (fileChannel != null) {
                    fileChannel.close();
                }
                this.secondary = null;
                throw new IllegalStateException("Unable to lock file: '" + path + "'.", failure);
            }
        }
    }

    /**
     * Status 0 delivers the typeface; any other status is reported as a failure with that code.
     * Both are run through the executor, not on the calling thread.
     */
    public void applyFontResult(A.i_2 fontResult) {
        A.o_2 executor = (A.o_2) this.secondary;
        v.c_2 callback = (v.c_2) this.primary;
        int status = fontResult.b;
        if (status == 0) {
            Typeface typeface = fontResult.a;
            executor.execute(new A.a_2(0, callback, typeface));
            return;
        }
        executor.execute(new A.b_2(callback, status));
    }

    /**
     * Scans children from start toward end, end excluded, filling the shared object with the
     * parent and child bounds on one axis. A preferred match returns at once; otherwise the last
     * acceptable match, or null, is returned.
     */
    public View findChildView(int start, int end, int preferredFlags, int acceptableFlags) {
        N_2 boundFlags = (N_2) this.secondary;
        U.u_2 helper = (U.u_2) this.primary;
        int parentStart;
        // When helper.a is 0 the horizontal bounds are used (left padding and width); otherwise
        // the vertical ones are used.
        switch (helper.a) {
            case 0:
                parentStart = helper.b.s();
                break;
            default:
                parentStart = helper.b.u();
                break;
        }
        int parentSize;
        int endPadding;
        switch (helper.a) {
            case 0: {
                U.v_2 layoutManager = helper.b;
                parentSize = layoutManager.f;
                endPadding = layoutManager.t();
                break;
            }
            default: {
                U.v_2 layoutManager = helper.b;
                parentSize = layoutManager.g;
                endPadding = layoutManager.r();
                break;
            }
        }
        int parentEnd = parentSize - endPadding;
        // The direction follows the arguments: start 0 and end 3 check children 0, 1 and 2, while
        // start 3 and end -1 check 3, 2, 1 and 0. Equal values check nothing and return null.
        int step = end > start ? 1 : -1;
        View view = null;
        for (; start != end; start += step) {
            View child = helper.b.o(start);
            int childStart;
            switch (helper.a) {
                case 0: {
                    U.w layoutParams = (U.w) child.getLayoutParams();
                    // The child's extent includes the insets in layoutParams.a and its margins, so
                    // a child at left 10 with an inset of 2 and a margin of 3 starts at 5.
                    childStart = child.getLeft() - layoutParams.a.left - layoutParams.leftMargin;
                    break;
                }
                default: {
                    U.w layoutParams = (U.w) child.getLayoutParams();
                    childStart = child.getTop() - layoutParams.a.top - layoutParams.topMargin;
                    break;
                }
            }
            int childEnd;
            switch (helper.a) {
                case 0: {
                    U.w layoutParams = (U.w) child.getLayoutParams();
                    childEnd = child.getRight() + layoutParams.a.right + layoutParams.rightMargin;
                    break;
                }
                default: {
                    U.w layoutParams = (U.w) child.getLayoutParams();
                    childEnd = child.getBottom() + layoutParams.a.bottom + layoutParams.bottomMargin;
                    break;
                }
            }
            boundFlags.b = parentStart;
            boundFlags.c = parentEnd;
            boundFlags.d = childStart;
            boundFlags.e = childEnd;
            if (preferredFlags != 0) {
                boundFlags.a = preferredFlags;
                if (boundFlags.a()) {
                    return child;
                }
            }
            if (acceptableFlags != 0) {
                boundFlags.a = acceptableFlags;
                if (boundFlags.a()) {
                    // Each later acceptable child overwrites earlier ones, so the acceptable child
                    // farthest along the scan wins.
                    view = child;
                }
            }
        }
        return view;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Type erasure makes this cast unchecked at runtime, so the original exception, checked or
        // not, propagates unchanged. Callers write "throw sneakyThrow(t)" so the compiler sees the
        // branch end.
        throw (T) thrown;
    }
}
