/*
 * Filters uncaught exceptions through a single process-wide handler. register saves the current
 * default handler and installs this one, and uncaughtException either drops a recognised crash or
 * forwards it to the saved handler. Forwarding depends on register having run first, because only
 * register fills defaultHandler.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common

import android.text.TextUtils

internal class CrashHandler private constructor() : Thread.UncaughtExceptionHandler {
    private var defaultHandler: Thread.UncaughtExceptionHandler? = null

    fun register() {
        // The previous handler is captured before the replacement, so non-ignored crashes still
        // reach it.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(thread: Thread, e: Throwable?) {
        if (isIgnorableCrash(thread, e)) {
            return
        }
        defaultHandler?.uncaughtException(thread, e)
    }

    // Swallows the "Results have already been set" crash thrown off the main thread by Play services code.
    private fun isIgnorableCrash(thread: Thread, throwable: Throwable?): Boolean {
        // Thread id 1 is excluded, so crashes on that thread are always forwarded, as are
        // exceptions with no message or stack trace.
        if (thread.id == 1L || throwable == null || throwable.message == null || throwable.stackTrace == null) {
            return false
        }

        var message: String? = null
        val fileName = if (throwable.stackTrace != null && throwable.stackTrace.size > 0) {
            // Joins the text of the top two frames, for example "a.b(Preconditions.java:10)" plus
            // the next frame, so a gms package in either frame matches.
            message = throwable.stackTrace[0].toString() + (throwable.stackTrace.getOrNull(1)?.toString() ?: "")
            throwable.stackTrace[0]
                    .fileName
        } else {
            null
        }

        if (message != null) {
             // For example, message "Results have already been set" with a top frame in
             // Preconditions.java returns true, and so does the same message with
             // com.google.android.gms in the frames.
             if (throwable.message!!.contains("Results have already been set") &&
                     (TextUtils.equals("Preconditions.java", fileName) || message.contains("com.google.android.gms"))) {
                return true
            }
        }

        return false
    }

    companion object {

        private var sInstance: CrashHandler? = null

        @Synchronized
        fun getInstance(): CrashHandler {
            if (sInstance == null) {
                sInstance = CrashHandler()
            }
            return sInstance!!
        }
    }
}
