/*
 * Exposes two JavaScript-callable functions that start and stop ForegroundService through Android
 * intents, handing the notification title, text and channel id to the service as extras on start.
 */
package expo.modules.ForegroundService

import android.content.Intent
import android.util.Log

import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

class ExpoForegroundServiceModule : Module() {
  override fun definition() = ModuleDefinition {
    // The module will be accessible from `requireNativeModule('ExpoForegroundService')` in JavaScript.
    Name("ExpoForegroundService")

    // JavaScript passes the arguments in the order channelId, title, text; without a React context
    // the call throws before any intent is built.
    Function("start") { channelId: String, title: String, text: String ->
      val context =
        appContext.reactContext ?: throw Exception("Cannot get the React Context")

      val intent = Intent(context, ForegroundService::class.java)
      intent.putExtra(ForegroundService.EXTRA_TITLE, title)
      intent.putExtra(ForegroundService.EXTRA_TEXT, text)
      intent.putExtra(ForegroundService.EXTRA_CHANNEL_ID, channelId)
      context.startService(intent)
    }

    Function("stop") {

      val context =
        appContext.reactContext ?: throw Exception("Cannot get the React Context")

      // No extras are needed here, since stopService identifies the service only by its component
      // class.
      val intent = Intent(context, ForegroundService::class.java)
      context.stopService(intent)

      Log.i("expo-foreground-service", "stop")
    }
  }
}
