/*
 * Creates a ScaleFragment on demand and returns it as BaseEditFragment with the given bundle
 * stored as its arguments.
 */
package app.editor.fragments;

import android.os.Bundle;

import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.ScaleFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseEditFragment;

public final class ScaleFragmentFactory implements FragmentFactory<BaseEditFragment> {
    @Override
    public final BaseEditFragment createFragment(Bundle bundle) {
        ScaleFragment baseEditFragment = new ScaleFragment();
        // Arguments survive recreation by Android, unlike constructor values.
        baseEditFragment.setArguments(bundle);
        return baseEditFragment;
    }
}
