/*
 * Maps DownloadTask objects to rows of the download table and back, through the helper's database.
 * Each column is copied field by field. The info field is stored as JSON text written by Gson and
 * read back as an AdDownloadInfo. Rows are keyed by tag, so each save acts as an upsert.
 */
package app.ads.sdk.download.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import app.ads.sdk.download.task.DownloadTask;
import app.ads.sdk.manager.info.AdDownloadInfo;

/** Reads and writes the download records (what each is for as JSON). */
public class DownloadRecordDao {
    private final SQLiteOpenHelper helper;
    private final Gson gson = new Gson();

    public DownloadRecordDao(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public List<DownloadTask> loadTasks() {
        List<DownloadTask> tasks = new ArrayList<>();
        // try-with-resources closes the cursor. A missing column throws from
        // getColumnIndexOrThrow, and an empty table gives an empty list.
        try (Cursor cursor = helper.getReadableDatabase().query("download", null, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                DownloadTask task = new DownloadTask();
                task.tag = cursor.getString(cursor.getColumnIndexOrThrow("tag"));
                task.url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
                task.fileName = cursor.getString(cursor.getColumnIndexOrThrow("file_name"));
                task.path = cursor.getString(cursor.getColumnIndexOrThrow("path"));
                task.status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                task.downloadedSize = cursor.getLong(cursor.getColumnIndexOrThrow("downloaded"));
                task.totalSize = cursor.getLong(cursor.getColumnIndexOrThrow("total"));
                // info always comes back as an AdDownloadInfo, whatever type was saved; a null
                // column gives null from Gson.
                task.info = gson.fromJson(cursor.getString(cursor.getColumnIndexOrThrow("info")), AdDownloadInfo.class);
                tasks.add(task);
            }
        }
        return tasks;
    }

    /**
     * Saves tasks one at a time, each in its own write; an empty list writes nothing.
     */
    public void saveTasks(List<DownloadTask> tasks) {
        for (DownloadTask task : tasks) saveTask(task);
    }

    /**
     * Writes every field except folder, speed and progress, and loadTasks leaves those at their
     * defaults.
     */
    public void saveTask(DownloadTask task) {
        ContentValues values = new ContentValues();
        values.put("tag", task.tag);
        values.put("url", task.url);
        values.put("file_name", task.fileName);
        values.put("path", task.path);
        values.put("status", task.status);
        values.put("downloaded", task.downloadedSize);
        values.put("total", task.totalSize);
        values.put("info", gson.toJson(task.info));
        // CONFLICT_REPLACE removes any row with the same tag and inserts this one, so a task's
        // latest state wins.
        helper.getWritableDatabase().insertWithOnConflict("download", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * where and args go straight to SQLite's delete, and a null where removes every row. Returns
     * how many rows were removed.
     */
    public int delete(String where, String[] args) {
        return helper.getWritableDatabase().delete("download", where, args);
    }
}
