// Stand-in for Firebase Realtime Database's reference (not served): a location in the in-process
// tree; writes apply at once and return a completed Task.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class DatabaseReference extends Query {
    DatabaseReference(FirebaseDatabase db, String path) {
        super(db, path, null, null, null, 0);
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(db, join(path));
    }

    public DatabaseReference push() {
        return child(db.pushKey());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    public Task<Void> setValue(Object value) {
        return db.write(Collections.singletonMap(path, Values.toTree(value)));
    }

    public Task<Void> updateChildren(Map<String, Object> update) {
        Map<String, Object> values = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : update.entrySet()) values.put(join(e.getKey()), Values.toTree(e.getValue()));
        return db.write(values);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    /** The absolute path, the same for every reference to one location. */
    @Override
    public String toString() {
        return "/" + path;
    }

    private String join(String relative) {
        if (relative.matches(".*[.#$\\[\\]].*")) throw new DatabaseException("Invalid Firebase Database path: " + relative);
        StringBuilder joined = new StringBuilder(path);
        for (String s : relative.split("/")) {
            if (!s.isEmpty()) joined.append(joined.length() == 0 ? "" : "/").append(s);
        }
        return joined.toString();
    }
}
