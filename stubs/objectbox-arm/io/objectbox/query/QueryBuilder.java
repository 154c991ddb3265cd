// Stand-in for ObjectBox's QueryBuilder on Arm, where no native library is served: chains string conditions.
package io.objectbox.query;

import io.objectbox.Box;
import io.objectbox.Property;

import java.util.Map;
import java.util.function.Predicate;

public class QueryBuilder<T> {
    public enum StringOrder { CASE_INSENSITIVE, CASE_SENSITIVE }

    private final Box<T> box;
    private Predicate<Map<Integer, Object>> match = row -> true;

    public QueryBuilder(Box<T> box) {
        this.box = box;
    }

    public QueryBuilder<T> equal(Property<T> property, String value, StringOrder order) {
        if (value == null) throw new IllegalArgumentException("String is null"); // as the native library does
        match = match.and(row -> row.get(property.id) instanceof String s
                && (order == StringOrder.CASE_SENSITIVE ? s.equals(value) : s.equalsIgnoreCase(value)));
        return this;
    }

    public Query<T> build() {
        return new Query<>(box, match);
    }
}
