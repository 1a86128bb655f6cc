/*
 * Classifies a URL by its lowercased scheme: http and https count as web, airbrush as an app link,
 * and any non-web scheme, airbrush included, as a scheme URL.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common.util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Tells web links, in-app links ("airbrush://...") and other scheme links apart.
 */
public class UrlUtil {

    private static final String APP_SCHEME = "airbrush";

    public static boolean isWebUrl(String url) {
        String scheme = scheme(url);
        return "http".equals(scheme) || "https".equals(scheme);
    }

    public static boolean isAppLink(String url) {
        return APP_SCHEME.equals(scheme(url));
    }

    public static boolean isSchemeUrl(String url) {
        return !TextUtils.isEmpty(scheme(url)) && !isWebUrl(url);
    }

    private static String scheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String scheme = Uri.parse(url).getScheme();
        return scheme == null ? null : scheme.toLowerCase();
    }
}
