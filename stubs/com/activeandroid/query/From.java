/*
 * Stand-in for ActiveAndroid's query.From (com.michaelpardo:activeandroid): the FROM part of a
 * Select or Delete. where() clauses are joined with AND; their values are bound as parameters.
 */
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class From {

    private final Class<? extends Model> type;

    private final boolean delete;

    private final StringBuilder where = new StringBuilder();

    private final List<Object> args = new ArrayList<Object>();

    private String orderBy;

    private String limit;

    From(Class<? extends Model> type, boolean delete) {
        this.type = type;
        this.delete = delete;
    }

    public From where(String clause, Object... values) {
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append('(').append(clause).append(')');
        if (values != null) {
            args.addAll(Arrays.asList(values));
        }
        return this;
    }

    public From orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public From limit(int limit) {
        this.limit = String.valueOf(limit);
        return this;
    }

    public From limit(String limit) {
        this.limit = limit;
        return this;
    }

    private String toSql(TableInfo info) {
        StringBuilder sql = new StringBuilder(delete ? "DELETE FROM " : "SELECT * FROM ").append(info.getTableName());
        if (where.length() > 0) {
            sql.append(" WHERE ").append(where);
        }
        if (!delete && orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        if (!delete && limit != null) {
            sql.append(" LIMIT ").append(limit);
        }
        return sql.toString();
    }

    private String[] stringArgs() {
        String[] out = new String[args.size()];
        for (int i = 0; i < out.length; i++) {
            Object v = args.get(i);
            if (v instanceof Boolean) {
                v = ((Boolean) v) ? 1 : 0;
            }
            out[i] = v == null ? null : String.valueOf(v);
        }
        return out;
    }

    /**
     * Runs the query: the rows of a Select, or null after a Delete.
     */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        TableInfo info = TableInfo.get(type);
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        if (delete) {
            db.execSQL(toSql(info), args.toArray());
            return null;
        }
        List<T> rows = new ArrayList<T>();
        Cursor cursor = db.rawQuery(toSql(info), stringArgs());
        try {
            while (cursor.moveToNext()) {
                // Every query makes a new object for each row; ActiveAndroid gives back its cached
                // object for a row whose id it has already loaded.
                T row = (T) type.getDeclaredConstructor().newInstance();
                info.load(row, cursor);
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return rows;
    }

    public <T extends Model> T executeSingle() {
        if (!delete) {
            limit(1);
        }
        List<T> rows = execute();
        return rows == null || rows.isEmpty() ? null : rows.get(0);
    }
}
