/*
 * Constructs an EditRelightFragment per request, attaches the incoming bundle as arguments and
 * returns it under BaseEditFragment.
 */
package app.editor.fragments;

import android.os.Bundle;

import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.EditRelightFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseEditFragment;

public final class EditRelightFragmentFactory implements FragmentFactory<BaseEditFragment> {
    @Override
    public final BaseEditFragment createFragment(Bundle bundle) {
        EditRelightFragment relightFragment = new EditRelightFragment();
        // Arguments are set before the fragment leaves this method, while it is still unattached.
        relightFragment.setArguments(bundle);
        return relightFragment;
    }
}
