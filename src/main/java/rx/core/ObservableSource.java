/*
 * The ObserveOn and SubscribeOn operators take their upstream as this type.
 */
package rx.core;

import io.reactivex.annotations.NonNull;

public interface ObservableSource<T> {
    void subscribe(@NonNull Observer<? super T> observer);
}
