/*
 * Bridges the vivo push client to a JS module: it sets up and toggles push, reads and deletes the
 * registration id, checks the manifest, and turns foreground messages and notification-click
 * intents into plain maps sent as events. Every event passes through emitEvent. emitEvent holds
 * events in pendingEvents until an emitter is set and setListenerReady has been called, and
 * setEventEmitter and setListenerReady each replay that queue. The singleton keeps shared volatile
 * state: the last registration id, used both to drop duplicate emits and as a fallback answer, and
 * the signature and time of the last emitted click. Promise calls resolve from the push client's
 * listener callbacks, not when the method returns.
 */
package expo.modules.vpush

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.BaseBundle
import android.util.Log

import com.vivo.push.IPushActionListener
import com.vivo.push.PushClient
import com.vivo.push.PushConfig
import com.vivo.push.listener.IPushQueryActionListener
import com.vivo.push.model.UPSNotificationMessage
import com.vivo.push.util.VivoPushException

import expo.modules.kotlin.Promise

object VPushEventCenter {
  @Volatile
  private var currentApplication: Application? = null

  val application: Application?
    get() = currentApplication

  private const val TAG = "ExpoVpush"
  /**
   * Guards pendingEvents; emitEvent checks the emitter and readiness inside the same block where
   * it queues an event.
   */
  private val lock = Any()
  /**
   * Events raised before a listener is ready, kept in arrival order and replayed by
   * flushPendingEvents.
   */
  private val pendingEvents = mutableListOf<PendingEvent>()

  @Volatile
  private var eventEmitter: ((String, Map<String, Any?>) -> Unit)? = null

  @Volatile
  private var listenerReady = false

  @Volatile
  private var loggerEnabled = false

  /**
   * The last non-blank registration id that was emitted. It stops a repeat of the same id from
   * being emitted again and is the answer when getRegId fails or there is no context. Only a
   * successful deleteRegistrationId clears it.
   */
  @Volatile
  private var lastRegistrationId: String? = null

  /**
   * The signature and time of the last emitted click, used for the 1.5 second repeat check in
   * handleNotificationIntent.
   */
  @Volatile
  private var lastNotificationSignature: String? = null

  @Volatile
  private var lastNotificationTimestamp: Long = 0L

  fun setApplication(application: Application) {
    currentApplication = application
  }

  fun setEventEmitter(emitter: ((String, Map<String, Any?>) -> Unit)?) {
    eventEmitter = emitter
    // A destroyed module's listener went with it; the next one says when it is ready.
    if (emitter == null) listenerReady = false
    // With a null emitter the flush returns at once, and later events stay queued.
    flushPendingEvents()
  }

  /**
   * If no emitter is set yet, the flush does nothing and events keep waiting.
   */
  fun setListenerReady() {
    listenerReady = true
    flushPendingEvents()
  }

  fun initialize(
    context: Context,
    agreePrivacyStatement: Boolean,
    autoTurnOn: Boolean,
    enableLogger: Boolean,
    promise: Promise,
  ) {
    // The flag is set before any push call, so debug lines from those calls follow it.
    loggerEnabled = enableLogger
    val appContext = context.applicationContext
    (appContext as? Application)?.let { setApplication(it) }

    try {
      PushClient.getInstance(appContext).initialize(
        PushConfig.Builder()
          .agreePrivacyStatement(agreePrivacyStatement)
          .build(),
      )
    } catch (exception: VivoPushException) {
      // A failed initialize rejects the promise and push is not turned on.
      promise.reject("ERR_VPUSH_INITIALIZE", "Failed to initialize Vivo push", exception)
      return
    }

    if (!autoTurnOn) {
      promise.resolve(null)
      return
    }

    // With resolveImmediately the promise resolves with null or rejects with ERR_VPUSH_TURN_ON,
    // instead of resolving a code map.
    turnOnPushInternal(appContext, promise, acceptState = true, resolveImmediately = true)
  }

  fun turnOnPush(context: Context, promise: Promise) {
    turnOnPushInternal(context.applicationContext, promise, acceptState = true, resolveImmediately = false)
  }

  fun turnOffPush(context: Context, promise: Promise) {
    PushClient.getInstance(context.applicationContext).turnOffPush(object : IPushActionListener {
      override fun onStateChanged(state: Int) {
        logDebug("turnOffPush state=$state")
        // The promise always resolves, never rejects; isSuccess is true only for state 0.
        promise.resolve(operationResult(state))
      }
    })
  }

  fun getRegistrationId(context: Context?, promise: Promise) {
    val appContext = context?.applicationContext
    // With no context the method answers from the cached id, which may be null.
    if (appContext == null) {
      promise.resolve(lastRegistrationId)
      return
    }

    PushClient.getInstance(appContext).getRegId(object : IPushQueryActionListener {
      override fun onSuccess(regId: String?) {
        // A null or blank id falls back to the cached one. For example, regId "" with "abc" cached
        // resolves "abc", and emitRegistrationId drops it as unchanged.
        val registrationId = regId?.takeIf(String::isNotBlank) ?: lastRegistrationId
        if (registrationId != null) {
          emitRegistrationId(registrationId)
        }
        promise.resolve(registrationId)
      }

      override fun onFail(state: Int?) {
        logDebug("getRegId failed state=$state")
        // A failure still resolves, with the cached id or null.
        promise.resolve(lastRegistrationId)
      }
    })
  }

  fun deleteRegistrationId(context: Context, promise: Promise) {
    PushClient.getInstance(context.applicationContext).deleteRegid(object : IPushActionListener {
      override fun onStateChanged(state: Int) {
        // On state 0 the cache is cleared, so the same id reported later is emitted again.
        if (state == 0) {
          lastRegistrationId = null
          // The empty id is emitted directly, because emitRegistrationId would drop a blank id.
          emitEvent(
            "onRegistrationId",
            mapOf("registrationId" to ""),
          )
        }

        promise.resolve(operationResult(state, isSuccess = state == 0))
      }
    })
  }

  fun querySubscribeState(context: Context, promise: Promise) {
    PushClient.getInstance(context.applicationContext).querySubscribeState(object : IPushActionListener {
      override fun onStateChanged(state: Int) {
        // Only state 0 counts as subscribed; any other state is passed through as is.
        promise.resolve(
          mapOf(
            "state" to state,
            "isSubscribed" to (state == 0),
          ),
        )
      }
    })
  }

  fun checkManifest(context: Context, promise: Promise) {
    try {
      // This call is synchronous: the promise resolves right after it or rejects on
      // VivoPushException.
      PushClient.getInstance(context.applicationContext).checkManifest()
      promise.resolve(null)
    } catch (exception: VivoPushException) {
      promise.reject("ERR_VPUSH_CHECK_MANIFEST", "Vivo push manifest configuration is invalid", exception)
    }
  }

  fun emitRegistrationId(registrationId: String?) {
    // Null, blank or unchanged ids produce no event, so repeated callbacks give one event.
    val normalizedId = registrationId?.takeIf(String::isNotBlank) ?: return
    if (normalizedId == lastRegistrationId) {
      return
    }

    lastRegistrationId = normalizedId
    emitEvent(
      "onRegistrationId",
      mapOf("registrationId" to normalizedId),
    )
  }

  fun emitForegroundMessage(message: UPSNotificationMessage) {
    // Foreground messages are not deduplicated.
    emitEvent("onForegroundMessageArrived", serializeMessage(message))
  }

  fun handleNotificationIntent(intent: Intent?) {
    // Null when the intent has nothing usable.
    val payload = serializeNotificationIntent(intent) ?: return
    val signature = buildNotificationSignature(payload)
    val now = System.currentTimeMillis()
    // Skip the same notification delivered again within 1.5 seconds
    if (signature == lastNotificationSignature && (now - lastNotificationTimestamp) < 1500L) {
      return
    }

    lastNotificationSignature = signature
    lastNotificationTimestamp = now
    emitEvent("onNotificationClicked", payload)
  }

  private fun turnOnPushInternal(
    context: Context,
    promise: Promise,
    acceptState: Boolean,
    resolveImmediately: Boolean,
  ) {
    PushClient.getInstance(context).turnOnPush(object : IPushActionListener {
      override fun onStateChanged(state: Int) {
        logDebug("turnOnPush state=$state")
        // acceptState lets state 1 count as success too; both callers pass true.
        val isSuccess = state == 0 || (acceptState && state == 1)
        if (isSuccess) {
          // The id is fetched in the background and emitted through emitRegistrationId; the
          // promise does not wait for it.
          refreshRegistrationId(context)
        }

        if (resolveImmediately) {
          if (isSuccess) {
            promise.resolve(null)
          } else {
            promise.reject("ERR_VPUSH_TURN_ON", "Failed to turn on Vivo push, state=$state", null)
          }
        } else {
          // turnOnPush resolves a code map even when it fails.
          promise.resolve(operationResult(state, isSuccess))
        }
      }
    })
  }

  private fun refreshRegistrationId(context: Context) {
    PushClient.getInstance(context).getRegId(object : IPushQueryActionListener {
      override fun onSuccess(regId: String?) {
        emitRegistrationId(regId)
      }

      override fun onFail(state: Int?) {
        logDebug("refreshRegistrationId failed state=$state")
      }
    })
  }

  private fun emitEvent(eventName: String, payload: Map<String, Any?>) {
    // The check and the queuing happen under the lock, and the emitter is called only after the
    // lock is released.
    val emitter = synchronized(lock) {
      val current = eventEmitter
      if (!listenerReady || current == null) {
        pendingEvents.add(PendingEvent(eventName, payload))
        null
      } else {
        current
      }
    } ?: return

    emitter(eventName, payload)
  }

  private fun flushPendingEvents() {
    // Both an emitter and readiness are needed, otherwise the queue is left as it is.
    val emitter = eventEmitter ?: return
    if (!listenerReady) {
      return
    }

    val queuedEvents = synchronized(lock) {
      if (pendingEvents.isEmpty()) {
        return@synchronized emptyList()
      }

      // The queue is copied and cleared under the lock, so each queued event goes to one flush;
      // the replay runs outside the lock, in order.
      pendingEvents.toList().also { pendingEvents.clear() }
    }

    queuedEvents.forEach { event ->
      emitter(event.name, event.payload)
    }
  }

  private fun serializeMessage(message: UPSNotificationMessage): Map<String, Any?> {
    // Null param values are dropped; the remaining ones become "extra".
    val rawExtras = message.params.orEmpty().mapNotNull { (key, value) ->
      value?.let { key to it }
    }.toMap()
    val payload = mutableMapOf<String, Any?>(
      "extra" to rawExtras,
    )

    // A msgId of 0 is treated as absent, so the map gets no messageId key.
    message.msgId.takeIf { it != 0L }?.let { payload["messageId"] = it.toString() }
    message.title?.takeIf(String::isNotBlank)?.let { payload["title"] = it }
    message.content?.takeIf(String::isNotBlank)?.let { payload["content"] = it }
    message.skipContent?.takeIf(String::isNotBlank)?.let { payload["skipContent"] = it }

    // An explicit "path" extra wins; otherwise the path is parsed from skipContent, because a
    // message has no data URI.
    val path = rawExtras["path"]?.takeIf(String::isNotBlank) ?: extractPath(null, message.skipContent)
    path?.let { payload["path"] = it }
    return payload
  }

  private fun serializeNotificationIntent(intent: Intent?): Map<String, Any?>? {
    intent ?: return null

    val extras = mutableMapOf<String, Any?>()
    val bundle = intent.extras
    val messageId = extractMessageId(bundle)
    // Every non-null bundle value is stored as its toString, so numbers arrive as strings.
    bundle?.keySet()?.forEach { key ->
      val value = bundle.get(key) ?: return@forEach
      extras[key] = value.toString()
    }

    val payload = mutableMapOf<String, Any?>(
      "extra" to extras,
    )
    if (messageId != null) {
      payload["messageId"] = messageId
    }

    extras["title"]?.toString()?.takeIf(String::isNotBlank)?.let { payload["title"] = it }
    extras["content"]?.toString()?.takeIf(String::isNotBlank)?.let { payload["content"] = it }
    extras["skipContent"]?.toString()?.takeIf(String::isNotBlank)?.let { payload["skipContent"] = it }

    val path = extras["path"]?.toString()?.takeIf(String::isNotBlank)
      ?: extractPath(intent.dataString, extras["skipContent"]?.toString())
    path?.let { payload["path"] = it }

    // An intent with no message id, no path and no extras gives null, so no click event is
    // emitted.
    if (payload["messageId"] == null && path == null && extras.isEmpty()) {
      return null
    }

    return payload
  }

  private fun extractMessageId(bundle: BaseBundle?): String? {
    if (bundle == null || !bundle.containsKey("vivo_push_messageId")) {
      return null
    }

    return bundle.get("vivo_push_messageId")?.toString()?.takeIf(String::isNotBlank)
  }

  private fun extractPath(uriString: String?, skipContent: String?): String? {
    val fromUri = uriString?.let(::parsePathFromUriString)
    // The URI string wins only if it yields a non-blank path.
    if (!fromUri.isNullOrBlank()) {
      return fromUri
    }

    return skipContent?.let(::parsePathFromUriString)
  }

  /**
   * Tries three forms in order: a fito URI, an intent: URI whose data is a fito URI, then a string
   * starting with "/" taken as is. For example, "/plan" has no scheme, so the first form gives
   * null and the string is returned. Anything else gives null.
   */
  private fun parsePathFromUriString(value: String): String? {
    val uri = Uri.parse(value)
    parsePathFromUri(uri)?.takeIf(String::isNotBlank)?.let { return it }

    if (value.startsWith("intent:")) {
      return try {
        parsePathFromUri(Intent.parseUri(value, Intent.URI_INTENT_SCHEME).data)
      } catch (error: Exception) {
        logDebug("Failed to parse skipContent intent: ${error.message}")
        null
      }
    }

    return if (value.startsWith("/")) value else null
  }

  private fun parsePathFromUri(uri: Uri?): String? {
    uri ?: return null
    // Only the fito scheme yields a path.
    if (uri.scheme != "fito") {
      return null
    }

    // The host is the link's first segment (fito://plan/detail is /plan/detail), as for the other
    // vendors.
    val path = (uri.host?.takeIf(String::isNotBlank)?.let { "/$it" } ?: "") + uri.path.orEmpty()
    if (path.isEmpty()) return null
    val query = uri.encodedQuery
    if (query.isNullOrBlank()) {
      return path
    }

    return "$path?$query"
  }

  private fun buildNotificationSignature(payload: Map<String, Any?>): String {
    return buildString {
      // Missing fields leave empty slots, for example messageId 42 with path /a gives "42|/a|".
      // Two clicks with none of the three fields share the signature "||".
      append(payload["messageId"] ?: "")
      append('|')
      append(payload["path"] ?: "")
      append('|')
      append(payload["skipContent"] ?: "")
    }
  }

  /**
   * isSuccess defaults to code == 0; turnOnPushInternal passes its own value.
   */
  private fun operationResult(code: Int, isSuccess: Boolean = code == 0): Map<String, Any?> {
    return mapOf(
      "code" to code,
      "isSuccess" to isSuccess,
    )
  }

  private fun logDebug(message: String) {
    // Debug output appears only after initialize is called with enableLogger true; the flag starts
    // false.
    if (loggerEnabled) {
      Log.d(TAG, message)
    }
  }
}
