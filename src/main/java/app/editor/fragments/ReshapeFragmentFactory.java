/*
 * Builds a ReshapeFragment on every call, sets the supplied bundle as its arguments and returns it
 * typed as BaseEditFragment.
 */
package app.editor.fragments;

import android.os.Bundle;

import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.ReshapeFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseEditFragment;

public final class ReshapeFragmentFactory implements FragmentFactory<BaseEditFragment> {
    @Override
    public final BaseEditFragment createFragment(Bundle bundle) {
        ReshapeFragment baseEditFragment = new ReshapeFragment();
        // Set before the fragment is returned and attached.
        baseEditFragment.setArguments(bundle);
        return baseEditFragment;
    }
}
