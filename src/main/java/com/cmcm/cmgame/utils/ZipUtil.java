/*
 * Extracts every entry of a zip file into a destination directory, creating folders as needed and
 * streaming contents through one reused 8 KB buffer.
 */
package com.cmcm.cmgame.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {

    /**
     * 解压 zip 包到 destDir
     */
    public static void unzip(String zipPath, String destDir) throws IOException {
        byte[] buffer = new byte[8192];
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            // getNextEntry positions the stream at that entry's data, so the reads below return
            // only this entry and stop at its end.
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                // Entry names are zip paths such as bubble/1.0/index.html, which produce nested
                // files under destDir.
                File file = new File(destDir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Needed because a zip can list files without separate directory entries.
                file.getParentFile().mkdirs();
                // An existing file with the same name is overwritten.
                try (OutputStream out = new FileOutputStream(file)) {
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}
