// Stand-in for the maker's utility library: file helpers (copy an asset to a file, delete a path).
package com.meitu.library.d.h;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class b_2 {

    public static boolean a(Context context, String assetPath, String destPath) {
        File dest = new File(destPath);
        if (dest.getParentFile() != null) {
            dest.getParentFile().mkdirs();
        }
        try (InputStream in = context.getAssets().open(assetPath); OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void c(String path) {
        File file = path == null ? null : new File(path);
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                c(child.getPath());
            }
        }
        file.delete();
    }
}
