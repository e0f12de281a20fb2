/*
 * Stand-in for LitePal (org.litepal.android:core), which no registry serves: the entry point.
 * Holds the context and the database in use, reads assets/litepal.xml as LitePal does, and opens
 * the database on Android's SQLite with one table per mapped class.
 */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.crud.Mapping;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class LitePal {

    private static Context context;
    private static LitePalDB current;
    private static SQLiteOpenHelper helper;

    /** Keeps the application context and goes back to the database litepal.xml names. */
    public static synchronized void initialize(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        switchTo(null);
    }

    /** Further reads and writes go to the given database. */
    public static synchronized void use(LitePalDB db) {
        switchTo(db);
    }

    /** The database in use, opened (and its tables created) on first need. */
    public static synchronized SQLiteDatabase getDatabase() {
        if (context == null) throw new IllegalStateException("LitePal.initialize(Context) was not called");
        if (helper == null) {
            final LitePalDB db = current != null ? current : readConfig();
            String file = db.dbName.endsWith(".db") ? db.dbName : db.dbName + ".db";
            helper = new SQLiteOpenHelper(context, file, null, db.version) {
                @Override
                public void onCreate(SQLiteDatabase sqLiteDatabase) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
                }

                @Override
                public void onOpen(SQLiteDatabase sqLiteDatabase) {
                    for (String name : db.classNames) {
                        try {
                            sqLiteDatabase.execSQL(Mapping.createTableSql(Class.forName(name)));
                        } catch (ClassNotFoundException e) {
                            throw new IllegalStateException("litepal.xml maps a missing class: " + name, e);
                        }
                    }
                }
            };
        }
        return helper.getWritableDatabase();
    }

    private static void switchTo(LitePalDB db) {
        if (helper != null) helper.close();
        helper = null;
        current = db;
    }

    /** assets/litepal.xml: dbname, version and the list of mapped classes. */
    static synchronized LitePalDB readConfig() {
        if (context == null) throw new IllegalStateException("LitePal.initialize(Context) was not called");
        String name = null;
        int version = 1;
        List<String> classes = new ArrayList<>();
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e != XmlPullParser.START_TAG) continue;
                String value = parser.getAttributeValue(null, "value");
                switch (parser.getName()) {
                    case "dbname":
                        name = value;
                        break;
                    case "version":
                        version = Integer.parseInt(value.trim());
                        break;
                    case "mapping":
                        classes.add(parser.getAttributeValue(null, "class").trim());
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("assets/litepal.xml cannot be read", e);
        }
        if (name == null) throw new IllegalStateException("assets/litepal.xml names no dbname");
        return new LitePalDB(name, version, classes);
    }
}
