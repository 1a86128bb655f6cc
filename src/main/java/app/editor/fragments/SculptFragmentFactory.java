/*
 * Each call yields a freshly built SculptFragment, typed as BaseEditFragment, whose arguments are
 * the incoming bundle.
 */
package app.editor.fragments;

import android.os.Bundle;

import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.SculptFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseEditFragment;

public final class SculptFragmentFactory implements FragmentFactory<BaseEditFragment> {
    @Override
    public final BaseEditFragment createFragment(Bundle bundle) {
        SculptFragment baseEditFragment = new SculptFragment();
        // Done before return, while the fragment is not attached anywhere yet.
        baseEditFragment.setArguments(bundle);
        return baseEditFragment;
    }
}
