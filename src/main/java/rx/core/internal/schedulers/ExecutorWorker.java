/*
 * Wraps a ScheduledExecutorService as a scheduler worker. Each scheduled runnable becomes one
 * Future on that executor, and the Disposable handed back reaches only that Future. The worker and
 * all its tasks share the single executor, so once dispose has run, the executor takes no more
 * work.
 */
package rx.core.internal.schedulers;

import io.reactivex.annotations.NonNull;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import rx.core.Scheduler;
import rx.core.disposables.Disposable;

/**
 * A Worker running its tasks on the given executor, which it owns: disposing the worker shuts the
 * executor down.
 */
public class ExecutorWorker extends Scheduler.Worker {
    @NonNull
    public final ScheduledExecutorService executor;
    public volatile boolean disposed;

    public ExecutorWorker(@NonNull ScheduledExecutorService executor) {
        this.executor = executor;
    }

    @NonNull
    @Override
    public Disposable schedule(@NonNull Runnable run, long delay, @NonNull TimeUnit unit) {
        final Future<?> future = this.executor.schedule(run, delay, unit);
        return new Disposable() {
            @Override
            public void dispose() {
                // cancel(true) interrupts the task if it is already running; a task that has
                // finished is left as it is.
                future.cancel(true);
            }
        };
    }

    @Override
    public void dispose() {
        // Drops the waiting tasks and interrupts the running one.
        this.disposed = true;
        this.executor.shutdownNow();
    }
}
