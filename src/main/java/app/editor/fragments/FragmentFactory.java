/*
 * Turns a Bundle of arguments into a fragment of type T; FragmentRouteMap builds each factory
 * through its no-argument constructor.
 */
package app.editor.fragments;

import android.os.Bundle;

public interface FragmentFactory<T> {
    T createFragment(Bundle bundle);
}
