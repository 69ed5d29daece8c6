/*
 * Compares File objects by last-modified time in ascending order, so a sort puts the oldest file
 * first, as CacheCleaner's trim task needs.
 */
package app.cache.file;

import java.io.File;
import java.util.Comparator;

public final class LastModifiedComparator implements Comparator {
    @Override
    public int compare(Object obj1, Object obj2) {
        File f1 = (File) obj1;
        File f2 = (File) obj2;
        long time1 = f1.lastModified();
        long time2 = f2.lastModified();
        return (time1 < time2 ? -1 : (time1 == time2 ? 0 : 1));
    }
}
