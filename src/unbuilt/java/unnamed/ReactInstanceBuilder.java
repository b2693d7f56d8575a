/*
 * Holds the settings gathered for creating a React Native instance: bundle source, application,
 * developer-support and new-architecture switches, lifecycle state, exception handler, executor
 * and UI manager factories. Every field is public and mutable; all except packages start unset,
 * and packages starts as an empty list.
 */
package unnamed;

import android.app.Application;

import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.JSExceptionHandler;
import com.facebook.react.bridge.JavaScriptExecutorFactory;
import com.facebook.react.bridge.UIManagerProvider;
import com.facebook.react.common.LifecycleState;

import java.util.ArrayList;

public final class ReactInstanceBuilder {
    public String bundleAssetName;
    public JSBundleLoader bundleLoader;
    public String bundleName;
    public Application application;
    public boolean useDeveloperSupport;
    public PackageDelegate packageDelegate;
    public boolean newArchEnabled;
    public LifecycleState lifecycleState;
    public JSExceptionHandler exceptionHandler;
    public JavaScriptExecutorFactory executorFactory;
    public UIManagerProvider uiManagerProvider;
    public HostDelegate delegate;
    public final ArrayList packages = new ArrayList<>();
}
