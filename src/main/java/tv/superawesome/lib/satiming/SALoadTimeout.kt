/*
 * Runs a listener once after a delay on an Android Handler, with at most one timer pending. start
 * cancels any earlier timer before posting a new one. The posted task rechecks pending under the
 * same lock, so a timer that is cancelled or replaced after being dequeued does nothing.
 */
package tv.superawesome.lib.satiming

import android.os.Handler
import android.os.Looper

class SALoadTimeout(
    private val timeout: Long,
    private val handler: Handler
) {
    private var pending: Runnable? = null

    /**
     * Defaults to the main looper, so listeners run on the UI thread.
     */
    constructor(timeout: Long) : this(timeout, Handler(Looper.getMainLooper()))

    @Synchronized
    fun start(listener: Runnable) {
        cancelPending()

        var task: Runnable? = null
        task = Runnable {
            val currentTask = task
            // Run only if this task has not been cancelled or replaced meanwhile
            val shouldRun = synchronized(this@SALoadTimeout) {
                if (pending !== currentTask) {
                    false
                } else {
                    pending = null
                    true
                }
            }

            if (shouldRun) {
                // Runs outside the lock, so callers of start or cancel on other threads do not
                // wait for the listener.
                listener.run()
            }
        }

        val scheduledTask = checkNotNull(task) { "Unable to create load timeout" }
        pending = scheduledTask
        if (!handler.postDelayed(scheduledTask, timeout)) {
            pending = null
            throw IllegalStateException("Unable to schedule load timeout")
        }
    }

    @Synchronized
    fun cancel() {
        cancelPending()
    }

    private fun cancelPending() {
        pending?.let { handler.removeCallbacks(it) }
        pending = null
    }
}
