/*
 * Keeps ScoreItem values keyed by name; addEntry rejects a null name or value with
 * NullPointerException, and a repeated name replaces the earlier entry.
 */
package com.ixvoza.superclean.bean;

import com.google.common.base.Preconditions;

import java.util.HashMap;

public class ItemRegistry {
    public HashMap<String, ScoreItem> entries = new HashMap<>();

    public void addEntry(String name, ScoreItem average) {
        Preconditions.checkNotNull(name);
        Preconditions.checkNotNull(average);
        this.entries.put(name, average);
    }
}
