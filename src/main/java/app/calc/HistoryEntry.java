/*
 * Records a language choice with its creation time and stores it in the language history table
 * from a background task.
 */
package app.calc;

import android.os.AsyncTask;

import core.util.Utils;

import com.soltavan.voicecalc.db.AppDatabase;

/**
 * A language picked from the list: its locale code and when it was picked.
 */
public class HistoryEntry {
    /**
     * Zero until the insert in save or setRowId sets it.
     */
    int rowId;

    long timestamp;
    String code;

    public HistoryEntry(String code) {
        this.code = code;
        timestamp = System.currentTimeMillis();
    }

    public String getCode() {
        return code;
    }

    public int getRowId() {
        return rowId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Returns before the insert runs. rowId is set later on the background thread, and the catch
     * covers only submitting the task.
     */
    public void save() {
        try {
            AsyncTask.execute(() -> {
                AppDatabase db = AppDatabase.getInstance();
                rowId = (int) db.languageHistoryDao().insert(this);
            });
        } catch (Exception e) {
            Utils.logError(e.getMessage());
        }
    }

    public void setRowId(int id) {
        rowId = id;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
