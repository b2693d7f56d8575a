package com.fensarix.fito

import android.os.Build
import android.os.Bundle
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultReactActivityDelegate
import expo.modules.ReactActivityDelegateWrapper
import expo.modules.splashscreen.SplashScreenManager

class MainActivity: ReactActivity() {

    /**
     * The name of the component that the JavaScript bundle registers.
     */
    override fun getMainComponentName(): String = "main"

    override fun createReactActivityDelegate(): ReactActivityDelegate =
        ReactActivityDelegateWrapper(this, true, DefaultReactActivityDelegate(this, mainComponentName, true))

    override fun invokeDefaultOnBackPressed() {
        // On API 30 and below, back sends the task to the background instead of finishing the
        // activity.
        if (Build.VERSION.SDK_INT <= 30) {
            // moveTaskToBack returns false when the task could not be moved, so the default back
            // handling runs instead.
            if (!moveTaskToBack(false)) {
                super.invokeDefaultOnBackPressed()
            }
        } else {
            super.invokeDefaultOnBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash screen is installed before super.onCreate (its own controller on API 31 and
        // above); it holds the first draw until the React content appears, then fades out.
        SplashScreenManager.registerOnActivity(this)

        // Passing null discards any saved state, so the activity always starts fresh instead of
        // restoring.
        super.onCreate(null)
    }


}
