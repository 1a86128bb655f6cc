/*
 * onCreate sets the subclass's layout, then calls initView and then initEvent, so both can rely on
 * the content view. initView titles the action bar only when there is one, and the up arrow
 * finishes the activity.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen with the app bar showing its label and a back arrow, above the subclass's content.
 */
public abstract class BaseToolBarActivity extends AppCompatActivity {

    protected abstract int getActivityLabel();

    protected abstract int getRootViewRes();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getRootViewRes());
        initView();
        initEvent();
    }

    protected void initView() {
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setTitle(getActivityLabel());
            bar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Empty by default; subclasses override it to attach listeners after initView.
     */
    protected void initEvent() {
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
