/*
 * Each createFragment call yields a newly built GlitterFragment whose arguments are the given
 * bundle, returned as BaseEditFragment.
 */
package app.editor.fragments;

import android.os.Bundle;

import palma.perfect.makeovercamera.magic.photo.editor.edit.retouch.glitter.GlitterFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseEditFragment;

public final class GlitterFragmentFactory implements FragmentFactory<BaseEditFragment> {
    @Override
    public final BaseEditFragment createFragment(Bundle bundle) {
        GlitterFragment baseEditFragment = new GlitterFragment();
        // Set while the fragment is new, before any caller can attach it.
        baseEditFragment.setArguments(bundle);
        return baseEditFragment;
    }
}
