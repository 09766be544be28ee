// Part of the stand-in for LiteOrm (com.litesuits.orm, not served on Maven Central): the mapping of
// one model class to its table, read by reflection from the annotations Table, Column, PrimaryKey,
// NotNull, Default and Ignore. Used by LiteOrm and QueryBuilder only.
//
// Fields of the class and of its superclasses are columns, except static, synthetic and @Ignore
// fields. Column types: String, char, boolean and enum are TEXT (a boolean is stored as "true" or
// "false"); whole numbers and Date are INTEGER; float and double are REAL; byte[] and any other
// Serializable value (lists, maps) are BLOB, the latter in Java serialization. A field of any
// other type is not stored.
package com.litesuits.orm.db.assit;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Default;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.NotNull;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class EntityTable {

    private static final String TAG = "LiteOrm";

    private static final Map<Class<?>, EntityTable> TABLES = new HashMap<Class<?>, EntityTable>();

    /** One stored field. */
    public static final class Property {
        final Field field;
        public final String column;
        final String sqlType;
        final boolean notNull;
        final String defaultValue;

        Property(Field field, String column, String sqlType, boolean notNull, String defaultValue) {
            this.field = field;
            this.column = column;
            this.sqlType = sqlType;
            this.notNull = notNull;
            this.defaultValue = defaultValue;
        }
    }

    public final Class<?> type;
    public final String name;
    /** May be null when the class has no @PrimaryKey field. */
    public final Property key;
    public final AssignType keyAssign;
    /** The columns other than the key. */
    public final List<Property> columns;

    private EntityTable(Class<?> type) {
        this.type = type;
        Table table = type.getAnnotation(Table.class);
        this.name = table != null ? table.value() : type.getName().replace('.', '_');
        Property keyProperty = null;
        AssignType assign = null;
        List<Property> list = new ArrayList<Property>();
        Set<String> seen = new HashSet<String>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()
                        || f.isAnnotationPresent(Ignore.class)) {
                    continue;
                }
                String sqlType = sqlTypeOf(f.getType());
                if (sqlType == null) {
                    continue;
                }
                Column col = f.getAnnotation(Column.class);
                String column = col != null ? col.value() : f.getName();
                if (!seen.add(column)) {
                    continue;
                }
                f.setAccessible(true);
                Default def = f.getAnnotation(Default.class);
                Property p = new Property(f, column, sqlType, f.isAnnotationPresent(NotNull.class),
                        def != null ? def.value() : null);
                PrimaryKey pk = f.getAnnotation(PrimaryKey.class);
                if (pk != null && keyProperty == null) {
                    keyProperty = p;
                    assign = pk.value();
                } else {
                    list.add(p);
                }
            }
        }
        this.key = keyProperty;
        this.keyAssign = assign;
        this.columns = Collections.unmodifiableList(list);
    }

    public static synchronized EntityTable of(Class<?> type) {
        EntityTable t = TABLES.get(type);
        if (t == null) {
            t = new EntityTable(type);
            TABLES.put(type, t);
        }
        return t;
    }

    private static String sqlTypeOf(Class<?> c) {
        if (c == String.class || c == char.class || c == Character.class || c == boolean.class
                || c == Boolean.class || c.isEnum()) {
            return "TEXT";
        }
        if (c == int.class || c == Integer.class || c == long.class || c == Long.class
                || c == short.class || c == Short.class || c == byte.class || c == Byte.class
                || c == Date.class) {
            return "INTEGER";
        }
        if (c == float.class || c == Float.class || c == double.class || c == Double.class) {
            return "REAL";
        }
        if (c == byte[].class || Serializable.class.isAssignableFrom(c)
                || Collection.class.isAssignableFrom(c) || Map.class.isAssignableFrom(c)) {
            return "BLOB";
        }
        return null;
    }

    public boolean isAutoKey() {
        return key != null && keyAssign == AssignType.AUTO_INCREMENT;
    }

    /** CREATE TABLE IF NOT EXISTS with the key first, e.g. "t ( _id INTEGER PRIMARY KEY AUTOINCREMENT , a TEXT NOT NULL , ... )". */
    public String createSql() {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" ( ");
        boolean first = true;
        if (key != null) {
            sb.append(key.column).append(' ').append(key.sqlType).append(" PRIMARY KEY ");
            if (isAutoKey()) {
                sb.append("AUTOINCREMENT ");
            }
            first = false;
        }
        for (Property p : columns) {
            if (!first) {
                sb.append(", ");
            }
            first = false;
            sb.append(columnDefinition(p, true));
        }
        return sb.append(" )").toString();
    }

    /** The column as written in CREATE TABLE or ALTER TABLE ... ADD COLUMN. */
    public String columnDefinition(Property p, boolean withNotNull) {
        StringBuilder sb = new StringBuilder(p.column).append(' ').append(p.sqlType);
        if (withNotNull && p.notNull) {
            sb.append(" NOT NULL");
        }
        if (p.defaultValue != null) {
            sb.append(" DEFAULT '").append(p.defaultValue.replace("'", "''")).append('\'');
        }
        return sb.toString();
    }

    /** Every stored property, the key first. */
    public List<Property> allProperties() {
        List<Property> all = new ArrayList<Property>(columns.size() + 1);
        if (key != null) {
            all.add(key);
        }
        all.addAll(columns);
        return all;
    }

    public Property property(String column) {
        for (Property p : allProperties()) {
            if (p.column.equals(column)) {
                return p;
            }
        }
        return null;
    }

    public Object keyValue(Object entity) {
        return key == null ? null : get(key, entity);
    }

    /** True when an AUTO_INCREMENT key holds no id yet (null or 0). */
    public boolean keyUnset(Object entity) {
        Object v = keyValue(entity);
        return v == null || (v instanceof Number && ((Number) v).longValue() == 0);
    }

    public void setAutoKey(Object entity, long id) {
        Class<?> c = key.field.getType();
        Object v;
        if (c == int.class || c == Integer.class) {
            v = (int) id;
        } else if (c == String.class) {
            v = String.valueOf(id);
        } else {
            v = id;
        }
        set(key, entity, v);
    }

    /**
     * Values for an insert: every column, with the key left out while an AUTO_INCREMENT key is
     * unset. A null field with @Default gets the default, other null fields stay NULL.
     */
    public ContentValues insertValues(Object entity) {
        ContentValues cv = new ContentValues();
        if (key != null && !(isAutoKey() && keyUnset(entity))) {
            put(cv, key, get(key, entity));
        }
        for (Property p : columns) {
            Object v = get(p, entity);
            if (v == null && p.defaultValue != null) {
                cv.put(p.column, p.defaultValue);
            } else {
                put(cv, p, v);
            }
        }
        return cv;
    }

    /** Values for an update: the given columns, or every column but the key when null. */
    public ContentValues updateValues(Object entity, String[] onlyColumns) {
        ContentValues cv = new ContentValues();
        if (onlyColumns == null) {
            for (Property p : columns) {
                put(cv, p, get(p, entity));
            }
        } else {
            for (String column : onlyColumns) {
                Property p = property(column);
                if (p != null) {
                    put(cv, p, get(p, entity));
                }
            }
        }
        return cv;
    }

    /** A bound argument as text, the way values are compared in SQL ("true" for a boolean). */
    public static String toArg(Object v) {
        if (v instanceof Date) {
            return String.valueOf(((Date) v).getTime());
        }
        if (v instanceof Enum) {
            return ((Enum<?>) v).name();
        }
        return String.valueOf(v);
    }

    /** Builds a model object from the cursor's current row. */
    public <T> T fromCursor(Cursor cursor) {
        T entity = newInstance();
        for (Property p : allProperties()) {
            int idx = cursor.getColumnIndex(p.column);
            if (idx < 0) {
                continue;
            }
            Object v = read(cursor, idx, p);
            if (v != null || !p.field.getType().isPrimitive()) {
                set(p, entity, v);
            }
        }
        return entity;
    }

    @SuppressWarnings("unchecked")
    private <T> T newInstance() {
        try {
            Constructor<?> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            return (T) ctor.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("LiteOrm needs a no-argument constructor in " + type.getName(), e);
        }
    }

    private static Object get(Property p, Object entity) {
        try {
            return p.field.get(entity);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static void set(Property p, Object entity, Object v) {
        try {
            p.field.set(entity, v);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static void put(ContentValues cv, Property p, Object v) {
        String c = p.column;
        if (v == null) {
            cv.putNull(c);
        } else if (v instanceof String) {
            cv.put(c, (String) v);
        } else if (v instanceof Character || v instanceof Boolean) {
            cv.put(c, v.toString());
        } else if (v instanceof Float || v instanceof Double) {
            cv.put(c, ((Number) v).doubleValue());
        } else if (v instanceof Number) {
            cv.put(c, ((Number) v).longValue());
        } else if (v instanceof Date) {
            cv.put(c, ((Date) v).getTime());
        } else if (v instanceof Enum) {
            cv.put(c, ((Enum<?>) v).name());
        } else if (v instanceof byte[]) {
            cv.put(c, (byte[]) v);
        } else {
            cv.put(c, serialize(v));
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object read(Cursor cursor, int idx, Property p) {
        if (cursor.isNull(idx)) {
            return null;
        }
        Class<?> c = p.field.getType();
        if (c == String.class) {
            return cursor.getString(idx);
        }
        if (c == boolean.class || c == Boolean.class) {
            String s = cursor.getString(idx);
            return "true".equalsIgnoreCase(s) || "1".equals(s);
        }
        if (c == int.class || c == Integer.class) {
            return cursor.getInt(idx);
        }
        if (c == long.class || c == Long.class) {
            return cursor.getLong(idx);
        }
        if (c == short.class || c == Short.class) {
            return cursor.getShort(idx);
        }
        if (c == byte.class || c == Byte.class) {
            return (byte) cursor.getInt(idx);
        }
        if (c == float.class || c == Float.class) {
            return cursor.getFloat(idx);
        }
        if (c == double.class || c == Double.class) {
            return cursor.getDouble(idx);
        }
        if (c == char.class || c == Character.class) {
            String s = cursor.getString(idx);
            return s.isEmpty() ? null : s.charAt(0);
        }
        if (c == Date.class) {
            return new Date(cursor.getLong(idx));
        }
        if (c.isEnum()) {
            try {
                return Enum.valueOf((Class) c, cursor.getString(idx));
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        if (c == byte[].class) {
            return cursor.getBlob(idx);
        }
        Object o = deserialize(cursor.getBlob(idx), p);
        return c.isInstance(o) ? o : null;
    }

    private static byte[] serialize(Object v) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bos);
            out.writeObject(v);
            out.close();
            return bos.toByteArray();
        } catch (Exception e) {
            throw new IllegalArgumentException("LiteOrm cannot store " + v.getClass().getName(), e);
        }
    }

    private static Object deserialize(byte[] data, Property p) {
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // A value that is no serialized object (or of a class that changed) reads as null.
            Log.w(TAG, "cannot read column " + p.column + ": " + e);
            return null;
        }
    }
}
