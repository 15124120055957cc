package com.ixvoza.superclean.bean;

import com.google.android.gms.common.internal.t;

import java.util.HashMap;

public class FileIndex {
    public HashMap<String, FileItem2> items= new HashMap<>();

    /**
     * Keyed by path; adding a path already present replaces its earlier item.
     */
    public void addItem(String path, FileItem2 item){
        t.a(path);
        t.a(item);
        this.items.put(path, item);
    }

}
