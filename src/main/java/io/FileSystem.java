/*
 * Provides file access as Okio sources and sinks, together with delete, exists, size, rename and
 * recursive clearing of a folder's contents, so callers can use the DEFAULT implementation backed
 * by java.io.File or supply another. The sink methods create missing parent folders and retry
 * once. delete treats a file that is already absent as success, and rename removes any existing
 * target before moving.
 */
package io;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import okio.Okio;
import okio.Sink;
import okio.Source;

/**
 * File operations for reading, writing and managing files.
 */
public interface FileSystem {

  /**
   * Opens the file for reading and throws if it cannot be opened.
   */
  Source source(File file) throws FileNotFoundException;

  Sink sink(File file) throws FileNotFoundException;

  Sink appendingSink(File file) throws FileNotFoundException;

  void delete(File file) throws IOException;

  boolean exists(File file);

  long size(File file);

  void rename(File file, File to) throws IOException;

  /**
   * Deletes everything inside the folder, recursively.
   */
  void deleteContents(File folder) throws IOException;

  /**
   * Implementation backed by {@link File}.
   */
  FileSystem DEFAULT = new FileSystem() {

    @Override
    public Source source(File file) throws FileNotFoundException {
      return Okio.source(file);
    }

    @Override
    public Sink sink(File file) throws FileNotFoundException {
      Sink writer;
      try {
        writer = Okio.sink(file);
      } catch (FileNotFoundException e) {
        // parent folders may be missing; create them and retry
        file.getParentFile()
            .mkdirs();

        writer = Okio.sink(file);
      }
      return writer;
    }

    // Works like sink but appends to existing content; if the retry after creating the parent
    // folders also fails, the exception propagates.
    @Override
    public Sink appendingSink(File file) throws FileNotFoundException {
      Sink writer;
      try {
        writer = Okio.appendingSink(file);
      } catch (FileNotFoundException e) {
        file.getParentFile()
            .mkdirs();

        writer = Okio.appendingSink(file);
      }
      return writer;
    }

    @Override
    public void delete(File file) throws IOException {
      // Throws only when deletion failed and the file still exists, so deleting a missing file is
      // not an error.
      if (!file.delete() && file.exists()) {

        throw new IOException(

            decoder.StringDecoder.decode(new byte[] {
            
            }, "")+ file);

      }
    }

    @Override
    public boolean exists(File file) {
      return file.exists();
    }

    @Override
    public long size(File file) {
      return file.length();
    }

    @Override
    public void rename(File file, File to) throws IOException {
      // Any existing target is removed first, because File.renameTo can fail when the destination
      // already exists.
      delete(to);

      if (!file.renameTo(to)) {

        throw new IOException(

            decoder.StringDecoder.decode(new byte[] {
            
            }, "")+ file + decoder.StringDecoder.decode(new byte[] {
            
            }, "") + to);

      }
    }

    @Override
    public void deleteContents(File folder) throws IOException {
      File[] files = folder.listFiles();
      // listFiles returns null when the path is not a readable directory, and that case is
      // reported as an IOException.
      if (files == null) {

        throw new IOException(

            decoder.StringDecoder.decode(new byte[] {
            
            }, "")+ folder);

      }

      for (File file : files) {
        if (file.isDirectory()) {
          // Subfolders are emptied first, because File.delete cannot remove a non-empty directory.
          deleteContents(file);
        }

        // The first deletion that fails aborts with an exception, and any entries after it are
        // left in place.
        if (!file.delete()) {

          throw new IOException(

              decoder.StringDecoder.decode(new byte[] {
              
              }, "")+ file);

        }
      }
    }
  };
}
