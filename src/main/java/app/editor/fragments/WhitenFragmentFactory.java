/*
 * Builds a fresh WhitenFragment on each call and returns it with the caller's bundle stored as
 * arguments.
 */
package app.editor.fragments;

import android.os.Bundle;

import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.WhitenFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseEditFragment;

public final class WhitenFragmentFactory implements FragmentFactory<BaseEditFragment> {
    @Override
    public final BaseEditFragment createFragment(Bundle bundle) {
        WhitenFragment whitenFragment = new WhitenFragment();
        // Arguments let Android restore the bundle when it recreates the fragment.
        whitenFragment.setArguments(bundle);
        return whitenFragment;
    }
}
