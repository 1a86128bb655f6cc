/*
 * Each call constructs a MyKitMakeupComponent, attaches the incoming bundle as its arguments and
 * returns it as BaseEditFragment.
 */
package app.editor.fragments;

import android.os.Bundle;

import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.MyKitMakeupComponent;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseEditFragment;

public final class MyKitMakeupComponentFactory implements FragmentFactory<BaseEditFragment> {
    @Override
    public final BaseEditFragment createFragment(Bundle bundle) {
        MyKitMakeupComponent baseEditFragment = new MyKitMakeupComponent();
        // Arguments are set before return, while the instance is still unattached.
        baseEditFragment.setArguments(bundle);
        return baseEditFragment;
    }
}
