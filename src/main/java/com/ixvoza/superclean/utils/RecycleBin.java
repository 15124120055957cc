/*
 * Moves files into a bin folder and back by rename, keeping each file's original path and move
 * time in its bin name, so no index is needed. list rebuilds entries from those names. restore and
 * delete find a bin file again through getFile, so they need the entry's name and time unchanged.
 */
package com.ixvoza.superclean.utils;

import android.content.Context;
import android.net.Uri;

import com.ixvoza.superclean.bean.TimedEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The recycle bin: the app's external files folder "recycle", where a moved file is named
 * "time moved_encoded original path" (Uri.encode, so the path decodes back).
 */
public final class RecycleBin {

    private RecycleBin() {
    }

    public static File getFolder(Context context) {
        File folder = context.getExternalFilesDir("recycle");
        folder.mkdirs();
        return folder;
    }

    /** The file of entry in the bin. */
    public static File getFile(Context context, TimedEntry entry) {
        // For time 1700 and path "/sd/a b", Uri.encode turns the slashes and the space into
        // escapes, giving "1700_%2Fsd%2Fa%20b".
        return new File(getFolder(context), entry.time + "_" + Uri.encode(entry.name));
    }

    /** Moves the file at path into the bin; false when it could not be moved. */
    public static boolean moveIn(Context context, String path) {
        return new File(path).renameTo(getFile(context, new TimedEntry(path, false, System.currentTimeMillis())));
    }

    /** The files in the bin as original path and time moved, newest first, unchecked. */
    public static List<TimedEntry> list(Context context) {
        List<TimedEntry> entries = new ArrayList<>();
        for (String name : getFolder(context).list()) {
            // The time is digits only, so the first underscore ends it even when the path itself
            // holds underscores.
            int split = name.indexOf('_');
            entries.add(new TimedEntry(Uri.decode(name.substring(split + 1)), false,
                    Long.parseLong(name.substring(0, split))));
        }
        Collections.sort(entries);
        return entries;
    }

    /** Moves the entry's file back to its original path, unless a file is there again. */
    public static boolean restore(Context context, TimedEntry entry) {
        File original = new File(entry.name);
        original.getParentFile().mkdirs();
        // The exists check short-circuits the rename, so a file now at the original path is never
        // overwritten.
        return !original.exists() && getFile(context, entry).renameTo(original);
    }

    public static boolean delete(Context context, TimedEntry entry) {
        return getFile(context, entry).delete();
    }
}
