/*
 * Supplies a new AcneFragment per call, typed as BaseEditFragment, with the caller's bundle as
 * arguments.
 */
package app.editor.fragments;

import android.os.Bundle;

import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.AcneFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseEditFragment;

public final class AcneFragmentFactory implements FragmentFactory<BaseEditFragment> {
    @Override
    public final BaseEditFragment createFragment(Bundle bundle) {
        AcneFragment baseEditFragment = new AcneFragment();
        // The bundle goes in as arguments so Android keeps it when recreating the fragment.
        baseEditFragment.setArguments(bundle);
        return baseEditFragment;
    }
}
