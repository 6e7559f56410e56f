/*
 * Base of a push-based stream. Subclasses implement subscribeActual, and subscribe wraps it with a
 * null check and uniform error handling. subscribeOn and observeOn return new observables that
 * wrap this one together with a scheduler.
 */
package rx.core;

import io.reactivex.annotations.CheckReturnValue;
import io.reactivex.annotations.SchedulerSupport;

import app.ads.AdUtils;
import rx.core.internal.functions.Validator;
import rx.core.internal.operators.observable.ObserveOnObservable;
import rx.core.internal.operators.observable.SubscribeOnObservable;
import rx.core.plugins.Plugins;

public abstract class Observable<T> implements ObservableSource<T> {

    public Observable() {
    }

    /**
     * subscribe calls this after it has rejected a null observer.
     */
    public abstract void subscribeActual(Observer<? super T> observer);

    @SchedulerSupport("none")
    public final void subscribe(Observer<? super T> observer) {
        if (observer == null) {
            throw new NullPointerException("observer is null");
        }

        try {
            this.subscribeActual(observer);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            AdUtils.rethrowFatal(e);
            Plugins.onError(e);
            NullPointerException ex = (new NullPointerException("Actually not, but can't throw other exceptions due to RS"));
            ex.initCause(e);
            throw ex;
        }
    }

    @CheckReturnValue
    @SchedulerSupport("custom")
    public final Observable<T> subscribeOn(Scheduler scheduler) {
        if (scheduler == null) {
            throw new NullPointerException("scheduler is null");
        }
        return new SubscribeOnObservable<>(this, scheduler);
    }

    @CheckReturnValue
    @SchedulerSupport("custom")
    public final Observable<T> observeOn(Scheduler scheduler) {
        // The buffer size comes from Buffers.BUFFER_SIZE and must pass the positive check before
        // the wrapper is built.
        int bufferSize = Buffers.BUFFER_SIZE;
        Validator.verifyPositive(bufferSize, "bufferSize");
        return new ObserveOnObservable<>(this, scheduler, false, bufferSize);
    }
}
