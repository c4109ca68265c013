/*
 * Room access to the language history: insert stores one picked code and returns its row id,
 * getAll reads every row.
 */
package com.soltavan.voicecalc.db.dao;

import app.calc.HistoryEntry;

/**
 * The languages picked before. A code that is stored already replaces its row.
 */
public interface LanguageHistoryDao {
    long insert(HistoryEntry entry);

    /**
     * Latest first.
     */
    HistoryEntry[] getAll();
}
