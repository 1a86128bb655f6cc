/*
 * Maps route paths to factory classes and builds the fragment for a path through that path's
 * factory. Subclasses fill the map once, during construction.
 */
package app.editor.routes;

import android.os.Bundle;

import app.editor.fragments.FragmentFactory;

import java.util.HashMap;
import java.util.Map;

public abstract class FragmentRouteMap<T> {
    protected final Map<String, Class<? extends FragmentFactory<T>>> routes = new HashMap<>();

    /**
     * registerRoutes runs from the base constructor, before a subclass's field initializers and
     * constructor body, so it must not read subclass fields.
     */
    protected FragmentRouteMap() {
        registerRoutes();
    }

    protected abstract void registerRoutes();

    public T createFragment(String path, Bundle bundle) {
        Class<? extends FragmentFactory<T>> factoryClass = routes.get(path);
        // An unknown path yields null, not an exception.
        if (factoryClass == null) {
            return null;
        }
        try {
            // Each call builds a new factory. A missing no-argument constructor, or an exception
            // inside it, is wrapped below; exceptions from createFragment itself propagate as they
            // are.
            return factoryClass.getDeclaredConstructor().newInstance().createFragment(bundle);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create the factory of " + path, e);
        }
    }
}
