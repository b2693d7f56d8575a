/*
 * A single Function1 class that carries many unrelated one-argument callbacks. The int kind chosen
 * at construction selects the branch that invoke runs, and target holds the object that branch
 * works on, cast to the type that branch expects. The no-argument constructor sets kind 6 with a
 * null target, and the four-argument constructor sets kind 4 with a PendingTask target. Any kind
 * outside 0 to 11 goes to the default branch. A target of the wrong type for its kind fails with
 * ClassCastException on the first call.
 */
package unnamed;

import android.text.format.DateFormat;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LambdaDispatcher2 implements Function1 {
    /**
     * Fixed for the life of the instance; values 0 to 11 have their own branches and every other
     * value uses the default branch.
     */
    public final int kind;
    /**
     * Only case 6 checks this for null; the other branches cast it and mostly read through it.
     */
    public Object target;

    public LambdaDispatcher2() {
        this.kind = 6;
    }

    public LambdaDispatcher2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public LambdaDispatcher2(PendingTask target, ModuleBroadcastManager moduleBroadcastManager, SimpleTypeModel moduleDescriptor, ResolutionAttributes rpcFailureHandler) {
        this.kind = 4;
        this.target = target;
    }

    /**
     * Each call casts arg and target for the chosen kind and returns that branch's result,
     * Unit.INSTANCE or null. z starts false as the boolean answer for cases 0 and 5, and obj
     * starts null as the result for cases 2 and 11.
     */
    @Override
    public final Object invoke(Object arg) {
        int kind = this.kind;
        boolean z = false;
        Object obj = null;
        switch (kind) {
            // Builds a four-entry map of the device calendar settings and wraps it with
            // ResultWrapper; the argument array is only checked for null.
            case 0:
                ((Object[]) arg).getClass();
                EventEmitter2 self = (CalendarInfoModule) this.target;
                Pair[] pairArr = new Pair[4];
                // Each entry calls Calendar.getInstance() again, so the values reflect the default
                // locale and time zone at the moment of the call.
                pairArr[0] = new Pair("calendar", Calendar.getInstance().getCalendarType().toString());
                // The 24-hour flag stays false when the app context holds no Context, and is read
                // from DateFormat only when one exists.
                boolean booleanValue = z;
                if (self.getAppContext().contextHolder.getContext() != null) {
                    booleanValue = DateFormat.is24HourFormat(self.getAppContext().contextHolder.getContext());
                }
                pairArr[1] = new Pair("uses24hourClock", Boolean.valueOf(booleanValue));
                pairArr[2] = new Pair("firstWeekday", Integer.valueOf(Calendar.getInstance().getFirstDayOfWeek()));
                String id = Calendar.getInstance().getTimeZone().getID();
                pairArr[3] = new Pair("timeZone", id);
                return ResultWrapper.wrap(MapFactory.mapOf(pairArr));
            // Creates a LoadedPackage for the given name from the loader and its context. The
            // annotationsSource cast throws ClassCastException if it is not a
            // LazyAnnotationsSource, and a null name or context throws NullPointerException first.
            case 1:
                QualifiedName refOwningClause = (QualifiedName) arg;
                PackageLoader self2 = (PackageLoader) this.target;
                refOwningClause.getClass();
                AnnotationsSource lazyAnnotationsContext = self2.annotationsSource;
                PackageContext inner = self2.context;
                ((LazyAnnotationsSource) lazyAnnotationsContext).getClass();
                inner.getClass();
                return new LoadedPackage(self2, refOwningClause, inner);
            // Looks up the state for a name: it keeps primary-map entries whose key equals the
            // name or its parent, then returns the value of the kept entry with the shortest
            // relative name, or null when none match.
            case 2:
                QualifiedName notNullArgument2 = (QualifiedName) arg;
                PrefixStateMap self3 = (PrefixStateMap) this.target;
                notNullArgument2.getClass();
                Map primary = (Map) self3.primary;
                // Entries keyed by the name itself or by its parent.
                Map matching = new LinkedHashMap();
                for (Map.Entry entry : (Set<Map.Entry>) primary.entrySet()) {
                    QualifiedName key = (QualifiedName) entry.getKey();
                    if (!notNullArgument2.equals(key)) {
                        key.getClass();
                        // A root name has no parent, so its parent is taken as null and only an
                        // exact key match can pass.
                        if (!Equality.areEqual(notNullArgument2.path.isRoot() ? null : notNullArgument2.parent(), key)) {
                            continue;
                        }
                    }
                    matching.put(entry.getKey(), entry.getValue());
                }
                // Turning an empty map into null skips the selection below, which leaves obj null
                // as the result.
                if (matching.isEmpty()) {
                    matching = null;
                }
                if (matching != null) {
                    // Pick the entry whose relative name is shortest.
                    Iterator it = matching.entrySet().iterator();
                    if (it.hasNext()) {
                        obj = it.next();
                        if (it.hasNext()) {
                            int length = QualifiedNameUtils.relativeName((QualifiedName) ((Map.Entry) obj).getKey(), notNullArgument2).path.text.length();
                            do {
                                Object next = it.next();
                                int length2 = QualifiedNameUtils.relativeName((QualifiedName) ((Map.Entry) next).getKey(), notNullArgument2).path.text.length();
                                // Because the test is strictly greater-than, ties keep the
                                // earliest entry in the primary map's iteration order; lengths 3,
                                // 1, 1 pick the second entry.
                                if (length > length2) {
                                    obj = next;
                                    length = length2;
                                }
                            } while (it.hasNext());
                        }
                    }
                    Map.Entry entry2 = (Map.Entry) obj;
                    if (entry2 != null) {
                        // The chosen entry is replaced by its value, so the caller gets the stored
                        // state and not the key.
                        obj = entry2.getValue();
                    }
                }
                return obj;
            // Appends a non-null argument to the CollectingBuffer target and returns Unit.
            case 3:
                arg.getClass();
                ((CollectingBuffer) this.target).add(arg);
                return Unit.INSTANCE;
            // Checks the event for null, releases the PendingTask target, and returns null instead
            // of Unit.
            case 4:
                CompletionEvent trace = (CompletionEvent) arg;
                trace.getClass();
                PendingTask task = (PendingTask) this.target;
                TaskUtils.release(task);
                return null;
            // Method filter: a synthetic method gives false, and any other method gives true,
            // except on an enum class, where the methods matched below give false.
            case 5:
                Method method = (Method) arg;
                ReflectedClass reflectedClass = (ReflectedClass) this.target;
                if (!method.isSynthetic()) {
                    if (reflectedClass.javaClass.isEnum()) {
                        // The enum's own values() and valueOf(String) are left out.
                        String name = method.getName();
                        boolean isEnumMember;
                        if (Equality.areEqual(name, "values")) {
                            Class<?>[] parameterTypes = method.getParameterTypes();
                            parameterTypes.getClass();
                            isEnumMember = parameterTypes.length == 0;
                        } else if (Equality.areEqual(name, "valueOf")) {
                            // The parameter list must be exactly one String, so valueOf(Object) or
                            // a two-parameter valueOf still counts as an ordinary method.
                            isEnumMember = Arrays.equals(method.getParameterTypes(), new Class[]{String.class});
                        } else {
                            isEnumMember = false;
                        }
                        if (!isEnumMember) {
                            z = true;
                        }
                    } else {
                        z = true;
                    }
                }
                return Boolean.valueOf(z);
            // Unboxes the flag, so a null argument throws NullPointerException. With a null
            // target, as the no-argument constructor leaves it, the value is dropped.
            case 6:
                boolean booleanValue2 = ((Boolean) arg).booleanValue();
                FlagHolder self5 = (FlagHolder) this.target;
                if (self5 != null) {
                    self5.flag = booleanValue2;
                }
                return Unit.INSTANCE;
            // Reads the first array element as an int (7.8 becomes 7) and stores it as
            // updateInterval on the listener that the supplier returns on this call. An empty
            // array throws ArrayIndexOutOfBoundsException.
            case 7:
                Object[] objArr = (Object[]) arg;
                objArr.getClass();
                int intValue = ((Number) objArr[0]).intValue();
                ((SensorListener) ((SensorSupplier) this.target).invoke()).getHolder().updateInterval = intValue;
                return Unit.INSTANCE;
            // Returns the type of the callable's parameter at the target parameter's index; an
            // index past the end of the list throws.
            case 8:
                CallableBase utils = (CallableModel) arg;
                utils.getClass();
                ParameterModel parameterModel = (ParameterModel) this.target;
                TypeModel type = ((ParameterModel) utils.getParameters().get(parameterModel.index)).getType();
                type.getClass();
                return type;
            case 9:
                Throwable cause = (Throwable) arg;
                CallbackHolder self7 = (CallbackHolder) this.target;
                FailureCallback it2 = self7.callback;
                if (it2 != null) {
                    it2.onFailure(cause);
                }
                // Clearing the callback after the call means a second failure reaches no one, so
                // each callback is told at most once.
                self7.callback = null;
                return Unit.INSTANCE;
            // Passes the matrix values to the node's owner only while the node is attached;
            // changes on a detached node are ignored.
            case 10:
                float[] vars$iv = ((MatrixValues) arg).values;
                GraphNode self8 = (GraphNode) this.target;
                if (self8.isAttached()) {
                    NodeOwners.requireOwner(self8).onTransformChanged(self8, vars$iv);
                }
                return Unit.INSTANCE;
            // Resolves a type parameter to a single upper bound. If its original is already on the
            // visited path, the fallback type is used. Otherwise it collects the type parameters
            // reachable from its default type, builds a projection for each, substitutes them into
            // the upper bounds, and returns the single resulting bound, or the fallback when none
            // remain.
            case 11:
                ParameterRequest input = (ParameterRequest) arg;
                BoundResolver self9 = (BoundResolver) this.target;
                TypeParameterModel parameter = input.parameter;
                ResolutionAttributes attr = input.attributes;
                Set dropSet = attr.visitedParameters;
                // A null visited set means nothing has been visited yet, so resolution goes on.
                if (dropSet != null && dropSet.contains(parameter.getOriginal())) {
                    obj = self9.fallbackType(attr);
                } else {
                    SimpleTypeModel containingDeclaration = parameter.getDefaultType();
                    containingDeclaration.getClass();
                    LinkedHashSet visitedClassifiers = new LinkedHashSet();
                    TypeTraversal.collectParameters(containingDeclaration, containingDeclaration, visitedClassifiers, dropSet);
                    // Initial capacity comes from the number of collected parameters and is raised
                    // to at least 16.
                    int numberOfTypes = CapacityUtils.mapCapacity(CollectionExtensions.collectionSizeOrDefault(visitedClassifiers, 10));
                    if (numberOfTypes < 16) {
                        numberOfTypes = 16;
                    }
                    Map arguments = new LinkedHashMap(numberOfTypes);
                    for (TypeParameterModel typeParameter : (LinkedHashSet<TypeParameterModel>) visitedClassifiers) {
                        TypeProjectionModel projection;
                        // Parameters already visited get a forVisited projection instead of being
                        // resolved again, which stops cyclic bounds from recursing forever.
                        if (dropSet != null && dropSet.contains(typeParameter)) {
                            projection = ProjectionFactory.forVisited(typeParameter, attr);
                        } else {
                            Set set = attr.visitedParameters;
                            // The current parameter is added to the visited set, or placed in a
                            // new singleton set when there is none, before its bound is resolved,
                            // so a reference back to it takes the visited branch above.
                            projection = ProjectionBuilder.build(typeParameter, attr, self9, self9.resolveBound(typeParameter, ResolutionAttributes.copyWith(attr, null, false, set != null ? SetOperations.plus(set, parameter) : SingletonSets.of(parameter), null, 47)));
                        }
                        arguments.put(typeParameter.getConstructor(), projection);
                    }
                    MappedProjections projection$iv = new MappedProjections(arguments, 1);
                    List bounds = parameter.getUpperBounds();
                    bounds.getClass();
                    BoundSet computedBounds = self9.substituteBounds(new BoundSubstitutor(projection$iv), bounds, attr);
                    if (!computedBounds.items.isEmpty()) {
                        // Only a single computed bound is returned; more than one is reported
                        // through Errors.illegalState.
                        if (computedBounds.items.count == 1) {
                            obj = (TypeModel) IterableExtensions.first(computedBounds);
                        } else {
                            Errors.illegalState("Should only be one computed upper bound if no need to intersect all bounds");
                        }
                    } else {
                        // When substitution leaves no bounds, the fallback type stands in.
                        obj = self9.fallbackType(attr);
                    }
                }
                return obj;
            // Every other kind, including negative ones: checks the options for null and returns
            // the target as a fixed TypeModel.
            default:
                ResolveOptions options = (ResolveOptions) arg;
                options.getClass();
                return (TypeModel) this.target;
        }
    }
}
