/*
 * Checks the natural order of each bean, that each Parcelable round-trips every field and reads
 * exactly what it wrote, and the small rules of FileGroup, JunkSpec and ScoreItem. sorted copies
 * the items, sorts them by their own compareTo and joins their names, so each expected string
 * reads as the order.
 */
package com.ixvoza.superclean;

import android.content.pm.PackageInfo;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixvoza.superclean.bean.*;

import org.junit.Test;

import java.io.File;
import java.util.*;
import java.util.function.Function;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Bean orderings, parcels and the small rules of the beans. */
public class BeansTest extends AppCase {

    /** The items in their natural order, each named by name. */
    @SafeVarargs
    private static <T> String sorted(Function<T, String> name, T... items) {
        List<T> list = new ArrayList<>(Arrays.asList(items));
        // The raw cast lets sort accept items whose type bound does not name Comparable; a type
        // without compareTo fails at run time.
        Collections.sort((List) list);
        String s = "";
        for (T item : list) {
            s += name.apply(item);
        }
        return s;
    }

    private static FileItem file(String name, long size, long modified) {
        return new FileItem("/sd/" + name, size, 2, name, "", null, modified);
    }

    @Test
    public void beansSortByTheirRule() {
        FileItem[] files = {file("a", 20, 1), file("b", 30, 3), file("c", 20, 2), file("d", 10, 3)};
        assertEquals("bcad", sorted(FileItem::getName, files)); // largest first; equal sizes: paths in reverse
        FileItem.sortMode = 1;
        // Times are 1, 3, 2 and 3: b and d tie at 3 and d comes first by reverse path, then c at 2
        // and a at 1.
        assertEquals("dbca", sorted(FileItem::getName, files)); // newest first; equal times: paths in reverse
        FileItem.sortMode = 2;
        // Mode 2 gives d, c, b, a, the reverse of the paths.
        assertEquals("dcba", sorted(FileItem::getName, files));
        assertEquals("cdab", sorted(AppItem::getLabel, new AppItem("p", "b", null, false), new AppItem("p", "c", null, true),
                new AppItem("p", "a", null, false), new AppItem("p", "d", null, true))); // checked first, then by label
        // The larger time comes first, 3 before 1.
        assertEquals("31", sorted(NotificationItem::getTitle, new NotificationItem("p", "1", "", null, false, 1, null, ""),
                new NotificationItem("p", "3", "", null, false, 3, null, "")));
        // With times 3, 2 and 1 the order is newest first, which RecycleBin.list relies on.
        assertEquals("cab", sorted(e -> e.name, new TimedEntry("a", false, 2), new TimedEntry("c", false, 3),
                new TimedEntry("b", false, 1)));
        // Ordered by the first constructor value: 1, 2, 3.
        assertEquals("abc", sorted(FileItem2::getPath, new FileItem2(3, 0, "c", 0, false),
                new FileItem2(1, 0, "a", 0, false), new FileItem2(2, 0, "b", 0, false))); // oldest first
    }

    private static <T extends Parcelable> T parcel(T value, Parcelable.Creator<T> creator) {
        Parcel p = Parcel.obtain();
        value.writeToParcel(p, 0);
        // Rewinding to the start is needed before reading, or the creator would read past the
        // written data.
        p.setDataPosition(0);
        T copy = creator.createFromParcel(p);
        assertEquals(p.dataSize(), p.dataPosition()); // everything written is read
        return copy;
    }

    @Test
    public void parcelsCarryEveryField() {
        FileItem2 picture = new FileItem2(5, 6, "/p.jpg", 7, true);
        picture.setSelected(true);
        picture.setRatio(0.5);
        picture.setIndexes(new int[]{1, 2});
        FileItem2 p2 = parcel(picture, FileItem2.CREATOR);
        assertEquals("5 6 /p.jpg true true 0.5 [1, 2]", p2.getModifiedTime() + " " + p2.getSize() + " " + p2.getPath()
                + " " + p2.isFlagged() + " " + p2.isSelected() + " " + p2.getRatio() + " " + Arrays.toString(p2.getIndexes()));
        MaterialBean bean = new MaterialBean();
        bean.setLogo("l");
        bean.setFilePath("/f");
        bean.setChecked(true);
        bean.setFileType(3);
        bean.setTimeStamps("ts");
        // MaterialBean is compared by toString, so a field that toString leaves out goes
        // unchecked.
        assertEquals(bean.toString(), parcel(bean, MaterialBean.CREATOR).toString());
        ScoreItem score = new ScoreItem("s", 1.5f, 42);
        score.selected = true;
        ScoreItem s2 = parcel(score, ScoreItem.CREATOR);
        assertEquals("s 1.5 true 42", s2.name + " " + s2.score + " " + s2.selected + " " + s2.timestamp);
        TimedEntry entry = new TimedEntry("/e", false, 9);
        entry.setChecked(true);
        TimedEntry e2 = parcel(entry, TimedEntry.CREATOR);
        assertEquals("/e true 9", e2.name + " " + e2.isChecked() + " " + e2.time);
    }

    @Test
    public void groupsJunkSpecsAndScoresKeepTheirRules() {
        List<FileItem2> files = new ArrayList<>(Arrays.asList(new FileItem2(0, 10, "a", 0, false),
                new FileItem2(5, 20, "b", 0, false)));
        FileGroup group = new FileGroup(files);
        files.clear(); // the group keeps its own copy
        // Sizes 10 and 20 add up to 30, and the group's two items survive clearing the source
        // list.
        assertEquals("2 30", group.getItems().size() + " " + group.getTotalSize());
        // Both times, 0 and 5 ms, fall in the same minute, so the date is the first minute of the
        // epoch in the default zone.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(0)), group.getDate());

        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.app";
        // Only the known package is installed, so the other spec gets a null name but keeps its
        // size.
        shadowOf(app.getPackageManager()).installPackage(info);
        JunkItem.JunkSpec known = new JunkItem.JunkSpec(), unknown = new JunkItem.JunkSpec();
        known.packageName = "com.example.app";
        known.size = 100;
        known.file = new File("/sd/cache");
        unknown.packageName = "com.example.gone";
        unknown.size = 5;
        List<JunkItem> items = JunkItem.JunkSpec.buildItems(Arrays.asList(known, unknown), app.getPackageManager());
        // Items come out in spec order and unchecked, with the package name as the name for the
        // installed package.
        assertEquals("com.example.app 100 /sd/cache false null 5", items.get(0).getName() + " " + items.get(0).getSize()
                + " " + items.get(0).getFile() + " " + items.get(0).isChecked() + " " + items.get(1).getName() + " "
                + items.get(1).getSize());
        assertTrue(JunkItem.JunkSpec.buildItems(null, app.getPackageManager()).isEmpty());

        new ScoreItem("x", 0f, 1); // no score rule with a time
        try {
            // The constructor without a time throws IllegalArgumentException, which the catch
            // expects.
            new ScoreItem("x", 0f);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
