/*
 * released is volatile, so a release on one thread is seen by an acquire on another.
 */
package app.util.pool;

/**
 * The state a Poolable reports; FactoryPools expects a DefaultPoolState and marks it there.
 */
public abstract class PoolState {

    public static final class DefaultPoolState extends PoolState {
        // set by FactoryPools on release, cleared when the instance is acquired again
        public volatile boolean released;
    }
}
