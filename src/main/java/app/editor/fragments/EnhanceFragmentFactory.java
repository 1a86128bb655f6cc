/*
 * Returns a new EnhanceFragment each time, typed as BaseEditFragment, with the caller's bundle
 * stored as its arguments.
 */
package app.editor.fragments;

import android.os.Bundle;

import palma.perfect.makeovercamera.magic.photo.editor.edit.tools.enhance.EnhanceFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseEditFragment;

public final class EnhanceFragmentFactory implements FragmentFactory<BaseEditFragment> {
    @Override
    public final BaseEditFragment createFragment(Bundle bundle) {
        // A fresh instance on every call, so no state carries over between uses.
        EnhanceFragment baseEditFragment = new EnhanceFragment();
        baseEditFragment.setArguments(bundle);
        return baseEditFragment;
    }
}
