/*
 * Returns a new SmoothFragment on every call, exposed as BaseEditFragment, with the supplied
 * bundle set as its arguments.
 */
package app.editor.fragments;

import android.os.Bundle;

import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.SmoothFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseEditFragment;

public final class SmoothFragmentFactory implements FragmentFactory<BaseEditFragment> {
    @Override
    public final BaseEditFragment createFragment(Bundle bundle) {
        SmoothFragment baseEditFragment = new SmoothFragment();
        // Android restores arguments when recreating a fragment, so the bundle goes here.
        baseEditFragment.setArguments(bundle);
        return baseEditFragment;
    }
}
