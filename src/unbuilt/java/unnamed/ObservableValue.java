/*
 * Holds a value produced from each input by a mapper, and calls an optional listener with the new
 * and previous values whenever an update changes it. The two-argument constructor supplies
 * DefaultMapper(12) as the mapper.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ObservableValue {
    public Object value;
    public final Function2 listener;
    public final Function1 mapper;

    public ObservableValue(Object obj, Function1 function1, Function2 function2) {
        this.value = obj;
        this.mapper = function1;
        this.listener = function2;
    }

    public final void update(StateStore store, Object obj) {
        Object current = this.value;
        Function1 mapper = this.mapper;
        // A null current value always counts as a change. The mapper runs once here for the
        // comparison and again below, so on a change it is called twice for the same input.
        if (current == null || !current.equals(mapper.invoke(obj))) {
            Object previous = this.value;
            Object mapped = mapper.invoke(obj);
            this.value = mapped;
            Function2 listener = this.listener;
            if (listener != null) {
                listener.invoke(mapped, previous);
            }
        }
    }

    public ObservableValue(Object obj, Function2 function2) {
        this(obj, new DefaultMapper(12), function2);
    }
}
