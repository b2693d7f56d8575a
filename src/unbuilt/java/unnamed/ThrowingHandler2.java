/*
 * Singleton ErrorSink whose handle throws the exception that ObjectUtil.asException builds from
 * the tag; loading the class registers a three-level nested ConstraintTarget binding.
 */
package unnamed;

public final class ThrowingHandler2 implements ErrorSink {
    public static final ThrowingHandler2 INSTANCE = new ThrowingHandler2();

    static {
        ObjectUtil.register(ObjectUtil.bind(ConstraintTarget.class, ObjectUtil.nest(ObjectUtil.bind(ConstraintTarget.class, ObjectUtil.nest(ObjectUtil.bind(ConstraintTarget.class, new ConstraintRule(1)), 2)), 3)));
    }

    @Override // unnamed.ErrorSink
    public void handle(Object tag, Object error) {
        throw ObjectUtil.asException(tag);
    }
}
