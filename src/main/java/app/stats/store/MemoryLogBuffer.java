/*
 * Holds statistics logs in memory with the same upload cycle as the disk store. Text collected in
 * storeBuffer is moved by flushBuffer into activeLogs under a new key; markUploading moves an
 * entry to uploadingLogs, where readLog finds it, and then removeUploadedLog drops it or resumeLog
 * moves it back to activeLogs.
 */
package app.stats.store;

import com.fenreria.sdk.core.stat.StatsHelper;

import java.util.Hashtable;

public class MemoryLogBuffer implements StatsHelper.LogStore {
    public StringBuffer storeBuffer = new StringBuffer();
    public Hashtable<String, String> activeLogs = new Hashtable<String, String>();
    public Hashtable<String, String> uploadingLogs = new Hashtable<String, String>();
    public int flushCount = 0;

    public MemoryLogBuffer() {

    }

    @Override
    public String readLog(String logId) {
        return uploadingLogs.get(logId);
    }

    public boolean flushBuffer() {
        int len = storeBuffer.length();
        // An empty buffer adds no entry and returns false.
        if (len <= 0) {
            return false;
        }
        String text = storeBuffer.toString();
        storeBuffer.delete(0, storeBuffer.length());

        // Key is time, length and counter, e.g. 1000 ms, 12 chars and count 3 give "1000:12:3";
        // the counter keeps keys distinct when time and length match.
        String key = "" + System.currentTimeMillis() + ":" + text.length() + ":" + flushCount++;
        activeLogs.put(key, text);
        return true;
    }

    @Override
    public boolean removeUploadedLog(String logId) {
        String text = uploadingLogs.remove(logId);
        return (text != null);
    }

    @Override
    public boolean resumeLog(String logId) {
        String text = uploadingLogs.remove(logId);
        if (text != null) {
            activeLogs.put(logId, text);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean markUploading(String logId) {
        String text = activeLogs.remove(logId);
        if (text != null) {
            uploadingLogs.put(logId, text);
            return true;
        } else {
            return false;
        }
    }
}
