/*
 * SQLite helper for the download table at schema version 1. Its holder class builds a single
 * DownloadRecordDao over it, using the SDK's app context, the first time getInstance is called.
 */
package app.ads.sdk.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torrono.sdk.FlatAdSDK;

/** The database of download records. */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "flat_download.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // tag is the primary key, so saving a task with an existing tag replaces its row.
        db.execSQL("CREATE TABLE download (tag TEXT PRIMARY KEY, url TEXT, file_name TEXT, path TEXT, status INTEGER,"
                + " downloaded INTEGER, total INTEGER, info TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static class InstanceHolder {
        public static final DownloadRecordDao instance = new DownloadRecordDao(new DatabaseHelper(FlatAdSDK.appContext));
    }

    public static DownloadRecordDao getInstance() {
        return InstanceHolder.instance;
    }
}
