/*
 * Acts as a single deferred action whose behaviour is picked by the integer kind given at
 * construction. invoke() casts the stored payload to the type that branch expects and computes one
 * value from it. Most branches build type-system data, such as alias constructors, member-name
 * sets, forced lazy values, copied renderer options and annotation argument maps. A few tear down
 * an Android receiver, install push event sinks, cancel a scope or reset a store, and return Unit.
 * Kinds 0 to 28 have their own branches, any other kind reaches the default branch, every
 * throwable leaves through sneakyThrow, and kind 23 delegates to groupItems.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.Unit;

/**
 * Holds no mutable state: kind and payload are fixed at construction, so one instance always runs
 * the same branch on the same object. A payload of the wrong type for its kind fails with
 * ClassCastException only when invoke() runs, not when the instance is built.
 */
public final class SwitchSupplier implements Invokable {
   public final int kind;
   public final Object payload;

   /**
    * Arguments come payload first and kind second, the reverse of the field order.
    */
   public SwitchSupplier(Object payload, int kind) {
      this.kind = kind;

      this.payload = payload;
   }

   @Override
   public final Object invoke() {
      try {
         // hash accumulates only kind 4's result. value carries the optional result of kinds 0, 28
         // and the default branch, where null means nothing was produced.
         int hash = 0;
         Object value = null;
         switch (this.kind) {
            case 0: {
               TypeVariance invariant = TypeVariance.INVARIANT;
               AliasDescriptor alias = (AliasDescriptor) this.payload;
               // Starts as the shared empty list, which is what comes back when the alias has no
               // class descriptor.
               List result = NoElements.LIST;
               ClassInfo aliasedClass = alias.getClassDescriptor();
               if (aliasedClass != null) {
                  Collection constructors = aliasedClass.getConstructors();
                  // getClass() calls here and below serve only to throw NullPointerException on a
                  // null value; the returned class is discarded.
                  constructors.getClass();
                  Iterable constructorIterable = (Iterable) constructors;
                  ArrayList created = new ArrayList<>();
                  // Each constructor of the aliased class yields at most one alias constructor; a
                  // constructor whose substitution or parameter substitution returns null is
                  // skipped and the loop goes on.
                  for (ConstructorInfo constructor : (Iterable<ConstructorInfo>) constructorIterable) {
                     AliasConstructorFactory factory = AliasConstructor.FACTORY;
                     Storage storage = alias.storageManager;
                     constructor.getClass();
                     factory.getClass();
                     AnnotationSet emptyAnnotations = AnnotationDefaults.EMPTY;
                     storage.getClass();
                     Substitutor substitutor;
                     if (alias.getClassDescriptor() == null) {
                        substitutor = null;
                     } else {
                        // The substitutor maps types through the alias's expanded type, and the
                        // same substitutor is reused for the constructor, its parameters, its
                        // dispatch receiver and its context receivers.
                        substitutor = Substitutor.create(alias.getExpandedType());
                     }
                     if (substitutor != null) {
                        ConstructorInfo substituted = constructor.substitute(substitutor);
                        if (substituted != null) {
                           AnnotationGroup annotations = constructor.getAnnotations();
                           int constructorKind = constructor.getKind();
                           // A constructor kind of 0 ends the whole invoke() call with a
                           // NullPointerException, which the outer catch rethrows.
                           if (constructorKind == 0) {
                              throw null;
                           }
                           SourceInfo source = alias.getSource();
                           source.getClass();
                           // The alias constructor is created before its parameters exist because
                           // substituteValueParameters takes it as the owner; initialize() further
                           // down fills in receivers, parameters and return type.
                           FunctionInfo aliasConstructor = new AliasConstructor(storage, alias, substituted, null, annotations, constructorKind, source);
                           List valueParameters = constructor.getValueParameters();
                           if (valueParameters == null) {
                              FunctionInfo.reportNullArgument(28);
                              throw null;
                           }
                           ArrayList substitutedParameters = FunctionInfo.substituteValueParameters(aliasConstructor, valueParameters, substitutor, false, false, null);
                           if (substitutedParameters != null) {
                              // The return type is the lower bound of the substituted
                              // constructor's unwrapped return type, abbreviated with the alias's
                              // default type.
                              PlainType returnType = AbbreviationUtils.withAbbreviation(FlexibilityUtils.lowerBound(substituted.returnType.unwrap()), alias.getDefaultType());
                              ReceiverParameter dispatchReceiver = constructor.dispatchReceiver;
                              // A dispatch receiver is recreated with its type substituted and
                              // empty annotations; a constructor without one keeps none.
                              ReceiverParameter substitutedReceiver = dispatchReceiver != null
                                 ? ReceiverHelpers.createReceiver(aliasConstructor, substitutor.substitute(dispatchReceiver.getType(), invariant), emptyAnnotations)
                                 : null;
                              ClassInfo container = alias.getClassDescriptor();
                              List contextReceivers;
                              if (container != null) {
                                 List originalReceivers = constructor.getContextReceiverParameters();
                                 originalReceivers.getClass();
                                 Iterable receiverIterable = (Iterable) originalReceivers;
                                 // Presizes the list to the receiver collection's size, or to 10
                                 // when that size is not known.
                                 int capacity = Iterables.sizeOrDefault(receiverIterable, 10);
                                 ArrayList mapped = new ArrayList<>(capacity);
                                 int index = 0;
                                 for (Object element : receiverIterable) {
                                    int next = index + 1;
                                    // index turns negative only after the int counter wraps past
                                    // Integer.MAX_VALUE, which is reported as an index overflow
                                    // instead of producing negative names.
                                    if (index < 0) {
                                       ListBuilders.throwIndexOverflow();
                                       throw null;
                                    }
                                    ReceiverParameter receiver = (ReceiverParameter) element;
                                    TypeInfo receiverType = substitutor.substitute(receiver.getType(), invariant);
                                    ReceiverVal receiverValue = receiver.getValue();
                                    receiverValue.getClass();
                                    Identifier label = ((ContextReceiver) receiverValue).getLabel();
                                    ContextReceiver contextReceiver = new ContextReceiver(container, receiverType, label);
                                    NameRegistry registry = ReservedNames.INSTANCE;
                                    // Receivers are renamed by position: the receiver at index 2
                                    // becomes receiverPrefix followed by _2, so names stay
                                    // distinct within one constructor.
                                    Identifier receiverName = Identifier.of(ReservedNames.receiverPrefix + "_" + index);
                                    mapped.add(new ReceiverParameter(container, contextReceiver, emptyAnnotations, receiverName));
                                    index = next;
                                 }
                                 contextReceivers = mapped;
                              } else {
                                 contextReceivers = result;
                              }
                              // Type parameters and visibility come from the alias, and modality
                              // is always FINAL.
                              aliasConstructor.initialize(substitutedReceiver, null, contextReceivers, alias.getDeclaredTypeParameters(), substitutedParameters, returnType, ModalityKind.FINAL, alias.visibility);
                              value = aliasConstructor;
                           }
                        }
                     }
                     if (value != null) {
                        created.add(value);
                     }
                     // Clearing value after every constructor stops a constructor whose
                     // substitution failed from re-adding the previous iteration's alias
                     // constructor.
                     value = null;
                  }
                  result = created;
               }
               return result;
            }
            case 1: {
               // Wraps whatever collect() returns without filtering it.
               Collection items = ((CollectionSource) this.payload).collect();
               return new CollectionWrapper(items);
            }
            case 2: {
               TypeParameterHolder holder = (TypeParameterHolder) this.payload;
               // For a parameter named T the description reads Scope for type parameter T, and the
               // scope is built over that parameter's upper bounds.
               String description = "Scope for type parameter " + ((Identifier) holder.name).asString();
               return ChainedScopes.create(((TypeParameterSource) holder.parameter).getUpperBounds(), description);
            }
            case 3:
               // Kinds 3, 6 and 25 each force the lazy value of a different holder type and cast
               // it to BoundValue.
               return (BoundValue) ((LazyBox) this.payload).lazyValue.getValue();
            case 4: {
               Map annotationValues = (Map) this.payload;

               // Each entry adds (127 times the key's hash) XOR the value's hash, and entries are
               // summed, so iteration order does not change the result and the int sum may wrap.
               // Example: key a has hash 97, 97 * 127 = 12319, and an Integer value 1 gives 12319
               // ^ 1 = 12318.
               for (Map.Entry entry : (Set<Map.Entry>) annotationValues.entrySet()) {
                  String key = (String) entry.getKey();
                  Object entryValue = entry.getValue();
                  int valueHash;
                  // Arrays are hashed by content through Arrays.hashCode, so two arrays holding
                  // the same elements give the same hash even though their identity hashes differ.
                  if (entryValue instanceof boolean[]) {
                     valueHash = Arrays.hashCode((boolean[]) entryValue);
                  } else if (entryValue instanceof char[]) {
                     valueHash = Arrays.hashCode((char[]) entryValue);
                  } else if (entryValue instanceof byte[]) {
                     valueHash = Arrays.hashCode((byte[]) entryValue);
                  } else if (entryValue instanceof short[]) {
                     valueHash = Arrays.hashCode((short[]) entryValue);
                  } else if (entryValue instanceof int[]) {
                     valueHash = Arrays.hashCode((int[]) entryValue);
                  } else if (entryValue instanceof float[]) {
                     valueHash = Arrays.hashCode((float[]) entryValue);
                  } else if (entryValue instanceof long[]) {
                     valueHash = Arrays.hashCode((long[]) entryValue);
                  } else if (entryValue instanceof double[]) {
                     valueHash = Arrays.hashCode((double[]) entryValue);
                  } else if (entryValue instanceof Object[]) {
                     valueHash = Arrays.hashCode((Object[]) entryValue);
                  } else {
                     // Non-array values use their own hashCode; a null value throws
                     // NullPointerException here.
                     valueHash = entryValue.hashCode();
                  }

                  // Multiplication binds before XOR, and += applies to the whole XOR result.
                  hash += key.hashCode() * 127 ^ valueHash;
               }

               return hash;
            }
            case 5: {
               ColorSpec spec = (ColorSpec) this.payload;
               // Combines spec.first and spec.second with the default color space's value for 0.0
               // into one packed long.
               long packed = ColorMath.combine(spec.first, spec.second, ColorSpaces.DEFAULT.fromValue(0.0F));
               return new ColorValue(packed);
            }
            case 6:
               return (BoundValue) ((LazyCell) this.payload).lazyValue.getValue();
            case 7: {
               ResolverCall call = (ResolverCall) this.payload;
               // Looks up the stored key in the call's resolver and returns that lookup's result.
               return call.resolver.lookup(call.key).getResult();
            }
            case 8: {
               TypeInfo type = ((ProjectedType) this.payload).getType();
               // Throws NullPointerException instead of returning a null type.
               type.getClass();
               return type;
            }
            case 9:
               // Returns only the value half of the map entry payload.
               return ((Map.Entry) this.payload).getValue();
            case 10: {
               RendererOptions source = ((Renderer) this.payload).options;
               RendererOptions copy = new RendererOptions();
               // Builds a new RendererOptions and walks every field declared by RendererOptions,
               // reading each value from the source options.
               ElementIterator fields = ArrayIterators.iterate(RendererOptions.class.getDeclaredFields());
               while (fields.hasNext()) {
                  Field field = (Field) fields.next();
                  // skip static fields
                  if ((field.getModifiers() & 8) == 0) {
                     // setAccessible lets get and set reach private fields.
                     field.setAccessible(true);
                     Object fieldValue = field.get(source);
                     OptionProperty property;
                     if (fieldValue instanceof OptionProperty) {
                        property = (OptionProperty) fieldValue;
                     } else {
                        property = null;
                     }
                     // Fields that do not hold an OptionProperty keep whatever the new
                     // RendererOptions set them to.
                     if (property == null) {
                        continue;
                     }
                     String name = field.getName();
                     name.getClass();
                     StringChecks.startsWith(name, "is", false);
                     ClassHandle handle = ReflectionAccess.FACTORY.classOf(RendererOptions.class);
                     field.getName();
                     String fieldName = field.getName();
                     fieldName.getClass();
                     if (fieldName.length() > 0) {
                        Character.toUpperCase(fieldName.charAt(0));
                        fieldName.substring(1);
                     }
                     Object noReceiver = CallableRefs.NO_RECEIVER;
                     ((ClassReference) handle).resolve();
                     Object initial = property.initialValue;
                     // The copy gets a new ObservableOption seeded with the source property's
                     // initialValue and bound to the copy, so it does not share option holders
                     // with the source.
                     field.set(copy, new ObservableOption(initial, copy));
                  }
               }
               Renderer defaults = Renderer.DEFAULT;
               // Adds two known annotation names to the copy's excluded set, keeping the names
               // already there.
               copy.setExcludedAnnotations(SetOps.plus(copy.getExcludedAnnotations(), (Iterable) ListBuilders.listOf(new QualifiedName[]{KnownNames.excludedAnnotationFirst, KnownNames.excludedAnnotationSecond})));
               // locked is set only after every field is copied and the exclusions added.
               copy.locked = true;
               return new Renderer(copy);
            }
            case 11: {
               ScopeOwner owner = (ScopeOwner) this.payload;
               HashSet names = new HashSet<>();
               // Collects names of functions and properties visible to the deserialized class:
               // members found in every supertype's member scope plus those declared in its proto.
               // The HashSet drops duplicates.
               DeserializedClass deserializedClass = (DeserializedClass) owner.context;
               CollectionSource supertypes = deserializedClass.supertypes;
               DeserializationContext context = deserializedClass.context;
               ClassProto proto = deserializedClass.proto;
               Iterator iterator = ((Collection) supertypes.compute()).iterator();
               while (iterator.hasNext()) {
                  for (DeclarationRef declaration : (Collection<DeclarationRef>) ScopeQueries.allDescriptors(((TypeInfo) iterator.next()).getMemberScope(), null, 3)) {
                     // Declarations that are neither PropertyMember nor FunctionMember are
                     // skipped.
                     if (!(declaration instanceof PropertyMember) && !(declaration instanceof FunctionMember)) {
                        continue;
                     }
                     names.add(((NamedDeclaration) declaration).getName());
                  }
               }
               List functions = proto.functions;
               functions.getClass();
               for (FunctionProto function : (List<FunctionProto>) functions) {
                  // Proto members store an index into the name table rather than a name, so each
                  // is resolved before being added.
                  names.add(NameLookup.getName((NameTable) context.nameTable, function.nameIndex));
               }
               List properties = proto.properties;
               properties.getClass();
               for (PropertyProto property : (List<PropertyProto>) properties) {
                  names.add(NameLookup.getName((NameTable) context.nameTable, property.nameIndex));
               }
               return SetOps.plus(names, names);
            }
            case 12: {
               MemberNameScope scope = (MemberNameScope) this.payload;
               Set extraNames = scope.extraNames();
               // Returns null whenever extraNames is null, without computing the base names;
               // otherwise the union of base names, the index's entry keys and the extra names.
               return extraNames == null ? null : SetOps.plus(SetOps.plus(scope.baseNames(), (Iterable) scope.index.entries.keySet()), (Iterable) extraNames);
            }
            case 13: {
               ClassRegistry registry = (ClassRegistry) this.payload;
               // A LinkedHashMap key set iterates in insertion order, and both lists below keep
               // that order.
               Iterable keys = (Iterable) (Collection) ((LinkedHashMap) registry.storage.classMap).keySet();
               ArrayList filtered = new ArrayList<>();

               for (Object key : keys) {
                  ClassKey classKey = (ClassKey) key;
                  // Keeps only class keys that are not local and not in the EXCLUDED set.
                  if (!classKey.isLocal() && !ClassKeys.EXCLUDED.contains(classKey)) {
                     filtered.add(key);
                  }
               }

               int capacity = Iterables.sizeOrDefault(filtered, 10);
               ArrayList qualifiedNames = new ArrayList<>(capacity);

               for (ClassKey classKey : (ArrayList<ClassKey>) filtered) {
                  qualifiedNames.add(classKey.asQualifiedName());
               }

               return qualifiedNames;
            }
            case 14: {
               PackageScope scope = (PackageScope) this.payload;
               DeserializationContext context = scope.context;
               // Loads class names from the scope's source through the components' loader and the
               // context's name table, returning them as a list.
               return IterableOps.toList(((DeclarationLoader) ((DeserializationComponents) context.components).loader).loadClassNames(scope.source, (NameTable) context.nameTable));
            }
            case 15: {
               MemberScopeImpl scope = (MemberScopeImpl) this.payload;
               Collection members = new HashSet<>();
               // Asks for functions and properties under every name the owner's provider reports,
               // using the non-tracked lookup site; the HashSet drops members returned more than
               // once.
               for (Identifier name : (Set<Identifier>) scope.owner.namesProvider.invoke()) {
                  LookupSite site = LookupSite.FOR_NON_TRACKED_SCOPE;
                  members.addAll(scope.getFunctions(name, site));
                  members.addAll(scope.getProperties(name, site));
               }
               return members;
            }
            case 16: {
               LocationModule module = (LocationModule) this.payload;

               // Teardown runs only when a Context is available and the module is active;
               // otherwise the call does nothing and still returns Unit.
               Context context = module.getAppContext().b.f();
               if (context != null && module.active) {
                  // Both callbacks are removed before the receiver is unregistered.
                  LocationModule.removeLocationCallback(module);
                  LocationModule.removePingCallback(module);
                  StatusReceiver receiver = module.context;
                  if (receiver != null) {
                     try {
                        context.unregisterReceiver(receiver);
                     } catch (IllegalArgumentException e) {
                        Log.w("ExpoAmap", "Receiver not registered", e);
                     }

                     // Clearing the reference keeps a later call from unregistering the same
                     // receiver again.
                     module.context = null;
                  }
               }

               return Unit.INSTANCE;
            }
            case 17: {
               Object lock = HonorPushBridge.lock;
               PushNotificationModule module = (PushNotificationModule) this.payload;
               // Kinds 17 to 21 follow one pattern: install a new sink on a static push helper,
               // then flush its pending events. The sink is set before flushing, so the flush runs
               // with the new sink in place.
               HonorPushBridge.eventSink = new HonorPushInitAction(module, 0);
               HonorPushBridge.flushPendingEvents();
               return Unit.INSTANCE;
            }
            case 18: {
               Object lock = HuaweiPushHelper.lock;
               PushModule module = (PushModule) this.payload;
               HuaweiPushHelper.eventSink = new HuaweiPushFunction(module, 0);
               HuaweiPushHelper.flushPendingEvents();
               return Unit.INSTANCE;
            }
            case 19: {
               Object lock = PushAnalytics.lock;
               ExpoMipushModule module = (ExpoMipushModule) this.payload;
               PushAnalytics.eventSender = new MipushEventCallback(module, 5);
               PushAnalytics.flushPendingEvents();
               return Unit.INSTANCE;
            }
            case 20: {
               Object lock = OppoPushModule.listenersLock;
               OppopushModule module = (OppopushModule) this.payload;
               OppoPushModule.eventEmitter = new OppoPushInvoker(module, 0);
               OppoPushModule.flushPendingEvents();
               return Unit.INSTANCE;
            }
            case 21: {
               Object lock = VivoPushBridge.lock;
               PushNotificationsModule module = (PushNotificationsModule) this.payload;
               VivoPushBridge.eventSink = new VivoEventCallback(module, 0);
               VivoPushBridge.flushPendingEvents();
               return Unit.INSTANCE;
            }
            case 22:
               // Returns the payload list itself, not a copy.
               return (List) this.payload;
            case 23:
               return groupItems((KeyedItemList) this.payload);
            case 24: {
               SyntheticMemberScope scope = (SyntheticMemberScope) this.payload;
               // Returns the declared functions followed by overrides generated for members
               // inherited from every supertype.
               List declared = scope.computeDeclaredFunctions();
               Collection declaredCollection = (Collection) declared;
               ArrayList generated = new ArrayList<>(3);
               ClassOwner owner = scope.owner;
               Collection supertypes = owner.getTypeConstructor().getSupertypes();
               supertypes.getClass();
               Iterable supertypeIterable = (Iterable) supertypes;
               ArrayList inherited = new ArrayList<>();
               for (TypeInfo supertype : (Iterable<TypeInfo>) supertypeIterable) {
                  CollectionAdds.addAll(inherited, (Iterable) ScopeQueries.allDescriptors(supertype.getMemberScope(), null, 3));
               }
               ArrayList namedMembers = new ArrayList<>();
               for (Object member : inherited) {
                  if (member instanceof NamedDeclaration) {
                     namedMembers.add(member);
                  }
               }
               // Inherited named members are grouped by name in first-seen order, then each name's
               // group is split into functions and non-functions.
               LinkedHashMap byName = new LinkedHashMap<>();
               for (Object member : namedMembers) {
                  Identifier name = ((NamedDeclaration) member).getName();
                  Object group = byName.get(name);
                  if (group == null) {
                     group = new ArrayList<>();
                     byName.put(name, group);
                  }
                  ((List) group).add(member);
               }
               for (Map.Entry entry : (Set<Map.Entry>) byName.entrySet()) {
                  Object key = entry.getKey();
                  key.getClass();
                  Identifier name = (Identifier) key;
                  Iterable members = (Iterable) (List) entry.getValue();
                  LinkedHashMap byKind = new LinkedHashMap<>();
                  for (Object member : members) {
                     Boolean isFunction = (NamedDeclaration) member instanceof FunctionDeclaration;
                     Object group = byKind.get(isFunction);
                     if (group == null) {
                        group = new ArrayList<>();
                        byKind.put(isFunction, group);
                     }
                     ((List) group).add(member);
                  }
                  for (Map.Entry kindEntry : (Set<Map.Entry>) byKind.entrySet()) {
                     boolean functions = (Boolean) kindEntry.getKey();
                     List group = (List) kindEntry.getValue();
                     OverrideResolver resolver = OverrideResolver.DEFAULT;
                     Collection inheritedGroup = (Collection) group;
                     Object current;
                     // Only function groups are compared with declared functions of the same name;
                     // other groups pass an empty list as the current members.
                     if (functions) {
                        ArrayList matching = new ArrayList<>();
                        current = matching;
                        for (Object declaredMember : (Iterable) declared) {
                           if (Equality.areEqual(((NamedElement) (FunctionDeclaration) declaredMember).getName(), name)) {
                              matching.add(declaredMember);
                           }
                        }
                     } else {
                        current = NoElements.LIST;
                     }
                     // The OverrideCollector adds each generated override to generated, which is
                     // compacted and appended after the declared functions.
                     resolver.generateOverrides(name, inheritedGroup, (Collection) current, owner, new OverrideCollector(generated, scope));
                  }
               }
               return IterableOps.plus(declaredCollection, (Iterable) ListCompaction.compact(generated));
            }
            case 25:
               return (BoundValue) ((LazySlot) this.payload).lazyValue.getValue();
            case 26:
               try {
                  // An IllegalStateException from cancelling the holder's scope is logged instead
                  // of propagating.
                  ScopeControl.cancelScope(((ImageColorsHolder) this.payload).scope, new ScopeCancellation());
               } catch (IllegalStateException e) {
                  Log.e("[ImageColors]", "The scope does not have a job in it");
               }
               return Unit.INSTANCE;
            case 27: {
               ItemStore store = (ItemStore) this.payload;
               // Replaces the whole item collection with one holding a single new StoreItem tied
               // to this store; earlier items are dropped.
               store.items = new ItemCollection(ListBuilders.singleItemList(new StoreItem(store)));
               return Unit.INSTANCE;
            }
            case 28: {
               BaseAnnotation annotation = (RetentionAnnotation) this.payload;
               Map targets = JavaAnnotationMapper.targetMap;
               AnnotationArgument argument = annotation.argument;
               EnumArgument enumArgument;
               if (argument instanceof EnumArgument) {
                  enumArgument = (EnumArgument) argument;
               } else {
                  enumArgument = null;
               }
               RetentionKind retention;
               EnumEntryValue entryValue;
               // The enum entry's name is looked up in retentionMap; a non-enum argument or an
               // unknown name gives no entry value and so an empty map.
               if (enumArgument != null && (retention = (RetentionKind) JavaAnnotationMapper.retentionMap.get(Identifier.of(enumArgument.entry.name()).asString())) != null) {
                  QualifiedName enumName = KnownNames.retentionEnum;
                  enumName.getClass();
                  QualifiedName parent = enumName.parent();
                  Identifier shortName = enumName.path.lastSegment();
                  // The class key is split from retentionEnum into its parent name and its last
                  // path segment.
                  ClassKey classKey = new ClassKey(parent, shortName);
                  Identifier entryName = Identifier.of(retention.name());
                  entryValue = new EnumEntryValue(classKey, entryName);
               } else {
                  entryValue = null;
               }
               if (entryValue != null) {
                  Identifier key = AnnotationArgNames.retentionArgument;
                  value = MapBuilders.mapOf(new Pair<>(key, entryValue));
               }
               // The result holds at most one entry, keyed by retentionArgument.
               return value == null ? NoEntries.MAP : value;
            }
            // Any kind not matched above, including negative values, reads the payload as a target
            // annotation.
            default: {
               AnnotationArgument argument = ((TargetAnnotation) this.payload).argument;
               ArrayValue targets;
               // An array argument has each element mapped; a single enum argument is wrapped in a
               // one-item list so both shapes go through mapTargets. Any other argument gives an
               // empty map.
               if (argument instanceof ArrayArgument) {
                  Map targetMap = JavaAnnotationMapper.targetMap;
                  targets = JavaAnnotationMapper.mapTargets(((ArrayArgument) argument).getElements());
               } else if (argument instanceof EnumArgument) {
                  Map targetMap = JavaAnnotationMapper.targetMap;
                  targets = JavaAnnotationMapper.mapTargets(ListBuilders.singleItemList(argument));
               } else {
                  targets = null;
               }

               if (targets != null) {
                  Identifier key = AnnotationArgNames.targetArgument;
                  value = MapBuilders.mapOf(new Pair<>(key, targets));
               }
               return value == null ? NoEntries.MAP : value;
            }
         }
      } catch (Throwable thrown) {
         // sneakyThrow always throws; the throw keyword only tells the compiler this path ends.
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Groups items by key, joined with extraKey when present. A key seen once maps to the item
    * itself, and a key seen more than once maps to an ItemList holding its items in input order.
    */
   private static GroupedItems groupItems(KeyedItemList list) {
      ArrayList items = list.items;
      // Presized to the item count, the largest number of distinct keys possible.
      OpenHashMap groups = new OpenHashMap(items.size());
      int count = items.size();

      for (int index = 0; index < count; index++) {
         KeyedItem item = (KeyedItem) items.get(index);
         Object entry = item;
         Object groupKey;
         // Items sharing key but differing in extraKey form separate groups, and an item without
         // extraKey is keyed by the bare Integer.
         if (item.extraKey != null) {
            groupKey = new CompositeKey(Integer.valueOf(item.key), item.extraKey);
         } else {
            groupKey = Integer.valueOf(item.key);
         }

         // findInsertIndex returns the slot of a present key, or the bitwise complement of a free
         // slot: -4 means insert at 3.
         int slot = groups.findInsertIndex(groupKey);
         boolean absent;
         if (slot < 0) {
            absent = true;
         } else {
            absent = false;
         }

         Object existing;
         if (!absent) {
            existing = groups.values[slot];
         } else {
            existing = null;
         }

         if (existing != null) {
            // A second item for a key turns the stored single item into a two-item ItemList; later
            // items are appended to that list.
            if (existing instanceof ItemList) {
               ItemList group = (ItemList) existing;
               group.add(entry);
               entry = group;
            } else {
               Object[] empty = EmptyArrays.OBJECTS;
               ItemList group = new ItemList(2);
               group.add(existing);
               group.add(entry);
               entry = group;
            }
         }

         // New keys are written straight into the keys and values arrays at the complemented slot.
         if (absent) {
            int insertAt = ~slot;
            groups.keys[insertAt] = groupKey;
            groups.values[insertAt] = entry;
         } else {
            groups.values[slot] = entry;
         }
      }

      return new GroupedItems(groups);
   }

   // Rethrows checked exceptions (e.g. from reflective field access) without declaring them.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased at runtime, so the original throwable is thrown unchanged.
      throw (T) thrown;
   }
}
