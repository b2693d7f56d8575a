/*
 * Function2 whose kind picks one of three module actions, each taking an argument array and a
 * promise. Kind 0 stores the first argument on the module as a float. Kind 1 requests permission
 * and any other kind checks it. Both permission kinds name the activity recognition permission on
 * API 29 and above, and pass only the promise below that.
 */
package unnamed;

import android.os.Build;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PermissionRequestAction implements Function2 {
    public final int kind;
    public final ActivityRecognitionModule owner;

    public PermissionRequestAction(ActivityRecognitionModule module, int kind) {
        this.kind = kind;
        this.owner = module;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object argsObject, Object promiseObject) {
        int kind = this.kind;
        ActivityRecognitionModule module = this.owner;
        switch (kind) {
            case 0:
                Object[] args = (Object[]) argsObject;
                ModulePromise promise = (ModulePromise) promiseObject;
                // getClass throws NullPointerException if either argument is null.
                args.getClass();
                promise.getClass();
                // args[0] must be a Number; for example, an Integer 5 is stored as 5.0f.
                module.currentValue = ((Number) args[0]).floatValue();
                return Unit.INSTANCE;
            case 1:
                Object[] args2 = (Object[]) argsObject;
                ModulePromise promise2 = (ModulePromise) promiseObject;
                args2.getClass();
                promise2.getClass();
                // Activity recognition became a runtime permission in API 29, so older versions
                // call ask without naming it.
                if (Build.VERSION.SDK_INT >= 29) {
                    PermissionRequests.ask(module.getAppContext().getPermissions(), promise2, "android.permission.ACTIVITY_RECOGNITION");
                } else {
                    PermissionRequests.ask(module.getAppContext().getPermissions(), promise2);
                }
                return Unit.INSTANCE;
            // Any kind other than 0 or 1 ends up here.
            default:
                Object[] args3 = (Object[]) argsObject;
                ModulePromise promise3 = (ModulePromise) promiseObject;
                args3.getClass();
                promise3.getClass();
                if (Build.VERSION.SDK_INT >= 29) {
                    PermissionRequests.check(module.getAppContext().getPermissions(), promise3, "android.permission.ACTIVITY_RECOGNITION");
                } else {
                    PermissionRequests.check(module.getAppContext().getPermissions(), promise3);
                }
                return Unit.INSTANCE;
        }
    }
}
