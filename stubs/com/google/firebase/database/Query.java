// Stand-in for Firebase Realtime Database's query (not served): a location, an order (by key, by a
// child's value or by value) and start/end/equal and limit-to-last filters over its children.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Query {
    final FirebaseDatabase db;
    final String path;
    private final String by; // null: by key; "": by value; else the child path ordered by
    private final Object start, end;
    private final int limit;

    Query(FirebaseDatabase db, String path, String by, Object start, Object end, int limit) {
        this.db = db;
        this.path = path;
        this.by = by;
        this.start = start;
        this.end = end;
        this.limit = limit;
    }

    public Query orderByChild(String child) {
        return new Query(db, path, child, start, end, limit);
    }

    public Query orderByValue() {
        return new Query(db, path, "", start, end, limit);
    }

    public Query startAt(double value) {
        return new Query(db, path, by, value, end, limit);
    }

    public Query endAt(double value) {
        return new Query(db, path, by, start, value, limit);
    }

    public Query equalTo(String value) {
        return new Query(db, path, by, value, value, limit);
    }

    public Query limitToLast(int limit) {
        return new Query(db, path, by, start, end, limit);
    }

    DatabaseReference ref() {
        return new DatabaseReference(db, path);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.listen(this, listener, true);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        db.listen(this, listener, false);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        db.listen(this, listener, true);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        db.unlisten(this, listener);
    }

    String spec() {
        return path + "|" + by + "|" + start + "|" + end + "|" + limit;
    }

    /** What this query shows of the node at its location: the node, or the children it keeps. */
    Object view(Object node) {
        if (start == null && end == null && limit == 0) return node;
        Map<String, Object> kept = new TreeMap<>(Values.KEYS);
        List<Map.Entry<String, Object>> children = ordered(node);
        for (Map.Entry<String, Object> e : children.subList(limit == 0 ? 0 : Math.max(0, children.size() - limit), children.size())) {
            kept.put(e.getKey(), e.getValue());
        }
        return kept.isEmpty() ? null : kept;
    }

    /** The children of a node that pass the start/end filters, in this query's order. */
    List<Map.Entry<String, Object>> ordered(Object node) {
        List<Map.Entry<String, Object>> children = new ArrayList<>();
        if (!(node instanceof Map)) return children;
        for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
            Object v = by == null ? e.getKey() : Values.at(e.getValue(), by);
            if ((start == null || Values.compare(v, start) >= 0) && (end == null || Values.compare(v, end) <= 0)) {
                children.add(Map.entry((String) e.getKey(), e.getValue()));
            }
        }
        if (by != null) {
            children.sort((a, b) -> {
                int c = Values.compare(Values.at(a.getValue(), by), Values.at(b.getValue(), by));
                return c != 0 ? c : Values.KEYS.compare(a.getKey(), b.getKey());
            });
        }
        return children;
    }
}
