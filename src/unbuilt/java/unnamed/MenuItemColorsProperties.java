/*
 * Index-based property accessor for DropdownMenuItemColors. The static block builds one
 * ClassSchema describing six Color properties, each tagged with Field and given an index from 0 to
 * 5. __pika$PropertyGet and __pika$PropertySet switch on those same indices to call the matching
 * getter or assign the matching field. The indices in the schema and in both switches must stay
 * aligned, because a property is looked up only by its number. Adding a property therefore needs a
 * schema entry, an array slot and a case in each switch.
 */
package unnamed;

import android.graphics.Color;

import expo.modules.kotlin.records.Field;
import expo.modules.ui.menu.DropdownMenuItemColors;

public final class MenuItemColorsProperties implements PropertyProvider {
    /**
     * Built once in the static block; it lists the six properties in index order and carries the
     * class-level ColorAnnotation tag.
     */
    public static final ClassSchema descriptor;

    static {
        MenuItemColorsProperties properties = new MenuItemColorsProperties();
        PropertySchema[] propertyDescriptors = new PropertySchema[6];
        EmptyAttributes noAttributes;
        // One EmptyAttributes instance is shared by the class tag and every property tag.
        TaggedHolder[] classTags = {new TaggedHolder(24, ColorAnnotation.class, noAttributes = EmptyAttributes.INSTANCE)};
        TaggedHolder[] textColorTags = {new TaggedHolder(24, Field.class, noAttributes)};
        TypeRef textColorType = TypeRefs.of(Color.class, true, null);
        MemberVisibility visibility = MemberVisibility.PUBLIC;
        // Index 0 here must match case 0 in both switch statements; each following schema repeats
        // this pattern with its own index.
        PropertySchema textColor = new PropertySchema("textColor", visibility, textColorTags, textColorType, 0, properties);
        TaggedHolder[] leadingIconColorTags = {new TaggedHolder(24, Field.class, noAttributes)};
        TypeRef leadingIconColorType = TypeRefs.of(Color.class, true, null);
        PropertySchema leadingIconColor = new PropertySchema("leadingIconColor", visibility, leadingIconColorTags, leadingIconColorType, 1, properties);
        TaggedHolder[] trailingIconColorTags = {new TaggedHolder(24, Field.class, noAttributes)};
        TypeRef trailingIconColorType = TypeRefs.of(Color.class, true, null);
        PropertySchema trailingIconColor = new PropertySchema("trailingIconColor", visibility, trailingIconColorTags, trailingIconColorType, 2, properties);
        TaggedHolder[] disabledTextColorTags = {new TaggedHolder(24, Field.class, noAttributes)};
        TypeRef disabledTextColorType = TypeRefs.of(Color.class, true, null);
        PropertySchema disabledTextColor = new PropertySchema("disabledTextColor", visibility, disabledTextColorTags, disabledTextColorType, 3, properties);
        TaggedHolder[] disabledLeadingIconColorTags = {new TaggedHolder(24, Field.class, noAttributes)};
        TypeRef disabledLeadingIconColorType = TypeRefs.of(Color.class, true, null);
        PropertySchema disabledLeadingIconColor = new PropertySchema("disabledLeadingIconColor", visibility, disabledLeadingIconColorTags, disabledLeadingIconColorType, 4, properties);
        TaggedHolder[] disabledTrailingIconColorTags = {new TaggedHolder(24, Field.class, noAttributes)};
        TypeRef disabledTrailingIconColorType = TypeRefs.of(Color.class, true, null);
        PropertySchema disabledTrailingIconColor = new PropertySchema("disabledTrailingIconColor", visibility, disabledTrailingIconColorTags, disabledTrailingIconColorType, 5, properties);
        // Array positions equal the index passed to each PropertySchema, so descriptor order and
        // switch cases agree.
        propertyDescriptors[0] = textColor;
        propertyDescriptors[1] = leadingIconColor;
        propertyDescriptors[2] = trailingIconColor;
        propertyDescriptors[3] = disabledTextColor;
        propertyDescriptors[4] = disabledLeadingIconColor;
        propertyDescriptors[5] = disabledTrailingIconColor;
        Class<DropdownMenuItemColors> type = DropdownMenuItemColors.class;
        ExtraInfo[] extras = PropertyExtras.none;
        descriptor = new ClassSchema(type, classTags, propertyDescriptors, extras);
    }

    @Override
    public final Object __pika$PropertyGet(Object instance, int index) {
        switch (index) {
            case 0:
                return ((DropdownMenuItemColors) instance).getTextColor();
            case 1:
                return ((DropdownMenuItemColors) instance).getLeadingIconColor();
            case 2:
                return ((DropdownMenuItemColors) instance).getTrailingIconColor();
            case 3:
                return ((DropdownMenuItemColors) instance).getDisabledTextColor();
            case 4:
                return ((DropdownMenuItemColors) instance).getDisabledLeadingIconColor();
            case 5:
                return ((DropdownMenuItemColors) instance).getDisabledTrailingIconColor();
            default:
                IndexErrors.invalidIndex(String.valueOf(index));
                return null;
        }
    }

    @Override
    public final void __pika$PropertySet(Object instance, int index, Object value) {
        switch (index) {
            case 0:
                ((DropdownMenuItemColors) instance).textColor = (Color) value;
                return;
            case 1:
                ((DropdownMenuItemColors) instance).leadingIconColor = (Color) value;
                return;
            case 2:
                ((DropdownMenuItemColors) instance).trailingIconColor = (Color) value;
                return;
            case 3:
                ((DropdownMenuItemColors) instance).disabledTextColor = (Color) value;
                return;
            case 4:
                ((DropdownMenuItemColors) instance).disabledLeadingIconColor = (Color) value;
                return;
            case 5:
                ((DropdownMenuItemColors) instance).disabledTrailingIconColor = (Color) value;
                return;
            default:
                IndexErrors.invalidIndex(String.valueOf(index));
        }
    }
}
