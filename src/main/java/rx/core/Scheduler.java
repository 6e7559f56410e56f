/*
 * Runs tasks through workers. Each schedule call creates a fresh Worker, wraps the task in a
 * ScheduledRunnable that disposes that worker after the task has run, and returns the wrapper as
 * the handle. Workers provide delayed scheduling and a wall-clock reading.
 */
package rx.core;

import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;

import java.util.concurrent.TimeUnit;

import rx.core.disposables.Disposable;
import rx.core.internal.schedulers.ExecutorWorker;

public abstract class Scheduler {

    public Scheduler() {
    }

    @NonNull
    public abstract Worker createWorker();

    @NonNull
    public Disposable schedule(@NonNull Runnable run) {
        // A delay of zero nanoseconds means the task runs as soon as the worker allows.
        return this.schedule(run, 0L, TimeUnit.NANOSECONDS);
    }

    @NonNull
    public Disposable schedule(@NonNull Runnable run, long delay, @NonNull TimeUnit unit) {
        Worker w = this.createWorker();
        if (run == null) {
            throw new NullPointerException("run is null");
        }
        ScheduledRunnable task = new ScheduledRunnable(run, w);
        w.schedule(task, delay, unit);
        return task;
    }



    /**
     * Pairs a task with the worker that runs it and records the running thread, so dispose can
     * tell whether it is being called from inside the task.
     */
    public static final class ScheduledRunnable implements Disposable, Runnable {
        @NonNull
        public final Runnable delegate;
        @NonNull
        public final Worker worker;
        @Nullable
        public Thread runner;

        public ScheduledRunnable(@NonNull Runnable delegate, @NonNull Worker worker) {
            this.delegate = delegate;
            this.worker = worker;
        }

        @Override
        public void run() {
            // runner is set before the delegate runs and cleared in finally, so a dispose made
            // inside the delegate sees its own thread.
            this.runner = Thread.currentThread();

            try {
                this.delegate.run();
            } finally {
                // Disposal happens even when the delegate throws, so each worker created by
                // schedule serves one run.
                this.dispose();
                this.runner = null;
            }

        }

        @Override
        public void dispose() {
            // The dispose in run's finally block takes this branch for an ExecutorWorker, because
            // runner is still set at that point. shutdown lets the running task finish instead of
            // going through worker.dispose. Any other thread or worker type calls worker.dispose.
            if (this.runner == Thread.currentThread() && this.worker instanceof ExecutorWorker) {
                // on the worker's own thread only shut its executor down once
                ExecutorWorker executorWorker = (ExecutorWorker) this.worker;
                if (!executorWorker.disposed) {
                    executorWorker.disposed = true;
                    executorWorker.executor.shutdown();
                }
            } else {
                this.worker.dispose();
            }

        }
    }

    public abstract static class Worker implements Disposable {
        public Worker() {
        }

        @NonNull
        public abstract Disposable schedule(@NonNull Runnable run, long delay, @NonNull TimeUnit unit);

        @NonNull
        public Disposable schedule(@NonNull Runnable run) {
            return this.schedule(run, 0L, TimeUnit.NANOSECONDS);
        }

        public long now(@NonNull TimeUnit unit) {
            // Converts wall-clock milliseconds, so precision is never finer than one millisecond.
            // For example, 1500 ms reads as 1 in SECONDS and as 1,500,000,000 in NANOSECONDS.
            return unit.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
        }

    }

    // reads the drift tolerance property; the result is not kept
    static {
        // When the property is absent the value is 15, which toNanos turns into 900,000,000,000.
        TimeUnit.MINUTES.toNanos(Long.getLong("rx2.scheduler.drift-tolerance", 15L));
    }
}
