package phone;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.telephony.TelephonyManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ContentProviderController;

/**
 * Stands in for the phone's own side of message push, which Robolectric does not provide: the SMS
 * store (content://sms, inbox), the calendar provider (CalendarContract.Events), the contacts'
 * phone lookup (ContactsContract.PhoneLookup) and the call state (through Robolectric's
 * TelephonyManager shadow). The stores are tables of an in-memory SQLite database; queries run the
 * app's own selection on them, and each new row notifies the content observers as Android's
 * providers do. Never used by the app's own code.
 */
public class StandInPhone {
    private final Context context;
    private final ContentProviderController<Store> store;

    private StandInPhone(Context context, ContentProviderController<Store> store) {
        this.context = context;
        this.store = store;
    }

    /** Installs the phone's providers for the app's context. */
    public static StandInPhone install(Context context) {
        ProviderInfo info = new ProviderInfo();
        info.authority = "sms;" + CalendarContract.AUTHORITY + ";" + ContactsContract.AUTHORITY;
        return new StandInPhone(context, Robolectric.buildContentProvider(Store.class).create(info));
    }

    /** Closes the stores. */
    public void remove() {
        store.shutdown();
    }

    public void addContact(String name, String number) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.PhoneLookup.DISPLAY_NAME, name);
        values.put(ContactsContract.PhoneLookup.NUMBER, number);
        // Android's contacts provider refuses inserts on Contacts.CONTENT_URI, because contacts
        // are built from raw contacts; this store just adds the row to its own contacts table.
        context.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, values);
    }

    /** An SMS arrives now: a new unread row in the inbox. */
    public void receiveSms(String number, String body) {
        ContentValues values = new ContentValues();
        values.put(Telephony.Sms.ADDRESS, number);
        values.put(Telephony.Sms.BODY, body);
        values.put(Telephony.Sms.DATE, System.currentTimeMillis());
        context.getContentResolver().insert(Telephony.Sms.Inbox.CONTENT_URI, values);
    }

    public void addEvent(String title, String description, long start) {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.TITLE, title);
        values.put(CalendarContract.Events.DESCRIPTION, description);
        values.put(CalendarContract.Events.DTSTART, start);
        values.put(CalendarContract.Events.DTEND, start + 3600_000L);
        // Android's calendar provider rejects a new event that has no calendar id or time zone,
        // but this store accepts the row with neither.
        context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
    }

    public void ring(String number) {
        shadowOf(context.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
    }

    public void hangUp() {
        shadowOf(context.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
    }

    /** The three stores, one table each. */
    public static class Store extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT, body TEXT, date INTEGER,"
                    + " read INTEGER DEFAULT 0, type INTEGER DEFAULT 1)");
            db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, description TEXT,"
                    + " dtstart INTEGER, dtend INTEGER, deleted INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT, number TEXT)");
            return true;
        }

        /** sms (inbox: type 1), events, contacts (phone_lookup/number) */
        private static String table(Uri uri) {
            switch (uri.getAuthority()) {
                case "sms":
                    return "sms";
                case CalendarContract.AUTHORITY:
                    return "events";
                default:
                    return "contacts";
            }
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            builder.setTables(table(uri));
            String path = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
            if ("inbox".equals(path)) {
                builder.appendWhere("type = 1");
            } else if ("phone_lookup".equals(path)) {
                // The number must equal the uri's last segment exactly, as text, whereas Android's
                // phone lookup matches numbers loosely, ignoring formatting.
                builder.appendWhere("number = ");
                builder.appendWhereEscapeString(uri.getLastPathSegment());
            }
            return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            long id = db.insert(table(uri), null, values);
            Uri row = ContentUris.withAppendedId(uri, id);
            getContext().getContentResolver().notifyChange(row, null);
            return row;
        }

        @Override
        public void shutdown() {
            db.close();
        }

        @Override
        public String getType(Uri uri) {
            // This always gives null, while Android's providers answer with the MIME type of the
            // uri.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return db.delete(table(uri), selection, selectionArgs);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return db.update(table(uri), values, selection, selectionArgs);
        }
    }
}
