/*
 * Part of the ActiveAndroid stand-in: the table and columns of a Model class, read from its
 * @Table/@Column annotations; creates the table on first use.
 */
package com.activeandroid;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TableInfo {

    public static final String ID = "Id";

    private static final Map<Class<?>, TableInfo> infos = new HashMap<Class<?>, TableInfo>();

    private final String tableName;

    private final LinkedHashMap<String, Field> columns = new LinkedHashMap<String, Field>();

    private boolean created;

    private TableInfo(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        tableName = table != null ? table.name() : type.getSimpleName();
        List<Class<?>> hierarchy = new ArrayList<Class<?>>();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            hierarchy.add(0, c);
        }
        for (Class<?> c : hierarchy) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                columns.put(column.name().length() > 0 ? column.name() : field.getName(), field);
            }
        }
    }

    static synchronized void reset() {
        infos.clear();
    }

    /**
     * The info of a Model class; its table exists in the database once this returns.
     */
    public static synchronized TableInfo get(Class<?> type) {
        TableInfo info = infos.get(type);
        if (info == null) {
            info = new TableInfo(type);
            infos.put(type, info);
        }
        // Tables are made lazily, on the first get of each class, with CREATE TABLE IF NOT EXISTS,
        // so an existing table keeps its old columns; ActiveAndroid creates the tables of its
        // models when it first creates the database.
        if (!info.created) {
            info.create(ActiveAndroid.getDatabase());
        }
        return info;
    }

    public String getTableName() {
        return tableName;
    }

    Map<String, Field> getColumns() {
        return columns;
    }

    private void create(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName)
                .append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Map.Entry<String, Field> e : columns.entrySet()) {
            sql.append(", ").append(e.getKey()).append(' ').append(sqlType(e.getValue().getType()));
        }
        db.execSQL(sql.append(')').toString());
        created = true;
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            return "REAL";
        }
        return "TEXT";
    }

    /**
     * Value of a field as SQLite stores it (booleans as 0/1).
     */
    static Object toSql(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1 : 0;
        }
        return value;
    }

    /**
     * Sets each column field of the model from the cursor's current row.
     */
    public void load(Model model, Cursor cursor) throws IllegalAccessException {
        int idIndex = cursor.getColumnIndex(ID);
        if (idIndex >= 0 && !cursor.isNull(idIndex)) {
            model.setId(cursor.getLong(idIndex));
        }
        for (Map.Entry<String, Field> e : columns.entrySet()) {
            int i = cursor.getColumnIndex(e.getKey());
            if (i < 0) {
                continue;
            }
            Field f = e.getValue();
            Class<?> t = f.getType();
            if (cursor.isNull(i)) {
                if (!t.isPrimitive()) {
                    f.set(model, null);
                }
            } else if (t == int.class || t == Integer.class) {
                f.set(model, cursor.getInt(i));
            } else if (t == long.class || t == Long.class) {
                f.set(model, cursor.getLong(i));
            } else if (t == short.class || t == Short.class) {
                f.set(model, cursor.getShort(i));
            } else if (t == boolean.class || t == Boolean.class) {
                f.set(model, cursor.getInt(i) != 0);
            } else if (t == double.class || t == Double.class) {
                f.set(model, cursor.getDouble(i));
            } else if (t == float.class || t == Float.class) {
                f.set(model, cursor.getFloat(i));
            } else if (t == String.class) {
                f.set(model, cursor.getString(i));
            }
        }
    }
}
