package com.ixvoza.superclean.bean;

import com.google.android.gms.common.internal.t;

import java.util.HashMap;

public class ItemRegistry {
    public HashMap<String, ScoreItem> entries = new HashMap<>();

    /**
     * A later entry with the same name replaces the earlier one.
     */
    public void addEntry(String name, ScoreItem average) {
        t.a(name);
        t.a(average);
        this.entries.put(name, average);
    }
}
