/*
 * Holds a lazily built, soft-referenced module data value created from a class loader provider,
 * and keeps a static reflective handle for that property.
 */
package unnamed;

public abstract class ModuleDataHolder {
    public static final PropertyHandle[] $$delegatedProperties;
    public final SoftLazyValue moduleData;

    static {
        // Names the property "moduleData" with a getter returning RuntimeModuleData, matching the
        // field set in the constructor.
        ClassPropertyReference property = new ClassPropertyReference(ModuleDataHolder.class, "moduleData", "getModuleData()Lorg/jetbrains/kotlin/descriptors/runtime/components/RuntimeModuleData;", 0);
        $$delegatedProperties = new PropertyHandle[]{Reflections.FACTORY.property(property)};
    }

    public ModuleDataHolder(ClassLoaderProvider kotlinClassLoaderProvider) {
        this.moduleData = LazyValues.lazySoft(null, new ReflectionLambda(kotlinClassLoaderProvider, 3));
    }
}
