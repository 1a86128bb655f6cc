/*
 * Builds one BrightenFragment per createFragment call and gives it the caller's bundle as
 * arguments before returning it.
 */
package app.editor.fragments;

import android.os.Bundle;

import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.BrightenFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseEditFragment;

public final class BrightenFragmentFactory implements FragmentFactory<BaseEditFragment> {
    @Override
    public final BaseEditFragment createFragment(Bundle bundle) {
        BrightenFragment brightenFragment = new BrightenFragment();
        // Arguments carry the data here because Android restores them when rebuilding fragments.
        brightenFragment.setArguments(bundle);
        return brightenFragment;
    }
}
