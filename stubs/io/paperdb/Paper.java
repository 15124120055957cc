// Stand-in for Paper (io.paperdb), which is not served; not rebuilt: init keeps the files folder for the book.
package io.paperdb;

import android.content.Context;

import java.io.File;

/**
 * Has no book(), which real Paper offers for reading and writing.
 */
public class Paper {
    private static File bookFolder;

    public static void init(Context context) {
        bookFolder = context.getFilesDir();
    }
}
