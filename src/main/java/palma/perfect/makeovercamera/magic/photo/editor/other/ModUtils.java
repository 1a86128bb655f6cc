/*
 * Looks up resource ids by name and type in the app's own package; getIdentifier returns 0 when
 * nothing matches.
 */
package palma.perfect.makeovercamera.magic.photo.editor.other;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Resources looked up by name in the app package.
 */
public class ModUtils {

    public static int getIdLayout(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int findViewId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    /**
     * The context is unused; the text is always set in bold sans-serif.
     */
    public static void setFontForTextView(Context context, TextView textView) {
        textView.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
    }
}
