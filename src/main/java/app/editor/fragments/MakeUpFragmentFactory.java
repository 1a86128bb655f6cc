/*
 * Creates a MakeUpFragment whenever asked and sets the given bundle as its arguments before
 * returning it as BaseEditFragment.
 */
package app.editor.fragments;

import android.os.Bundle;

import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.MakeUpFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseEditFragment;

public final class MakeUpFragmentFactory implements FragmentFactory<BaseEditFragment> {
    @Override
    public final BaseEditFragment createFragment(Bundle bundle) {
        MakeUpFragment baseEditFragment = new MakeUpFragment();
        // Done before return, while the fragment is unattached.
        baseEditFragment.setArguments(bundle);
        return baseEditFragment;
    }
}
