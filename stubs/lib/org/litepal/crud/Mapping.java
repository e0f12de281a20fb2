/*
 * Stand-in for LitePal (org.litepal.android:core), which no registry serves: how a model class
 * maps to its table. Table = the class's simple name; one column per non-static field of a
 * supported type (named as the field); the field "id" (or none) is the auto-increment id column.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;

import org.litepal.annotation.Column;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class Mapping {

    private Mapping() {
    }

    static String table(Class<?> c) {
        return c.getSimpleName();
    }

    /**
     * CREATE TABLE IF NOT EXISTS leaves an existing table as it is, so a field added to a model
     * gets no column here, unlike LitePal, which alters the tables when the version in litepal.xml
     * goes up.
     */
    public static String createTableSql(Class<?> c) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(c))
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : columns(c)) {
            sql.append(", ").append(f.getName()).append(' ').append(sqlType(f.getType()));
            Column column = f.getAnnotation(Column.class);
            if (column != null && column.unique()) sql.append(" UNIQUE");
        }
        return sql.append(')').toString();
    }

    /** The fields stored as columns, the id field left out. */
    static List<Field> columns(Class<?> c) {
        List<Field> list = new ArrayList<>();
        for (Class<?> k = c; k != null && k != LitePalSupport.class && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                // A field of any other type, such as another model or a list of models, gets no
                // column in this stub, unlike LitePal, which stores such associations as
                // foreign-key columns or join tables.
                if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic() || isId(f) || sqlType(f.getType()) == null) continue;
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    static Field idField(Class<?> c) {
        for (Class<?> k = c; k != null && k != LitePalSupport.class && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && isId(f)) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }

    /**
     * Only a field named id counts here, unlike LitePal, which also takes _id as the id column.
     */
    private static boolean isId(Field f) {
        Class<?> t = f.getType();
        return f.getName().equalsIgnoreCase("id")
                && (t == int.class || t == long.class || t == Integer.class || t == Long.class);
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class
                || t == Boolean.class || t == Date.class) return "INTEGER";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
        if (t == String.class || t == char.class || t == Character.class) return "TEXT";
        if (t == byte[].class) return "BLOB";
        return null;
    }

    static ContentValues values(Object model) {
        ContentValues cv = new ContentValues();
        try {
            for (Field f : columns(model.getClass())) {
                Object v = f.get(model);
                String name = f.getName();
                if (v == null) cv.putNull(name);
                else if (v instanceof Boolean) cv.put(name, (Boolean) v ? 1 : 0);
                else if (v instanceof Date) cv.put(name, ((Date) v).getTime());
                else if (v instanceof Character) cv.put(name, v.toString());
                else if (v instanceof byte[]) cv.put(name, (byte[]) v);
                else if (v instanceof Double || v instanceof Float) cv.put(name, ((Number) v).doubleValue());
                else if (v instanceof Number) cv.put(name, ((Number) v).longValue());
                else cv.put(name, v.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return cv;
    }

    /** Sets the row id on the model: its id field if it has one, and the saved-state id. */
    static void setId(Object model, long id) {
        if (model instanceof LitePalSupport) ((LitePalSupport) model).baseObjId = id;
        Field f = idField(model.getClass());
        if (f == null) return;
        try {
            if (f.getType() == int.class || f.getType() == Integer.class) f.set(model, (int) id);
            else f.set(model, id);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static <T> List<T> read(Class<T> c, Cursor cursor) {
        List<T> list = new ArrayList<>();
        List<Field> fields = columns(c);
        try {
            while (cursor.moveToNext()) {
                T model = newInstance(c);
                setId(model, cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                for (Field f : fields) {
                    int i = cursor.getColumnIndex(f.getName());
                    if (i < 0 || cursor.isNull(i)) continue;
                    f.set(model, value(f.getType(), cursor, i));
                }
                list.add(model);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    private static Object value(Class<?> t, Cursor cursor, int i) {
        if (t == int.class || t == Integer.class) return cursor.getInt(i);
        if (t == long.class || t == Long.class) return cursor.getLong(i);
        if (t == short.class || t == Short.class) return cursor.getShort(i);
        if (t == byte.class || t == Byte.class) return (byte) cursor.getInt(i);
        if (t == boolean.class || t == Boolean.class) return cursor.getInt(i) != 0;
        if (t == float.class || t == Float.class) return cursor.getFloat(i);
        if (t == double.class || t == Double.class) return cursor.getDouble(i);
        if (t == Date.class) return new Date(cursor.getLong(i));
        if (t == char.class || t == Character.class) {
            String s = cursor.getString(i);
            return s.isEmpty() ? '\0' : s.charAt(0);
        }
        if (t == byte[].class) return cursor.getBlob(i);
        return cursor.getString(i);
    }

    /** As LitePal: the no-argument constructor, else the one with fewest parameters given defaults. */
    private static <T> T newInstance(Class<T> c) {
        Constructor<?> best = null;
        for (Constructor<?> k : c.getDeclaredConstructors()) {
            if (best == null || k.getParameterCount() < best.getParameterCount()) best = k;
        }
        try {
            best.setAccessible(true);
            Class<?>[] types = best.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) args[i] = defaultValue(types[i]);
            return c.cast(best.newInstance(args));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + c.getName(), e);
        }
    }

    private static Object defaultValue(Class<?> t) {
        if (!t.isPrimitive()) return null;
        if (t == boolean.class) return false;
        if (t == char.class) return '\0';
        if (t == long.class) return 0L;
        if (t == float.class) return 0f;
        if (t == double.class) return 0d;
        if (t == byte.class) return (byte) 0;
        if (t == short.class) return (short) 0;
        return 0;
    }
}
