/*
 * Builds object pools that reuse instances: an ObjectPool wraps a thread-safe androidx pool,
 * creates an instance through its Factory when the pool is empty, and runs its Resetter before
 * each instance goes back. Poolable instances have their pool state's released flag flipped on
 * acquire and release.
 */
package app.util.pool;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

public final class FactoryPools {
    public static final Resetter<Object> noOpResetter = new Resetter<Object>() {
        @Override
        public void reset(@NonNull Object object) {
            // do nothing
        }
    };

    @NonNull
    @SuppressWarnings("unchecked")
    public static <T extends Poolable> Pools.Pool<T> createPool(final int maxPoolSize, @NonNull Factory<T> factory) {
        // The unchecked double cast holds because the no-op resetter ignores its argument.
        return new ObjectPool<>(new Pools.SynchronizedPool<T>(maxPoolSize), factory, (Resetter<T>) (Resetter<?>) noOpResetter);
    }

    public interface Factory<T> {
        T create();
    }

    public interface Resetter<T> {
        void reset(@NonNull T object);
    }

    public interface Poolable {
        @NonNull
        PoolState getPoolState();
    }

    public static final class ObjectPool<T> implements Pools.Pool<T> {
        public final Pools.Pool<T> pool;
        public final Factory<T> factory;
        public final Resetter<T> resetter;

        public ObjectPool(@NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory, @NonNull Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            // An empty pool returns null, which triggers creation through the factory.
            T result = pool.acquire();
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }
            // The cast requires getPoolState to return a PoolState.DefaultPoolState; anything else
            // throws ClassCastException.
            if (result instanceof Poolable) {
                // mark the instance as in use again
                ((PoolState.DefaultPoolState) ((Poolable) result).getPoolState()).released = false;
            }
            return result;
        }

        @Override
        public boolean release(@NonNull T instance) {
            if (instance instanceof Poolable) {
                // mark the instance as released
                ((PoolState.DefaultPoolState) ((Poolable) instance).getPoolState()).released = true;
            }
            // Reset runs before the instance re-enters the pool; when the pool is full, release
            // returns false and the instance is dropped.
            resetter.reset(instance);
            return pool.release(instance);
        }
    }
}
