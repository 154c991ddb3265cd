// Part of the Firebase Realtime Database stand-in (not served): turns app values and beans into tree
// values (String, Boolean, Long, Double, key-ordered maps) and back, in Firebase's orders.
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Values {
    /** Keys that are 32-bit integers first, numerically, then the others as strings. */
    static final Comparator<String> KEYS = (a, b) -> {
        Integer x = intKey(a), y = intKey(b);
        if (x != null && y != null) return x.compareTo(y);
        return x != null ? -1 : y != null ? 1 : a.compareTo(b);
    };

    /** null < false < true < numbers < strings < maps. */
    static int compare(Object a, Object b) {
        int c = Integer.compare(rank(a), rank(b));
        if (c != 0 || a == null || a instanceof Map) return c;
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        return a instanceof Boolean ? 0 : ((String) a).compareTo((String) b);
    }

    private static int rank(Object v) {
        return v == null ? 0 : v instanceof Boolean ? ((Boolean) v ? 2 : 1) : v instanceof Number ? 3 : v instanceof String ? 4 : 5;
    }

    /** The value at a slash-separated path below v ("" is v itself). */
    static Object at(Object v, String path) {
        for (String s : path.split("/")) {
            if (!s.isEmpty()) v = v instanceof Map ? ((Map<?, ?>) v).get(s) : null;
        }
        return v;
    }

    private static Integer intKey(String k) {
        if (!k.matches("-?(0|[1-9][0-9]{0,9})")) return null;
        long v = Long.parseLong(k);
        return v == (int) v ? (int) v : null;
    }

    static Object toTree(Object o) {
        if (o == null || o instanceof String || o instanceof Boolean) return o;
        // The placeholder becomes this process's clock at the moment of conversion, whereas
        // Firebase replaces it with the server's time once the write reaches the server.
        if (ServerValue.TIMESTAMP.equals(o)) return System.currentTimeMillis();
        if (o instanceof Number) {
            double d = ((Number) o).doubleValue();
            boolean whole = !(o instanceof Double || o instanceof Float) || (d == Math.rint(d) && Math.abs(d) < 9.2e18);
            return whole ? (Object) ((Number) o).longValue() : (Object) d;
        }
        if (o instanceof Enum) return ((Enum<?>) o).name();
        TreeMap<String, Object> map = new TreeMap<>(KEYS);
        if (o instanceof Map) {
            // A key that is not a String fails here with a ClassCastException, whereas Firebase
            // throws a DatabaseException saying that maps need string keys.
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) putTree(map, (String) e.getKey(), e.getValue());
        } else if (o instanceof Collection) {
            int i = 0;
            for (Object v : (Collection<?>) o) putTree(map, String.valueOf(i++), v);
        } else {
            for (Field f : o.getClass().getFields()) {
                if (bean(f.getModifiers()) && !f.isAnnotationPresent(Exclude.class)) putTree(map, f.getName(), get(f, o));
            }
            for (Method m : o.getClass().getMethods()) {
                String name = property(m, 0);
                if (name != null && m.getDeclaringClass() != Object.class) putTree(map, name, invoke(m, o));
            }
        }
        return map.isEmpty() ? null : map;
    }

    private static void putTree(Map<String, Object> map, String key, Object value) {
        Object v = toTree(value);
        if (v != null) map.put(key, v);
    }

    /** The property name of a getter (params 0) or setter (params 1), or null. */
    private static String property(Method m, int params) {
        String n = m.getName();
        int p = params == 1 ? (n.startsWith("set") ? 3 : 0) : n.startsWith("get") ? 3 : n.startsWith("is") ? 2 : 0;
        if (p == 0 || n.length() == p || m.getParameterCount() != params || !bean(m.getModifiers())
                || m.isAnnotationPresent(Exclude.class)) return null;
        return Character.toLowerCase(n.charAt(p)) + n.substring(p + 1);
    }

    private static boolean bean(int modifiers) {
        return Modifier.isPublic(modifiers) && !Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers);
    }

    /** What DataSnapshot.getValue() gives: maps, lists (maps keyed 0..n), Long, Double, String, Boolean. */
    static Object plain(Object v) {
        if (!(v instanceof Map)) return v;
        Map<?, ?> map = (Map<?, ?>) v;
        int max = -1;
        for (Object k : map.keySet()) {
            Integer i = intKey((String) k);
            max = i == null || i < 0 || max == Integer.MAX_VALUE ? Integer.MAX_VALUE : Math.max(max, i);
        }
        if (max < 2 * map.size()) {
            List<Object> list = new ArrayList<>(Arrays.asList(new Object[max + 1]));
            map.forEach((k, x) -> list.set(Integer.parseInt((String) k), plain(x)));
            return list;
        }
        Map<String, Object> out = new HashMap<>();
        map.forEach((k, x) -> out.put((String) k, plain(x)));
        return out;
    }

    static Object convert(Object v, Type type) {
        if (v == null) return null;
        if (type instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) type;
            Type[] args = p.getActualTypeArguments();
            if (Map.class.isAssignableFrom((Class<?>) p.getRawType()) && v instanceof Map) {
                Map<String, Object> out = new HashMap<>();
                ((Map<?, ?>) v).forEach((k, x) -> out.put((String) k, convert(x, args[1])));
                return out;
            }
            Object list = plain(v);
            if (!(list instanceof List)) throw new DatabaseException("Expected a List, but got " + list.getClass());
            List<Object> out = new ArrayList<>();
            for (Object x : (List<?>) list) out.add(convert(x, args[0]));
            return out;
        }
        Class<?> c = type instanceof Class ? (Class<?>) type : Object.class;
        if (c == Object.class || c == Map.class || c == List.class) return plain(v);
        if (c == String.class || c == Boolean.class || c == boolean.class) {
            if (!(c == String.class ? String.class : Boolean.class).isInstance(v)) throw cannotConvert(v, c);
            return v;
        }
        if (c.isPrimitive() || Number.class.isAssignableFrom(c)) {
            if (!(v instanceof Number)) throw cannotConvert(v, c);
            Number n = (Number) v;
            // Any number is narrowed with intValue(), so a Long beyond 32 bits wraps silently
            // here, unlike Firebase's mapper, which throws a DatabaseException for a value out of
            // int range.
            if (c == Integer.class || c == int.class) return n.intValue();
            if (c == Double.class || c == double.class) return n.doubleValue();
            if (c == Float.class || c == float.class) return n.floatValue();
            return n.longValue();
        }
        // A name with no matching constant gives an IllegalArgumentException here, and a
        // non-String value gives a ClassCastException, whereas Firebase's mapper throws a
        // DatabaseException in both cases.
        if (c.isEnum()) return Enum.valueOf(c.asSubclass(Enum.class), (String) v);
        if (!(v instanceof Map)) throw cannotConvert(v, c);
        try {
            Object bean = c.getConstructor().newInstance();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) setProperty(bean, (String) e.getKey(), e.getValue());
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Can't create " + c.getName() + ": " + e);
        }
    }

    private static DatabaseException cannotConvert(Object v, Class<?> c) {
        return new DatabaseException("Failed to convert value of type " + v.getClass().getName() + " to " + c.getName());
    }

    /**
     * A key with no setter and no public field is dropped silently here, whereas Firebase's mapper
     * logs a warning about the missing setter or field.
     */
    private static void setProperty(Object bean, String name, Object v) throws ReflectiveOperationException {
        for (Method m : bean.getClass().getMethods()) {
            if (name.equals(property(m, 1))) {
                m.invoke(bean, convert(v, m.getGenericParameterTypes()[0]));
                return;
            }
        }
        for (Field f : bean.getClass().getFields()) {
            if (f.getName().equals(name) && bean(f.getModifiers()) && !f.isAnnotationPresent(Exclude.class)) {
                f.set(bean, convert(v, f.getGenericType()));
                return;
            }
        }
    }

    private static Object get(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new DatabaseException(e.toString());
        }
    }

    private static Object invoke(Method m, Object o) {
        try {
            return m.invoke(o);
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Getter " + m + " failed: " + e.getCause());
        }
    }
}
