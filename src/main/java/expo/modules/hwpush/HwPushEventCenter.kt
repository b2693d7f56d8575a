/*
 * Connects Huawei Push Kit to a JavaScript-facing module. A single object holds the app id, the
 * latest token and the event callback, and turns push callbacks into named events with map
 * payloads. Token fetch and delete run on a new thread and settle Expo promises from there, while
 * push toggles and topic calls resolve with a code and isSuccess map built from the HMS task
 * outcome. Events raised before an emitter is set and setListenerReady is called are queued under
 * a lock and replayed in order once both hold. Messages and notification-click intents are
 * flattened into string maps, with a route path taken from extras or from URIs whose scheme is
 * "fito".
 */
package expo.modules.hwpush

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Process
import android.text.TextUtils
import android.util.Log
import com.huawei.agconnect.config.AGConnectServicesConfig
import com.huawei.hms.aaid.HmsInstanceId
import com.huawei.hms.common.ApiException
import com.huawei.hms.push.HmsMessaging
import com.huawei.hms.push.RemoteMessage
import expo.modules.kotlin.Promise
import org.json.JSONObject
import kotlin.sequences.asSequence

internal object HwPushEventCenter {
  private const val TAG = "ExpoHwpush"
  private const val HMS_SCOPE = "HCM"

  /**
   * Set by setApplication, or by initialize when the application context is an Application; this
   * object only hands it back through getApplication.
   */
  @Volatile
  private var application: Application? = null

  fun setApplication(application: Application) {
    this.application = application
  }

  fun getApplication(): Application? = application

  @Volatile
  private var cachedAppId: String? = null

  @Volatile
  private var listenerReady = false

  @Volatile
  private var eventEmitter: ((String, Map<String, Any?>) -> Unit)? = null

  /**
   * Last non-blank token emitted; used to drop duplicate onRegistrationId events and as the
   * fallback result when a fetch yields no token; cleared after a successful delete.
   */
  @Volatile
  private var lastRegistrationId: String? = null

  /**
   * Signature and time of the last emitted click, compared in handleNotificationIntent to drop
   * repeats.
   */
  @Volatile
  private var lastNotificationSignature: String? = null

  @Volatile
  private var lastNotificationTimestamp: Long = 0L

  @Volatile
  private var initialized = false

  /**
   * Set by initialize; until then logDebug writes nothing.
   */
  @Volatile
  private var loggerEnabled = false

  /**
   * Guarded by lock: appended in emitEvent and drained as a batch in flushPendingEvents.
   */
  private val pendingEvents = mutableListOf<PendingEvent>()
  private val lock = Any()

  fun setEventEmitter(emitter: ((String, Map<String, Any?>) -> Unit)?) {
    eventEmitter = emitter
    // A destroyed module's listener went with it; the next one says when it is ready.
    if (emitter == null) listenerReady = false
    // With a null emitter the flush returns at once, so queued events wait for a new emitter and a
    // new ready call.
    flushPendingEvents()
  }

  fun setListenerReady() {
    listenerReady = true
    flushPendingEvents()
  }

  /**
   * The promise settles only after the background token fetch finishes, so it resolves or rejects
   * from that thread; a missing app id rejects without setting initialized.
   */
  fun initialize(context: Context, enableLogger: Boolean, promise: Promise) {
    loggerEnabled = enableLogger
    val appContext = context.applicationContext
    (appContext as? Application)?.let { application = it }

    // Push is only set up in the app's main process.
    if (!isMainProcess(appContext)) {
      logDebug("Skip Huawei push initialization in non-main process")
      promise.resolve(null)
      return
    }

    val appId = getAppId(appContext)
    if (appId.isNullOrBlank()) {
      promise.reject(
        "ERR_HWPUSH_MISSING_APP_ID",
        "Huawei push appId is missing from agconnect-services.json",
        null
      )
      return
    }

    cachedAppId = appId
    initialized = true
    // A new token is also emitted as onRegistrationId before the promise resolves.
    fetchToken(
      appContext,
      onSuccess = { _ -> promise.resolve(null) },
      onFailure = { code, message, error -> promise.reject(code, message, error) }
    )
  }

  /**
   * Without a context the cached token is returned as is, possibly null, and HMS is not contacted.
   */
  fun getRegistrationId(context: Context?, promise: Promise) {
    val appContext = context?.applicationContext
    if (appContext == null) {
      promise.resolve(lastRegistrationId)
      return
    }
    // Only a non-blank id is cached; a blank one leaves fetchToken to reject with the missing-id
    // error.
    if (!initialized) {
      val appId = getAppId(appContext)
      if (!appId.isNullOrBlank()) {
        cachedAppId = appId
      }
    }
    fetchToken(
      appContext,
      onSuccess = { token -> promise.resolve(token ?: lastRegistrationId) },
      onFailure = { code, message, error -> promise.reject(code, message, error) }
    )
  }

  /**
   * Only a missing app id rejects; HMS failures resolve with isSuccess false and either the HMS
   * status code or -1 for other exceptions.
   */
  fun deleteRegistrationId(context: Context, promise: Promise) {
    val appContext = context.applicationContext
    val appId = cachedAppId ?: getAppId(appContext)
    if (appId.isNullOrBlank()) {
      promise.reject(
        "ERR_HWPUSH_MISSING_APP_ID",
        "Huawei push appId is missing from agconnect-services.json",
        null
      )
      return
    }
    // The HMS call runs on its own new thread, and the promise is settled from that thread.
    Thread {
      try {
        HmsInstanceId.getInstance(appContext).deleteToken(appId, HMS_SCOPE)
        lastRegistrationId = null
        promise.resolve(operationResult())
      } catch (error: ApiException) {
        promise.resolve(operationResult(codeFromException(error), false))
      } catch (error: Exception) {
        promise.resolve(operationResult(-1, false))
      }
    }.start()
  }

  /**
   * On success the token is fetched again so a new one reaches listeners; the promise does not
   * wait for that fetch.
   */
  fun turnOnPush(context: Context, promise: Promise) {
    val appContext = context.applicationContext
    HmsMessaging.getInstance(appContext)
      .turnOnPush()
      .addOnCompleteListener { task ->
        if (task.isSuccessful) {
          refreshRegistrationId(appContext)
        }
        // A null task exception gives code 0, an ApiException gives its status code, and any other
        // exception gives -1.
        promise.resolve(operationResult(codeFromTaskException(task.exception), task.isSuccessful))
      }
  }

  fun turnOffPush(context: Context, promise: Promise) {
    HmsMessaging.getInstance(context.applicationContext)
      .turnOffPush()
      .addOnCompleteListener { task ->
        promise.resolve(operationResult(codeFromTaskException(task.exception), task.isSuccessful))
      }
  }

  /**
   * A blank topic such as "" or "  " rejects before HMS is called; any HMS outcome resolves.
   */
  fun subscribe(context: Context, topic: String, promise: Promise) {
    if (topic.isBlank()) {
      promise.reject("ERR_HWPUSH_INVALID_TOPIC", "Huawei push topic is required", null)
      return
    }
    HmsMessaging.getInstance(context.applicationContext)
      .subscribe(topic)
      .addOnCompleteListener { task ->
        promise.resolve(operationResult(codeFromTaskException(task.exception), task.isSuccessful))
      }
  }

  fun unsubscribe(context: Context, topic: String, promise: Promise) {
    if (topic.isBlank()) {
      promise.reject("ERR_HWPUSH_INVALID_TOPIC", "Huawei push topic is required", null)
      return
    }
    HmsMessaging.getInstance(context.applicationContext)
      .unsubscribe(topic)
      .addOnCompleteListener { task ->
        promise.resolve(operationResult(codeFromTaskException(task.exception), task.isSuccessful))
      }
  }

  fun isAutoInitEnabled(context: Context): Boolean {
    return HmsMessaging.getInstance(context.applicationContext).isAutoInitEnabled
  }

  /**
   * A thrown exception resolves with code -1 and isSuccess false instead of rejecting.
   */
  fun setAutoInitEnabled(context: Context, enabled: Boolean, promise: Promise) {
    try {
      HmsMessaging.getInstance(context.applicationContext).isAutoInitEnabled = enabled
      promise.resolve(operationResult())
    } catch (error: Exception) {
      promise.resolve(operationResult(-1, false))
    }
  }

  /**
   * Example: "abc" followed by "abc" emits once; null or "  " is ignored and leaves the cached
   * token in place.
   */
  fun emitRegistrationId(registrationId: String?) {
    val normalized = registrationId?.takeIf { it.isNotBlank() } ?: return
    if (normalized == lastRegistrationId) return
    lastRegistrationId = normalized
    emitEvent("onRegistrationId", mapOf("registrationId" to normalized))
  }

  fun emitMessageReceived(message: RemoteMessage) {
    emitEvent("onMessageReceived", serializeRemoteMessage(message))
  }

  /**
   * Returns without an event when the intent is null or carries no message id, path or extras.
   */
  fun handleNotificationIntent(intent: Intent?) {
    val payload = serializeNotificationIntent(intent) ?: return
    val signature = buildNotificationSignature(payload)
    val now = System.currentTimeMillis()
    // Debounce repeated delivery of the same click intent.
    if (signature == lastNotificationSignature && now - lastNotificationTimestamp < 1_500) {
      return
    }
    lastNotificationSignature = signature
    lastNotificationTimestamp = now
    emitEvent("onNotificationClicked", payload)
  }

  /**
   * Resolves and caches the app id first, then fetches on a new thread. Both error kinds report
   * ERR_HWPUSH_GET_TOKEN, and only the ApiException message carries the status code.
   */
  private fun fetchToken(
    context: Context,
    onSuccess: (String?) -> Unit,
    onFailure: (String, String, Throwable?) -> Unit
  ) {
    val appId = cachedAppId ?: getAppId(context)
    if (appId.isNullOrBlank()) {
      onFailure(
        "ERR_HWPUSH_MISSING_APP_ID",
        "Huawei push appId is missing from agconnect-services.json",
        null
      )
      return
    }
    cachedAppId = appId
    Thread {
      try {
        val token = HmsInstanceId.getInstance(context).getToken(appId, HMS_SCOPE)
        val normalized = token?.takeIf { it.isNotBlank() }
        if (normalized != null) {
          emitRegistrationId(normalized)
        }
        // Falls back to the previous token, so onSuccess can receive null when no token has ever
        // been seen.
        onSuccess(normalized ?: lastRegistrationId)
      } catch (error: ApiException) {
        val message = "Failed to fetch Huawei push token (statusCode: ${error.statusCode})"
        logDebug(message)
        onFailure("ERR_HWPUSH_GET_TOKEN", message, error)
      } catch (error: Exception) {
        val message =
          "Failed to fetch Huawei push token: ${error.message?.takeIf { it.isNotBlank() } ?: "unknown error"}"
        logDebug(message)
        onFailure("ERR_HWPUSH_GET_TOKEN", message, error)
      }
    }.start()
  }

  /**
   * The token itself is discarded; the only effects are the onRegistrationId event and a logged
   * failure.
   */
  private fun refreshRegistrationId(context: Context) {
    fetchToken(
      context.applicationContext,
      onSuccess = { _ -> },
      onFailure = { _, message, _ -> logDebug(message) }
    )
  }

  /**
   * The first check needs no lock; the second reads the emitter again under the lock, so a
   * listener that became ready in between receives the event directly instead of having it queued.
   */
  private fun emitEvent(eventName: String, payload: Map<String, Any?>) {
    var emitter = eventEmitter
    if (!listenerReady || emitter == null) {
      synchronized(lock) {
        emitter = eventEmitter
        if (!listenerReady || emitter == null) {
          pendingEvents.add(PendingEvent(eventName, payload))
          return
        }
      }
    }
    // Runs outside the lock on the calling thread, which may be a token thread.
    emitter?.invoke(eventName, payload)
  }

  /**
   * The queue is copied and cleared under the lock, then replayed outside it in insertion order;
   * an empty queue returns early.
   */
  private fun flushPendingEvents() {
    val emitter = eventEmitter
    if (!listenerReady || emitter == null) return
    val events = synchronized(lock) {
      if (pendingEvents.isEmpty()) return
      val copy = pendingEvents.toList()
      pendingEvents.clear()
      copy
    }
    events.forEach { event ->
      emitter.invoke(event.name, event.payload)
    }
  }

  /**
   * The raw data string is kept as "data" and also parsed into "extra"; blank strings and
   * non-positive numbers are left out of the payload.
   */
  private fun serializeRemoteMessage(message: RemoteMessage): Map<String, Any?> {
    val dataString = message.data
    val extra = parseExtra(dataString)
    val notification = message.notification
    val payload = mutableMapOf<String, Any?>("extra" to extra)

    message.messageId?.takeIf { it.isNotBlank() }?.let { payload["messageId"] = it }
    dataString?.takeIf { it.isNotBlank() }?.let { payload["data"] = it }
    message.from?.takeIf { it.isNotBlank() }?.let { payload["from"] = it }
    message.to?.takeIf { it.isNotBlank() }?.let { payload["to"] = it }
    message.token?.takeIf { it.isNotBlank() }?.let { payload["token"] = it }
    if (message.sentTime > 0) payload["sentTime"] = message.sentTime
    if (message.ttl > 0) payload["ttl"] = message.ttl
    if (message.urgency > 0) payload["urgency"] = message.urgency
    if (message.originalUrgency > 0) payload["originalUrgency"] = message.originalUrgency

    notification?.title?.takeIf { it.isNotBlank() }?.let { payload["title"] = it }
    notification?.body?.takeIf { it.isNotBlank() }?.let { payload["body"] = it }
    notification?.clickAction?.takeIf { it.isNotBlank() }?.let { payload["clickAction"] = it }
    notification?.intentUri?.takeIf { it.isNotBlank() }?.let { payload["intentUri"] = it }
    notification?.link?.toString()?.takeIf { it.isNotBlank() }?.let { payload["link"] = it }

    // Path priority: extra["path"], then the notification intentUri, then its link.
    val path = (extra["path"]?.takeIf { it.isNotBlank() })
      ?: extractPathFromUriString(notification?.intentUri)
      ?: extractPathFromUri(notification?.link)
    if (path != null) payload["path"] = path

    return payload
  }

  private fun serializeNotificationIntent(intent: Intent?): Map<String, Any?>? {
    if (intent == null) return null
    val extras = mutableMapOf<String, String>()
    intent.extras?.let { bundle ->
      bundle.keySet()?.forEach { key ->
        val value = bundle.get(key) ?: return@forEach
        extras[key] = value.toString()
      }
    }

    val payload = mutableMapOf<String, Any?>("extra" to extras)
    extras["msgId"]?.takeIf { it.isNotBlank() }?.let { payload["messageId"] = it }
    extras["title"]?.takeIf { it.isNotBlank() }?.let { payload["title"] = it }
    extras["body"]?.takeIf { it.isNotBlank() }?.let { payload["body"] = it }
    extras["clickAction"]?.takeIf { it.isNotBlank() }?.let { payload["clickAction"] = it }
    extras["intentUri"]?.takeIf { it.isNotBlank() }?.let { payload["intentUri"] = it }
    extras["link"]?.takeIf { it.isNotBlank() }?.let { payload["link"] = it }

    // Path priority: the "path" extra, intent data, then the intentUri, intent and link extras,
    // then the intent data string.
    val path = extras["path"].takeIf { !it.isNullOrBlank() }
      ?: extractPathFromUri(intent.data)
      ?: extractPathFromUriString(extras["intentUri"])
      ?: extractPathFromUriString(extras["intent"])
      ?: extractPathFromUriString(extras["link"])
      ?: extractPathFromUriString(intent.dataString)
    if (path != null) payload["path"] = path

    // A message id comes only from extras, so this is effectively null whenever path and extras
    // are both empty.
    if (payload["messageId"] == null && path == null && extras.isEmpty()) {
      return null
    }

    return payload
  }

  /**
   * Example: {"a":1,"b":{"c":true}} gives a to "1" and b to its JSON text {"c":true}; invalid JSON
   * or a non-object gives an empty map.
   */
  private fun parseExtra(data: String?): Map<String, String> {
    if (data.isNullOrBlank()) return emptyMap()
    return try {
      val json = JSONObject(data)
      val map = mutableMapOf<String, String>()
      for (key in json.keys().asSequence()) {
        val value = json.opt(key)
        map[key] = value?.toString() ?: ""
      }
      map
    } catch (error: Exception) {
      emptyMap()
    }
  }

  private fun extractPathFromUri(uri: Uri?): String? {
    if (uri == null) return null
    if (!TextUtils.equals(uri.scheme, "fito")) return null
    val host = uri.host?.takeIf { it.isNotBlank() }?.let { "/$it" } ?: ""
    val path = uri.path?.takeIf { it.isNotBlank() && it != "/" } ?: ""
    val query = uri.query?.takeIf { it.isNotBlank() }?.let { "?$it" } ?: ""
    val resolved = "$host$path$query"
    return resolved.takeIf { it.isNotBlank() }
  }

  private fun extractPathFromUriString(value: String?): String? {
    if (value.isNullOrBlank()) return null
    val directUri = runCatching { Uri.parse(value) }.getOrNull()
    val directPath = directUri?.let { extractPathFromUri(it) }
    if (!directPath.isNullOrBlank()) return directPath

    return when {
      value.startsWith("intent:") -> {
        try {
          extractPathFromUri(Intent.parseUri(value, Intent.URI_INTENT_SCHEME).data)
        } catch (error: Exception) {
          logDebug("Failed to parse Huawei push intentUri: ${error.message}")
          null
        }
      }
      value.startsWith("/") -> value
      else -> null
    }
  }

  /**
   * Example: message id m1, path /home and extras {msgId=m1} give "m1|/home|{msgId=m1}".
   */
  private fun buildNotificationSignature(payload: Map<String, Any?>): String {
    val messageId = payload["messageId"]?.toString().orEmpty()
    val path = payload["path"]?.toString().orEmpty()
    val extra = payload["extra"]?.toString().orEmpty()
    return "$messageId|$path|$extra"
  }

  /**
   * Reads the "client/app_id" key; any exception yields null and is logged when logging is on.
   */
  private fun getAppId(context: Context): String? {
    return try {
      val config = AGConnectServicesConfig.fromContext(context)
      config.getString("client/app_id")
    } catch (error: Exception) {
      logDebug("Failed to read Huawei push appId: ${error.message}")
      null
    }
  }

  /**
   * The default arguments give the success shape, code 0 and isSuccess true.
   */
  private fun operationResult(code: Int = 0, isSuccess: Boolean = true): Map<String, Any?> {
    return mapOf("code" to code, "isSuccess" to isSuccess)
  }

  private fun codeFromTaskException(error: Exception?): Int {
    return when (error) {
      is ApiException -> error.statusCode
      null -> 0
      else -> -1
    }
  }

  private fun codeFromException(error: ApiException): Int {
    return error.statusCode
  }

  /**
   * From API 28 the process name comes from Application.getProcessName; earlier versions look up
   * this pid among the running processes. A null name counts as not the main process.
   */
  private fun isMainProcess(context: Context): Boolean {
    val processName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      Application.getProcessName()
    } else {
      getLegacyProcessName(context)
    }
    return context.packageName == processName
  }

  private fun getLegacyProcessName(context: Context): String? {
    val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return null
    val processes = manager.runningAppProcesses ?: return null
    val pid = Process.myPid()
    return processes.firstOrNull { it.pid == pid }?.processName
  }

  /**
   * Silent until initialize turns logging on.
   */
  private fun logDebug(message: String) {
    if (!loggerEnabled) return
    Log.d(TAG, message)
  }
}
