/*
 * A plain AppCompat check box that has only the attribute-set constructor, so it can be inflated
 * from layout XML but not built directly in code.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * The settings check box.
 */
public class MaterialCheckBox extends AppCompatCheckBox {

    public MaterialCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
