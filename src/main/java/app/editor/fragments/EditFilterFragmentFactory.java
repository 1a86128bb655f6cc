/*
 * Builds a new EditFilterFragment on every call and returns it as BaseEditFragment with the
 * supplied bundle set as arguments.
 */
package app.editor.fragments;

import android.os.Bundle;

import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.EditFilterFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseEditFragment;

public final class EditFilterFragmentFactory implements FragmentFactory<BaseEditFragment> {
    @Override
    public final BaseEditFragment createFragment(Bundle bundle) {
        EditFilterFragment baseEditFragment = new EditFilterFragment();
        // Passing data this way lets Android restore it after recreation.
        baseEditFragment.setArguments(bundle);
        return baseEditFragment;
    }
}
