/*
 * Supplies new empty ArrayList instances as the creation step of a FactoryPools pool.
 */
package app.util.pool;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class ArrayListFactory implements FactoryPools.Factory {
    @Override
    @NonNull
    public Object create() {
        return new ArrayList<>();
    }
}
