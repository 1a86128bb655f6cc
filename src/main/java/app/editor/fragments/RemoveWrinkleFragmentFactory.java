/*
 * Returns a newly constructed RemoveWrinkleFragment as BaseEditFragment, with the bundle handed to
 * createFragment as its arguments.
 */
package app.editor.fragments;

import android.os.Bundle;

import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.RemoveWrinkleFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseEditFragment;

public final class RemoveWrinkleFragmentFactory implements FragmentFactory<BaseEditFragment> {
    @Override
    public final BaseEditFragment createFragment(Bundle bundle) {
        RemoveWrinkleFragment baseEditFragment = new RemoveWrinkleFragment();
        // Arguments rather than fields, so Android can restore the bundle after recreating the
        // fragment.
        baseEditFragment.setArguments(bundle);
        return baseEditFragment;
    }
}
