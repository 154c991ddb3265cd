// Stand-in for ObjectBox's Box on Arm, where no native library is served: keeps one entity's rows in memory.
package io.objectbox;

import io.objectbox.query.QueryBuilder;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

/**
 * Rows live only in a TreeMap keyed by id, so nothing outlasts the process, unlike ObjectBox,
 * which writes them to its database files; each get or query builds a fresh object from the stored
 * values by reflection.
 */
public class Box<T> {
    private final BoxStore store;
    private final EntityInfo<T> info;
    private final TreeMap<Long, Map<Integer, Object>> rows = new TreeMap<>();
    private long lastId;

    Box(BoxStore store, EntityInfo<T> info) {
        this.store = store;
        this.info = info;
    }

    public synchronized long put(T entity) {
        Cursor<T> cursor = info.getCursorFactory().createCursor(new Transaction(), Cursor.newHandle(), store);
        try {
            return cursor.put(entity);
        } finally {
            cursor.close();
        }
    }

    public synchronized void put(Collection<T> entities) {
        for (T entity : entities) put(entity);
    }

    public synchronized boolean remove(T entity) {
        return rows.remove(info.getIdGetter().getId(entity)) != null;
    }

    public synchronized void remove(Collection<T> entities) {
        for (T entity : entities) remove(entity);
    }

    public synchronized void removeAll() {
        rows.clear();
    }

    public synchronized T get(long id) {
        Map<Integer, Object> row = rows.get(id);
        return row == null ? null : read(id, row);
    }

    public QueryBuilder<T> query() {
        return new QueryBuilder<>(this);
    }

    /** Called by Cursor when a put completes: id 0 takes the next id. */
    synchronized long store(long id, Map<Integer, Object> values) {
        // An explicit id raises lastId, so after a put with id 7, a later put with id 0 gets 8.
        if (id == 0) id = ++lastId;
        else lastId = Math.max(lastId, id);
        rows.put(id, values);
        return id;
    }

    /** Called by Query: new objects for the rows that match, in id order. */
    public synchronized List<T> find(Predicate<Map<Integer, Object>> match) {
        List<T> found = new ArrayList<>();
        rows.forEach((id, row) -> {
            if (match.test(row)) found.add(read(id, row));
        });
        return found;
    }

    private T read(long id, Map<Integer, Object> row) {
        try {
            Constructor<T> constructor = info.getEntityClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            T entity = constructor.newInstance();
            for (Property<T> property : info.getAllProperties()) {
                Object value = property.isId ? (Object) id : row.get(property.id);
                if (value == null) continue;
                Field field = info.getEntityClass().getDeclaredField(property.name);
                field.setAccessible(true);
                field.set(entity, convert(property.type, value));
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot read " + info.getEntityName() + " " + id, e);
        }
    }

    private static Object convert(Class<?> type, Object value) {
        if (type == long.class || type == Long.class) return ((Number) value).longValue();
        if (type == int.class || type == Integer.class) return ((Number) value).intValue();
        if (type == double.class || type == Double.class) return ((Number) value).doubleValue();
        if (type == float.class || type == Float.class) return ((Number) value).floatValue();
        return copy(value);
    }

    static Object copy(Object value) {
        if (value instanceof float[]) return ((float[]) value).clone();
        if (value instanceof byte[]) return ((byte[]) value).clone();
        return value;
    }
}
