/*
 * Creates a ColorsFragment for every call, sets the bundle as its arguments and returns it typed
 * as BaseEditFragment.
 */
package app.editor.fragments;

import android.os.Bundle;

import palma.perfect.makeovercamera.magic.photo.editor.edit.tools.colors.ColorsFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseEditFragment;

public final class ColorsFragmentFactory implements FragmentFactory<BaseEditFragment> {
    @Override
    public final BaseEditFragment createFragment(Bundle bundle) {
        ColorsFragment baseEditFragment = new ColorsFragment();
        // Done before return, while the fragment is not yet attached.
        baseEditFragment.setArguments(bundle);
        return baseEditFragment;
    }
}
