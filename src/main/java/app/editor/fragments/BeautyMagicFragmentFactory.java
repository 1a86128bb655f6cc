/*
 * Produces a fresh BeautyMagicFragment on each createFragment call and returns it under the shared
 * BaseEditFragment type.
 */
package app.editor.fragments;

import android.os.Bundle;

import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.BeautyMagicFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseEditFragment;

public final class BeautyMagicFragmentFactory implements FragmentFactory<BaseEditFragment> {
    @Override
    public final BaseEditFragment createFragment(Bundle bundle) {
        BeautyMagicFragment baseEditFragment = new BeautyMagicFragment();
        // Set before return, so the fragment holds its bundle before anything attaches it.
        baseEditFragment.setArguments(bundle);
        return baseEditFragment;
    }
}
