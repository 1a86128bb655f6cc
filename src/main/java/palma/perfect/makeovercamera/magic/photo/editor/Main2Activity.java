/*
 * Shows the activity_main2 layout, resolved by name through ModUtils, and counts creations
 * process-wide in a static field. It logs on the 2nd creation and on every multiple of 4 (4, 8,
 * 12, and so on).
 */
package palma.perfect.makeovercamera.magic.photo.editor;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import palma.perfect.makeovercamera.magic.photo.editor.other.ModUtils;

public class Main2Activity extends AppCompatActivity {
    static int count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ModUtils.getIdLayout(this, "activity_main2"));
        count++;
        if (count == 2 || count % 4 == 0) {
            Log.d("AdsUtil: ", "timeshow" + count);
        }
    }
}
