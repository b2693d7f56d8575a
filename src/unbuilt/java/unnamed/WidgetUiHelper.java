/*
 * Connects app-widget actions to their targets and provides small lookups into a React Native
 * host. createTrampolineIntent wraps a target intent for InvisibleActionTrampolineActivity,
 * tagging it with a glance-action URI from buildActionUri and the extras ACTION_TYPE and
 * ACTION_INTENT. handleTrampolineIntent reads those same extras back, turns the type name into a
 * code, launches the target from the given activity and finishes it. The React helpers resolve a
 * ReactContext, surface id, event dispatcher or UIManager; some log missing pieces as soft
 * exceptions and return -1 or null. getOffset and isAtEdge read a float from a WidgetUpdater's
 * packed offset and test its sign.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.StrictMode;
import android.view.View;

import androidx.glance.appwidget.action.InvisibleActionTrampolineActivity;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactNoCrashSoftException;
import com.facebook.react.bridge.ReactSoftExceptionLogger;
import com.facebook.react.bridge.UIManager;
import com.facebook.react.runtime.ReactHostImpl;
import com.facebook.react.runtime.ReactInstance;
import com.facebook.react.uimanager.events.EventDispatcher;

public abstract class WidgetUiHelper {

    public static ReactHostImpl reactHost;

    /**
     * Every wrapper is tagged BROADCAST, both in the ACTION_TYPE extra and in the URI (type 2).
     * The data URI carries appWidgetId and viewId, and because Intent.filterEquals compares data,
     * wrappers for different widgets or views stay distinct as PendingIntent keys.
     */
    public static Intent createTrampolineIntent(
            Intent actionIntent,
            WidgetAction action,
            int viewId
    ) {
        Intent trampolineIntent =
                new Intent(action.context, InvisibleActionTrampolineActivity.class);

        String actionType = "BROADCAST";
        Uri uri = buildActionUri(action, viewId, 2, "");
        trampolineIntent.setData(uri);
        trampolineIntent.putExtra("ACTION_TYPE", actionType);
        trampolineIntent.putExtra("ACTION_INTENT", actionIntent);
        return trampolineIntent;
    }

    /**
     * Types 1 to 5 map to the paths ACTIVITY, BROADCAST, SERVICE, FOREGROUND_SERVICE and CALLBACK,
     * the same names that handleTrampolineIntent maps back to 1 to 5. Any other type reaches throw
     * null and fails with a NullPointerException. For appWidgetId 7, viewId 12 and type 2, the URI
     * has scheme glance-action, path BROADCAST and the query parameters appWidgetId=7 and
     * viewId=12, followed by viewSize and extraData.
     */
    public static final Uri buildActionUri(
            WidgetAction action,
            int viewId,
            int actionType,
            String extraData
    ) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("glance-action");
        String actionPath;
        switch (actionType) {
            case 1:
                actionPath = "ACTIVITY";
                break;
            case 2:
                actionPath = "BROADCAST";
                break;
            case 3:
                actionPath = "SERVICE";
                break;
            case 4:
                actionPath = "FOREGROUND_SERVICE";
                break;
            case 5:
                actionPath = "CALLBACK";
                break;
            default:
                throw null;
        }
        builder.path(actionPath);
        builder.appendQueryParameter("appWidgetId", String.valueOf(action.appWidgetId));
        builder.appendQueryParameter("viewId", String.valueOf(viewId));
        builder.appendQueryParameter("viewSize", SizeFormat.asQueryValue(action.size));
        builder.appendQueryParameter("extraData", extraData);
        // Lazy actions also record the collection id and a fixed item value of -1.
        if (action.isLazy) {
            builder.appendQueryParameter("lazyCollection", String.valueOf(action.collectionId));
            builder.appendQueryParameter("lazeViewItem", String.valueOf(-1));
        }
        return builder.build();
    }

    // The packed offset keeps one float in each 32-bit half.
    public static final float getOffset(WidgetUpdater Drop) {
        // A horizontal axis reads the high word and any other orientation reads the low word, and
        // the 32 bits are reinterpreted as a float: for example, a high word of 0x3F800000 yields
        // 1.0f.
        if (Drop.getConfig().orientation == LayoutAxis.Horizontal) {
            return Float.intBitsToFloat((int) (Drop.getPackedOffset() >> 32));
        } else {
            return Float.intBitsToFloat((int) (Drop.getPackedOffset() & 0xffffffffL));
        }
    }

    public static final EventDispatcher getEventDispatcher(ReactContext context) {
        // getClass() serves as a null check, so a null context throws NullPointerException before
        // any cast.
        context.getClass();
        if (context instanceof SurfaceContext) {
            context = ((SurfaceContext) context).context;
        }
        context.getClass();
        // Only one SurfaceContext layer is unwrapped, and the result must be a ReactHolder or the
        // cast throws ClassCastException.
        ReactHostImpl reactHost = ((ReactHolder) context).host;

        ReactInstance reactInstance = reactHost.i;
        // With no instance yet, the no-op dispatcher from LoadErrorPolicy is returned; an instance
        // whose dispatcher is null makes throw null raise a NullPointerException.
        if (reactInstance != null) {
            EventDispatcher eventDispatcher = reactInstance.f.getEventDispatcher();
            if (eventDispatcher != null) {
                return eventDispatcher;
            }
            throw null;
        }
        return LoadErrorPolicy.NO_OP_DISPATCHER;
    }

    public static final EventDispatcher getEventDispatcherFor(ReactContext context) {
        context.getClass();
        return getEventDispatcher(context);
    }

    /**
     * Checks the view's context and at most one ContextWrapper base beneath it; if neither is a
     * ReactContext, the final cast throws ClassCastException.
     */
    public static final ReactContext getReactContext(View view) {
        view.getClass();
        Context context = view.getContext();
        if (!(context instanceof ReactContext) && (context instanceof ContextWrapper)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        context.getClass();
        return (ReactContext) context;
    }

    public static final int getSurfaceId(Context context) {
        if (context instanceof SurfaceContext) {
            return ((SurfaceContext) context).surfaceId;
        }
        return -1;
    }

    public static final int getViewSurfaceId(View view) {
        view.getClass();
        // Root views answer with their own root tag and never consult the context.
        if (view instanceof RootViewTagged) {
            return ((RootViewTagged) view).getRootViewTag();
        }

        Context context = view.getContext();
        if (!(context instanceof SurfaceContext) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }

        int surfaceId = getSurfaceId(context);
        // A missing surface id is logged as a soft exception rather than thrown, and -1 is still
        // returned to the caller.
        if (surfaceId == -1) {
            String message = MessageText.around(
                    view.getId(), "Fabric View [", "] does not have SurfaceId associated with it");
            ReactSoftExceptionLogger.logSoftException(
                    "UIManagerHelper", new IllegalStateException(message));
        }

        return surfaceId;
    }

    /**
     * Returns null, after logging a non-crashing soft exception, when there is no active instance
     * or when the Fabric UIManager is not yet available, so callers must handle null.
     */
    public static final UIManager getUIManager(ReactContext context) {
        context.getClass();
        if (!context.hasActiveReactInstance()) {
            ReactSoftExceptionLogger.logSoftException(
                    "UIManagerHelper",
                    new ReactNoCrashSoftException("Cannot get UIManager because the context doesn't contain an active React instance.")
            );
            return null;
        } else {
            UIManager fabricUIManager = context.getFabricUIManager();
            if (fabricUIManager != null) {
                return fabricUIManager;
            }

            ReactSoftExceptionLogger.logSoftException(
                    "UIManagerHelper",
                    new ReactNoCrashSoftException("Cannot get UIManager because the instance hasn't been initialized yet.")
            );
            return null;
        }
    }

    /**
     * Returns true exactly when (offset > 0) equals reversed. When not flipped, it ignores
     * flatOffset and uses getOffset; when flipped, it uses -flatOffset. Examples: flipped and not
     * reversed with flatOffset 2 gives -2, which is not positive, so the result is true; not
     * flipped and reversed with a packed offset of 3.5 also gives true. An offset of 0 counts as
     * non-positive.
     */
    public static final boolean isAtEdge(WidgetUpdater squareupdate, float flatOffset) {
        boolean isReversed = squareupdate.getConfig().reversed;
        float offsetSigned;

        if (squareupdate.isFlipped()) {
            offsetSigned = -flatOffset;
        } else {
            offsetSigned = getOffset(squareupdate);
        }

        boolean positiveDirection = offsetSigned > 0.0F;
        if (positiveDirection && isReversed || !positiveDirection && !isReversed) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A missing ACTION_INTENT or ACTION_TYPE is reported and the method returns early, before the
     * StrictMode change and without finishing the activity.
     */
    public static final void handleTrampolineIntent(Activity activity, Intent actionIntent) {
        StrictMode.VmPolicy originalPolicy;
        Intent targetIntent;
        String actionType;
        Bundle bundleOptions;
        Parcelable parcelableExtra = actionIntent.getParcelableExtra("ACTION_INTENT");
        if (parcelableExtra == null) {
            ErrorReporter.report("List adapter activity trampoline invoked without specifying target intent.");
            return;
        }
        targetIntent = (Intent) parcelableExtra;
        // A checked state delivered on the wrapper is copied onto the target so that the target
        // receives it.
        String chosenExtra = "android.widget.extra.CHECKED";
        if (actionIntent.hasExtra(chosenExtra)) {
            boolean checked = actionIntent.getBooleanExtra(chosenExtra, false);
            targetIntent.putExtra(chosenExtra, checked);
        }
        actionType = actionIntent.getStringExtra("ACTION_TYPE");
        if (actionType == null) {
            ErrorReporter.report("List adapter activity trampoline invoked without trampoline type");
            return;
        }
        bundleOptions = actionIntent.getBundleExtra("ACTIVITY_OPTIONS");
        // The VM policy is swapped only for the launch. Below API 31, a builder with no settings
        // replaces it entirely; from API 31, the current policy is copied and passed through
        // StrictModeHelper.relax. originalPolicy is restored after dispatch.
        originalPolicy = StrictMode.getVmPolicy();
        StrictMode.VmPolicy policy;
        if (Build.VERSION.SDK_INT < 31) {
            policy = new StrictMode.VmPolicy.Builder().build();
        } else {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder(originalPolicy);
            StrictModeHelper strictModeHelper = StrictModeHelper.INSTANCE;
            policy = strictModeHelper.relax(builder).build();
        }
        StrictMode.setVmPolicy(policy);

        int type;
        if (actionType != null) {
            // Maps the type name back to the codes buildActionUri uses; an unknown name is
            // reported and becomes 0.
            switch (actionType) {
                case "ACTIVITY":
                    type = 1;
                    break;
                case "BROADCAST":
                    type = 2;
                    break;
                case "SERVICE":
                    type = 3;
                    break;
                case "FOREGROUND_SERVICE":
                    type = 4;
                    break;
                case "CALLBACK":
                    type = 5;
                    break;
                default:
                    type = 0;
                    ErrorReporter.report("No enum constant androidx.glance.appwidget.action.ActionTrampolineType."
                            .concat(actionType));
            }
        } else {
            NullReporter.report("Name is null");
            type = 0;
        }

        // Dispatch on the zero-based position of the trampoline type.
        int ordinal = EnumOrdinals.ordinalOf(type);
        // Ordinal 4 sends a broadcast just like ordinal 1. An ordinal outside 0 to 4 launches
        // nothing, though the policy is still restored and the activity still finishes.
        switch (ordinal) {
            case 0:
                activity.startActivity(targetIntent, bundleOptions);
                break;
            case 1:
                activity.sendBroadcast(targetIntent);
                break;
            case 2:
                activity.startService(targetIntent);
                break;
            case 3:
                ForegroundStarter.INSTANCE.start(activity, targetIntent);
                break;
            case 4:
                activity.sendBroadcast(targetIntent);
                break;
        }
        StrictMode.setVmPolicy(originalPolicy);
        activity.finish();
    }

}
