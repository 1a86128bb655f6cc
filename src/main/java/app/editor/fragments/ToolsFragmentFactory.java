/*
 * Creates a ToolsFragment per call and returns it as BaseEditFragment holding the given bundle as
 * arguments.
 */
package app.editor.fragments;

import android.os.Bundle;

import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.ToolsFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseEditFragment;

public final class ToolsFragmentFactory implements FragmentFactory<BaseEditFragment> {
    @Override
    public final BaseEditFragment createFragment(Bundle bundle) {
        ToolsFragment baseEditFragment = new ToolsFragment();
        // Arguments are attached while the fragment is still new and unattached.
        baseEditFragment.setArguments(bundle);
        return baseEditFragment;
    }
}
