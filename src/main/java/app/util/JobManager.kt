/*
 * Keeps one repeating job on a shared Timer. Every call cancels the current timer. A non-null job
 * is then scheduled on a new timer, while null only stops it.
 */
package app.util

import java.util.Date
import java.util.Timer
import java.util.TimerTask

object JobManager {

    private var countDownTask: MyTimerTask? = null

    private var countDownTimer: Timer? = null

    class MyTimerTask(val job: () -> Unit) : TimerTask() {

        override fun run() {
            job.invoke()
        }
    }

    fun countDownManager(second: Long, job: (() -> Unit)?) {
        if (job == null) {
            countDownTimer?.cancel()
            countDownTimer = null
            countDownTask = null
            return
        }
        if (countDownTask?.job == job || countDownTask?.job != null) {
            //del old job
            countDownTimer?.cancel()
            countDownTimer = null
            countDownTask = null
        }
        countDownTimer = Timer()
        // The job starts now and repeats every second * 1000 ms (5 gives 5000). Timer rejects a
        // period of zero or less.
        countDownTimer?.schedule(MyTimerTask(job).also {
            countDownTask = it
        }, Date(), second * 1000)
    }
}
