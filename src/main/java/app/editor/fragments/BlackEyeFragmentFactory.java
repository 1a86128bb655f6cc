/*
 * Each call builds a new BlackEyeFragment, stores the given bundle as its arguments and returns it
 * as BaseEditFragment.
 */
package app.editor.fragments;

import android.os.Bundle;

import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.BlackEyeFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseEditFragment;

public final class BlackEyeFragmentFactory implements FragmentFactory<BaseEditFragment> {
    @Override
    public final BaseEditFragment createFragment(Bundle bundle) {
        // Nothing is cached, so two calls yield two separate fragments.
        BlackEyeFragment baseEditFragment = new BlackEyeFragment();
        baseEditFragment.setArguments(bundle);
        return baseEditFragment;
    }
}
