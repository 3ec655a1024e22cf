/*
 * Extracts every entry of a zip archive under a target folder and recreates the archive's
 * subdirectories. Each entry is resolved against the folder and checked by canonical path before
 * anything is written, then copied in 8 KB chunks.
 */
package com.pridero.p21;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * 解压zip包
 */
public class ZipUtils {
    private static final int BUFF_SIZE = 8 * 1024;

    /**
     * 把zipFile解压到folderPath目录下，保留包内目录结构
     */
    public static void upZipFileAndPath(File zipFile, String folderPath) throws ZipException, IOException {
        File desDir = new File(folderPath);
        if (!desDir.exists()) {
            desDir.mkdirs();
        }
        // Opened once and closed in the finally block whether extraction finishes or an entry
        // throws.
        ZipFile zf = new ZipFile(zipFile);
        try {
            for (Enumeration<? extends ZipEntry> entries = zf.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = entries.nextElement();
                File desFile = new File(desDir, entry.getName());
                String desDirPath = desDir.getCanonicalPath();
                String desFilePath = desFile.getCanonicalPath();
                // Both paths are canonical, so .. segments and symbolic links are resolved before
                // the comparison. An entry named ../x lands outside desDir and aborts the whole
                // extraction, and entries already written stay in place. Appending the separator
                // stops a sibling folder such as out2 from matching a target named out.
                if (!desFilePath.equals(desDirPath) && !desFilePath.startsWith(desDirPath + File.separator)) {
                    throw new IOException("Invalid zip entry: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    desFile.mkdirs();
                    continue;
                }
                File parent = desFile.getParentFile();
                // Entries can appear without their own directory entries, so missing parents are
                // created on demand.
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                InputStream in = zf.getInputStream(entry);
                OutputStream out = new FileOutputStream(desFile);
                byte buffer[] = new byte[BUFF_SIZE];
                int realLength;
                while ((realLength = in.read(buffer)) > 0) {
                    out.write(buffer, 0, realLength);
                }
                in.close();
                out.close();
            }
        } finally {
            zf.close();
        }
    }
}
