/*
 * Sends errors that have nowhere else to go straight to the calling thread's uncaught exception
 * handler, on that thread; the class holds no state and has no instances.
 */
package rx.core.plugins;

import io.reactivex.annotations.NonNull;

public final class Plugins {

    private Plugins() {
    }

    /**
     * Hands an error that no observer can take to the current thread's uncaught exception handler.
     */
    public static void onError(@NonNull Throwable error) {
        Thread current = Thread.currentThread();
        current.getUncaughtExceptionHandler().uncaughtException(current, error);
    }
}
