// Stand-in for the maker's native imaging SDK: reads a (here plain) asset file into bytes.
package com.meitu.core.util;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class CryptUtil {

    public static byte[] deCryptFile2BytesAssets(String path, boolean encrypted, AssetManager assets) {
        try (InputStream in = assets.open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }
}
