// Stand-in for ObjectBox's Query on Arm, where no native library is served: finds the in-memory Box's matching rows.
package io.objectbox.query;

import io.objectbox.Box;

import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Query<T> implements AutoCloseable {
    private final Box<T> box;
    private final Predicate<Map<Integer, Object>> match;

    Query(Box<T> box, Predicate<Map<Integer, Object>> match) {
        this.box = box;
        this.match = match;
    }

    public List<T> find() {
        return box.find(match);
    }

    public T findFirst() {
        List<T> found = find();
        return found.isEmpty() ? null : found.get(0);
    }

    /** The in-memory query holds nothing to release. */
    @Override
    public void close() {
    }
}
