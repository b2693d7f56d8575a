/*
 * Bridges MiPush SDK callbacks to a single event emitter, with all state kept in one process-wide
 * object. initialize registers with MiPush once per appId/appKey pair, and only in the main
 * process. Message and command callbacks are turned into string-keyed maps and passed to
 * emitEvent. emitEvent delivers an event at once when an emitter is set and setListenerReady has
 * been called; otherwise it queues the event under lock, and setEventEmitter or setListenerReady
 * flushes the queue later. lastRegistrationId suppresses repeated onRegistrationId events for the
 * same id.
 */
package expo.modules.mipush

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import android.util.Log
import com.xiaomi.channel.commonutils.logger.LoggerInterface
import com.xiaomi.mipush.sdk.Logger
import com.xiaomi.mipush.sdk.MiPushClient
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage

internal object MiPushEventCenter {
  private const val TAG = "ExpoMiPush"

  @Volatile
  private var application: Application? = null

  private val lock = Any()
  /**
   * Guarded by lock; keeps undelivered events in arrival order and has no size limit.
   */
  private val pendingEvents = mutableListOf<PendingEvent>()

  @Volatile
  private var eventEmitter: ((name: String, payload: Map<String, Any>) -> Unit)? = null

  @Volatile
  private var listenerReady = false

  /**
   * initializedAppId and initializedAppKey hold the last credentials seen in the main process, so
   * repeated initialize calls with the same pair skip registerPush.
   */
  @Volatile
  private var initializedAppId: String? = null

  @Volatile
  private var initializedAppKey: String? = null

  @Volatile
  private var lastRegistrationId: String? = null

  @Volatile
  private var loggerConfigured = false

  fun setApplication(application: Application) {
    this.application = application
  }

  fun getApplication(): Application? = application

  fun setEventEmitter(emitter: ((name: String, payload: Map<String, Any>) -> Unit)?) {
    eventEmitter = emitter
    // A destroyed module's listener went with it; the next one says when it is ready.
    if (emitter == null) listenerReady = false
    flushPendingEvents()
  }

  fun setListenerReady() {
    listenerReady = true
    flushPendingEvents()
  }

  fun initialize(
    context: Context,
    appId: String,
    appKey: String,
    enableLogger: Boolean
  ) {
    // A blank value throws IllegalArgumentException before any state changes.
    require(appId.isNotBlank()) { "MiPush appId is required" }
    require(appKey.isNotBlank()) { "MiPush appKey is required" }

    val appContext = context.applicationContext
    (appContext as? Application)?.let { setApplication(it) }

    // ensureLoggerConfigured needs application, which is set just above only when the application
    // context is an Application; otherwise it returns without setting loggerConfigured, so a later
    // call retries.
    if (enableLogger) {
      ensureLoggerConfigured()
    }

    // Other processes of the app return here, leaving the stored credentials unchanged.
    if (!isMainProcess(appContext)) {
      Log.d(TAG, "Skip MiPush registration in non-main process")
      return
    }

    // For example, the first call with "a"/"b" registers because both fields are null; a repeat
    // with "a"/"b" does not; changing only the key to "c" registers again.
    val shouldRegister = initializedAppId != appId || initializedAppKey != appKey
    initializedAppId = appId
    initializedAppKey = appKey

    if (shouldRegister) {
      MiPushClient.registerPush(appContext, appId, appKey)
      Log.i(TAG, "MiPush registration requested")
    } else {
      Log.d(TAG, "MiPush already initialized with the same credentials")
    }

    // An id stored by the SDK from an earlier registration is emitted only if it differs from the
    // cached one.
    val regId = MiPushClient.getRegId(appContext)
    if (!regId.isNullOrBlank() && updateRegistrationId(regId)) {
      emitRegistrationId(regId)
    }
  }

  /**
   * Prefers the SDK's id and falls back to the cache when context is null or the SDK value is
   * blank; it updates the cache without emitting an event.
   */
  fun getRegistrationId(context: Context?): String? {
    val appContext = context?.applicationContext
    val regId = appContext?.let { MiPushClient.getRegId(it) }
      ?.takeIf { it.isNotBlank() }
      ?: lastRegistrationId

    if (!regId.isNullOrBlank()) {
      updateRegistrationId(regId)
    }

    return regId
  }

  fun emitPassThroughMessage(message: MiPushMessage) {
    emitEvent("onPassThroughMessage", serializeMessage(message))
  }

  fun emitNotificationArrived(message: MiPushMessage) {
    emitEvent("onNotificationArrived", serializeMessage(message))
  }

  fun emitNotificationClicked(message: MiPushMessage) {
    emitEvent("onNotificationClicked", serializeMessage(message))
  }

  fun handleRegistrationResult(message: MiPushCommandMessage) {
    val args = message.commandArguments.orEmpty().filterNotNull()
    // Only a successful "register" command yields an id, taken from the first non-null argument.
    val regId = if (message.command == "register" && message.resultCode == 0L) {
      args.firstOrNull()
    } else {
      null
    }

    if (!regId.isNullOrBlank() && updateRegistrationId(regId)) {
      emitRegistrationId(regId)
    }

    // Every command message produces this event, after any onRegistrationId; reason, command and
    // registrationId are added only when non-blank.
    emitEvent(
      "onRegisterResult",
      mutableMapOf<String, Any>(
        "resultCode" to message.resultCode,
        "arguments" to args,
        "isSuccess" to (message.resultCode == 0L)
      ).also { payload ->
        message.reason?.takeIf { it.isNotBlank() }?.let { payload["reason"] = it }
        message.command?.takeIf { it.isNotBlank() }?.let { payload["command"] = it }
        regId?.takeIf { it.isNotBlank() }?.let { payload["registrationId"] = it }
      }
    )
  }

  private fun emitRegistrationId(registrationId: String) {
    emitEvent("onRegistrationId", mapOf("registrationId" to registrationId))
  }

  // Events are queued until an emitter is set and the listener is ready.
  private fun emitEvent(name: String, payload: Map<String, Any>) {
    val emitter = eventEmitter
    if (listenerReady && emitter != null) {
      emitter.invoke(name, payload)
      return
    }

    // Flushing right after queueing delivers the event if the emitter became ready between the
    // check above and the add.
    synchronized(lock) {
      pendingEvents.add(PendingEvent(name = name, payload = payload))
    }
    flushPendingEvents()
  }

  private fun flushPendingEvents() {
    val emitter = eventEmitter ?: return
    if (!listenerReady) {
      return
    }

    // The copy-and-clear happens under lock so each queued event is taken by only one flush, and
    // the emitter then runs without holding lock.
    val events = synchronized(lock) {
      if (pendingEvents.isEmpty()) {
        return
      }
      pendingEvents.toList().also { pendingEvents.clear() }
    }

    events.forEach { event ->
      emitter(event.name, event.payload)
    }
  }

  private fun updateRegistrationId(registrationId: String): Boolean {
    // Returns true only on a change: with "x" cached, "x" returns false and no event follows.
    if (registrationId == lastRegistrationId) {
      return false
    }

    lastRegistrationId = registrationId
    return true
  }

  private fun serializeMessage(message: MiPushMessage): Map<String, Any> {
    // A null extra becomes an empty map; its non-blank "path" entry is also copied to the top
    // level below.
    val extra = message.extra ?: emptyMap()
    return mutableMapOf<String, Any>(
      "notifyId" to message.notifyId,
      "notifyType" to message.notifyType,
      "passThrough" to message.passThrough,
      "isNotified" to message.isNotified,
      "extra" to extra
    ).also { payload ->
      message.messageId?.takeIf { it.isNotBlank() }?.let { payload["messageId"] = it }
      message.title?.takeIf { it.isNotBlank() }?.let { payload["title"] = it }
      message.description?.takeIf { it.isNotBlank() }?.let { payload["description"] = it }
      message.content?.takeIf { it.isNotBlank() }?.let { payload["content"] = it }
      message.topic?.takeIf { it.isNotBlank() }?.let { payload["topic"] = it }
      message.alias?.takeIf { it.isNotBlank() }?.let { payload["alias"] = it }
      message.userAccount?.takeIf { it.isNotBlank() }?.let { payload["userAccount"] = it }
      message.category?.takeIf { it.isNotBlank() }?.let { payload["category"] = it }
      extra["path"]?.takeIf { it.isNotBlank() }?.let { payload["path"] = it }
    }
  }

  private fun ensureLoggerConfigured() {
    if (loggerConfigured) {
      return
    }

    val app = application ?: return
    Logger.setLogger(app, object : LoggerInterface {
      override fun setTag(tag: String?) {
        // The log tag is always TAG.
      }

      override fun log(content: String?) {
        if (!content.isNullOrBlank()) {
          Log.d(TAG, content)
        }
      }

      override fun log(content: String?, throwable: Throwable?) {
        if (!content.isNullOrBlank()) {
          Log.d(TAG, content, throwable)
        }
      }
    })
    loggerConfigured = true
  }

  private fun isMainProcess(context: Context): Boolean {
    // On API 28 and later the name comes from Application.getProcessName; earlier versions look up
    // the current pid in ActivityManager. A null name counts as not main.
    val currentProcessName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      Application.getProcessName()
    } else {
      getLegacyProcessName(context)
    }

    return context.packageName == currentProcessName
  }

  @Suppress("DEPRECATION")
  private fun getLegacyProcessName(context: Context): String? {
    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return null
    val currentPid = Process.myPid()
    return activityManager.runningAppProcesses?.firstOrNull { it.pid == currentPid }?.processName
  }
}
