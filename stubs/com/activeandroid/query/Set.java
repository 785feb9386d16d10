/*
 * Stand-in for ActiveAndroid's query.Set (com.michaelpardo:activeandroid): the SET and WHERE parts
 * of an Update; the values of both are bound as parameters.
 */
package com.activeandroid.query;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Set {

    private final Class<? extends Model> type;

    private final String set;

    private final List<Object> setArgs = new ArrayList<Object>();

    private String where;

    private final List<Object> whereArgs = new ArrayList<Object>();

    Set(Class<? extends Model> type, String set, Object... values) {
        this.type = type;
        this.set = set;
        if (values != null) {
            setArgs.addAll(Arrays.asList(values));
        }
    }

    public Set where(String where, Object... values) {
        this.where = where;
        whereArgs.clear();
        if (values != null) {
            whereArgs.addAll(Arrays.asList(values));
        }
        return this;
    }

    public void execute() {
        TableInfo info = TableInfo.get(type);
        StringBuilder sql = new StringBuilder("UPDATE ").append(info.getTableName()).append(" SET ").append(set);
        if (where != null) {
            sql.append(" WHERE ").append(where);
        }
        List<Object> all = new ArrayList<Object>(setArgs);
        all.addAll(whereArgs);
        ActiveAndroid.getDatabase().execSQL(sql.toString(), all.toArray());
    }
}
