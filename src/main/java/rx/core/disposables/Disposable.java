/*
 * Cancels a subscription or a scheduled task in the rx operators.
 */
package rx.core.disposables;

public interface Disposable {
    void dispose();
}
