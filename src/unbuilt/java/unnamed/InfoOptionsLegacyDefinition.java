/*
 * Describes InfoOptionsLegacy for property access by index. The static descriptor marks the class
 * with RecordMarker and registers one public boolean property, md5, marked with Field and served
 * by this accessor at index 0. Get and set dispatch on that index. Any other index is reported
 * through Logs.invalidIndex; get then returns null and set changes nothing.
 */
package unnamed;

import expo.modules.filesystem.legacy.InfoOptionsLegacy;
import expo.modules.kotlin.records.Field;

public final class InfoOptionsLegacyDefinition implements PropertyAccessor {
    public static final ClassDescriptor descriptor;

    static {
        InfoOptionsLegacyDefinition accessor = new InfoOptionsLegacyDefinition();
        EmptyArguments noArguments = EmptyArguments.INSTANCE;
        descriptor = new ClassDescriptor(InfoOptionsLegacy.class, new TaggedHolder[]{new TaggedHolder(24, RecordMarker.class, noArguments)}, new PropertyDescriptor[]{new PropertyDescriptor("md5", PropertyVisibility.PUBLIC, new TaggedHolder[]{new TaggedHolder(24, Field.class, noArguments)}, PropertyTypes.booleanType, 0, accessor)}, new DescriptorSlot[]{new DescriptorSlot(), new DescriptorSlot(), new DescriptorSlot(), new DescriptorSlot(), new DescriptorSlot()});
    }

    @Override
    public final Object __pika$PropertyGet(Object target, int index) {
        if (index != 0) {
            Logs.invalidIndex(String.valueOf(index));
            return null;
        }
        return ((InfoOptionsLegacy) target).getMd5();
    }

    @Override
    public final void __pika$PropertySet(Object target, int index, Object value) {
        if (index != 0) {
            Logs.invalidIndex(String.valueOf(index));
        } else {
            ((InfoOptionsLegacy) target).md5 = (Boolean) value;
        }
    }
}
