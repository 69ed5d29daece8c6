/*
 * Checks FileSystem.DEFAULT end to end in a temporary folder: a write, an append, the size, a
 * rename, a read, then clearing the folder. In between, fileops.FileOps.DEFAULT appends to and
 * reads the same file, showing both write to the same bytes.
 */
package io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import okio.BufferedSink;
import okio.Okio;

import org.junit.Test;

public class FileSystemTest {

    @Test
    public void writeAppendReadRenameAndClear() throws Exception {
        File dir = Files.createTempDirectory("fs").toFile();
        // Neither cache nor cache/a exists yet when the first sink is opened.
        File file = new File(dir, "cache/a/entry");
        FileSystem fs = FileSystem.DEFAULT;
        // Missing parent folders are made on the first write.
        try (BufferedSink sink = Okio.buffer(fs.sink(file))) {
            sink.writeUtf8("ab");
        }
        try (BufferedSink sink = Okio.buffer(fs.appendingSink(file))) {
            sink.writeUtf8("c");
        }
        // "ab" plus "c" makes 3 bytes.
        assertEquals(3, fs.size(file));
        File moved = new File(dir, "cache/b");
        // The target is in another folder, cache instead of cache/a.
        fs.rename(file, moved);
        assertFalse(fs.exists(file));
        assertEquals("abc", Okio.buffer(fs.source(moved)).readUtf8());

        // The older twin fileops.FileOps does the same work under its names.
        try (BufferedSink sink = Okio.buffer(fileops.FileOps.DEFAULT.openForAppend(moved))) {
            sink.writeUtf8("d");
        }
        assertEquals("abcd", Okio.buffer(fileops.FileOps.DEFAULT.source(moved)).readUtf8());

        // Only the folder's contents go; the folder itself stays and ends empty.
        fs.deleteContents(dir);
        assertTrue(dir.exists());
        assertEquals(0, dir.listFiles().length);
    }
}
