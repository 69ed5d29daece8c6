package app.ads.sdk.download.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import app.ads.sdk.download.task.DownloadTask;

/** Reads and writes the download records. */
public class DownloadRecordDao {
    private final SQLiteOpenHelper helper;

    public DownloadRecordDao(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public List<DownloadTask> loadTasks() {
        List<DownloadTask> tasks = new ArrayList<>();
        try (Cursor cursor = helper.getReadableDatabase().query("download", null, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                DownloadTask task = new DownloadTask();
                task.tag = cursor.getString(cursor.getColumnIndexOrThrow("tag"));
                task.path = cursor.getString(cursor.getColumnIndexOrThrow("path"));
                task.status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                tasks.add(task);
            }
        }
        return tasks;
    }

    public void saveTasks(List<DownloadTask> tasks) {
        for (DownloadTask task : tasks) saveTask(task);
    }

    public void saveTask(DownloadTask task) {
        ContentValues values = new ContentValues();
        values.put("tag", task.tag);
        values.put("path", task.path);
        values.put("status", task.status);
        helper.getWritableDatabase().insertWithOnConflict("download", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public int delete(String where, String[] args) {
        return helper.getWritableDatabase().delete("download", where, args);
    }
}
