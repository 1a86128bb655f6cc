/*
 * Constructs a VignetteFragment whenever asked, sets the incoming bundle as its arguments and
 * returns it typed as BaseEditFragment.
 */
package app.editor.fragments;

import android.os.Bundle;

import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.VignetteFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseEditFragment;

public final class VignetteFragmentFactory implements FragmentFactory<BaseEditFragment> {
    @Override
    public final BaseEditFragment createFragment(Bundle bundle) {
        // A new instance per call; none is reused.
        VignetteFragment baseEditFragment = new VignetteFragment();
        baseEditFragment.setArguments(bundle);
        return baseEditFragment;
    }
}
