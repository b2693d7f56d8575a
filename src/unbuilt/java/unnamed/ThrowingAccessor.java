/*
 * Singleton ErrorSink that throws ObjectUtil.unsupported(object) on every accept; loading the
 * class first registers a RecordType description.
 */
package unnamed;

public final class ThrowingAccessor implements ErrorSink {
    public static final ThrowingAccessor INSTANCE = new ThrowingAccessor();

    static {
        ObjectUtil.register(ObjectUtil.describe(RecordType.class, ObjectUtil.withArity(ObjectUtil.describe(RecordType.class, new Flags(1)), 2)));
    }

    @Override
    public final void accept(Object object, Object value) {
        throw ObjectUtil.unsupported(object);
    }
}
