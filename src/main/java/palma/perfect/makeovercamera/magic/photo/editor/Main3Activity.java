/*
 * Shows the activity_main3 layout, whose id ModUtils resolves from its name; nothing else happens
 * here.
 */
package palma.perfect.makeovercamera.magic.photo.editor;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import palma.perfect.makeovercamera.magic.photo.editor.other.ModUtils;

public class Main3Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ModUtils.getIdLayout(this, "activity_main3"));
    }
}
