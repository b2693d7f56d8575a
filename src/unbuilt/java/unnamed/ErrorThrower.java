/*
 * Implements ErrorSink by throwing: reject ignores its second argument and throws whatever
 * ObjectUtil.newError builds from the first, and one shared INSTANCE is exposed. Loading the class
 * also registers a nested ObjectUtil structure built over RecordType.
 */
package unnamed;

public final class ErrorThrower implements ErrorSink {
    public static final ErrorThrower INSTANCE = new ErrorThrower();

    static {
        Class<RecordType> recordType = RecordType.class;
        Class<RecordType> sameRecordType = RecordType.class;
        // Built inside out: RecordType is attached to RecordField(1), indexed at 2, attached
        // again, indexed at 3, attached once more, and then registered.
        ObjectUtil.register(
                ObjectUtil.attach(
                        RecordType.class,
                        ObjectUtil.indexed(
                                ObjectUtil.attach(
                                        sameRecordType,
                                        ObjectUtil.indexed(
                                                ObjectUtil.attach(recordType, new RecordField(1)),
                                                2
                                        )
                                ),
                                3
                        )
                )
        );
    }

    @Override
    public final void reject(Object value, Object other) {
        throw ObjectUtil.newError(value);
    }
}
