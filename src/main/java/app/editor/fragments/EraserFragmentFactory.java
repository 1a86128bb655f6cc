/*
 * Creates an EraserFragment on demand and sets the supplied bundle as its arguments before
 * returning it.
 */
package app.editor.fragments;

import android.os.Bundle;

import palma.perfect.makeovercamera.magic.photo.editor.edit.tools.eraser.EraserFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseEditFragment;

public final class EraserFragmentFactory implements FragmentFactory<BaseEditFragment> {
    @Override
    public final BaseEditFragment createFragment(Bundle bundle) {
        EraserFragment baseEditFragment = new EraserFragment();
        // Arguments outlive recreation by Android, which constructor fields would not.
        baseEditFragment.setArguments(bundle);
        return baseEditFragment;
    }
}
