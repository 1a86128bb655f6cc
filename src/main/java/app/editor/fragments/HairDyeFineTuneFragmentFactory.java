/*
 * Builds a new HairDyeFineTuneFragment for every call and returns it as BaseEditFragment carrying
 * the caller's bundle as arguments.
 */
package app.editor.fragments;

import android.os.Bundle;

import palma.perfect.makeovercamera.magic.photo.editor.edit.hairdye.HairDyeFineTuneFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseEditFragment;

public final class HairDyeFineTuneFragmentFactory implements FragmentFactory<BaseEditFragment> {
    @Override
    public final BaseEditFragment createFragment(Bundle bundle) {
        HairDyeFineTuneFragment baseEditFragment = new HairDyeFineTuneFragment();
        // Passed through arguments, so the bundle is restored if Android recreates the fragment.
        baseEditFragment.setArguments(bundle);
        return baseEditFragment;
    }
}
