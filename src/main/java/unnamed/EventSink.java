/*
 * Callback contract: send receives a Serializable event key plus any data object.
 */
package unnamed;

import java.io.Serializable;

public interface EventSink {
    void send(Serializable eventConstant, Object data);
}
