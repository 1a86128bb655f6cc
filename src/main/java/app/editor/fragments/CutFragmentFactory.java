/*
 * Hands out a freshly constructed CutFragment carrying the supplied bundle as arguments, exposed
 * through BaseEditFragment.
 */
package app.editor.fragments;

import android.os.Bundle;

import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.CutFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseEditFragment;

public final class CutFragmentFactory implements FragmentFactory<BaseEditFragment> {
    @Override
    public final BaseEditFragment createFragment(Bundle bundle) {
        // Never reused: each call constructs its own fragment.
        CutFragment baseEditFragment = new CutFragment();
        baseEditFragment.setArguments(bundle);
        return baseEditFragment;
    }
}
