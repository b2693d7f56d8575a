/*
 * Returns the calling thread's ThreadLocalRandom each time current is called.
 */
package unnamed;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class RandomProvider extends RandomBase {
    @Override
    public final Random current() {
        ThreadLocalRandom random = ThreadLocalRandom.current();
        return random;
    }
}
