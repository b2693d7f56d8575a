/*
 * Pairs a React Native WritableMap of event parameters with a PromiseHolder.
 */
package unnamed;

import com.facebook.react.bridge.WritableMap;

public final class EventPayload {

    public final WritableMap params;

    public final PromiseHolder promise;

    public EventPayload(WritableMap params, PromiseHolder promise) {
        // getClass throws NullPointerException when params is null; promise is not checked.
        params.getClass();
        this.params = params;
        this.promise = promise;
    }
}
