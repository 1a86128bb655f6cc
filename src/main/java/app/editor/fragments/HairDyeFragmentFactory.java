/*
 * Constructs a HairDyeFragment per call, attaches the incoming bundle as arguments and hands it
 * back as BaseEditFragment.
 */
package app.editor.fragments;

import android.os.Bundle;

import palma.perfect.makeovercamera.magic.photo.editor.edit.hairdye.HairDyeFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseEditFragment;

public final class HairDyeFragmentFactory implements FragmentFactory<BaseEditFragment> {
    @Override
    public final BaseEditFragment createFragment(Bundle bundle) {
        // A separate fragment every time; nothing is cached.
        HairDyeFragment baseEditFragment = new HairDyeFragment();
        baseEditFragment.setArguments(bundle);
        return baseEditFragment;
    }
}
