// Stand-in for ObjectBox's Cursor on Arm, where no native library is served: gathers a put's values for the in-memory Box.
package io.objectbox;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Each cursor registers itself under its handle, so that the static collect methods, which take
 * the place of ObjectBox's native calls, can find its Box. Values gather from the PUT_FLAG_FIRST
 * call until the PUT_FLAG_COMPLETE call, which stores the row.
 */
public abstract class Cursor<T> {
    protected static final int PUT_FLAG_FIRST = 1;
    protected static final int PUT_FLAG_COMPLETE = 2;
    private static final AtomicLong lastHandle = new AtomicLong();
    private static final Map<Long, Cursor<?>> open = new ConcurrentHashMap<>();

    protected final long cursor;
    private final Box<T> box;
    private final Map<Integer, Object> values = new HashMap<>();

    protected Cursor(Transaction tx, long cursor, EntityInfo<T> entityInfo, BoxStore boxStore) {
        this.cursor = cursor;
        this.box = boxStore.boxFor(entityInfo.getEntityClass());
        open.put(cursor, this);
    }

    protected abstract long getId(T entity);

    public abstract long put(T entity);

    static long newHandle() {
        return lastHandle.incrementAndGet();
    }

    void close() {
        open.remove(cursor);
    }

    /** Takes (property id, value) pairs; id 0 marks an unused slot. Returns the row's id on PUT_FLAG_COMPLETE. */
    private static long collect(long cursor, long keyId, int flags, Object... pairs) {
        Cursor<?> c = open.get(cursor);
        if ((flags & PUT_FLAG_FIRST) != 0) c.values.clear();
        for (int i = 0; i < pairs.length; i += 2) {
            if ((Integer) pairs[i] != 0) c.values.put((Integer) pairs[i], Box.copy(pairs[i + 1]));
        }
        return (flags & PUT_FLAG_COMPLETE) != 0 ? c.box.store(keyId, new HashMap<>(c.values)) : 0;
    }

    protected static long collect400000(long cursor, long keyId, int flags, int id1, String s1, int id2, String s2,
                                        int id3, String s3, int id4, String s4) {
        return collect(cursor, keyId, flags, id1, s1, id2, s2, id3, s3, id4, s4);
    }

    protected static long collect313311(long cursor, long keyId, int flags, int id1, String s1, int id2, String s2,
                                        int id3, String s3, int id4, byte[] b4, int id5, long l5, int id6, long l6,
                                        int id7, long l7, int id8, int i8, int id9, int i9, int id10, int i10,
                                        int id11, float f11, int id12, double d12) {
        return collect(cursor, keyId, flags, id1, s1, id2, s2, id3, s3, id4, b4, id5, l5, id6, l6, id7, l7,
                id8, i8, id9, i9, id10, i10, id11, f11, id12, d12);
    }

    protected static long collectFloatArray(long cursor, long keyId, int flags, int id, float[] value) {
        return collect(cursor, keyId, flags, id, value);
    }
}
