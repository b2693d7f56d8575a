/*
 * Static helpers of several kinds. renderContent and renderOverlay are UI rendering functions
 * driven through a TextStyleAdapter. Each packs per-parameter change bits and skips the body when
 * nothing is reported changed. Otherwise it resolves the text color and provides the color
 * scheme's value around a lambda body, and at the end it stores an update block that can call it
 * again with the same arguments. The remaining helpers add a suppressed exception, turn a stack
 * trace into text, rethrow unchecked, check index ranges, and build type-parameter lists for class
 * descriptors, including those of enclosing classes.
 */
package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public abstract class SharedHelpers {
    /**
     * Each dirty word holds one 3-bit field per parameter above a reserved bit 0: the field's 2
     * bit means unchanged and its 4 bit means changed. firstDirty covers the first ten parameters,
     * and secondDirty and thirdDirty cover the rest.
     */
    public static final void renderContent(ContentState contentState, ActionSource actionSource, boolean enabled,
            TextAppearance textAppearance, ContentShape contentShape, ContentLambda contentLambda,
            Function2 firstContent, Function2 secondContent, boolean isError, ContentElevation contentElevation,
            InteractionChannel interactionChannel, ContentData contentData, ContentTheme contentTheme,
            ContentIndication contentIndication, ContentSpacing contentSpacing, ContentColorScheme contentColorScheme,
            ContentPadding contentPadding, ActionResult actionResult, int changedFlags) {
        // Every later step goes through this cast adapter, from the keyed updateContextHolder call
        // at the start to reportError at the end, whose result receives the update block.
        TextStyleAdapter textStyleAdapter = (TextStyleAdapter) actionResult;
        textStyleAdapter.updateContextHolder(-2007078942);
        // Change flags for the parameters, a few bits per parameter
        int dirty;
        // contentState is checked only when its field (mask 6) is empty in changedFlags:
        // registerTransition true adds 4, false adds 2. Otherwise the caller's bits stand.
        if ((changedFlags & 6) == 0) {
            dirty = (textStyleAdapter.registerTransition(contentState) ? 4 : 2) | changedFlags;
        } else {
            dirty = changedFlags;
        }
        if ((changedFlags & 0x30) == 0) {
            dirty |= textStyleAdapter.registerTransition(actionSource) ? 32 : 16;
        }
        // Fields filled without asking the adapter get fixed bits: 0xd80 sets both low bits of the
        // third and fourth fields, and 0x2d80 also sets the 8192 bit when the fifth field (0x6000)
        // is empty.
        int dirtyWithDefaults = dirty | 0xd80;
        if ((changedFlags & 0x6000) == 0) {
            dirtyWithDefaults = dirty | 0x2d80;
        }
        int unchangedBit = 65536;
        if ((0x30000 & changedFlags) == 0) {
            dirtyWithDefaults |= 0x10000;
        }
        if ((0x180000 & changedFlags) == 0) {
            dirtyWithDefaults |= textStyleAdapter.registerPlugin(contentLambda) ? 1048576 : 524288;
        }
        // 0x36000000 fills the last two fields of firstDirty with fixed bits.
        int firstDirty = ((0xc00000 & changedFlags) == 0
                ? dirtyWithDefaults | (textStyleAdapter.registerPlugin(firstContent) ? 8388608 : 4194304)
                : dirtyWithDefaults) | 0x36000000;
        int secondPartial = (textStyleAdapter.updateLayoutDirection(isError) ? 2048 : 1024) | 0x61801b6
                | (textStyleAdapter.registerTransition(contentElevation) ? 16384 : 8192);
        int secondDirty = (textStyleAdapter.registerTransition(interactionChannel) ? 131072 : unchangedBit)
                | secondPartial | 0x30c00000;
        int thirdDirty = (textStyleAdapter.registerTransition(contentColorScheme) ? 256 : 128) | 0x6412;
        ContentShape resolvedShape;
        boolean resolvedEnabled;
        ContentIndication resolvedIndication;
        ContentSpacing resolvedSpacing;
        TextAppearance resolvedAppearance;
        ContentPadding resolvedPadding;
        // 306783378 is 0x12492492, the 2 bit of every field, and the mask also takes bit 0. The
        // comparison is unequal, and the body runs, when bit 0 is set or any field lacks its 2
        // bit; for example, one field holding 4 (changed) is enough. thirdDirty uses the same test
        // on five fields, with 0x2493 against 9362.
        if (textStyleAdapter.shouldInvalidate(firstDirty & 1, (firstDirty & 0x12492493) != 306783378
                || (secondDirty & 0x12492493) != 306783378 || (thirdDirty & 0x2493) != 9362)) {
            textStyleAdapter.earlyProcessAttribute();
            ContentShape shapeToUse;
            // With bit 0 of changedFlags clear, every optional parameter, enabled included, is
            // replaced by its default whatever the caller passed. Only bit 0 set together with
            // addCaseLocation false keeps the passed values and skips a group.
            if ((changedFlags & 1) != 0 && !textStyleAdapter.addCaseLocation()) {
                textStyleAdapter.skipCurrentGroup();
                resolvedAppearance = textAppearance;
                shapeToUse = contentShape;
                resolvedIndication = contentIndication;
                resolvedSpacing = contentSpacing;
                resolvedPadding = contentPadding;
            } else {
                // Default values of the optional parameters
                resolvedAppearance = (TextAppearance) textStyleAdapter
                        .createInitializationBlock(ContentLocals.localContentColor);
                shapeToUse = new DefaultContentShape(0);
                resolvedIndication = ContentDefaults.defaultIndication(textStyleAdapter);
                resolvedSpacing = ContentSpacingDefaults.defaultSpacing(textStyleAdapter, 4);
                resolvedPadding = new FixedPadding(16.0F, 16.0F, 16.0F, 16.0F);
                enabled = true;
            }
            textStyleAdapter.applyHintStyles();
            // Each allocateExpandableData key here is closed by the releaseExpandableData(false)
            // that follows it.
            textStyleAdapter.allocateExpandableData(1647396217);
            Object remembered = textStyleAdapter.fireLaunchError();
            // When fireLaunchError yields the notifyOrphanEditCallback object,
            // CanvasUtils.rememberState supplies the ProcessStreamInfo instead; any other result
            // is used as is.
            ProcessStreamInfo processStreamInfo = (ProcessStreamInfo) (remembered == ComposerPluginGatherer.notifyOrphanEditCallback
                    ? CanvasUtils.rememberState(textStyleAdapter)
                    : remembered);
            textStyleAdapter.releaseExpandableData(false);
            textStyleAdapter.allocateExpandableData(-362494724);
            long color = resolvedAppearance.getColor();
            // 16 marks an unspecified color; the scheme picks one then
            long resolvedColor = color == 16L
                    ? contentColorScheme.customStringTypeScalarValue(enabled, isError,
                            ((Boolean) StateCollectors.isUseCased(processStreamInfo, textStyleAdapter, 0).getValue())
                                    .booleanValue())
                    : color;
            textStyleAdapter.releaseExpandableData(false);
            // Only the color is set on the TextAppearance being merged in; its other fields are
            // zero or null.
            TextAppearance merged = resolvedAppearance.merge(new TextAppearance(resolvedColor, 0L, null, null, null, 0L,
                    0L, null, null, 0, 0, 0L, 0, 16777214));
            resolvedShape = shapeToUse;
            resolvedEnabled = enabled;
            // The scheme's providedValue is provided around the ContentBody lambda, which receives
            // the resolved shape, enabled flag, indication, spacing, padding and merged appearance
            // rather than the raw ones.
            ProvideLocals.provide(TextStyleProvider.INSTANCE.provides(contentColorScheme.providedValue),
                    Lambdas.composableLambda(-416142558,
                            new ContentBody(actionSource, contentLambda, resolvedShape, isError, contentColorScheme,
                                    contentState, resolvedEnabled, contentTheme, interactionChannel, processStreamInfo,
                                    firstContent, secondContent, resolvedPadding, contentElevation, merged, contentData,
                                    resolvedIndication, resolvedSpacing),
                            textStyleAdapter),
                    textStyleAdapter, 56);
        } else {
            // On a skip nothing is drawn and the resolved values are just the arguments, so the
            // update block repeats them unchanged.
            textStyleAdapter.skipCurrentGroup();
            resolvedEnabled = enabled;
            resolvedAppearance = textAppearance;
            resolvedShape = contentShape;
            resolvedIndication = contentIndication;
            resolvedSpacing = contentSpacing;
            resolvedPadding = contentPadding;
        }
        UpdateScopeHolder updateScope = textStyleAdapter.reportError();
        // When reportError returns a scope, it gets a ContentUpdate holding the resolved values
        // and the original changedFlags, so a later call starts from the defaults picked this
        // time.
        if (updateScope != null) {
            updateScope.updateBlock = new ContentUpdate(contentState, actionSource, resolvedEnabled, resolvedAppearance,
                    resolvedShape, contentLambda, firstContent, secondContent, isError, contentElevation,
                    interactionChannel, contentData, contentTheme, resolvedIndication, resolvedSpacing,
                    contentColorScheme, resolvedPadding, changedFlags);
        }
    }

    public static final void renderOverlay(EditorState editorState, Function1 onChange, ActionSource actionSource,
            boolean enabled, boolean readOnly, TextAppearance textAppearance, Function2 firstContent,
            Function2 secondContent, Function2 thirdContent, Function2 fourthContent, Function2 fifthContent,
            Function2 sixthContent, Function2 seventhContent, boolean isError, ContentMeasure contentMeasure,
            ContentData contentData, ContentLayout contentLayout, boolean singleLine, int maxLines, int minLines,
            ContentSpacing contentSpacing, ContentColorScheme contentColorScheme, ActionResult actionResult,
            int changedFlags) {
        TextStyleAdapter textStyleAdapter = (TextStyleAdapter) actionResult;
        textStyleAdapter.updateContextHolder(2057288437);
        // Change flags for the parameters, a few bits per parameter
        int dirty = changedFlags | (textStyleAdapter.registerTransition(editorState) ? 4 : 2)
                | (textStyleAdapter.registerPlugin(onChange) ? 32 : 16)
                | (textStyleAdapter.registerTransition(actionSource) ? 256 : 128)
                | (textStyleAdapter.updateLayoutDirection(enabled) ? 2048 : 1024);
        int dirtyReadOnly = dirty | (textStyleAdapter.updateLayoutDirection(readOnly) ? 16384 : 8192);
        int dirtyAppearance = dirtyReadOnly | (textStyleAdapter.registerTransition(textAppearance) ? 131072 : 65536);
        int dirtyFirst = dirtyAppearance | (textStyleAdapter.registerPlugin(firstContent) ? 1048576 : 524288);
        int dirtySecond = dirtyFirst | (textStyleAdapter.registerPlugin(secondContent) ? 8388608 : 4194304);
        int dirtyThird = dirtySecond | (textStyleAdapter.registerPlugin(thirdContent) ? 67108864 : 33554432);
        int firstDirty = dirtyThird | (textStyleAdapter.registerPlugin(fourthContent) ? 536870912 : 268435456);
        // secondDirty starts from zero rather than changedFlags, so all ten of these parameters
        // are always checked; for singleLine the reversed ternary still gives 8388608 when
        // changed.
        int secondDirty = (textStyleAdapter.registerPlugin(fifthContent) ? 4 : 2)
                | (textStyleAdapter.registerPlugin(sixthContent) ? 32 : 16)
                | (textStyleAdapter.registerPlugin(seventhContent) ? 256 : 128)
                | (textStyleAdapter.updateLayoutDirection(isError) ? 2048 : 1024)
                | (textStyleAdapter.registerTransition(contentMeasure) ? 16384 : 8192)
                | (textStyleAdapter.registerTransition(contentData) ? 131072 : 65536)
                | (textStyleAdapter.registerTransition(contentLayout) ? 1048576 : 524288)
                | (!textStyleAdapter.updateLayoutDirection(singleLine) ? 4194304 : 8388608)
                | (textStyleAdapter.getReportInvalidHeaders(maxLines) ? 67108864 : 33554432)
                | (textStyleAdapter.getReportInvalidHeaders(minLines) ? 536870912 : 268435456);
        // The first field of thirdDirty is fixed at 6 (both bits), so only contentSpacing and
        // contentColorScheme are checked, and the skip test compares mask 0x93 against 146 (0x92).
        int thirdDirty = 6 | (textStyleAdapter.registerTransition(contentSpacing) ? 32 : 16)
                | (textStyleAdapter.registerTransition(contentColorScheme) ? 256 : 128);
        if (textStyleAdapter.shouldInvalidate(firstDirty & 1, (firstDirty & 0x12492493) != 306783378
                || (secondDirty & 0x12492493) != 306783378 || (thirdDirty & 0x93) != 146)) {
            textStyleAdapter.earlyProcessAttribute();
            // There are no defaults to fill here: bit 0 set with addCaseLocation false only skips
            // a group, and the passed values are used either way.
            if ((changedFlags & 1) != 0 && !textStyleAdapter.addCaseLocation()) {
                textStyleAdapter.skipCurrentGroup();
            }
            textStyleAdapter.applyHintStyles();
            textStyleAdapter.allocateExpandableData(-502301594);
            Object remembered = textStyleAdapter.fireLaunchError();
            ProcessStreamInfo processStreamInfo = (ProcessStreamInfo) (remembered == ComposerPluginGatherer.notifyOrphanEditCallback
                    ? CanvasUtils.rememberState(textStyleAdapter)
                    : remembered);
            textStyleAdapter.releaseExpandableData(false);
            textStyleAdapter.allocateExpandableData(1369275503);
            long color = textAppearance.getColor();
            // 16 marks an unspecified color; the scheme picks one then
            long resolvedColor = color == 16L
                    ? contentColorScheme.customStringTypeScalarValue(enabled, isError,
                            ((Boolean) StateCollectors.isUseCased(processStreamInfo, textStyleAdapter, 0).getValue())
                                    .booleanValue())
                    : color;
            textStyleAdapter.releaseExpandableData(false);
            TextAppearance merged = textAppearance.merge(new TextAppearance(resolvedColor, 0L, null, null, null, 0L, 0L,
                    null, null, 0, 0, 0L, 0, 16777214));
            ProvideLocals.provide(TextStyleProvider.INSTANCE.provides(contentColorScheme.providedValue),
                    Lambdas.composableLambda(-2094276683,
                            new OverlayBody(actionSource, firstContent, isError, contentColorScheme, editorState,
                                    onChange, enabled, readOnly, merged, contentData, contentLayout, singleLine,
                                    maxLines, minLines, contentMeasure, processStreamInfo, secondContent, thirdContent,
                                    fourthContent, fifthContent, sixthContent, seventhContent, contentSpacing),
                            textStyleAdapter),
                    textStyleAdapter, 56);
        } else {
            textStyleAdapter.skipCurrentGroup();
        }
        UpdateScopeHolder updateScope = textStyleAdapter.reportError();
        if (updateScope != null) {
            // OverlayUpdate gets the arguments as passed, plus changedFlags and a trailing 0.
            updateScope.updateBlock = new OverlayUpdate(editorState, onChange, actionSource, enabled, readOnly,
                    textAppearance, firstContent, secondContent, thirdContent, fourthContent, fifthContent,
                    sixthContent, seventhContent, isError, contentMeasure, contentData, contentLayout, singleLine,
                    maxLines, minLines, contentSpacing, contentColorScheme, changedFlags, 0);
        }
    }

    /**
     * Returns at once when both arguments are the same object. For a known SDK level below 19 it
     * calls the reflected addSuppressed method, and does nothing if that method is null; for a
     * null level or 19 and up it calls Throwable.addSuppressed directly. Any failure, including an
     * InvocationTargetException from reflection, is rethrown unchecked.
     */
    public static void addSuppressed(Throwable firstException, Throwable secondException) {
        try {
            if (firstException == secondException) {
                return;
            }
            Integer num = SdkLevel.ANDROID_SDK_INT;
            boolean z = true;
            // z stays true only for a known level below 19.
            if (num == null || num.intValue() >= 19) {
                z = false;
            }
            if (!z) {
                firstException.addSuppressed(secondException);
                return;
            }
            Method method = SuppressedReflection.addSuppressedMethod;
            if (method != null) {
                method.invoke(firstException, secondException);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds a chain of PreferencesStore nodes from classDescriptor outward, each holding its
     * slice of typeContext's arguments, and returns null for a null or local class. Example: an
     * inner class with one type parameter inside an outer class with two, at offset 0, takes
     * argument 0..1. The recursive call with offset 1 gives the outer class arguments 1..3, and
     * its size 3 must match the list size 3.
     */
    public static final PreferencesStore buildTypeArguments(TypeContext typeContext, ClassDescriptor classDescriptor, int offset) {
        if (classDescriptor == null || ClassUtils.isLocal(classDescriptor)) {
            return null;
        }
        int size = classDescriptor.getTypeParameters().size() + offset;
        if (!classDescriptor.isInner()) {
            // For a class that is not inner, all remaining arguments belong to it, so their count
            // is checked against size.
            if (size != typeContext.getTypeArguments().size()) {
                Preconditions.failMismatch(classDescriptor);
            }
            List typeArguments = typeContext.getTypeArguments();
            return new PreferencesStore(classDescriptor, typeArguments.subList(offset, typeArguments.size()), null);
        }
        List typeArguments2 = typeContext.getTypeArguments();
        DeclarationElement container = classDescriptor.getMinSdkVersionForApiImpl();
        // A container that is not a ClassDescriptor becomes null, which ends the chain at the next
        // call.
        ClassDescriptor outerDescriptor = container instanceof ClassDescriptor ? (ClassDescriptor) container : null;
        return new PreferencesStore(classDescriptor, typeArguments2.subList(offset, size), buildTypeArguments(typeContext, outerDescriptor, size));
    }

    /**
     * Bounds are checked before order, so startIndex 5, endIndex 3 and size 2 give the bounds
     * failure, not the ordering one. Equal indices, even both equal to size, pass.
     */
    public static void checkStartIndex(int startIndex, int endIndex, int size) {
        if (startIndex < 0 || endIndex > size) {
            Failures.throwIndexOutOfBounds(CanvasUtils.format(startIndex, "startIndex: ", endIndex, ", endIndex: ", ", size: "), size);
        } else if (startIndex > endIndex) {
            ErrorReporter.report(Messages.formatRange(startIndex, endIndex, "startIndex: ", " > endIndex: "));
        }
    }

    /**
     * Same checks as checkStartIndex with fromIndex and toIndex wording, so an empty range such as
     * 0, 0, 0 passes.
     */
    public static void checkFromToIndex(int fromIndex, int toIndex, int size) {
        if (fromIndex < 0 || toIndex > size) {
            Failures.throwIndexOutOfBounds(CanvasUtils.format(fromIndex, "fromIndex: ", toIndex, ", toIndex: ", ", size: "), size);
        } else if (fromIndex > toIndex) {
            ErrorReporter.report(Messages.formatRange(fromIndex, toIndex, "fromIndex: ", " > toIndex: "));
        }
    }

    /**
     * A class that is not inner and not declared inside a callable gets its own type parameters
     * back. Otherwise the result is its own parameters followed by parameters gathered from its
     * containers. Each gathered one is wrapped with classDescriptor and the count of own
     * parameters.
     */
    public static final List getParameterList(ClassDescriptor classDescriptor) {
        List typeParameters = classDescriptor.getTypeParameters();
        if (!classDescriptor.isInner() && !(classDescriptor.getMinSdkVersionForApiImpl() instanceof AbstractCallableDescriptor)) {
            return typeParameters;
        }
        int unusedMarker = SequenceDefaults.marker;
        DeclarationStep containerStep = DeclarationStep.CONTAINER;
        // drop(…, 1) removes the class itself, so only its containers are walked.
        ElementSequence parents = SequenceOps.drop(SequenceOps.generate(classDescriptor, containerStep), 1);
        DescriptorSteps takeCondition = DescriptorSteps.TAKE_CONDITION;
        BoundedSequence bounded = new BoundedSequence(parents, takeCondition, 1);
        DescriptorSteps filterCondition = DescriptorSteps.FILTER_CONDITION;
        FilteringSequence filtered = new FilteringSequence(bounded, true, filterCondition);
        DescriptorSteps parameterSource = DescriptorSteps.PARAMETER_SOURCE;
        List capturedParameters = SequenceOps.toList(new FlatteningSequence(filtered, parameterSource, SequenceIterators.DEFAULT));
        // First enclosing class among the containing declarations
        Iterator iterator = SequenceOps.drop(SequenceOps.generate(classDescriptor, containerStep), 1).iterator();
        List outerParameters;
        Object element;
        // Walks containers outward and stops at the first ClassElement; if there is none, element
        // and outerParameters both stay null.
        do {
            boolean hasNext = iterator.hasNext();
            outerParameters = null;
            if (!hasNext) {
                element = null;
                break;
            }
            element = iterator.next();
        } while (!(element instanceof ClassElement));
        ClassifierElement outerClass = (ClassElement) element;
        if (outerClass != null) {
            TypeShape typeShape = outerClass.getTypeShape();
            if (typeShape != null) {
                outerParameters = typeShape.getParameters();
            }
        }
        // A missing enclosing class or type shape means no outer parameters.
        if (outerParameters == null) {
            outerParameters = EmptyValues.LIST;
        }
        // With nothing gathered, the own list is fetched again from getTypeParameters.
        if (capturedParameters.isEmpty() && outerParameters.isEmpty()) {
            return classDescriptor.getTypeParameters();
        }
        ArrayList allCaptured = CollectionUtils.plus((Collection) capturedParameters, (Iterable) outerParameters);
        ArrayList wrapped = new ArrayList<>(CollectionSizes.collectionSizeOrDefault(allCaptured, 10));
        for (ParamType paramType : (ArrayList<ParamType>) allCaptured) {
            // size is the same on every pass: the count of own parameters.
            int size = typeParameters.size();
            wrapped.add(new ParamTypeWrapper(paramType, classDescriptor, size));
        }
        // Own parameters come first, then the wrapped gathered ones: those from the container
        // chain, then the enclosing class's.
        return CollectionUtils.plus((Collection) typeParameters, wrapped);
    }

    /**
     * Gives the text printStackTrace would print, causes and suppressed exceptions included; flush
     * pushes any buffered text into the StringWriter before it is read.
     */
    public static String stackTraceToString(Throwable throwable) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        throwable.printStackTrace(printWriter);
        printWriter.flush();
        return stringWriter.toString();
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the unchecked cast lets any
        // Throwable escape undeclared. The method never returns, and the caller's throw only marks
        // that path as ended.
        throw (T) thrown;
    }
}
