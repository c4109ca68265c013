/*
 * Room database holding the language-history table, reached through one lazily built instance
 * named app-db on the application context; synchronized getInstance keeps concurrent first calls
 * from building two.
 */
package com.soltavan.voicecalc.db;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.common.base.app.BaseApp;

import com.soltavan.voicecalc.db.dao.LanguageHistoryDao;

public abstract class AppDatabase extends RoomDatabase {
    private static AppDatabase instance = null;
    static String databaseName = "app-db";

    public abstract LanguageHistoryDao languageHistoryDao();
    public static synchronized AppDatabase getInstance(){
        if (instance == null) {
            instance = Room.databaseBuilder(BaseApp.getContext(), AppDatabase.class, databaseName).build();
        }
        return instance;
    }
}
