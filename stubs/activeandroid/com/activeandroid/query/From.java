/*
 * Stand-in for ActiveAndroid, which no registry here serves: the few parts that this app calls,
 * storing models in SQLite through android.database.sqlite. Models hold String columns only.
 */
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

/** The rows of one model's table, narrowed by where(), to select or delete. */
public final class From {

    private final Class<? extends Model> type;
    private final boolean delete;
    private String where;
    private String[] arguments;

    From(Class<? extends Model> type, boolean delete) {
        this.type = type;
        this.delete = delete;
    }

    public From where(String clause, Object... args) {
        where = clause;
        arguments = new String[args.length];
        for (int i = 0; i < args.length; i++) arguments[i] = String.valueOf(args[i]);
        return this;
    }

    /** Deletes the rows and returns null, or returns the selected models. */
    public <T extends Model> List<T> execute() {
        return execute(null);
    }

    public <T extends Model> T executeSingle() {
        List<T> models = execute("1");
        return models == null || models.isEmpty() ? null : models.get(0);
    }

    @SuppressWarnings("unchecked")
    private <T extends Model> List<T> execute(String limit) {
        String table = Model.tableName(type);
        if (delete) {
            ActiveAndroid.getDatabase().delete(table, where, arguments);
            return null;
        }
        List<T> models = new ArrayList<>();
        try (Cursor cursor = ActiveAndroid.getDatabase().query(table, null, where, arguments, null, null, "Id", limit)) {
            while (cursor.moveToNext()) models.add((T) Model.load(type, cursor));
        }
        return models;
    }
}
