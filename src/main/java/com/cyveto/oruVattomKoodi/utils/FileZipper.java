/*
 * Writes a ZIP archive from one file or a whole directory tree. zip copies a single file in as one
 * entry, or hands a directory to addDirectory, which recurses through it; any exception makes zip
 * return false.
 */
package com.cyveto.oruVattomKoodi.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileZipper {

    /**
     * Returns the text after the last slash: "docs/a.txt" gives "a.txt", and a path with no slash
     * comes back whole.
     */
    private String getFileName(String path) {
        String[] filePathArray = path.split("/");
        return filePathArray[filePathArray.length - 1];
    }

    /**
     * index is the source path's length, so source "/s" and file "/s/x/y.txt" give entry
     * "/x/y.txt"; only files get entries, so empty directories are left out.
     */
    private void addDirectory(ZipOutputStream zos, File folder, int index) throws IOException {
        File[] files = folder.listFiles();
        for (File file : files) {
            if (file.isDirectory()) {
                addDirectory(zos, file, index);
                continue;
            }

            int BUFFER = 2048;

            byte[] data = new byte[BUFFER];
            String unmodifiedFilePath = file.getPath();
            String relativePath = unmodifiedFilePath.substring(index);
            BufferedInputStream origin = new BufferedInputStream(new FileInputStream(unmodifiedFilePath), BUFFER);
            // putNextEntry closes the previous entry, so no closeEntry call is needed between
            // files.
            zos.putNextEntry(new ZipEntry(relativePath));
            int count;
            while ((count = origin.read(data, 0, BUFFER)) != -1) {
                zos.write(data, 0, count);
            }
            origin.close();
        }
    }

    public boolean zip(String srcPath, String dstPath) {
        File srcFile = new File(srcPath);
        try {
            ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(dstPath)));
            if (srcFile.isDirectory()) {
                addDirectory(out, srcFile, srcPath.length());
            } else {
                byte[] data = new byte[2048];
                int BUFFER = 2048;
                BufferedInputStream origin = new BufferedInputStream(new FileInputStream(srcPath), BUFFER);
                out.putNextEntry(new ZipEntry(getFileName(srcPath)));
                int count;
                while ((count = origin.read(data, 0, BUFFER)) != -1) {
                    out.write(data, 0, count);
                }
                origin.close();
            }
            // Closing finishes the archive by writing its central directory.
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
