/*
 * Checks the notification DAO on an in-memory Room database, where the time is the key and rows
 * come back newest first. It then checks the shared SuperCleanDatabase instance, which is built
 * once and refuses queries on the main thread.
 */
package com.ixvoza.superclean;

import android.arch.persistence.room.Room;
import android.database.sqlite.SQLiteConstraintException;

import com.ixvoza.superclean.bean.*;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.*;

/** The Room database of stored notifications. */
public class DatabaseTest extends AppCase {

    private static NotificationItem note(long time, String title) {
        // Only time 2 builds a checked item, which tells the rows apart after reading.
        return new NotificationItem("com.example", title, "text", null, time == 2, time, null, "Example");
    }

    private static String titles(List<NotificationItem> items) {
        String s = "";
        for (NotificationItem n : items) {
            s += n.getTitle();
        }
        return s;
    }

    @Test
    public void daoKeepsNotificationsNewestFirstKeyedByTime() {
        // Main-thread queries are allowed only on this database, so this test needs no worker
        // thread.
        SuperCleanDatabase db = Room.inMemoryDatabaseBuilder(app, SuperCleanDatabase.class).allowMainThreadQueries().build();
        NotificationDao dao = db.notificationDao();
        dao.insert(note(1, "a"));
        dao.upsertAll(note(3, "c"), note(2, "b"));
        List<NotificationItem> all = dao.getAll();
        assertEquals("cba", titles(all));
        NotificationItem b = all.get(1);
        assertEquals("com.example text Example true false null", b.getPackageName() + " " + b.getContent() + " "
                + b.getLabel() + " " + b.isChecked() + " " + all.get(0).isChecked() + " " + b.getIntent());
        try {
            // insert fails on an existing time, while upsertAll below replaces that row.
            dao.insert(note(1, "again"));
            fail();
        } catch (SQLiteConstraintException expected) {
        }
        dao.upsertAll(note(1, "A"));
        // The row is matched by its time alone, so the differing title still deletes time 2.
        dao.deleteAll(note(2, "another title"));
        assertEquals("cA", titles(dao.getAll()));
        db.clearAllTables();
        assertTrue(dao.getAll().isEmpty());
    }

    @Test
    public void sharedDatabaseIsMadeOnceAndRefusesTheMainThread() throws Exception {
        // Without an instance a null context yields null; once it is built, any context returns
        // the same one.
        assertNull(SuperCleanDatabase.getInstance(null));
        SuperCleanDatabase db = SuperCleanDatabase.getInstance(app);
        assertSame(db, SuperCleanDatabase.getInstance(null));
        try {
            db.notificationDao().getAll();
            fail();
        } catch (IllegalStateException expected) {
        }
        final String[] found = {null};
        // Queries on a worker thread succeed, and join makes the result visible to the test
        // thread.
        Thread worker = new Thread(() -> {
            db.notificationDao().insert(note(7, "kept"));
            found[0] = titles(db.notificationDao().getAll());
        });
        worker.start();
        worker.join();
        assertEquals("kept", found[0]);
        db.close();
    }
}
