// Stand-in for the component framework's presenter injector: runs the target's generated $$PresenterBinder.
package com.android.component.mvp.inject;

import com.android.component.mvp.presenter.binder.PresenterBinder;

public final class MvpInjector {

    private MvpInjector() {
    }

    /** Runs the binder of the target's class and of each superclass that has one; nothing when none has. */
    @SuppressWarnings("unchecked")
    public static void inject(Object target) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Class<?> binder;
            try {
                binder = Class.forName(c.getName() + "$$PresenterBinder", true, c.getClassLoader());
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                ((PresenterBinder<Object>) binder.getDeclaredConstructor().newInstance()).bindPresenter(target);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Cannot bind presenters of " + c.getName(), e);
            }
        }
    }
}
