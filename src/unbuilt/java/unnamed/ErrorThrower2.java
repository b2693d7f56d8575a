/*
 * ErrorSink singleton that rejects every call by throwing the exception TypeChains.unsupported
 * builds from the first argument, ignoring the second.
 */
package unnamed;

public final class ErrorThrower2 implements ErrorSink {
    public static final ErrorThrower2 INSTANCE = new ErrorThrower2();

    static {
        // On class load, builds and seals a chain of five ChainedType links from a seed of 1, with
        // depths 2 through 5 applied in turn.
        TypeChains.seal(TypeChains.link(ChainedType.class, TypeChains.withDepth(TypeChains.link(ChainedType.class, TypeChains.withDepth(TypeChains.link(ChainedType.class, TypeChains.withDepth(TypeChains.link(ChainedType.class, TypeChains.withDepth(TypeChains.link(ChainedType.class, new ChainSeed(1)), 2)), 3)), 4)), 5)));
    }

    @Override
    public final void accept(Object value, Object other) {
        throw TypeChains.unsupported(value);
    }
}
