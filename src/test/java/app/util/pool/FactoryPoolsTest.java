/*
 * Tests FactoryPools' object pools. createPool creates from the factory when the pool is empty and
 * hands back released instances. An ObjectPool with a ListResetter clears lists on release.
 * Poolable items have their PoolState flag set on release and cleared on acquire.
 */
package app.util.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.core.util.Pools;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// ObjectPool.acquire asks android.util.Log whether to log
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings({"rawtypes", "unchecked"})
public class FactoryPoolsTest {

    @Test
    public void createPoolMakesListsWhenEmptyAndHandsBackTheReleasedOne() {
        // Capacity 2 with an ArrayListFactory; the pool starts empty, so both acquires below
        // create new lists.
        Pools.Pool pool = FactoryPools.createPool(2, new ArrayListFactory());

        List first = (List) pool.acquire();
        List second = (List) pool.acquire();
        assertNotSame(first, second);
        first.add("kept");
        // Release returns true while the pool has room.
        assertTrue(pool.release(first));

        assertSame(first, pool.acquire());
        // the default resetter leaves the list as it was
        assertEquals(1, first.size());
    }

    @Test
    public void listResetterClearsTheReleasedList() {
        Pools.Pool pool = new FactoryPools.ObjectPool(new Pools.SimplePool(1), new ArrayListFactory(), new ListResetter());
        List list = (List) pool.acquire();
        list.add("dropped");

        pool.release(list);

        assertTrue(list.isEmpty());
        // The cleared list, not a new one, comes back from this pool of one.
        assertSame(list, pool.acquire());
    }

    @Test
    public void poolableStateIsMarkedReleasedThenInUse() {
        final PoolState.DefaultPoolState state = new PoolState.DefaultPoolState();
        final PoolState.DefaultPoolState other = new PoolState.DefaultPoolState();
        // The lambda's only method returns the shared state, so the test can watch the flag the
        // pool sets.
        FactoryPools.Poolable item = () -> state;
        Pools.Pool<FactoryPools.Poolable> pool = FactoryPools.createPool(1, () -> item);

        assertSame(item, pool.acquire());
        assertTrue(pool.release(item));
        assertTrue(state.released);
        // a full pool refuses the instance but still marks it released
        assertFalse(pool.release(() -> other));
        assertTrue(other.released);

        assertSame(item, pool.acquire());
        // Acquire clears the released flag that release set.
        assertFalse(state.released);
    }
}
