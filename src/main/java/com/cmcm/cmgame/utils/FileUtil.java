/*
 * File helpers: one lists a directory's entries, another deletes a file or a whole tree
 * depth-first.
 */
package com.cmcm.cmgame.utils;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class FileUtil {

    /**
     * 目录下的文件, 目录不存在时返回 null
     */
    public static List<File> listFiles(String dir) {
        File[] files = new File(dir).listFiles();
        // Arrays.asList returns a fixed-size list backed by the array, so add and remove throw.
        return files == null ? null : Arrays.asList(files);
    }

    /**
     * 删除文件, 目录连同其内容一起删除
     */
    public static void deleteFile(File file) {
        // listFiles returns null for plain files and unreadable directories, which ends the
        // recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // Children are removed first because File.delete fails on a non-empty directory; delete's
        // boolean result is dropped.
        file.delete();
    }

    public static void deleteDir(String dir) {
        deleteFile(new File(dir));
    }
}
