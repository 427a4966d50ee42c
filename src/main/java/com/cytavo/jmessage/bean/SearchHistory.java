/*
 * Persisted through ORMLite, whose @DatabaseField maps history to a column; sets and contains
 * checks treat repeated keywords as one entry.
 */
package com.cytavo.jmessage.bean;

import com.j256.ormlite.field.DatabaseField;

import java.util.Objects;

/**
 * One stored search keyword. Two entries are equal when their keywords are.
 */
public class SearchHistory {

    @DatabaseField
    private String history;

    public String getHistory() {
        return history;
    }

    public void setHistory(String history) {
        this.history = history;
    }

    @Override
    public boolean equals(Object o) {
        // Objects.equals makes two null keywords equal instead of throwing.
        return o instanceof SearchHistory && Objects.equals(history, ((SearchHistory) o).history);
    }

    @Override
    public int hashCode() {
        // Kept in step with equals; a null keyword hashes to 0.
        return Objects.hashCode(history);
    }
}
