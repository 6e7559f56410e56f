/*
 * Moves the act of subscribing into a scheduler task, so the source's subscription work runs
 * there. Signals then arrive on whatever thread the source emits from. One SubscribeOnObserver
 * both receives from the source and serves as the downstream's Disposable, and its disposed flag
 * gates every step.
 */
package rx.core.internal.operators.observable;

import io.reactivex.annotations.NonNull;

import rx.core.Observable;
import rx.core.ObservableSource;
import rx.core.Observer;
import rx.core.Scheduler;
import rx.core.disposables.Disposable;

/**
 * Subscribes to the source in a task of the scheduler; the observer gets its one onSubscribe on the
 * calling thread.
 */
public final class SubscribeOnObservable<T> extends Observable<T> {
    public final ObservableSource<T> source;
    public final Scheduler scheduler;

    public SubscribeOnObservable(ObservableSource<T> source, Scheduler scheduler) {
        this.source = source;
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        final SubscribeOnObserver<T> parent = new SubscribeOnObserver<>(observer);
        observer.onSubscribe(parent);
        // The downstream may dispose inside onSubscribe. In that case nothing is scheduled.
        if (parent.disposed) {
            return;
        }
        parent.task = this.scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                // Checked again when the task runs, because a dispose can arrive between
                // scheduling and running.
                if (!parent.disposed) {
                    source.subscribe(parent);
                }
            }
        });
        // task is assigned only after schedule returns, so a dispose in that window found no task
        // to cancel. This check cancels it.
        if (parent.disposed) {
            parent.task.dispose();
        }
    }

    static final class SubscribeOnObserver<T> implements Observer<T>, Disposable {
        final Observer<? super T> downstream;
        volatile Disposable upstream;
        volatile Disposable task;
        volatile boolean disposed;

        SubscribeOnObserver(Observer<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(@NonNull Disposable d) {
            // kept, not passed on: the observer already has this one
            this.upstream = d;
            if (this.disposed) {
                // An upstream that arrives after a dispose is cancelled at once, because dispose()
                // could not reach it.
                d.dispose();
            }
        }

        @Override
        public void onNext(@NonNull T t) {
            if (!this.disposed) {
                this.downstream.onNext(t);
            }
        }

        @Override
        public void onError(@NonNull Throwable e) {
            if (!this.disposed) {
                this.downstream.onError(e);
            }
        }

        @Override
        public void onComplete() {
            if (!this.disposed) {
                this.downstream.onComplete();
            }
        }

        @Override
        public void dispose() {
            // disposed is set before the fields are read, so an onSubscribe that stores upstream
            // afterwards sees the flag and disposes that upstream itself.
            this.disposed = true;
            Disposable d = this.upstream;
            if (d != null) {
                d.dispose();
            }
            d = this.task;
            if (d != null) {
                d.dispose();
            }
        }
    }
}
