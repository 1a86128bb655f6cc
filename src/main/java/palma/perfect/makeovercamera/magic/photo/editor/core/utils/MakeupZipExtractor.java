/*
 * Extracts a zip file into a directory entry by entry, creating parent folders as needed, and
 * returns true on success.
 */
package palma.perfect.makeovercamera.magic.photo.editor.core.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class MakeupZipExtractor {

    public static boolean unzip(String zipPath, String destDir) {
        File dest = new File(destDir);
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            byte[] buf = new byte[8192];
            while ((entry = zis.getNextEntry()) != null) {
                File out = new File(dest, entry.getName());
                // An entry whose resolved path falls outside destDir ends the extraction with
                // false, and files written before it remain.
                if (!out.getCanonicalPath().startsWith(dest.getCanonicalPath())) {
                    return false;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    // Copies through one shared 8 KB buffer until read returns -1 at the end of
                    // the current entry.
                    while ((n = zis.read(buf)) > 0) {
                        os.write(buf, 0, n);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
