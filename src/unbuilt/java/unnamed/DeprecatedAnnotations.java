/*
 * Builds a Deprecated annotation descriptor for a module from a message, a replacement expression
 * and a level name. A ReplaceWith annotation is built first, with the replacement as its
 * expression and an empty imports array. It is then nested as the replaceWith argument of the
 * outer annotation, next to the message string and an enum constant for the level. The Identifier
 * constants are the argument names used in both maps.
 */
package unnamed;

import java.util.Map;

import kotlin.Pair;

public abstract class DeprecatedAnnotations {
    public static final Identifier MESSAGE = Identifier.of("message");
    public static final Identifier REPLACE_WITH = Identifier.of("replaceWith");
    public static final Identifier LEVEL = Identifier.of("level");
    public static final Identifier EXPRESSION = Identifier.of("expression");
    public static final Identifier IMPORTS = Identifier.of("imports");

    public static final AnnotationDescriptor createDeprecatedAnnotation(ModuleInfo module, String message, String replaceWith, String level) {
        // A null module fails here with a NullPointerException, before any descriptor is built.
        module.getClass();
        QualifiedName replaceWithName = BuiltinNames.REPLACE_WITH;
        Pair[] replaceWithArgs = new Pair[2];
        StringConstant expressionValue = new StringConstant(replaceWith);
        replaceWithArgs[0] = new Pair(EXPRESSION, expressionValue);
        ModuleFunction messageGetter = new ModuleFunction(module, 0);
        ArrayConstant importsValue = new ArrayConstant(EmptyList.INSTANCE, messageGetter);
        replaceWithArgs[1] = new Pair(IMPORTS, importsValue);
        Map replaceWithMap = MapUtils.mapOfPairs(replaceWithArgs);
        AnnotationDescriptor replaceWithAnnotation = new AnnotationDescriptor(module, replaceWithName, replaceWithMap);
        QualifiedName deprecatedName = BuiltinNames.DEPRECATED;
        Pair[] deprecatedArgs = new Pair[3];
        StringConstant messageValue = new StringConstant(message);
        deprecatedArgs[0] = new Pair(MESSAGE, messageValue);
        AnnotationConstant replaceWithValue = new AnnotationConstant((Object) replaceWithAnnotation);
        deprecatedArgs[1] = new Pair(REPLACE_WITH, replaceWithValue);
        QualifiedName levelName = BuiltinNames.DEPRECATION_LEVEL;
        // The level enum is addressed by splitting its qualified name into parent and short name,
        // and level is wrapped as given by Identifier.of without being checked here against the
        // enum's entries.
        QualifiedName levelParent = levelName.parent();
        Identifier levelValue = levelName.path.shortName();
        ClassReference levelId = new ClassReference(levelParent, levelValue);
        Identifier levelName2 = Identifier.of(level);
        EnumConstant levelValue2 = new EnumConstant(levelId, levelName2);
        deprecatedArgs[2] = new Pair(LEVEL, levelValue2);
        Map deprecatedMap = MapUtils.mapOfPairs(deprecatedArgs);
        return new AnnotationDescriptor(module, deprecatedName, deprecatedMap);
    }
}
