/*
 * Moves a stream's signals onto a scheduler worker. The upstream thread only enqueues items and
 * records the end, and a single drain task delivers them downstream. Each subscription gets its
 * own worker and queue, so signals reach the observer in order and never two at once. The worker
 * is disposed when the stream terminates or is disposed.
 */
package rx.core.internal.operators.observable;

import io.reactivex.annotations.NonNull;
import io.reactivex.internal.queue.SpscLinkedArrayQueue;

import java.util.concurrent.atomic.AtomicInteger;

import rx.core.Observable;
import rx.core.ObservableSource;
import rx.core.Observer;
import rx.core.Scheduler;
import rx.core.disposables.Disposable;
import rx.core.plugins.Plugins;

/**
 * Queues the source's signals and hands them on, in order, from one worker of the scheduler.
 */
public final class ObserveOnObservable<T> extends Observable<T> {
    public final ObservableSource<T> source;
    public final Scheduler scheduler;
    public final boolean delayError;
    public final int bufferSize;

    public ObserveOnObservable(ObservableSource<T> source, Scheduler scheduler, boolean delayError, int bufferSize) {
        this.source = source;
        this.scheduler = scheduler;
        this.delayError = delayError;
        this.bufferSize = bufferSize;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        Scheduler.Worker w = this.scheduler.createWorker();
        this.source.subscribe(new ObserveOnObserver<T>(observer, w, this.delayError, this.bufferSize));
    }

    /**
     * The count of this AtomicInteger is the work not yet drained; whoever raises it from zero
     * schedules the drain.
     */
    static final class ObserveOnObserver<T> extends AtomicInteger implements Observer<T>, Disposable, Runnable {
        final Observer<? super T> downstream;
        final Scheduler.Worker worker;
        final boolean delayError;
        final SpscLinkedArrayQueue<T> queue;
        Disposable upstream;
        Throwable error;
        volatile boolean done;
        volatile boolean disposed;

        ObserveOnObserver(Observer<? super T> downstream, Scheduler.Worker worker, boolean delayError, int bufferSize) {
            this.downstream = downstream;
            this.worker = worker;
            this.delayError = delayError;
            // The queue grows in linked chunks of bufferSize, so bufferSize sets the chunk size,
            // not a limit on items. It has a single producer, onNext, which upstream calls from
            // one thread at a time.
            this.queue = new SpscLinkedArrayQueue<>(bufferSize);
        }

        @Override
        public void onSubscribe(@NonNull Disposable d) {
            this.upstream = d;
            // downstream receives this object as its Disposable, so disposing it reaches both the
            // upstream and the worker.
            this.downstream.onSubscribe(this);
        }

        @Override
        public void onNext(@NonNull T t) {
            if (this.done) {
                return;
            }
            // Items must be non-null, because the drain reads a null poll as an empty queue.
            this.queue.offer(t);
            this.schedule();
        }

        @Override
        public void onError(@NonNull Throwable e) {
            if (this.done) {
                // a second terminal signal has nobody to go to
                Plugins.onError(e);
                return;
            }
            // error is written before the volatile done, so a drain that reads done as true also
            // sees the error.
            this.error = e;
            this.done = true;
            this.schedule();
        }

        @Override
        public void onComplete() {
            if (this.done) {
                return;
            }
            this.done = true;
            this.schedule();
        }

        @Override
        public void dispose() {
            if (!this.disposed) {
                this.disposed = true;
                this.upstream.dispose();
                this.worker.dispose();
                // With no drain running the queue is cleared here; the count never drops back to
                // zero, so no drain is scheduled again.
                if (this.getAndIncrement() == 0) {
                    this.queue.clear();
                }
            }
        }

        void schedule() {
            // For example, three onNext calls during a running drain raise the count from 1 to 4.
            // Only the call that raised it from 0 scheduled this task.
            if (this.getAndIncrement() == 0) {
                this.worker.schedule(this);
            }
        }

        @Override
        public void run() {
            // missed starts at 1, for the increment that scheduled this run.
            int missed = 1;
            for (;;) {
                for (;;) {
                    // done is read before poll. If done was true and the queue was then empty, no
                    // item can still arrive, so completion is not sent too early.
                    boolean d = this.done;
                    T v = this.queue.poll();
                    boolean empty = v == null;
                    if (this.checkTerminated(d, empty)) {
                        return;
                    }
                    if (empty) {
                        break;
                    }
                    this.downstream.onNext(v);
                }
                // Subtracts the work seen so far. A nonzero result means signals arrived
                // meanwhile, so the loop drains again. For example, 4 - 1 = 3 leads to one more
                // pass, which subtracts 3.
                missed = this.addAndGet(-missed);
                if (missed == 0) {
                    break;
                }
            }
        }

        boolean checkTerminated(boolean d, boolean empty) {
            if (this.disposed) {
                // A dispose from outside may race a running drain. Clearing here drops the items
                // that were never delivered.
                this.queue.clear();
                return true;
            }
            if (d) {
                Throwable e = this.error;
                // Without delayError an error overtakes the items still queued.
                if (e != null && (!this.delayError || empty)) {
                    // disposed is set here, so a later dispose() call leaves upstream alone.
                    this.disposed = true;
                    this.queue.clear();
                    this.downstream.onError(e);
                    this.worker.dispose();
                    return true;
                } else if (e == null && empty) {
                    this.disposed = true;
                    this.downstream.onComplete();
                    this.worker.dispose();
                    return true;
                }
            }
            return false;
        }
    }
}
