/*
 * Returns a newly built BokehFragment, as BaseEditFragment, whose arguments are the bundle passed
 * to createFragment.
 */
package app.editor.fragments;

import android.os.Bundle;

import palma.perfect.makeovercamera.magic.photo.editor.edit.tools.bokeh.BokehFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseEditFragment;

public final class BokehFragmentFactory implements FragmentFactory<BaseEditFragment> {
    @Override
    public final BaseEditFragment createFragment(Bundle bundle) {
        // A new instance per call, so no fragment is shared between callers.
        BokehFragment baseEditFragment = new BokehFragment();
        baseEditFragment.setArguments(bundle);
        return baseEditFragment;
    }
}
