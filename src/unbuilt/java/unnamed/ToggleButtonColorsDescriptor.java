/*
 * Index-based property accessor for ToggleButtonColors records, with a static descriptor that
 * lists six Color properties. The index each property gets in the descriptor, 0 to 5, is the index
 * the get and set switches use, so the descriptor and both methods must change together when a
 * property is added, removed or reordered. Callers find a property in descriptor and then read or
 * write it through this accessor by that index, passing the record as an Object.
 */
package unnamed;

import android.graphics.Color;

import expo.modules.kotlin.records.Field;
import expo.modules.ui.ToggleButtonColors;

public final class ToggleButtonColorsDescriptor implements PropertyAccessor {
    /**
     * Built once in the static block and then shared; it holds the record class, its tags, the
     * property list and the accessor table.
     */
    public static final ClassDescriptor descriptor;

    static {
        // One accessor instance is given to every PropertyDescriptor, so all six properties read
        // and write through this class's switches.
        ToggleButtonColorsDescriptor descriptor0 = new ToggleButtonColorsDescriptor();
        PropertyDescriptor[] properties = new PropertyDescriptor[6];
        // The class gets a RecordMarker tag and each property a Field tag, all with code 24 and an
        // empty map.
        TaggedHolder[] classTags = { new TaggedHolder(24, RecordMarker.class, EmptyMap.INSTANCE) };
        TaggedHolder[] containerColorTags = { new TaggedHolder(24, Field.class, EmptyMap.INSTANCE) };
        TypeDescriptor containerColorType = TypeDescriptors.of(Color.class, true, null);
        // The integer after the type is the property's index and must match the case that reads
        // and writes containerColor below.
        PropertyDescriptor containerColorProp = new PropertyDescriptor("containerColor", Visibility.PUBLIC, containerColorTags, containerColorType, 0, descriptor0);
        TaggedHolder[] contentColorTags = { new TaggedHolder(24, Field.class, EmptyMap.INSTANCE) };
        TypeDescriptor contentColorType = TypeDescriptors.of(Color.class, true, null);
        PropertyDescriptor contentColorProp = new PropertyDescriptor("contentColor", Visibility.PUBLIC, contentColorTags, contentColorType, 1, descriptor0);
        TaggedHolder[] checkedContainerColorTags = { new TaggedHolder(24, Field.class, EmptyMap.INSTANCE) };
        TypeDescriptor checkedContainerColorType = TypeDescriptors.of(Color.class, true, null);
        PropertyDescriptor checkedContainerColorProp = new PropertyDescriptor("checkedContainerColor", Visibility.PUBLIC, checkedContainerColorTags, checkedContainerColorType, 2, descriptor0);
        TaggedHolder[] checkedContentColorTags = { new TaggedHolder(24, Field.class, EmptyMap.INSTANCE) };
        TypeDescriptor checkedContentColorType = TypeDescriptors.of(Color.class, true, null);
        PropertyDescriptor checkedContentColorProp = new PropertyDescriptor("checkedContentColor", Visibility.PUBLIC, checkedContentColorTags, checkedContentColorType, 3, descriptor0);
        TaggedHolder[] disabledContainerColorTags = { new TaggedHolder(24, Field.class, EmptyMap.INSTANCE) };
        TypeDescriptor disabledContainerColorType = TypeDescriptors.of(Color.class, true, null);
        PropertyDescriptor disabledContainerColorProp = new PropertyDescriptor("disabledContainerColor", Visibility.PUBLIC, disabledContainerColorTags, disabledContainerColorType, 4, descriptor0);
        TaggedHolder[] disabledContentColorTags = { new TaggedHolder(24, Field.class, EmptyMap.INSTANCE) };
        TypeDescriptor disabledContentColorType = TypeDescriptors.of(Color.class, true, null);
        PropertyDescriptor disabledContentColorProp = new PropertyDescriptor("disabledContentColor", Visibility.PUBLIC, disabledContentColorTags, disabledContentColorType, 5, descriptor0);
        // Array slots follow the index given to each PropertyDescriptor, so slot and index agree.
        properties[0] = containerColorProp;
        properties[1] = contentColorProp;
        properties[2] = checkedContainerColorProp;
        properties[3] = checkedContentColorProp;
        properties[4] = disabledContainerColorProp;
        properties[5] = disabledContentColorProp;
        AccessorEntry[] accessors = new AccessorEntry[]{
                new AccessorEntry(),
                new AccessorEntry(),
                new AccessorEntry(),
                new AccessorEntry(),
                new AccessorEntry(),
                new AccessorEntry(),
                new AccessorEntry(),
                new AccessorEntry(),
                new AccessorEntry(),
                new AccessorEntry()
        };
        // Assigned last, so the field is set only once every part has been built.
        descriptor = new ClassDescriptor(ToggleButtonColors.class, classTags, properties, accessors);
    }

    @Override
    public final Object __pika$PropertyGet(Object instance, int index) {
        Object record = instance;
        // Each case maps one descriptor index to its getter.
        switch (index) {
            case 0: {
                // getClass throws NullPointerException for a null record; the cast alone would let
                // null through.
                record.getClass();
                ToggleButtonColors instance2 = (ToggleButtonColors) record;
                return instance2.getContainerColor();
            }
            case 1: {
                record.getClass();
                ToggleButtonColors instance3 = (ToggleButtonColors) record;
                return instance3.getContentColor();
            }
            case 2: {
                record.getClass();
                ToggleButtonColors instance4 = (ToggleButtonColors) record;
                return instance4.getCheckedContainerColor();
            }
            case 3: {
                record.getClass();
                ToggleButtonColors instance5 = (ToggleButtonColors) record;
                return instance5.getCheckedContentColor();
            }
            case 4: {
                record.getClass();
                ToggleButtonColors instance6 = (ToggleButtonColors) record;
                return instance6.getDisabledContainerColor();
            }
            case 5: {
                record.getClass();
                ToggleButtonColors instance7 = (ToggleButtonColors) record;
                return instance7.getDisabledContentColor();
            }
            default:
                // An unknown index is passed as text to Logs.reportUnexpected.
                Logs.reportUnexpected(String.valueOf(index));
                return null;
        }
    }

    @Override
    public final void __pika$PropertySet(Object instance, int index, Object value) {
        Object record = instance;
        // Fields are written directly rather than through setters. A value that is not a Color
        // fails the cast, null is stored as it is, and a null record fails on the field write.
        switch (index) {
            case 0:
                ((ToggleButtonColors) record).containerColor = (Color) value;
                break;
            case 1:
                ((ToggleButtonColors) record).contentColor = (Color) value;
                break;
            case 2:
                ((ToggleButtonColors) record).checkedContainerColor = (Color) value;
                break;
            case 3:
                ((ToggleButtonColors) record).checkedContentColor = (Color) value;
                break;
            case 4:
                ((ToggleButtonColors) record).disabledContainerColor = (Color) value;
                break;
            case 5:
                ((ToggleButtonColors) record).disabledContentColor = (Color) value;
                break;
            default:
                // An unknown index writes nothing.
                Logs.reportUnexpected(String.valueOf(index));
                break;
        }
    }
}
