/*
 * Connects the HeytapPushManager SDK to a promise-and-event API through one shared object.
 * Requests that are answered by an SDK callback (unregister, push toggles, status queries, push
 * time) park their promise in a single slot guarded by callbackLock. The shared callbackService
 * takes the promise back out and settles it according to the request's type. Registration ids and
 * received messages become events: they are sent straight away when an emitter is set and marked
 * ready, or they wait in pendingEvents until setEventEmitter or setListenerReady flushes them.
 * initialize must have stored credentials before deleteRegistrationId can succeed.
 */
package expo.modules.oppopush

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import android.util.Log
import com.heytap.msp.push.HeytapPushManager
import com.heytap.msp.push.callback.ICallBackResultService
import com.heytap.msp.push.mode.DataMessage
import expo.modules.kotlin.Promise
import org.json.JSONObject

object OppoPushEventCenter {
  private const val TAG = "ExpoOppopush"
  /**
   * lock guards only pendingEvents and callbackLock guards only callbackOperation, so queuing an
   * event never waits on a pending request.
   */
  private val lock = Any()
  private val callbackLock = Any()

  /**
   * Takes an event name and payload. While it is null, or listenerReady is false, events are
   * queued instead of sent.
   */
  @Volatile
  private var eventEmitter: ((String, Map<String, Any>) -> Unit)? = null

  @Volatile
  private var listenerReady = false

  @Volatile
  private var application: Application? = null

  /**
   * Holds the last non-blank id that was emitted. It suppresses duplicate onRegistrationId events,
   * is the fallback answer in getRegistrationId, and is cleared only by a successful unregister.
   */
  @Volatile
  private var lastRegistrationId: String? = null

  /**
   * Together with lastAppKey and lastAppSecret, this decides whether initialize calls register
   * again or only re-applies settings.
   */
  @Volatile
  private var initialized = false

  @Volatile
  private var lastAppKey: String? = null

  @Volatile
  private var lastAppSecret: String? = null

  @Volatile
  private var loggerEnabled = false

  /**
   * Holds the single pending callback request; null means a new request may start.
   */
  @Volatile
  private var callbackOperation: CallbackOperation? = null

  /**
   * Events kept in arrival order while no ready listener exists. Read and written only under lock.
   */
  private val pendingEvents = mutableListOf<PendingEvent>()

  /**
   * The same instance is handed to the SDK for every call, so each callback has to find its
   * request in the shared slot.
   */
  private val callbackService = object : ICallBackResultService {
    override fun onRegister(code: Int, registerId: String?, packageName: String?, miniProgramPkg: String?) {
      // Code 0 means success. Registration has no pending slot, so a failure is only logged and
      // nothing is emitted.
      if (code == 0) {
        emitRegistrationId(registerId)
        return
      }

      logDebug("OPPO push registration failed: code=$code packageName=$packageName miniPackageName=$miniProgramPkg")
    }

    override fun onUnRegister(code: Int, packageName: String?, miniProgramPkg: String?) {
      // takeCallbackOperation clears the slot even when the pending operation is of another type.
      // In that case it rejects that operation and returns null, and this callback is only logged.
      val operation = takeCallbackOperation<CallbackOperation.DeleteRegistrationId>() ?: run {
        logDebug("Received onUnRegister without pending operation, code=$code")
        return
      }

      // Clearing the id only on success means the same id, if registered again later, is emitted
      // again rather than dropped as a duplicate.
      if (code == 0) {
        lastRegistrationId = null
      }

      operation.promise.resolve(operationResult(code = code, isSuccess = code == 0))
    }

    override fun onSetPushTime(code: Int, result: String?) {
      val operation = takeCallbackOperation<CallbackOperation.SetPushTime>() ?: run {
        logDebug("Received onSetPushTime without pending operation, code=$code")
        return
      }

      operation.promise.resolve(
        mapOf(
          "code" to code,
          "pushTime" to (result ?: ""),
          "isSuccess" to (code == 0),
        ),
      )
    }

    override fun onGetPushStatus(code: Int, status: Int) {
      // Turning push on or off, and querying push status, all end in this callback because
      // togglePush finishes with getPushStatus, so the slot is taken with any type.
      when (val operation = takeCallbackOperation<CallbackOperation>()) {
        is CallbackOperation.TurnOnPush -> {
          // Status 0 is read as push being on. Example: code 0 with status 1 makes TurnOffPush
          // succeed, and would make TurnOnPush fail.
          operation.promise.resolve(operationResult(code = code, isSuccess = code == 0 && status == 0))
        }
        is CallbackOperation.TurnOffPush -> {
          operation.promise.resolve(operationResult(code = code, isSuccess = code == 0 && status != 0))
        }
        is CallbackOperation.GetPushStatus -> {
          operation.promise.resolve(
            mapOf(
              "code" to code,
              "status" to status,
              "isSuccess" to (code == 0 && status == 0),
            ),
          )
        }
        null -> {
          logDebug("Received onGetPushStatus without pending operation, code=$code status=$status")
        }
        else -> {
          logDebug("Received onGetPushStatus for unexpected operation ${operation::class.java.simpleName}")
          operation.promise.reject(
            "ERR_OPPOPUSH_CALLBACK_MISMATCH",
            "Unexpected OPPO push status callback",
            null,
          )
        }
      }
    }

    override fun onGetNotificationStatus(code: Int, status: Int) {
      val operation = takeCallbackOperation<CallbackOperation.GetNotificationStatus>() ?: run {
        logDebug("Received onGetNotificationStatus without pending operation, code=$code status=$status")
        return
      }

      operation.promise.resolve(
        mapOf(
          "code" to code,
          "status" to status,
          "isEnabled" to (code == 0 && status == 0),
        ),
      )
    }

    override fun onError(code: Int, message: String?, packageName: String?, miniProgramPkg: String?) {
      // Errors resolve instead of reject: each request type gets its normal result shape, with
      // success false and status -1 where a status field exists.
      when (val operation = takeCallbackOperation<CallbackOperation>()) {
        is CallbackOperation.DeleteRegistrationId -> operation.promise.resolve(operationResult(code = code, isSuccess = false))
        is CallbackOperation.TurnOnPush,
        is CallbackOperation.TurnOffPush -> operation.promise.resolve(operationResult(code = code, isSuccess = false))
        is CallbackOperation.GetPushStatus -> {
          operation.promise.resolve(
            mapOf(
              "code" to code,
              "status" to -1,
              "isSuccess" to false,
            ),
          )
        }
        is CallbackOperation.GetNotificationStatus -> {
          operation.promise.resolve(
            mapOf(
              "code" to code,
              "status" to -1,
              "isEnabled" to false,
            ),
          )
        }
        is CallbackOperation.SetPushTime -> {
          // For push time, the SDK's error message is passed back in the pushTime field.
          operation.promise.resolve(
            mapOf(
              "code" to code,
              "pushTime" to (message ?: ""),
              "isSuccess" to false,
            ),
          )
        }
        null -> {
          logDebug("OPPO push error without pending operation: code=$code message=$message packageName=$packageName miniProgramPkg=$miniProgramPkg")
        }
      }
    }
  }

  fun setApplication(application: Application) {
    // Stored so isSupported can still answer when it is called without a context.
    this.application = application
  }

  fun getApplication(): Application? = application

  fun setEventEmitter(emitter: ((String, Map<String, Any>) -> Unit)?) {
    eventEmitter = emitter
    // A destroyed module's listener went with it; the next one says when it is ready.
    if (emitter == null) listenerReady = false
    // Queued events go out here only if listenerReady is already true; otherwise they wait for
    // setListenerReady.
    flushPendingEvents()
  }

  fun setListenerReady() {
    listenerReady = true
    flushPendingEvents()
  }

  fun initialize(context: Context, appKey: String, appSecret: String, enableLogger: Boolean, promise: Promise) {
    // Both blank checks reject before any state changes, so a rejected call leaves the logger
    // setting and credentials as they were.
    if (appKey.isBlank()) {
      promise.reject("ERR_OPPOPUSH_MISSING_APP_KEY", "OPPO push appKey is required", null)
      return
    }

    if (appSecret.isBlank()) {
      promise.reject("ERR_OPPOPUSH_MISSING_APP_SECRET", "OPPO push appSecret is required", null)
      return
    }

    // Set before the process and support checks so that their skip messages can be logged.
    loggerEnabled = enableLogger

    val appContext = context.applicationContext
    (appContext as? Application)?.let(::setApplication)

    // Outside the main process the promise resolves with null and no credentials are stored, so
    // deleteRegistrationId in that process rejects for missing credentials.
    if (!isMainProcess(appContext)) {
      logDebug("Skip OPPO push initialization in non-main process")
      promise.resolve(null)
      return
    }

    if (!HeytapPushManager.isSupportPush(appContext)) {
      logDebug("OPPO push is not supported on this device")
      promise.resolve(null)
      return
    }

    // Credentials are recorded before the SDK calls. If init throws, initialized keeps its old
    // value, so a first attempt that failed still registers on the next call.
    val credentialsChanged = appKey != lastAppKey || appSecret != lastAppSecret
    lastAppKey = appKey
    lastAppSecret = appSecret

    try {
      HeytapPushManager.init(appContext, enableLogger)
      HeytapPushManager.setAppKeySecret(appKey, appSecret)
      HeytapPushManager.setPushCallback(callbackService)

      // Example: a second call with the same key and secret skips register; changing only the
      // secret registers again.
      if (!initialized || credentialsChanged) {
        HeytapPushManager.register(appContext, appKey, appSecret, callbackService)
      }

      initialized = true
      // The SDK may already hold an id from an earlier registration. emitRegistrationId drops
      // blank and repeated ids.
      HeytapPushManager.getRegisterID()?.let(::emitRegistrationId)
      promise.resolve(null)
    } catch (error: Exception) {
      promise.reject("ERR_OPPOPUSH_INITIALIZE", "Failed to initialize OPPO push", error)
    }
  }

  fun isSupported(context: Context?): Boolean {
    // Falls back to the stored application and returns false when neither a context nor an
    // application is available.
    val appContext = context?.applicationContext ?: application ?: return false
    return HeytapPushManager.isSupportPush(appContext)
  }

  fun getRegistrationId(context: Context?, promise: Promise) {
    context?.applicationContext?.let { appContext ->
      if (HeytapPushManager.isSupportPush(appContext)) {
        HeytapPushManager.getRegisterID()?.takeIf { it.isNotBlank() }?.let { registrationId ->
          emitRegistrationId(registrationId)
          promise.resolve(registrationId)
          return
        }
      }
    }

    promise.resolve(lastRegistrationId)
  }

  fun deleteRegistrationId(context: Context, promise: Promise) {
    val appContext = context.applicationContext
    if (!HeytapPushManager.isSupportPush(appContext)) {
      promise.resolve(operationResult(code = -1, isSuccess = false))
      return
    }

    // On failure prepareCallbackOperation has already rejected the promise, so this method only
    // returns.
    if (!prepareCallbackOperation(CallbackOperation.DeleteRegistrationId(promise))) {
      return
    }

    // These come from the last initialize that reached the SDK calls.
    val appKey = lastAppKey
    val appSecret = lastAppSecret
    if (appKey.isNullOrBlank() || appSecret.isNullOrBlank()) {
      // Clears the slot on this failure path so later requests are not blocked as in flight.
      takeCallbackOperation<CallbackOperation.DeleteRegistrationId>()
      promise.reject("ERR_OPPOPUSH_MISSING_CREDENTIALS", "OPPO push credentials are required before deleting registrationId", null)
      return
    }

    try {
      HeytapPushManager.setPushCallback(callbackService)
      // The result arrives through onUnRegister or onError, which settle the parked promise.
      HeytapPushManager.unRegister(appContext, appKey, appSecret, null, callbackService)
    } catch (error: Exception) {
      takeCallbackOperation<CallbackOperation.DeleteRegistrationId>()
      promise.reject("ERR_OPPOPUSH_DELETE_REGISTRATION_ID", "Failed to delete OPPO push registrationId", error)
    }
  }

  fun turnOnPush(context: Context, promise: Promise) {
    togglePush(context, PushToggleTarget.ON, promise)
  }

  fun turnOffPush(context: Context, promise: Promise) {
    togglePush(context, PushToggleTarget.OFF, promise)
  }

  fun getPushStatus(context: Context, promise: Promise) {
    if (!HeytapPushManager.isSupportPush(context.applicationContext)) {
      promise.resolve(
        mapOf(
          "code" to -1,
          "status" to -1,
          "isSuccess" to false,
        ),
      )
      return
    }

    if (!prepareCallbackOperation(CallbackOperation.GetPushStatus(promise))) {
      return
    }

    try {
      HeytapPushManager.setPushCallback(callbackService)
      // Settled from onGetPushStatus, or from onError.
      HeytapPushManager.getPushStatus()
    } catch (error: Exception) {
      takeCallbackOperation<CallbackOperation.GetPushStatus>()
      promise.reject("ERR_OPPOPUSH_GET_PUSH_STATUS", "Failed to get OPPO push status", error)
    }
  }

  fun getNotificationStatus(context: Context, promise: Promise) {
    if (!HeytapPushManager.isSupportPush(context.applicationContext)) {
      promise.resolve(
        mapOf(
          "code" to -1,
          "status" to -1,
          "isEnabled" to false,
        ),
      )
      return
    }

    if (!prepareCallbackOperation(CallbackOperation.GetNotificationStatus(promise))) {
      return
    }

    try {
      HeytapPushManager.setPushCallback(callbackService)
      HeytapPushManager.getNotificationStatus()
    } catch (error: Exception) {
      takeCallbackOperation<CallbackOperation.GetNotificationStatus>()
      promise.reject("ERR_OPPOPUSH_GET_NOTIFICATION_STATUS", "Failed to get OPPO notification status", error)
    }
  }

  fun setPushTime(
    context: Context,
    weekDays: List<Int>,
    startHour: Int,
    startMin: Int,
    endHour: Int,
    endMin: Int,
    promise: Promise,
  ) {
    if (!HeytapPushManager.isSupportPush(context.applicationContext)) {
      promise.resolve(
        mapOf(
          "code" to -1,
          "pushTime" to "",
          "isSuccess" to false,
        ),
      )
      return
    }

    // Only emptiness is checked here. Other values go to the SDK, and an IllegalArgumentException
    // from that call gets its own error code.
    if (weekDays.isEmpty()) {
      promise.reject("ERR_OPPOPUSH_INVALID_WEEK_DAYS", "OPPO push weekDays is required", null)
      return
    }

    if (!prepareCallbackOperation(CallbackOperation.SetPushTime(promise))) {
      return
    }

    try {
      HeytapPushManager.setPushCallback(callbackService)
      HeytapPushManager.setPushTime(weekDays, startHour, startMin, endHour, endMin)
    } catch (error: IllegalArgumentException) {
      takeCallbackOperation<CallbackOperation.SetPushTime>()
      promise.reject("ERR_OPPOPUSH_INVALID_PUSH_TIME", "Invalid OPPO push time parameters", error)
    } catch (error: Exception) {
      takeCallbackOperation<CallbackOperation.SetPushTime>()
      promise.reject("ERR_OPPOPUSH_SET_PUSH_TIME", "Failed to set OPPO push time", error)
    }
  }

  fun emitMessageReceived(message: DataMessage) {
    // Goes through the same queue as registration ids, so messages received before a listener is
    // ready are delivered later in order.
    emitEvent("onMessageReceived", serializeDataMessage(message))
  }

  private fun togglePush(context: Context, target: PushToggleTarget, promise: Promise) {
    if (!HeytapPushManager.isSupportPush(context.applicationContext)) {
      promise.resolve(operationResult(code = -1, isSuccess = false))
      return
    }

    // The operation type carries the target so that onGetPushStatus can judge success against the
    // direction requested.
    val operation = when (target) {
      PushToggleTarget.ON -> CallbackOperation.TurnOnPush(promise)
      PushToggleTarget.OFF -> CallbackOperation.TurnOffPush(promise)
    }

    if (!prepareCallbackOperation(operation)) {
      return
    }

    try {
      HeytapPushManager.setPushCallback(callbackService)
      when (target) {
        PushToggleTarget.ON -> HeytapPushManager.resumePush()
        PushToggleTarget.OFF -> HeytapPushManager.pausePush()
      }
      // The toggle promise is settled from this status query's callback.
      HeytapPushManager.getPushStatus()
    } catch (error: Exception) {
      // Unlike the other error paths, this clears the slot whatever type it holds.
      finishCallbackOperation()
      promise.reject("ERR_OPPOPUSH_TOGGLE", "Failed to update OPPO push status", error)
    }
  }

  private fun emitRegistrationId(registrationId: String?) {
    // Null, blank and unchanged ids are ignored, so each distinct id is emitted once in a row.
    val sanitized = registrationId?.takeIf { it.isNotBlank() } ?: return
    if (sanitized == lastRegistrationId) {
      return
    }

    lastRegistrationId = sanitized
    emitEvent("onRegistrationId", mapOf("registrationId" to sanitized))
  }

  private fun serializeDataMessage(message: DataMessage): Map<String, Any> {
    val content = message.content
    val dataExtra = message.dataExtra
    // Extra fields come from dataExtra, falling back to a JSON content body
    val extra = parseJsonObject(dataExtra).takeIf { it.isNotEmpty() } ?: parseJsonObject(content)
    // extra is always present, possibly empty. The other keys appear only for non-blank strings.
    // Example: a blank dataExtra with content {"a":1} gives extra {a="1"} plus a content key.
    return buildMap<String, Any> {
      put("extra", extra)
      message.messageID?.takeIf { it.isNotBlank() }?.let { put("messageId", it) }
      message.taskID?.takeIf { it.isNotBlank() }?.let { put("taskId", it) }
      message.title?.takeIf { it.isNotBlank() }?.let { put("title", it) }
      message.description?.takeIf { it.isNotBlank() }?.let { put("description", it) }
      content?.takeIf { it.isNotBlank() }?.let { put("content", it) }
      dataExtra?.takeIf { it.isNotBlank() }?.let { put("dataExtra", it) }
      message.appPackage?.takeIf { it.isNotBlank() }?.let { put("appPackage", it) }
      message.miniProgramPkg?.takeIf { it.isNotBlank() }?.let { put("miniProgramPkg", it) }
      message.eventId?.takeIf { it.isNotBlank() }?.let { put("eventId", it) }
      message.statisticsExtra?.takeIf { it.isNotBlank() }?.let { put("statisticsExtra", it) }
    }
  }

  private fun parseJsonObject(payload: String?): Map<String, String> {
    if (payload.isNullOrBlank()) {
      return emptyMap()
    }

    return try {
      val jsonObject = JSONObject(payload)
      // Every value is turned into its string form; for example the number 1 becomes "1" and a
      // nested object becomes its JSON text.
      jsonObject.keys().asSequence().associateWith { key ->
        jsonObject.opt(key)?.toString().orEmpty()
      }
    } catch (error: Exception) {
      // Text that is not a JSON object yields an empty map, so plain-text content simply gives no
      // extra fields.
      emptyMap()
    }
  }

  // Only one callback-based request may be pending at a time
  private fun prepareCallbackOperation(operation: CallbackOperation): Boolean {
    synchronized(callbackLock) {
      // A second request is rejected rather than replacing the first one, which would otherwise
      // never be settled.
      if (callbackOperation != null) {
        operation.promise.reject(
          "ERR_OPPOPUSH_REQUEST_IN_FLIGHT",
          "Another OPPO push request is still in progress",
          null,
        )
        return false
      }

      callbackOperation = operation
      return true
    }
  }

  private inline fun <reified T : CallbackOperation> takeCallbackOperation(): T? {
    // The slot is emptied inside the lock before the type check, so two callbacks cannot take the
    // same request.
    val operation = finishCallbackOperation() ?: return null
    // A type mismatch still clears the slot; the pending operation is rejected and null returned.
    if (operation !is T) {
      operation.promise.reject("ERR_OPPOPUSH_CALLBACK_MISMATCH", "Unexpected OPPO push callback", null)
      return null
    }
    return operation
  }

  private fun finishCallbackOperation(): CallbackOperation? {
    synchronized(callbackLock) {
      val operation = callbackOperation
      callbackOperation = null
      return operation
    }
  }

  private fun emitEvent(name: String, payload: Map<String, Any>) {
    // Read once into a local so the value checked is the same one that is called.
    val emitter = eventEmitter
    if (listenerReady && emitter != null) {
      emitter(name, payload)
      return
    }

    // Queued first, then flushed, in case a listener became ready between the check above and now.
    synchronized(lock) {
      pendingEvents += PendingEvent(name, payload)
    }
    flushPendingEvents()
  }

  private fun flushPendingEvents() {
    val emitter = eventEmitter
    if (!listenerReady || emitter == null) {
      return
    }

    // Copied and cleared under the lock, but emitted outside it, so an emitter that takes long
    // does not block queuing.
    val events = synchronized(lock) {
      if (pendingEvents.isEmpty()) {
        emptyList()
      } else {
        pendingEvents.toList().also { pendingEvents.clear() }
      }
    }

    events.forEach { event ->
      emitter(event.name, event.payload)
    }
  }

  /**
   * Builds the shared result shape for requests that report only a code and a success flag.
   */
  private fun operationResult(code: Int = 0, isSuccess: Boolean = true): Map<String, Any> {
    return mapOf(
      "code" to code,
      "isSuccess" to isSuccess,
    )
  }

  private fun logDebug(message: String) {
    if (loggerEnabled) {
      Log.d(TAG, message)
    }
  }

  /**
   * The main process's name equals the package name. A process name that cannot be found counts as
   * main, so initialization goes ahead. API 28 and later read the name directly; older versions
   * look up this pid among the running processes.
   */
  private fun isMainProcess(context: Context): Boolean {
    val packageName = context.packageName
    val processName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      Application.getProcessName()
    } else {
      val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
      val pid = Process.myPid()
      activityManager?.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName
    }

    return processName == null || processName == packageName
  }
}
