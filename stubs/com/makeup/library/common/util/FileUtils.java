// Stand-in for the maker's utility library: file helpers.
package com.makeup.library.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class FileUtils {

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean isFileExist(String path) {
        return exists(path);
    }

    public static boolean isFileExists(String path) {
        return exists(path);
    }

    public static boolean delete(String path) {
        return path != null && delete(new File(path));
    }

    public static boolean deleteFile(String path) {
        return delete(path);
    }

    public static boolean deleteDir(String path) {
        return delete(path);
    }

    private static boolean delete(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        return f.delete();
    }

    public static Object readObject(String path) {
        if (!exists(path)) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(path))) {
            return in.readObject();
        } catch (Exception e) {
            DebugLog.e("FileUtils", e);
            return null;
        }
    }

    public static boolean writeObject(String path, Serializable obj) {
        File f = new File(path);
        File dir = f.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f))) {
            out.writeObject(obj);
            return true;
        } catch (Exception e) {
            DebugLog.e("FileUtils", e);
            return false;
        }
    }
}
