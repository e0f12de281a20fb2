/*
 * Stand-in for LitePal (org.litepal.android:core), which no registry serves: the older model base
 * class, with the static queries and bulk operations the app calls. Conditions are LitePal's:
 * the first string is the where clause with ? marks, the others are its values.
 */
package org.litepal.crud;

import android.content.ContentValues;

import org.litepal.LitePal;

import java.util.List;

public class DataSupport extends LitePalSupport {

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    /** All rows of the table, or only those with the given ids. */
    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        if (ids == null || ids.length == 0) return where().find(modelClass);
        String[] conditions = new String[ids.length + 1];
        StringBuilder sql = new StringBuilder("id in (");
        for (int i = 0; i < ids.length; i++) {
            sql.append(i == 0 ? "?" : ", ?");
            conditions[i + 1] = String.valueOf(ids[i]);
        }
        conditions[0] = sql.append(')').toString();
        return where(conditions).find(modelClass);
    }

    public static int delete(Class<?> modelClass, long id) {
        return LitePal.getDatabase().delete(Mapping.table(modelClass), "id = ?", new String[]{String.valueOf(id)});
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return LitePal.getDatabase().delete(Mapping.table(modelClass), clause(conditions), clauseArgs(conditions));
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return LitePal.getDatabase().update(Mapping.table(modelClass), values, clause(conditions), clauseArgs(conditions));
    }
}
