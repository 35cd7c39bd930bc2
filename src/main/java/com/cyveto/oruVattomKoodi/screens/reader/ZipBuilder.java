/*
 * Rebuilds an e-book into a zip archive held in memory. Files ending in .htm, .html, .xhtml or
 * .xhtm are decrypted with AesCrypto and the given key; other files are copied unchanged.
 * zipToBytes is the entry point: for a directory it walks the tree with addDirectory and names
 * each entry by its path below the folder. For a plain file it reads the file as a zip and writes
 * one entry named after the file. Any error is printed and turns into a null result.
 */
package com.cyveto.oruVattomKoodi.screens.reader;

import com.cyveto.oruVattomKoodi.utils.AesCrypto;

import org.apache.commons.io.IOUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipBuilder {

    public ZipBuilder() {

    }

    /**
     * Returns the last segment after "/", e.g. "a/b/book.epub" gives "book.epub". split drops
     * trailing empty strings, so "a/b/" gives "b".
     */
    private String getFileName(String path) {

        String[] fileName = path.split("/");

        return fileName[fileName.length - 1];
    }

    // Adds the folder's files recursively; HTML files are decrypted before being written
    private void addDirectory(ZipOutputStream zipOut, File directory,
                              int targetFolderPathLength, String encryptionKey) throws IOException {

        // listFiles returns null if this is not a readable directory. requireNonNull then throws,
        // and zipToBytes catches that and returns null.
        File[] files = directory.listFiles();

        BufferedInputStream inputBuffer;

        for (File file : Objects.requireNonNull(files)) {

            if (file.isDirectory()) {

                addDirectory(zipOut, file, targetFolderPathLength, encryptionKey);
            } else {

                // The suffix test is case-sensitive, so "INDEX.HTML" is copied without decryption.
                if (file.getName().endsWith(".htm") || file.getName().endsWith(".html")
                        || file.getName().endsWith(".xhtml") || file.getName().endsWith(".xhtm")) {

                    int byteCount;
                    byte[] buffer = new byte[2048];

                    String filePath = file.getPath();
                    // The folder path length excludes the separator, so for folder "/sdcard/book"
                    // the file "/sdcard/book/OEBPS/ch1.html" becomes entry "/OEBPS/ch1.html".
                    String relativePath = filePath.substring(targetFolderPathLength);

                    FileInputStream fileInputStream = new FileInputStream(filePath);

                    // The whole file is read into memory because decryptBytes takes the full byte
                    // array.
                    byte[] fileBuffer = readStreamBytes(fileInputStream);

                    fileBuffer = AesCrypto.decryptBytes(fileBuffer, encryptionKey);

                    InputStream decryptedStream = new ByteArrayInputStream(fileBuffer);

                    inputBuffer = new BufferedInputStream(decryptedStream);
                    zipOut.putNextEntry(new ZipEntry(relativePath));

                    // The plain bytes are copied into the current entry in 2048-byte chunks until
                    // read returns -1.
                    while ((byteCount = inputBuffer.read(buffer, 0, 2048)) != -1) {

                        zipOut.write(buffer, 0, byteCount);
                    }

                    inputBuffer.close();
                } else {

                    int byteCount;
                    byte[] buffer = new byte[2048];
                    String filePath = file.getPath();
                    String relativePath = filePath.substring(targetFolderPathLength);

                    FileInputStream fileInputStream = new FileInputStream(filePath);
                    inputBuffer = new BufferedInputStream(fileInputStream, 2048);
                    zipOut.putNextEntry(new ZipEntry(relativePath));

                    while ((byteCount = inputBuffer.read(buffer, 0, 2048)) != -1) {
                        zipOut.write(buffer, 0, byteCount);
                    }
                    inputBuffer.close();

                }
            }
        }
    }

    /**
     * Reads until read returns 0 or less, closes the input stream, and returns the collected
     * bytes. Any exception prints a message and returns null.
     */
    private byte[] readStreamBytes(FileInputStream fileInputStream) {

        try {

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[65536];

            for (int count; (count = fileInputStream.read(buffer)) > 0; ) {

                byteArrayOutputStream.write(buffer, 0, count);
            }

            fileInputStream.close();
            byteArrayOutputStream.close();

            return byteArrayOutputStream.toByteArray();

        } catch (Exception e) {

            System.out.println("ZIPCreation.getByteArrayFromFileInputStream Exception");
            e.printStackTrace();

            return null;
        }
    }

    /**
     * Returns the archive bytes, or null when any step throws.
     */
    public byte[] zipToBytes(String filePath, String encryptionKey) {

        File file = new File(filePath);

        try {

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ZipOutputStream zipOutputStream = new ZipOutputStream(byteArrayOutputStream);

            int count;

            // A path that is not a directory is opened as a zip, and its entries are read in
            // order.
            if (!file.isDirectory()) {

                byte[] buffer = new byte[2048];
                FileInputStream fileInputStream = new FileInputStream(filePath);
                ZipInputStream zipInputStream = new ZipInputStream(fileInputStream);
                ZipEntry zipEntry;
                BufferedInputStream bufferedInputStream = null;

                while ((zipEntry = zipInputStream.getNextEntry()) != null) {

                    // Each entry's own bytes are read here, while the stream stands on it; the copy
                    // below runs after the stream is closed.
                    if (zipEntry.isDirectory()) {

                        bufferedInputStream = new BufferedInputStream(new ByteArrayInputStream(IOUtils.toByteArray(zipInputStream)), 2048);
                    } else {

                        if (zipEntry.getName().endsWith(".htm") || zipEntry.getName().endsWith(".html")
                                || zipEntry.getName().endsWith(".xhtml") || zipEntry.getName().endsWith(".xhtm")) {

                            System.out.println("ZIPCreation.zipFileToByteArray() 2");

                            byte[] decryptedBytes = AesCrypto.decryptBytes(IOUtils.toByteArray(zipInputStream), encryptionKey);

                            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(decryptedBytes);
                            bufferedInputStream = new BufferedInputStream(byteArrayInputStream);

                        } else {

                            bufferedInputStream = new BufferedInputStream(new ByteArrayInputStream(IOUtils.toByteArray(zipInputStream)), 2048);

                        }
                    }

                    zipInputStream.closeEntry();
                }

                zipInputStream.close();

                // The output gets a single entry named after the path's last segment, e.g.
                // "/data/book.zip" becomes "book.zip".
                zipOutputStream.putNextEntry(new ZipEntry(getFileName(filePath)));

                // If the source zip had no entries, bufferedInputStream is still null;
                // requireNonNull throws and the method returns null.
                while ((count = Objects.requireNonNull(bufferedInputStream).read(buffer, 0, 2048)) != -1) {

                    zipOutputStream.write(buffer, 0, count);
                }
            } else {

                // Passing the folder path's length lets addDirectory strip that prefix from every
                // file path.
                addDirectory(zipOutputStream, file, filePath.length(), encryptionKey);
            }

            // Closing the zip stream writes the central directory, so the bytes must be taken
            // after this call to form a complete archive.
            zipOutputStream.close();

            return byteArrayOutputStream.toByteArray();

        } catch (Exception e) {

            e.printStackTrace();
        }

        return null;
    }
}
