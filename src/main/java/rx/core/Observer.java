/*
 * Receives a stream's subscription handle, its items, and then an error or completion signal.
 */
package rx.core;

import io.reactivex.annotations.NonNull;

import rx.core.disposables.Disposable;

public interface Observer<T> {
    void onSubscribe(@NonNull Disposable d);

    void onNext(@NonNull T t);

    void onError(@NonNull Throwable e);

    void onComplete();
}
