/*
 * Builds one MatteFragment per call, stores the caller's bundle as arguments and returns it under
 * the BaseEditFragment type.
 */
package app.editor.fragments;

import android.os.Bundle;

import palma.perfect.makeovercamera.magic.photo.editor.edit.retouch.matte.MatteFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseEditFragment;

public final class MatteFragmentFactory implements FragmentFactory<BaseEditFragment> {
    @Override
    public final BaseEditFragment createFragment(Bundle bundle) {
        // No instance is reused across calls.
        MatteFragment baseEditFragment = new MatteFragment();
        baseEditFragment.setArguments(bundle);
        return baseEditFragment;
    }
}
