/*
 * Stand-in for ActiveAndroid's query.Delete (com.michaelpardo:activeandroid): DELETE from a Model table.
 */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {

    public From from(Class<? extends Model> table) {
        return new From(table, true);
    }
}
