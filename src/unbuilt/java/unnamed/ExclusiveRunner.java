/*
 * Holds a pending reference and a lock. runExclusive null-checks the runner, wraps it with the
 * block in a SuspendBlock, and runs that scoped under the given continuation.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.functions.Function1;

public final class ExclusiveRunner {

  public final AtomicReference pendingRef = new AtomicReference<>(null);
  public final RunnerLock lock = new RunnerLock();

  public static Object runExclusive(ExclusiveRunner runner, Function1 block, SuspendContinuation continuation) {
    runner.getClass();
    return ScopeRunner.runScoped(new SuspendBlock(runner, block, null, 3), continuation);
  }
}
