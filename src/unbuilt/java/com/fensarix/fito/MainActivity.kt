package com.fensarix.fito

import android.os.Build
import android.os.Bundle
import android.view.View
import com.facebook.react.bridge.ReactMarker
import unnamed.Api31SplashScreenController
import unnamed.BaseReactActivity
import unnamed.ErrorUtils
import unnamed.PreDrawDispatcher
import unnamed.SplashScreenController
import unnamed.SplashScreenHooks

class MainActivity: BaseReactActivity() {

    override fun invokeDefaultBackPressed() {
        // On API 30 and below, back sends the task to the background instead of finishing the
        // activity.
        if (Build.VERSION.SDK_INT <= 30) {
            // moveTaskToBack returns false when the task could not be moved, so the default back
            // handling runs instead.
            if (!moveTaskToBack(false)) {
                super.invokeDefaultBackPressed()
            }
        } else {
            super.invokeDefaultBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // API 31 (S) and above get their own splash controller; older versions use the base one.
        val splashScreen: SplashScreenController =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) Api31SplashScreenController(this) else SplashScreenController(this)
        // The splash screen is installed before super.onCreate.
        splashScreen.install()

        ReactMarker.addListener(SplashScreenHooks.markerListener)

        val contentView = findViewById<View>(android.R.id.content)
        contentView.viewTreeObserver.addOnPreDrawListener(
            PreDrawDispatcher(contentView, 4)
        )

        splashScreen.setExitCallback(ErrorUtils(23))

        // Passing null discards any saved state, so the activity always starts fresh instead of
        // restoring.
        super.onCreate(null)
    }


}
