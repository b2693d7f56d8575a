/*
 * A shared ErrorSink whose throwError never returns normally; loading the class also registers a
 * RecordType binding, once.
 */
package unnamed;

public final class ThrowingHandler implements ErrorSink
{
    public static final ThrowingHandler INSTANCE;
    
    static {
        INSTANCE = new ThrowingHandler();
        final Class<RecordType> clazz = RecordType.class;
        OptionsBindingHelper.register(OptionsBindingHelper.bind(RecordType.class, OptionsBindingHelper.withIndex(OptionsBindingHelper.bind(clazz, OptionsBindingHelper.withIndex(OptionsBindingHelper.bind(clazz, new Flags(1)), 2)), 3)));
    }
    
    @Override
    public final void throwError(final Object o, final Object o2) {
        // The second argument is ignored; the thrown object comes from
        // OptionsBindingHelper.failure(o).
        throw OptionsBindingHelper.failure(o);
    }
}
