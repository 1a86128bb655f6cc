/*
 * Returns a freshly made HeightenFragment, typed as BaseEditFragment, holding the bundle passed to
 * createFragment as its arguments.
 */
package app.editor.fragments;

import android.os.Bundle;

import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.HeightenFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseEditFragment;

public final class HeightenFragmentFactory implements FragmentFactory<BaseEditFragment> {
    @Override
    public final BaseEditFragment createFragment(Bundle bundle) {
        HeightenFragment heightenFragment = new HeightenFragment();
        // Arguments, not constructor data, survive Android's recreation of fragments.
        heightenFragment.setArguments(bundle);
        return heightenFragment;
    }
}
