/*
 * Builds a new SkinFragment for each request, attaches the caller's bundle as arguments and
 * returns it.
 */
package app.editor.fragments;

import android.os.Bundle;

import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.SkinFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseEditFragment;

public final class SkinFragmentFactory implements FragmentFactory<BaseEditFragment> {
    @Override
    public final BaseEditFragment createFragment(Bundle bundle) {
        // No fragment is shared between calls; each call gets its own.
        SkinFragment baseEditFragment = new SkinFragment();
        baseEditFragment.setArguments(bundle);
        return baseEditFragment;
    }
}
