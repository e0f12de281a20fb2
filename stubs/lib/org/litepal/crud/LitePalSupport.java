/*
 * Stand-in for LitePal (org.litepal.android:core), which no registry serves: the base class of
 * the models, with the instance calls the app makes (save, saveOrUpdate).
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.litepal.LitePal;

import java.util.Arrays;
import java.util.List;

public class LitePalSupport {

    /** The row id once saved or loaded, 0 before. */
    long baseObjId;

    /** Inserts the model, or updates its row when it was saved or loaded before. */
    public boolean save() {
        try {
            SQLiteDatabase db = LitePal.getDatabase();
            ContentValues values = Mapping.values(this);
            String table = Mapping.table(getClass());
            if (baseObjId > 0 && db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0) {
                return true;
            }
            long id = db.insertOrThrow(table, null, values);
            Mapping.setId(this, id);
            return true;
        } catch (Exception e) {
            Log.e("LitePal", "save " + getClass().getSimpleName() + ": " + e);
            return false;
        }
    }

    /** Updates every row that matches the conditions with this model's values, else inserts it. */
    public boolean saveOrUpdate(String... conditions) {
        if (conditions == null || conditions.length == 0) return save();
        try {
            SQLiteDatabase db = LitePal.getDatabase();
            List<Long> ids = ids(getClass(), conditions);
            if (ids.isEmpty()) {
                baseObjId = 0;
                return save();
            }
            ContentValues values = Mapping.values(this);
            for (long id : ids) {
                db.update(Mapping.table(getClass()), values, "id = ?", new String[]{String.valueOf(id)});
            }
            Mapping.setId(this, ids.get(0));
            return true;
        } catch (Exception e) {
            Log.e("LitePal", "saveOrUpdate " + getClass().getSimpleName() + ": " + e);
            return false;
        }
    }

    static List<Long> ids(Class<?> c, String... conditions) {
        List<Long> ids = new java.util.ArrayList<>();
        try (android.database.Cursor cursor = LitePal.getDatabase().query(Mapping.table(c), new String[]{"id"},
                clause(conditions), clauseArgs(conditions), null, null, null)) {
            while (cursor.moveToNext()) ids.add(cursor.getLong(0));
        }
        return ids;
    }

    static String clause(String... conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static String[] clauseArgs(String... conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }
}
