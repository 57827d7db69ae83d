/*
 * Keeps a thread-safe map from name to an sl.f_2 object, so lookups by the same name share one
 * instance. Names can be removed and checked, and c builds an instance that is never stored.
 */
package ul;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class c implements sl.b {

    private final ConcurrentMap<String, sl.f_2> a = new ConcurrentHashMap<String, sl.f_2>();

    @Override
    public sl.f_2 a(String name) {
        if (name == null) {
            throw new IllegalArgumentException("Marker name cannot be null");
        }

        sl.f_2 marker = this.a.get(name);
        if (marker == null) {
            marker = new b(name);
            // putIfAbsent settles races: if another thread stored one first, that instance is
            // returned and this new one is dropped.
            sl.f_2 oldMarker = this.a.putIfAbsent(name, marker);
            if (oldMarker != null) {
                marker = oldMarker;
            }
        }

        return marker;
    }

    @Override
    public boolean b(String name) {
        if (name == null)
            return false;

        return this.a.remove(name) != null;
    }

    @Override
    public sl.f_2 c(String name) {
        // Never stored, so a(name) returns a different instance.
        return new b(name);
    }

    @Override
    public boolean d(String name) {
        if (name == null) {
            return false;
        } else {
            return this.a.containsKey(name);
        }
    }
}
