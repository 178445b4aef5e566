/*
 * Measures, creates and empties directories. getFolderSizeText seeds a one-entry map, lets
 * accumulateSize add file lengths into it while recursing, and then formats the total.
 * deleteDirectoryContents walks a folder depth first: it uses deleteSingleFile for files and
 * recurses into non-empty subfolders before deleting them. It stops at the first failure.
 */
package com.evdeza.rlqb.util;

import android.content.Context;
import android.text.format.Formatter;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件夹工具类
 */
public class FolderUtils {
    /**
     * 获取文件夹大小
     * @param file
     * @param context
     * @return
     */
    public static String getFolderSizeText(File file, Context context) {
        // The map is a mutable running total passed through the recursion under the key "size".
        // For a folder holding a 1000-byte file and a subfolder with a 500-byte file, it ends at
        // 1500.
        Map<String, Long> sizeMap = new HashMap<>();
        sizeMap.put("size", 0l);
        accumulateSize(file, sizeMap);
        return Formatter.formatFileSize(context, sizeMap.get("size"));
    }

    /**
     * 累计文件大小
     * @param file
     * @param sizeMap
     */
    public static void accumulateSize(File file, Map<String, Long> sizeMap) {
        if (file == null) {
            return;
        }
        // A null, missing or non-directory argument adds nothing, so a plain file passed in
        // directly counts as zero bytes.
        if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            for (File childFile : files) {
                if (childFile.isFile()) {
                    sizeMap.put("size", sizeMap.get("size") + childFile.length());
                } else if (childFile.isDirectory()) {
                    accumulateSize(childFile, sizeMap);
                }
            }
        }
    }

    /***
     * 根据路径创建文件夹
     * @param folderPath
     */
    public static void createDirectory(String folderPath) {
        try {
            File myFilePath = new File(folderPath);
            if (!myFilePath.exists()) {
                // mkdir creates only the last path element, so the parent must already exist. Its
                // result and any exception are ignored.
                myFilePath.mkdir();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 删除文件夹内的文件和文件夹
     * @param folderFile 文件夹File
     * @return
     */
    public static boolean deleteDirectoryContents(File folderFile) {
        if (folderFile == null) {
            return false;
        }
        if (!folderFile.exists()) { //判断目录是否存在
            return false;
        }
        if (!folderFile.isDirectory()) { //判断是否是目录
            return false;
        }
        // flag starts true, so an empty folder reports success. The folder itself is never deleted
        // here, only its contents.
        boolean flag = true;
        //删除文件夹下的所有文件(包括子目录)
        for (File file : folderFile.listFiles()) {
            if (file.isFile()) {
                //删除子文件
                flag = deleteSingleFile(file.getAbsolutePath());
                if (!flag) {
                    break;
                }
            } else if (file.isDirectory()) {
                // A non-empty subfolder must be emptied first because File.delete removes only
                // empty directories.
                if (file.list().length != 0) {
                    //递规的方式删除文件夹
                    flag = deleteDirectoryContents(file);
                    if (!flag) {
                        break;
                    }
                }
                //删除子目录
                flag = file.delete();
                if (!flag) {
                    break;
                }
            }
        }
        // False means an entry could not be removed and the loop stopped there, leaving later
        // entries in place.
        return flag;
    }

    /**
     * 删除文件
     * @param filePath 文件路径
     * @return
     */
    public static boolean deleteSingleFile(String filePath) {
        File file = new File(filePath);
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                System.out.println("删除单个文件" + filePath + "成功！");
                return true;
            } else {
                System.out.println("删除单个文件" + filePath + "失败！");
                return false;
            }
        } else {
            System.out.println("删除单个文件失败：" + filePath + "不存在！");
            return false;
        }
    }
}
