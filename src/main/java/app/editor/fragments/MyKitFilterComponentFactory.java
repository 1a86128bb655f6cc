/*
 * Produces a new MyKitFilterComponent on each call, typed as BaseEditFragment, with the supplied
 * bundle set as its arguments.
 */
package app.editor.fragments;

import android.os.Bundle;

import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.MyKitFilterComponent;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseEditFragment;

public final class MyKitFilterComponentFactory implements FragmentFactory<BaseEditFragment> {
    @Override
    public final BaseEditFragment createFragment(Bundle bundle) {
        MyKitFilterComponent baseEditFragment = new MyKitFilterComponent();
        // Arguments let Android restore this bundle when it recreates the component.
        baseEditFragment.setArguments(bundle);
        return baseEditFragment;
    }
}
