/*
 * Room database holding the notifications table, reached through a lazily built process-wide
 * singleton; notificationDao gives access to the stored items.
 */
package com.ixvoza.superclean.bean;

import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

public abstract class SuperCleanDatabase extends RoomDatabase {

    private static volatile SuperCleanDatabase instance;

    /**
     * Double-checked locking on the volatile field builds the database at most once. The
     * application context avoids holding an activity. With no instance yet and a null context,
     * this returns null.
     */
    public static SuperCleanDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (SuperCleanDatabase.class) {
                if (instance == null && context != null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), SuperCleanDatabase.class, "superclean-db").build();
                }
            }
        }


        return instance;
    }

    public abstract NotificationDao notificationDao();
}
