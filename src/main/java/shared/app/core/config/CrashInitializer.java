/*
 * Installs itself as the process-wide default uncaught-exception handler and keeps the handler
 * that was there before as next. Each crash is logged through Timber and then passed to that
 * earlier handler, so the earlier handler's behaviour still runs after the log line.
 */
package shared.app.core.config;

import android.app.Application;

import timber.log.Timber;

/** Registers an uncaught-exception handler that logs the crash and hands it on to the previous handler. */
public final class CrashInitializer implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler next;

    private CrashInitializer(Thread.UncaughtExceptionHandler next) {
        this.next = next;
    }

    public static void init(Application application) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // This check means a second call to init does not wrap the handler around an instance of
        // itself.
        if (current instanceof CrashInitializer) return;
        Thread.setDefaultUncaughtExceptionHandler(new CrashInitializer(current));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Timber.e(throwable, "Uncaught exception on thread %s", thread.getName());
        // next is null when no default handler had been set before init ran.
        if (next != null) {
            next.uncaughtException(thread, throwable);
        }
    }
}
