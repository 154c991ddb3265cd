// Stand-in for Firebase Realtime Database's snapshot (not served): the data at a location or query
// when an event was raised.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * getChildren follows the originating query's order and filters, while each child snapshot uses
 * its own reference as its query.
 */
public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object value;
    private final Query query;

    DataSnapshot(DatabaseReference ref, Object value, Query query) {
        this.ref = ref;
        this.value = value;
        this.query = query;
    }

    public Object getValue() {
        return Values.plain(value);
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> type) {
        return (T) Values.convert(value, type);
    }

    public DataSnapshot child(String path) {
        DatabaseReference child = ref.child(path);
        return new DataSnapshot(child, Values.at(value, path), child);
    }

    public boolean hasChild(String path) {
        return Values.at(value, path) != null;
    }

    public boolean exists() {
        return value != null;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        for (Map.Entry<String, Object> e : query.ordered(value)) {
            DatabaseReference child = ref.child(e.getKey());
            children.add(new DataSnapshot(child, e.getValue(), child));
        }
        return children;
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }
}
