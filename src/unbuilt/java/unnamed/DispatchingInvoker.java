/*
 * Runs one of many unrelated zero-argument actions, selected by kind, against a single target that
 * each branch casts to the type it needs. Some branches build and return a value, such as an
 * InputMethodManager, an input connection, a JavaScript module object, an identifier string or the
 * shared React host. Others act on the target, such as marking layout passes dirty, cancelling a
 * job or flushing queued node invalidations, and return Unit.INSTANCE. Every Throwable raised
 * inside a branch leaves invoke through sneakyThrow.
 */
package unnamed;

import android.content.Context;
import android.os.Trace;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.InputMethodManager;

import androidx.compose.ui.node.LayoutNode;

import com.android.billingclient.api.BillingClient;
import com.facebook.react.defaults.DefaultComponentsRegistry;
import com.facebook.react.fabric.ComponentFactory;
import com.facebook.react.runtime.ReactHostImpl;
import com.facebook.react.runtime.hermes.HermesInstance;
import com.fensarix.fito.MainApplication;
import com.horcrux.svg.SvgPackage;
import com.swmansion.reanimated.ReanimatedPackage;
import com.swmansion.worklets.WorkletsPackage;
import com.swmansion.worklets.networking.Networking;

import expo.modules.kotlin.jni.JNIDeallocator;
import expo.modules.kotlin.jni.JavaScriptModuleObject;
import expo.modules.kotlin.jni.decorators.JSDecoratorsBridgingObject;
import expo.modules.video.player.VideoPlayer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import kotlin.Unit;

public final class DispatchingInvoker implements ValueProvider {
    /**
     * Kinds 0 to 28 each have their own case, and any other value reaches the default, which wraps
     * the target in an OwnedSource. The target must have the type the chosen case casts to, or
     * invoke throws ClassCastException.
     */
    public final int kind;
    public final Object target;

    public DispatchingInvoker(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
    @Override
    public final Object invoke() {
        try {
            switch (kind) {
                case 0: {
                    // getClass throws NullPointerException if the context returns no input method
                    // service, so the cast never yields null.
                    Object systemService = ((View) ((ImeViewHolder) target).view).getContext().getSystemService("input_method");
                    systemService.getClass();
                    return (InputMethodManager) systemService;
                }
                case 1: {
                    // Same lookup as kind 0, but the view is read from an ImeViewOwner instead of
                    // an ImeViewHolder.
                    Object systemService = ((View) ((ImeViewOwner) target).view).getContext().getSystemService("input_method");
                    systemService.getClass();
                    return (InputMethodManager) systemService;
                }
                case 2: {
                    PlayerReleaseHandle holder = (PlayerReleaseHandle) target;
                    // The player is held weakly; if it has been collected, or has no app context
                    // or task scope, nothing is launched.
                    VideoPlayer player = (VideoPlayer) holder.playerRef.get();
                    if (player != null) {
                        fy appContext = player.j0();
                        if (appContext != null) {
                            TaskScope scope = appContext.h;
                            if (scope != null) {
                                WidgetRunner.launch(scope, null, null, new SuspendBlock(player, null, 14), 3);
                            }
                        }
                    }
                    // Runs whether or not the launch happened, so the holder is completed even
                    // when the player is already gone.
                    holder.complete();
                    return Unit.INSTANCE;
                }
                case 3: {
                    FlagState state = ((StateCheck) target).state;
                    // True if the state is disabled or overridden; an enabled state that is not
                    // overridden gives false.
                    return !state.isEnabled() || state.isOverridden();
                }
                case 4: {
                    fy appContext = ((ContextModule) target).getAppContext();
                    return new ContextBoundHelper(appContext);
                }
                case 5:
                    // The snapshot's scale is converted to float and returned boxed.
                    return (float) ((ScaleSource) target).snapshot().scale;
                case 6: {
                    ViewSpec source = (ViewSpec) target;
                    return new SpecWrapper(source);
                }
                case 7: {
                    NodeLayoutState state = ((LayoutNode) target).G;
                    state.primary.dirty = true;
                    SecondaryPass child = state.secondary;
                    // The secondary pass may be absent, while the primary one is always marked
                    // dirty.
                    if (child != null) child.dirty = true;
                    return Unit.INSTANCE;
                }
                case 8: {
                    PendingTaskHolder holder = (PendingTaskHolder) target;
                    // The job is cancelled only while finished is false; a finished task or a null
                    // job leaves nothing to do.
                    if (!((Boolean) holder.finished.getValue()).booleanValue()) {
                        CancellableTask job = holder.job;
                        if (job != null) job.cancel();
                    }
                    return Unit.INSTANCE;
                }
                case 9:
                    return ((StateSnapshot) ((StateHolder) target).state.getValue()).result;
                case 10: {
                    View view = ((InputViewHolder) target).view;
                    // Passing false as fullEditor gives a connection that does not act as a full
                    // text editor.
                    return new BaseInputConnection(view, false);
                }
                case 11: {
                    ValuesStore store = (ValuesStore) ((StoreInstaller) target).owner.store;
                    // Inactive stores are skipped. The first install prepares the store and sets
                    // entered; an install made while entered is reported through CompositionErrors
                    // before prepare runs again.
                    if (!store.inactive) {
                        if (store.entered) {
                            CompositionErrors.report("ManagedValuesStore tried to enter composition twice. Did you attempt to install the same store multiple times or into two compositions?");
                        }
                        store.prepare();
                        store.entered = true;
                    }
                    return Unit.INSTANCE;
                }
                case 12: {
                    EventEmitter2 emitter = (CallbackModule) target;
                    fy appContext = emitter.getAppContext();
                    // The listener receives the module only through a WeakReference.
                    WeakReference reference = new WeakReference(emitter);
                    v4 listener = new v4(reference, 4);
                    return new bsa(5, appContext, listener);
                }
                case 13: {
                    fy appContext = ((TaskModule) target).getAppContext();
                    Object found = null;
                    // Any exception from the lookup is swallowed and treated as an absent entry,
                    // so both a failed lookup and a missing TaskManagerHandle end in
                    // MissingTaskManagerException.
                    try {
                        found = appContext.a.a.get(TaskManagerHandle.class);
                    } catch (Exception ignored) {}
                    TaskManagerHandle taskManager = (TaskManagerHandle) found;
                    if (taskManager == null) {
                        throw new MissingTaskManagerException("Could not find the task manager", null);
                    }
                    return taskManager;
                }
                case 14: {
                    // Same construction as kind 12 for a ListenerModule, with its own constant
                    // arguments.
                    EventEmitter2 emitter = (ListenerModule) target;
                    fy appContext = emitter.getAppContext();
                    WeakReference reference = new WeakReference(emitter);
                    v4 listener = new v4(reference, 5);
                    return new bsa(2, appContext, listener);
                }
                case 15: {
                    // Same pattern as kind 12 for an ObserverModule, with its own constant
                    // arguments.
                    EventEmitter2 emitter = (ObserverModule) target;
                    fy appContext = emitter.getAppContext();
                    WeakReference reference = new WeakReference(emitter);
                    v4 listener = new v4(reference, 6);
                    return new bsa(14, appContext, listener);
                }
                // Returns the host stored in WidgetUiHelper.reactHost and creates it on the first
                // call; the package list and bundle path below are computed on every call but are
                // used only while that field is still null.
                case 16: {
                    Context context = (MainApplication) target;
                    int flags = MainApplication.flags;
                    Context applicationContext = context.getApplicationContext();
                    applicationContext.getClass();
                    List packages = Arrays.asList(
                            new PrimaryPackage(), new IndexedPackage(0), new VariantPackage(1),
                            new SelectablePackage(4), new SelectablePackage(6), new VariantPackage(3),
                            new IndexedPackage(6), new SelectablePackage(0), new HostPackage(),
                            new SelectablePackage(2), new StandalonePackage(), new SelectablePackage(5),
                            new VariantPackage(0), new IndexedPackage(1), new AuxiliaryPackage(),
                            new IndexedPackage(2), new IndexedPackage(3), new SelectablePackage(3),
                            new IndexedPackage(4), new ReanimatedPackage(), new IndexedPackage(7),
                            new IndexedPackage(5), new SvgPackage(), new SelectablePackage(7),
                            new VariantPackage(2), new SelectablePackage(1), new WorkletsPackage()
                    );
                    // Arrays.asList gives a fixed-size list, so it is copied into a resizable
                    // ArrayList before being handed to the host delegate.
                    ArrayList packageList = new ArrayList(packages);
                    UpdatesFactory registry = UpdatesRegistry.instance;
                    Context updatesContext = context.getApplicationContext();
                    updatesContext.getClass();
                    UpdatesController controller = registry.controllerFor(updatesContext);
                    String bundlePath;
                    // With embedded updates configured, the fallback's bundle path is used and
                    // neither the launch cache nor the observer is touched.
                    if (UpdatesConfigCheck.usesEmbedded(controller.config)) {
                        bundlePath = controller.fallback.bundlePath;
                    } else {
                        LaunchResult cached;
                        synchronized (controller.lock) {
                            long version = controller.version.get();
                            cached = controller.cached;
                            lookup: {
                                // A cached launch result counts only if it was built for the
                                // version read after the lock was taken.
                                if (cached != null) {
                                    if (controller.cachedVersion != version) {
                                        cached = null;
                                    }
                                    if (cached != null) {
                                        break lookup;
                                    }
                                }
                                // Retry while the version changes underneath, then build from a fresh snapshot
                                int attempt = 0;
                                // Example: version 5 is read and, while a snapshot is taken, moves
                                // to 6, so attempt becomes 1 and version 6; if it then moves to 7,
                                // attempt becomes 2 and the third pass builds from a new snapshot
                                // tagged 7 without checking again. At most three snapshots are
                                // taken.
                                while (true) {
                                    if (attempt >= 2) {
                                        cached = controller.build(controller.snapshot(), version);
                                        break;
                                    }
                                    LaunchSnapshot snapshot = controller.snapshot();
                                    long latest = controller.version.get();
                                    // The snapshot is accepted only if the version did not move
                                    // while it was being taken.
                                    if (latest == version) {
                                        cached = controller.build(snapshot, version);
                                        break;
                                    }
                                    attempt++;
                                    version = latest;
                                }
                            }
                        }
                        bundlePath = cached.path;
                        LaunchObserver observer = controller.observer;
                        // The observer is sent a LaunchNotice only while its notified flag is
                        // false, and only on the non-embedded path.
                        if (observer != null && !observer.notified.get()) {
                            observer.dispatcher.invoke(new LaunchNotice(observer, 0));
                        }
                    }
                    if (WidgetUiHelper.reactHost == null) {
                        HostDefaults defaults = HostPackage.defaults;
                        Iterable providers = (Iterable) HostHandlerRegistry.providers();
                        // Handlers from every provider are gathered into one list, which goes both
                        // to the host delegate and to the HandlerListener registered on the new
                        // host.
                        ArrayList reactHostHandlers = new ArrayList();
                        for (HostHandlerProvider provider : (Iterable<HostHandlerProvider>) providers) {
                            List reactHost = provider.createReactNativeHostHandlers(applicationContext);
                            reactHost.getClass();
                            CollectionUtils.addAll(reactHostHandlers, (Iterable) reactHost);
                        }
                        for (io.sentry.react.expo.a handler : (ArrayList<io.sentry.react.expo.a>) reactHostHandlers) {
                            handler.getClass();
                        }

                        WeakReference reference = new WeakReference(applicationContext);
                        HermesInstance instance = new HermesInstance(HermesInstance.initHybrid(false));
                        String metroEntryFile = ".expo/.virtual-metro-entry";
                        String metroBundleOutput = "index.android.bundle";
                        // The delegate receives the application context only through a
                        // WeakReference, along with the packages, the Metro entry and bundle
                        // names, the resolved bundle path, the handlers and the Hermes instance.
                        HostDelegate pack = new HostDelegate(reference, packageList, metroEntryFile, metroBundleOutput, bundlePath, reactHostHandlers, instance);
                        ComponentFactory factory = new ComponentFactory();
                        // The component factory gets the default components registered before the
                        // host is built with it.
                        DefaultComponentsRegistry.register(factory);
                        for (io.sentry.react.expo.a handler : (ArrayList<io.sentry.react.expo.a>) reactHostHandlers) {
                            handler.getClass();
                        }

                        ReactHostImpl reactHostImpl = new ReactHostImpl(applicationContext, pack, factory);
                        for (io.sentry.react.expo.a handler : (ArrayList<io.sentry.react.expo.a>) reactHostHandlers) {
                            handler.getClass();
                        }
                        HandlerListener pack2 = new HandlerListener(reactHostHandlers);
                        reactHostImpl.q.add(pack2);
                        // Storing the host here makes later calls of this case return this same
                        // instance.
                        WidgetUiHelper.reactHost = reactHostImpl;
                    }
                    ReactHostImpl reactHostImpl = WidgetUiHelper.reactHost;
                    reactHostImpl.getClass();
                    return reactHostImpl;
                }
                case 17:
                    long d = ((TimestampSource) target).currentTime();
                    return new InstantValue(d);
                case 18:
                    // True unless the sheet's current anchor value is Hidden; the values are
                    // compared by reference.
                    return ((VisibilityValue) ((ObservedValue) ((SheetController) target).anchors.current).getValue()) != VisibilityValue.Hidden;
                case 19: {
                    InvalidationTracker invalidationState = (InvalidationTracker) target;
                    // Cleared at the start of the flush, before any node is notified.
                    invalidationState.scheduled = false;
                    HashSet attachedNodes = new HashSet();
                    NodeVector attachCache = invalidationState.pendingLayoutNodes;
                    if (attachCache != null) {
                        Object[] attached = attachCache.items;
                        int attachedSize = attachCache.size;
                        for (int attachedIndex = 0; attachedIndex < attachedSize; attachedIndex++) {
                            LayoutNode node = (LayoutNode) attached[attachedIndex];
                            // Tokens are kept in a parallel vector, created on first need, and
                            // read at the same index as the node they belong to.
                            NodeVector notifyCache = invalidationState.layoutNodeTokens;
                            if (notifyCache == null) {
                                notifyCache = new NodeVector();
                                invalidationState.layoutNodeTokens = notifyCache;
                            }
                            NodeToken notifyValue = (NodeToken) notifyCache.take(attachedIndex);
                            ModifierNodeBase modifier = (ModifierNodeBase) node.F.head;
                            // Only a node whose head modifier is still attached is notified and
                            // collected; the others are dropped together with their tokens when
                            // the vectors are cleared.
                            if (modifier.attached) {
                                InvalidationTracker.notifyNode(modifier, notifyValue);
                                attachedNodes.add(modifier);
                            }
                        }
                        // The pending list and its token list are both cleared after the walk, so
                        // each queued node is processed once per flush.
                        attachCache.clear();
                        NodeVector notifyCache = invalidationState.layoutNodeTokens;
                        if (notifyCache != null) notifyCache.clear();
                    }
                    // Nodes queued directly are handled the same way, using their own token
                    // vector.
                    NodeVector detachCache = invalidationState.pendingNodes;
                    if (detachCache != null) {
                        Object[] detached = detachCache.items;
                        int detachedSize = detachCache.size;
                        for (int detachedIndex = 0; detachedIndex < detachedSize; detachedIndex++) {
                            TrackedNode node = (TrackedNode) detached[detachedIndex];
                            NodeVector notifyCache = invalidationState.nodeTokens;
                            if (notifyCache == null) {
                                notifyCache = new NodeVector();
                                invalidationState.nodeTokens = notifyCache;
                            }
                            NodeToken notifyValue = (NodeToken) notifyCache.take(detachedIndex);
                            if (node.attached) {
                                InvalidationTracker.notifyNode(node, notifyValue);
                                attachedNodes.add(node);
                            }
                        }
                        detachCache.clear();
                        NodeVector notifyCache = invalidationState.nodeTokens;
                        if (notifyCache != null) notifyCache.clear();
                    }
                    // The HashSet removes duplicates, so a node reached through both lists, or
                    // queued twice, receives onInvalidated once, and only after every notifyNode
                    // call has run.
                    for (TrackedNode node : (HashSet<TrackedNode>) attachedNodes) {
                        node.onInvalidated();
                    }
                    return Unit.INSTANCE;
                }
                case 20: {
                    EventEmitter2 emitter = (EventEmitter2) target;
                    return emitter.getAppContext().a(emitter);
                }
                case 21: {
                    ModuleHolder holder = (ModuleHolder) target;
                    // Set before building, so it stays true even if building the object throws.
                    holder.jsObjectCreated = true;
                    EventEmitter2 emitter = holder.module;
                    // For a module named Foo the section name is built from "[ExpoModulesCore]
                    // Foo.jsObject", and the finally block ends the section even when decoration
                    // throws.
                    Trace.beginSection(TraceUtils.sectionName("[ExpoModulesCore] ".concat(holder.name().concat(".jsObject"))));
                    try {
                        fy appContext = emitter.getAppContext();
                        JsRuntime runtime = emitter.getRuntime();
                        JNIDeallocator deallocator = runtime.deallocator();
                        // The bridging object and the module object share the runtime's
                        // deallocator; the holder decorates the bridge first, and the module
                        // object then takes its decorations from that bridge.
                        JSDecoratorsBridgingObject jsBridge = new JSDecoratorsBridgingObject(deallocator);
                        ModuleHolder.decorate(holder, jsBridge, appContext, runtime);
                        String name = holder.name();
                        JavaScriptModuleObject jsObject = new JavaScriptModuleObject(deallocator, name);
                        jsObject.decorate(jsBridge);
                        return jsObject;
                    } finally {
                        Trace.endSection();
                    }
                }
                case 22: {
                    ReleaseUpdater holder = (ReleaseUpdater) target;
                    // The result joins, in this order, the installation id (empty when null), a
                    // fixed separator constant and a hash of the cohort id.
                    String prefix = holder.settings.installationId();
                    holder.settings.getClass();

                    String cohort = holder.cohort;
                    // When the holder has no cohort, the id is read from the anonymous id store
                    // while holding that class's shared lock.
                    if (cohort == null) {
                        AnonymousIdStore anonService = (AnonymousIdStore) holder.settings.idStore.getValue();
                        anonService.getClass();
                        synchronized (AnonymousIdStore.LOCK) {
                            cohort = anonService.readId();
                        }
                    }
                    // If neither source yields an id, getClass throws NullPointerException before
                    // hashing.
                    cohort.getClass();
                    String hashed = HashUtils.hash(cohort);
                    if (prefix == null) prefix = "";
                    return TextJoin.join(prefix, "|01a210b0-3e2b-7000-8000-000000000000|", hashed);
                }
                case 23:
                    return ((ConfigEntry) target).value;
                case 24: {
                    LifecycleNode lifecycle = (LifecycleNode) target;
                    return lifecycle.resolve();
                }
                case 25:
                    return Networking.b((Networking) target);
                case 26: {
                    BillingSession holder = (BillingSession) target;
                    BillingClient client = holder.client;
                    long timeout = holder.timeoutMillis;
                    return new BillingConnector(timeout, client);
                }
                case 27:
                    return (BillingClient) target;
                case 28: {
                    EventEmitter2 emitter = (WatcherModule) target;
                    fy appContext = emitter.getAppContext();
                    WeakReference reference = new WeakReference(emitter);
                    // Like kind 12, except that the listener is a ModuleCallback given both the
                    // weak reference and the module itself.
                    ModuleCallback listener = new ModuleCallback(21, reference, emitter);
                    return new bsa(19, appContext, listener);
                }
                default: {
                    SourceOwner owner = (SourceOwner) target;
                    return new OwnedSource(owner);
                }
            }
        } catch (Throwable thrown) {
            // Catching Throwable sends Errors and runtime exceptions down the same path;
            // sneakyThrow rethrows each one unchanged, so callers see the original exception.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions raised by Kotlin callees without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter is erased at run time, so the original throwable is
        // thrown as is; the RuntimeException return type only lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
