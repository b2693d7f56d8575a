/*
 * Connects the Honor push SDK to a module's JavaScript side. It covers setup, fetching and
 * deleting the token, switching the notification center on and off, and turning data messages and
 * notification-click intents into event maps. Every event goes through emitEvent, which queues it
 * in pendingEvents until an emitter is set and the listener is marked ready; setEventEmitter and
 * setListenerReady then flush the queue in arrival order. lastRegistrationId caches the newest
 * non-blank token. Failures and unsupported devices answer with that cached value, and any change
 * to it fires onRegistrationId.
 */
package expo.modules.honorpush

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Process
import android.text.TextUtils
import android.util.Log
import com.hihonor.push.sdk.HonorPushCallback
import com.hihonor.push.sdk.HonorPushClient
import com.hihonor.push.sdk.HonorPushDataMsg
import expo.modules.kotlin.Promise
import org.json.JSONObject

/**
 * As an object, its state is shared across the whole process, so a recreated module still gets the
 * queued events and the cached token.
 */
internal object HonorPushEventCenter {
  private const val TAG = "ExpoHonorpush"
  /**
   * Guards pendingEvents only; the emitter and the ready flag are volatile and are read outside
   * it.
   */
  private val lock = Any()

  /**
   * Has no size limit, and keeps events in the order they were produced until a flush.
   */
  private val pendingEvents = mutableListOf<PendingEvent>()

  @Volatile
  private var eventEmitter: ((String, Map<String, Any?>) -> Unit)? = null
  @Volatile
  private var listenerReady = false
  @Volatile
  private var lastRegistrationId: String? = null
  @Volatile
  private var loggerEnabled = false
  @Volatile
  var application: Application? = null
  @Volatile
  private var initialized = false
  /**
   * This signature and the timestamp below record the last notification click that was emitted,
   * and are used to drop duplicates.
   */
  @Volatile
  private var lastNotificationSignature: String? = null
  @Volatile
  private var lastNotificationTimestamp: Long = 0L

  /**
   * Events produced between clearing the emitter and the next setListenerReady are queued rather
   * than delivered.
   */
  fun setEventEmitter(emitter: ((String, Map<String, Any?>) -> Unit)?) {
    eventEmitter = emitter
    // A destroyed module's listener went with it; the next one says when it is ready.
    if (emitter == null) listenerReady = false
    flushPendingEvents()
  }

  fun setListenerReady() {
    listenerReady = true
    flushPendingEvents()
  }

  /**
   * The logger flag and application are stored before the checks, so they apply even when setup is
   * skipped. A non-main process or unsupported device resolves null, just like success; only an
   * exception from init rejects.
   */
  fun initialize(context: Context, enableLogger: Boolean, promise: Promise) {
    loggerEnabled = enableLogger
    val appContext = context.applicationContext
    (appContext as? Application)?.let { application = it }

    if (!isMainProcess(appContext)) {
      logDebug("Skip Honor push initialization in non-main process")
      promise.resolve(null)
      return
    }

    val client = HonorPushClient.getInstance()
    if (!client.checkSupportHonorPush(appContext)) {
      logDebug("Honor push is not supported on this device")
      promise.resolve(null)
      return
    }

    try {
      client.init(appContext, true)
      initialized = true
      promise.resolve(null)
    } catch (error: Exception) {
      promise.reject("ERR_HONORPUSH_INITIALIZE", "Failed to initialize Honor push", error)
    }
  }

  /**
   * A missing context, an unsupported device or an SDK failure all resolve with the cached token,
   * which may be null.
   */
  fun getRegistrationId(context: Context?, promise: Promise) {
    val appContext = context?.applicationContext
    if (appContext == null) {
      promise.resolve(lastRegistrationId)
      return
    }

    val client = HonorPushClient.getInstance()
    if (!client.checkSupportHonorPush(appContext)) {
      promise.resolve(lastRegistrationId)
      return
    }

    // A token request also sets initialized, even if initialize was never called.
    if (!initialized) {
      initialized = true
    }

    requestRegistrationId(
      client = client,
      onSuccess = { token -> promise.resolve(token) },
      onError = { promise.resolve(lastRegistrationId) }
    )
  }

  fun deleteRegistrationId(context: Context, promise: Promise) {
    val appContext = context.applicationContext
    val client = HonorPushClient.getInstance()
    if (!client.checkSupportHonorPush(appContext)) {
      promise.resolve(operationResult(code = -1, isSuccess = false))
      return
    }

    // On success the cache is cleared, so the next token, even an identical one, fires
    // onRegistrationId again.
    client.deletePushToken(object : HonorPushCallback<Void> {
      override fun onSuccess(result: Void?) {
        lastRegistrationId = null
        promise.resolve(operationResult())
      }

      override fun onFailure(errorCode: Int, errorString: String?) {
        logDebug("Failed to delete Honor push token: $errorCode $errorString")
        promise.resolve(operationResult(code = errorCode, isSuccess = false))
      }
    })
  }

  fun turnOnPush(context: Context, promise: Promise) {
    val appContext = context.applicationContext
    val client = HonorPushClient.getInstance()
    if (!client.checkSupportHonorPush(appContext)) {
      promise.resolve(operationResult(code = -1, isSuccess = false))
      return
    }

    client.turnOnNotificationCenter(object : HonorPushCallback<Void> {
      override fun onSuccess(result: Void?) {
        // The promise does not wait for the refreshed token; the new token reaches the JavaScript
        // side only through onRegistrationId.
        refreshRegistrationId()
        promise.resolve(operationResult())
      }

      override fun onFailure(errorCode: Int, errorString: String?) {
        logDebug("Failed to turn on Honor push: $errorCode $errorString")
        promise.resolve(operationResult(code = errorCode, isSuccess = false))
      }
    })
  }

  fun turnOffPush(context: Context, promise: Promise) {
    val appContext = context.applicationContext
    val client = HonorPushClient.getInstance()
    if (!client.checkSupportHonorPush(appContext)) {
      promise.resolve(operationResult(code = -1, isSuccess = false))
      return
    }

    client.turnOffNotificationCenter(object : HonorPushCallback<Void> {
      override fun onSuccess(result: Void?) {
        promise.resolve(operationResult())
      }

      override fun onFailure(errorCode: Int, errorString: String?) {
        logDebug("Failed to turn off Honor push: $errorCode $errorString")
        promise.resolve(operationResult(code = errorCode, isSuccess = false))
      }
    })
  }

  /**
   * Runs without a caller to notify; any result is seen only through emitRegistrationId.
   */
  fun refreshRegistrationId() {
    val client = HonorPushClient.getInstance()
    requestRegistrationId(
      client = client,
      onSuccess = { _ -> },
      onError = {}
    )
  }

  /**
   * Null or blank ids are ignored, and only a change emits: receiving "abc" twice emits one event.
   */
  fun emitRegistrationId(registrationId: String?) {
    val normalized = registrationId?.takeIf { it.isNotBlank() } ?: return
    if (normalized != lastRegistrationId) {
      lastRegistrationId = normalized
      emitEvent("onRegistrationId", mapOf("registrationId" to normalized))
    }
  }

  fun emitMessageReceived(message: HonorPushDataMsg) {
    emitEvent("onMessageReceived", serializeDataMessage(message))
  }

  /**
   * Example: an identical click at 1000 ms is emitted, at 2200 ms it is dropped, and at 2600 ms it
   * is emitted. A dropped repeat does not move the timestamp, so the window counts from the last
   * emitted click.
   */
  fun handleNotificationIntent(intent: Intent?) {
    val payload = serializeNotificationIntent(intent) ?: return
    val signature = buildNotificationSignature(payload)
    val now = System.currentTimeMillis()
    // Drop repeated deliveries of the same notification within 1.5 seconds
    if (signature == lastNotificationSignature && now - lastNotificationTimestamp < 1500) {
      return
    }
    lastNotificationSignature = signature
    lastNotificationTimestamp = now
    emitEvent("onNotificationClicked", payload)
  }

  /**
   * A blank token falls back to the cached one, and emitRegistrationId then stays silent because
   * nothing changed. onSuccess receives null only when the token is blank and nothing is cached.
   */
  private fun requestRegistrationId(
    client: HonorPushClient,
    onSuccess: (String?) -> Unit,
    onError: () -> Unit
  ) {
    client.getPushToken(object : HonorPushCallback<String> {
      override fun onSuccess(token: String?) {
        val normalized = token?.takeIf { it.isNotBlank() } ?: lastRegistrationId
        normalized?.let { emitRegistrationId(it) }
        onSuccess(normalized)
      }

      override fun onFailure(errorCode: Int, errorString: String?) {
        logDebug("Failed to get Honor push token: $errorCode $errorString")
        onError()
      }
    })
  }

  /**
   * The choice between delivering and queuing is made under the lock, while the emitter itself
   * runs after the lock is released.
   */
  private fun emitEvent(name: String, payload: Map<String, Any?>) {
    val emitter = synchronized(lock) {
      val current = eventEmitter
      if (listenerReady && current != null) {
        current
      } else {
        pendingEvents.add(PendingEvent(name, payload))
        null
      }
    } ?: return
    emitter(name, payload)
  }

  /**
   * The return inside synchronized exits the whole function when nothing is queued. Otherwise the
   * queue is copied and cleared under the lock, then delivered in its original order.
   */
  private fun flushPendingEvents() {
    val emitter = eventEmitter ?: return
    if (!listenerReady) {
      return
    }
    val queued = synchronized(lock) {
      if (pendingEvents.isEmpty()) {
        return
      }
      val copy = pendingEvents.toList()
      pendingEvents.clear()
      copy
    }
    queued.forEach { event ->
      emitter(event.name, event.payload)
    }
  }

  /**
   * The message's data string is parsed as JSON into extra. messageId is added only for a non-zero
   * msgId, and the raw data is added only when it is not blank.
   */
  private fun serializeDataMessage(message: HonorPushDataMsg): Map<String, Any?> {
    val rawData = message.data
    val parsedExtra = parseExtra(rawData)
    val payload = mutableMapOf<String, Any?>("extra" to parsedExtra)

    message.msgId.takeIf { it != 0L }?.let { msgId ->
      payload["messageId"] = msgId.toString()
    }

    val normalizedData = rawData.takeIf { it.isNotBlank() }
    if (normalizedData != null) {
      payload["data"] = normalizedData
    }

    val path = parsedExtra["path"]?.takeIf { it.isNotBlank() }
      ?: extractPathFromUriString(parsedExtra["intentUri"])
      ?: extractPathFromUriString(parsedExtra["intent"])
      ?: extractPathFromUriString(parsedExtra["link"])
    if (path != null) {
      payload["path"] = path
    }

    parsedExtra["title"]?.takeIf { it.isNotBlank() }?.let { payload["title"] = it }
    parsedExtra["body"]?.takeIf { it.isNotBlank() }?.let { payload["body"] = it }
    parsedExtra["link"]?.takeIf { it.isNotBlank() }?.let { payload["link"] = it }
    parsedExtra["intentUri"]?.takeIf { it.isNotBlank() }?.let { payload["intentUri"] = it }

    return payload
  }

  /**
   * Every non-null extra is copied as its toString() value, so numbers and booleans arrive as
   * text.
   */
  private fun serializeNotificationIntent(intent: Intent?): Map<String, Any?>? {
    if (intent == null) {
      return null
    }

    val extras = mutableMapOf<String, String>()
    val bundle = intent.extras
    bundle?.keySet()?.forEach { key ->
      val value = bundle.get(key) ?: return@forEach
      extras[key] = value.toString()
    }

    val payload = mutableMapOf<String, Any?>("extra" to extras)

    extras["msgId"]?.takeIf { it.isNotBlank() }?.let { payload["messageId"] = it }
    extras["title"]?.takeIf { it.isNotBlank() }?.let { payload["title"] = it }
    extras["body"]?.takeIf { it.isNotBlank() }?.let { payload["body"] = it }
    extras["link"]?.takeIf { it.isNotBlank() }?.let { payload["link"] = it }
    extras["intentUri"]?.takeIf { it.isNotBlank() }?.let { payload["intentUri"] = it }

    // An explicit path extra comes first, then the intent's own data URI, then the URI-like
    // extras, and finally the raw data string.
    val path = extras["path"]?.takeIf { it.isNotBlank() }
      ?: extractPathFromUri(intent.data)
      ?: extractPathFromUriString(extras["intentUri"])
      ?: extractPathFromUriString(extras["intent"])
      ?: extractPathFromUriString(extras["link"])
      ?: extractPathFromUriString(intent.dataString)
    if (path != null) {
      payload["path"] = path
    }

    // An intent with no extras survives only when a path came from its data; otherwise it yields
    // null and is ignored.
    val hasMeaningfulFields = payload["messageId"] != null || path != null || extras.isNotEmpty()
    return if (hasMeaningfulFields) payload else null
  }

  /**
   * Each value is stringified, so nested objects become JSON text and JSON null becomes "null".
   * Blank or invalid JSON yields an empty map.
   */
  private fun parseExtra(rawData: String?): Map<String, String> {
    if (rawData.isNullOrBlank()) {
      return emptyMap()
    }
    return try {
      val json = JSONObject(rawData)
      val result = mutableMapOf<String, String>()
      json.keys().asSequence().forEach { key ->
        val value = json.opt(key)
        result[key] = value?.toString().orEmpty()
      }
      result
    } catch (_: Exception) {
      emptyMap()
    }
  }

  private fun extractPathFromUri(uri: Uri?): String? {
    if (uri == null) {
      return null
    }
    val scheme = uri.scheme
    if (!TextUtils.equals(scheme, "fito")) {
      return null
    }
    val host = uri.host?.takeIf { it.isNotBlank() }
    val path = uri.path?.takeIf { it.isNotBlank() && it != "/" }
    val query = uri.query?.takeIf { it.isNotBlank() }
    val assembled = buildString {
      if (host != null) {
        append("/")
        append(host)
      }
      if (path != null) {
        append(path)
      }
      if (query != null) {
        append("?")
        append(query)
      }
    }
    return assembled.takeIf { it.isNotBlank() }
  }

  /**
   * Tries a fito URI first, then the data of an "intent:" URI, then a raw string that starts with
   * "/". For example, "/profile" has no scheme, so it is returned as it is.
   */
  private fun extractPathFromUriString(value: String?): String? {
    if (value.isNullOrBlank()) {
      return null
    }
    val parsed = runCatching { Uri.parse(value) }.getOrNull()
    val parsedPath = parsed?.let(::extractPathFromUri)
    if (!parsedPath.isNullOrBlank()) {
      return parsedPath
    }
    if (value.startsWith("intent:")) {
      val intent = runCatching { Intent.parseUri(value, Intent.URI_INTENT_SCHEME) }.getOrNull()
      return extractPathFromUri(intent?.data)
    }
    return value.takeIf { it.startsWith("/") }
  }

  /**
   * A message id is enough on its own. Otherwise missing parts join as "null": path "/a", no title
   * and body "b" give "/a#null#b".
   */
  private fun buildNotificationSignature(payload: Map<String, Any?>): String? {
    val messageId = payload["messageId"]?.toString()?.takeIf { it.isNotBlank() }
    if (messageId != null) {
      return messageId
    }
    val path = payload["path"]?.toString()
    val title = payload["title"]?.toString()
    val body = payload["body"]?.toString()
    return listOf(path, title, body).joinToString("#")
  }

  /**
   * Code 0 means success. The calls above use -1 when the device does not support Honor push, and
   * otherwise pass on the SDK's error code.
   */
  private fun operationResult(code: Int = 0, isSuccess: Boolean = true): Map<String, Any> =
    mapOf(
      "code" to code,
      "isSuccess" to isSuccess
    )

  /**
   * A missing ActivityManager counts as the main process. Before API 28 the name comes from the
   * running-process list, and a pid that is not found gives null, so the result is false.
   */
  private fun isMainProcess(context: Context): Boolean {
    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return true
    val pid = Process.myPid()
    val processName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      Application.getProcessName()
    } else {
      activityManager.runningAppProcesses
        ?.firstOrNull { it.pid == pid }
        ?.processName
    }
    return processName == context.packageName
  }

  /**
   * Prints only when initialize was called with logging turned on.
   */
  private fun logDebug(message: String) {
    if (loggerEnabled) {
      Log.d(TAG, message)
    }
  }
}
