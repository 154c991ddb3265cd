// Stand-in for Firebase Realtime Database (not served): one tree in this process. Writes apply at
// once under a lock; listeners are called on the main looper, as Firebase does.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * Keeps one tree in memory for the whole process. Each write copies the changed path and re-runs
 * every kept registration, posting events to the main looper. Unlike Firebase, nothing persists or
 * syncs beyond this process.
 */
public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private final List<Registration> registrations = new ArrayList<>();
    private Object root; // never changed in place: a write copies the maps on its path
    private long lastPushTime, pushCount;

    private static final class Registration {
        final Query query;
        final Object listener;
        Object node, view;
        volatile boolean active = true;

        Registration(Query query, Object listener) {
            this.query = query;
            this.listener = listener;
        }
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    /** Sets each absolute path to its tree value (null removes), then raises the events. */
    synchronized Task<Void> write(Map<String, Object> values) {
        for (Map.Entry<String, Object> e : values.entrySet()) root = put(root, e.getKey().split("/"), 0, e.getValue());
        for (Registration r : registrations) refresh(r, false);
        // The task is already complete on return, before any posted event runs, whereas Firebase
        // completes it only once the server commits the write.
        TaskCompletionSource<Void> done = new TaskCompletionSource<>();
        done.setResult(null);
        return done.getTask();
    }

    private static Object put(Object node, String[] path, int i, Object value) {
        if (i == path.length || path[i].isEmpty()) return value;
        TreeMap<String, Object> copy = node instanceof Map ? new TreeMap<>((TreeMap<String, Object>) node) : new TreeMap<>(Values.KEYS);
        Object child = put(copy.get(path[i]), path, i + 1, value);
        if (child == null) copy.remove(path[i]);
        else copy.put(path[i], child);
        return copy.isEmpty() ? null : copy;
    }

    synchronized void listen(Query query, Object listener, boolean keep) {
        Registration r = new Registration(query, listener);
        if (keep) registrations.add(r);
        refresh(r, true);
    }

    synchronized void unlisten(Query query, Object listener) {
        registrations.removeIf(r -> {
            boolean match = r.listener == listener && r.query.spec().equals(query.spec());
            if (match) r.active = false;
            return match;
        });
    }

    /** Raises the events that the registration's listener has not seen yet. */
    private void refresh(Registration r, boolean first) {
        Object node = Values.at(root, r.query.path);
        if (!first && node == r.node) return;
        Object view = r.query.view(node);
        Object old = r.view;
        r.node = node;
        r.view = view;
        DatabaseReference ref = r.query.ref();
        if (r.listener instanceof ValueEventListener) {
            ValueEventListener l = (ValueEventListener) r.listener;
            DataSnapshot s = new DataSnapshot(ref, view, r.query);
            if (first || !Objects.equals(old, view)) post(r, () -> l.onDataChange(s));
            return;
        }
        ChildEventListener l = (ChildEventListener) r.listener;
        Map<?, ?> was = old instanceof Map ? (Map<?, ?>) old : Collections.emptyMap();
        Map<?, ?> now = view instanceof Map ? (Map<?, ?>) view : Collections.emptyMap();
        for (Map.Entry<?, ?> e : was.entrySet()) {
            if (!now.containsKey(e.getKey())) {
                DatabaseReference child = ref.child((String) e.getKey());
                DataSnapshot s = new DataSnapshot(child, e.getValue(), child);
                post(r, () -> l.onChildRemoved(s));
            }
        }
        // Unlike Firebase, onChildMoved is never raised here. A child whose place changes with its
        // value gets onChildChanged, and a pure reorder raises nothing.
        String previous = null;
        for (Map.Entry<String, Object> e : r.query.ordered(view)) {
            Object before = was.get(e.getKey());
            if (!e.getValue().equals(before)) {
                DatabaseReference child = ref.child(e.getKey());
                DataSnapshot s = new DataSnapshot(child, e.getValue(), child);
                String p = previous;
                post(r, before == null ? () -> l.onChildAdded(s, p) : () -> l.onChildChanged(s, p));
            }
            previous = e.getKey();
        }
    }

    private static void post(Registration r, Runnable event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (r.active) event.run();
        });
    }

    /** 8 characters of the time in ms, then 12 of a count within that ms: keys sort by creation. */
    synchronized String pushKey() {
        // Firebase push ids end in 12 random characters, but these end in a per-millisecond count,
        // so they rise strictly and are predictable.
        long now = Math.max(System.currentTimeMillis(), lastPushTime);
        pushCount = now == lastPushTime ? pushCount + 1 : 0;
        lastPushTime = now;
        char[] key = new char[20];
        for (int i = 19; i >= 0; i--) {
            long v = i < 8 ? now >>> (6 * (7 - i)) : pushCount >>> (6 * (19 - i));
            key[i] = PUSH_CHARS.charAt((int) (v & 63));
        }
        return new String(key);
    }
}
