/*
 * Stand-in for ActiveAndroid's query.Update (com.michaelpardo:activeandroid): UPDATE of a Model table.
 */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Update {

    private final Class<? extends Model> type;

    public Update(Class<? extends Model> type) {
        this.type = type;
    }

    public Set set(String set, Object... values) {
        return new Set(type, set, values);
    }
}
