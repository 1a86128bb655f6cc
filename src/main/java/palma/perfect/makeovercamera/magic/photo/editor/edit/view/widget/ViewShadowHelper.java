package palma.perfect.makeovercamera.magic.photo.editor.edit.view.widget;

import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.view.View;

/**
 * Puts a soft shadow behind a view: shape 0 is a rectangle, 1 an oval; radius and offsets in px.
 */
public class ViewShadowHelper {

    public static void applyShadow(View view, int shape, int color, int radius, int dx, int dy) {
        ShapeDrawable shadow = new ShapeDrawable(shape == 1 ? new OvalShape() : new RectShape());
        shadow.getPaint().setColor(Color.TRANSPARENT);
        shadow.getPaint().setShadowLayer(radius, dx, dy, color);
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        view.setBackground(shadow);
    }
}
