// Stand-in for the component framework's container config: hooks run when a container starts and ends.
package com.android.component.mvp.fragment.config;

import android.app.Activity;
import android.os.Bundle;

public abstract class BaseContainerConfig {

    public abstract void onContainerInit(Activity activity, Bundle savedInstanceState);

    public abstract void onContainerUnInit(Activity activity);
}
