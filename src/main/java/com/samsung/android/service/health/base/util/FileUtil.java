package com.samsung.android.service.health.base.util;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

public final class FileUtil {
    public static final String TAG = LOG.makeTag(FileUtil.class.getSimpleName());

    private static final int BUFFER_SIZE = 64 * 1024;

    /**
     * Copy a file from src to target.
     *
     * @param source src
     * @param target target
     */
    public static void copyFile(InputStream source, OutputStream target) throws IOException {
        // Copies 64 KiB at a time until end of stream. Neither stream is flushed or closed here,
        // so the caller owns both.
        byte[] buffer = new byte[BUFFER_SIZE];
        int readBytes;
        while ((readBytes = source.read(buffer)) != -1) {
            target.write(buffer, 0, readBytes);
        }
    }

    public static File getValidFile(String dirPath, String fileName) throws IOException {
        // Null arguments raise IllegalArgumentException, not IOException.
        if (dirPath == null || fileName == null) {
            throw new IllegalArgumentException("Invalid input parameter.");
        }

        File dir;

        dir = new File(dirPath);
        if (!dir.isDirectory()) {
            // A mkdirs failure is only logged, because another thread or process may have created
            // the directory in the meantime.
            if (!dir.mkdirs()) {
                LOG.e(TAG, "mkdirs fail - " + dir.getPath());
            }
        }

        // Fails only if the path is still not a directory, e.g. when it names an existing regular
        // file.
        if (!dir.isDirectory()) {
            throw new IOException("Unable to create directory.");
        }

        // The file itself is not created or checked here.
        return new File(dir, fileName);
    }

    /**
     * Writes a file into a specific directory using a UTF-8 {@code BufferedWriter}.
     * If file access fails, an {@link IOException} is thrown.
     *
     * @param dirPath   A string that contains the directory path.
     * @param fileName  A string that contains the file name.
     * @param contents  An object that contains data to compose a file.
     * @return A file to contain the objects. */
    public static File write(String dirPath, String fileName, String contents) throws IOException {
        File file = getValidFile(dirPath, fileName);
        writeInternal(file, contents);
        return file;
    }

    /**
     * Writes a file into a specific directory using {@code FileOutputStream}.
     * If file access fails, an {@link IOException} is thrown.
     *
     * @param dirPath   A string that contains the directory path.
     * @param fileName  A string that contains the file name.
     * @param contents  An object that contains data to compose a file.
     */
    public static void write(String dirPath, String fileName, byte[] contents) throws IOException {
        File file = getValidFile(dirPath, fileName);
        writeInternal(file, contents);
    }

    public static void writeInternal(File fl, String data) throws IOException {
        // Opening the stream truncates any existing file. Closing in reverse order flushes the
        // buffered text before the file is closed.
        try (FileOutputStream outputStream = new FileOutputStream(fl);
             OutputStreamWriter writer = new OutputStreamWriter(outputStream, StandardCharsets.UTF_8);
             BufferedWriter bufferedWriter = new BufferedWriter(writer)) {
            bufferedWriter.write(data);
        }
    }

    public static void writeInternal(File fl, byte[] data) throws IOException {
        // Overwrites any existing file. The buffer is flushed when the streams close.
        try (FileOutputStream outputStream = new FileOutputStream(fl);
             BufferedOutputStream os = new BufferedOutputStream(outputStream)) {
            os.write(data);
        }
    }

    /**
     * Renames a file.
     *
     * @param dirPath      A string that contains the directory path.
     * @param oldFileName  A string that contains the old file name.
     * @param newFileName  A string that contains the new file name.
     */
    public static void rename(String dirPath, String oldFileName, String newFileName) {
        File oldNameFile = new File(dirPath, oldFileName);
        File newNameFile = new File(dirPath, newFileName);

        // A missing source file is silently ignored. A failed renameTo is only logged and never
        // thrown.
        if (oldNameFile.exists()) {
            if (!oldNameFile.renameTo(newNameFile)) {
                LOG.e(TAG, "rename fail");
            }
        }
    }

    public static boolean delete(String path, String fileName) {
        File file = new File(path, fileName);
        // Returns false when the file is absent or cannot be deleted. A directory is removed only
        // if it is empty.
        return file.delete();
    }
}
