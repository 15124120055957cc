/*
 * Maps each path to its file item. Adding a path that is already present replaces the earlier
 * item. Preconditions rejects a null path or a null item with a NullPointerException.
 */
package com.ixvoza.superclean.bean;

import com.google.common.base.Preconditions;

import java.util.HashMap;

public class FileIndex {
    public HashMap<String, FileItem2> items= new HashMap<>();

    public void addItem(String path, FileItem2 item){
        Preconditions.checkNotNull(path);
        Preconditions.checkNotNull(item);
        this.items.put(path, item);
    }

}
