/*
 * Wraps each request spec and the executor it should run on in a new ExecutingRequest, passing
 * null as the third argument.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class RequestExecutorFactory implements ExecutorFactory {
    public final ExecutorConfig factory;

    public RequestExecutorFactory(ExecutorConfig factory) {
        this.factory = factory;
    }

    @Override
    public final ExecutingRequest create(RequestSpec spec, Executor executor) {
        return new ExecutingRequest(spec, executor, null);
    }
}
