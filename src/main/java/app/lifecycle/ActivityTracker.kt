/*
 * Registers itself for activity lifecycle callbacks on the given application as soon as it is
 * built, and passes only activity creation on to ActivityUtil; all other callbacks do nothing.
 */
package app.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import palma.perfect.makeovercamera.magic.photo.editor.common.util.ActivityUtil

class ActivityTracker(application: Application) :
    Application.ActivityLifecycleCallbacks {

    init {
        // Registration runs in the constructor, so each instance created adds another listener and
        // each activity creation is reported once per instance.
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
        ActivityUtil.onCreated(activity)
    }

    override fun onActivityStarted(activity: Activity?) {}

    override fun onActivityResumed(activity: Activity?) {}

    override fun onActivityPaused(activity: Activity?) {}

    override fun onActivityStopped(activity: Activity?) {}

    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {}

    override fun onActivityDestroyed(activity: Activity?) {}
}
