/*
 * Empties a pooled list on release; a non-List argument throws ClassCastException.
 */
package app.util.pool;

import androidx.annotation.NonNull;

import java.util.List;

public class ListResetter implements FactoryPools.Resetter {

    @Override
    public void reset(@NonNull Object object) {
        List<?> list = (List<?>) object;
        list.clear();
    }
}
