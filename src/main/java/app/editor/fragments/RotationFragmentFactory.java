/*
 * Constructs a new RotationFragment per createFragment call and returns it carrying the caller's
 * bundle as arguments.
 */
package app.editor.fragments;

import android.os.Bundle;

import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.RotationFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseEditFragment;

public final class RotationFragmentFactory implements FragmentFactory<BaseEditFragment> {
    @Override
    public final BaseEditFragment createFragment(Bundle bundle) {
        // A distinct fragment each time; nothing is cached here.
        RotationFragment baseEditFragment = new RotationFragment();
        baseEditFragment.setArguments(bundle);
        return baseEditFragment;
    }
}
