/*
 * Creates a new PrismFragment for each request and returns it with the caller's bundle as
 * arguments.
 */
package app.editor.fragments;

import android.os.Bundle;

import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.PrismFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseEditFragment;

public final class PrismFragmentFactory implements FragmentFactory<BaseEditFragment> {
    @Override
    public final BaseEditFragment createFragment(Bundle bundle) {
        // A fresh fragment per call, so separate uses never share one.
        PrismFragment baseEditFragment = new PrismFragment();
        baseEditFragment.setArguments(bundle);
        return baseEditFragment;
    }
}
