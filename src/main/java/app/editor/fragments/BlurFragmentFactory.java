/*
 * Creates a BlurFragment on each request and returns it, with the given bundle attached as its
 * arguments.
 */
package app.editor.fragments;

import android.os.Bundle;

import palma.perfect.makeovercamera.magic.photo.editor.edit.tools.blur.BlurFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseEditFragment;

public final class BlurFragmentFactory implements FragmentFactory<BaseEditFragment> {
    @Override
    public final BaseEditFragment createFragment(Bundle bundle) {
        BlurFragment baseEditFragment = new BlurFragment();
        // Arguments survive Android's recreation of the fragment, unlike constructor parameters.
        baseEditFragment.setArguments(bundle);
        return baseEditFragment;
    }
}
