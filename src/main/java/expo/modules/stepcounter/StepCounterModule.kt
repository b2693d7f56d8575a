/*
 * Exposes step data to JavaScript through an Expo module from two sources: the platform
 * step-counter sensor and a vendor content provider that stores per-session step records. Sensor
 * reads happen on demand. Each getLatestStepCounterSensorData call parks a CompletableDeferred in
 * pendingRequests with a five-second timeout, registering the listener if needed. The next sensor
 * event completes every parked request at once and unregisters the listener. pendingRequests
 * doubles as the lock guarding that map, timeoutRunnableMap and the registration flag, so the
 * three change together. The provider queries first check a reflected feature flag, then read rows
 * into maps with the same five keys.
 */
package expo.modules.stepcounter

import android.annotation.SuppressLint
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import expo.modules.kotlin.Promise
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CompletableDeferred

/**
 * The module is its own SensorEventListener, so registering and unregistering always pass this
 * instance, and onSensorChanged is where every reading arrives.
 */
class StepCounterModule : Module(),SensorEventListener {
  private var sensorManager: SensorManager? = null
  private var stepCounterSensor: Sensor? = null
  private var isSensorRegistered = false
  /**
   * Requests still waiting for a reading, keyed by request id; entries leave through
   * handleStepEvent (all at once), cleanupRequest (one at a time) or the registration-failure
   * path.
   */
  private val pendingRequests = ConcurrentHashMap<String, CompletableDeferred<Map<String, Any>>>()
  /**
   * incrementAndGet keeps ids unique across concurrent calls; the first id is request_1.
   */
  private val requestCounter = AtomicInteger(0)
  /**
   * Bound to the main looper, so timeout runnables run on the main thread.
   */
  private val handler = Handler(Looper.getMainLooper())
  /**
   * Keeps each request's timeout runnable under the same key, so removeCallbacks can cancel it
   * when data arrives first.
   */
  private val timeoutRunnableMap = ConcurrentHashMap<String, Runnable>()

  /**
   * 步数数据类
   */
  data class StepData(
    val totalSteps: Int,
    val timestampMs: Long
  )

  /**
   * 传感器事件回调
   */
  override fun onSensorChanged(event: SensorEvent?) {
    if (event?.sensor?.type == Sensor.TYPE_STEP_COUNTER) {
      // The reading is a float running total; toInt truncates it, e.g. 1234.0 becomes 1234.
      val totalSteps = event.values[0].toInt()
      // Wall-clock time at delivery, not the event's own timestamp.
      val timestampMs = System.currentTimeMillis()
      val rawData = mapOf("totalSteps" to totalSteps, "timestampMs" to timestampMs)
      // Every event reaches JavaScript listeners, whether or not any request is waiting.
      sendEvent("onStepCounterSensorChange", rawData)
      handleStepEvent(rawData)
    }
  }

  override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    // 传感器精度变化回调，暂不处理
  }

  /**
   * 处理步数事件，完成所有待处理请求
   */
  private fun handleStepEvent(stepData: Map<String, Any>) {
    synchronized(pendingRequests) {
      // With nothing waiting, the event only goes to JavaScript and no state changes.
      if (pendingRequests.isEmpty()) return

      // 复制当前待处理请求列表
      val requests = pendingRequests.values.toList()
      pendingRequests.clear()

      // 清理所有超时任务
      timeoutRunnableMap.values.forEach { runnable ->
        handler.removeCallbacks(runnable)
      }
      // All timeouts are cancelled because one event answers every waiting request.
      timeoutRunnableMap.clear()

      // 完成所有请求
      requests.forEach { deferred ->
        if (!deferred.isCompleted) {
          // One reading resolves all waiters with the same map, e.g. three concurrent calls all
          // receive the same totalSteps.
          deferred.complete(stepData)
        }
      }

      // 没有待处理请求时注销传感器
      unregisterSensorListener()
    }
  }

  /**
   * 注册传感器监听器
   */
  private fun registerSensorListener(): Boolean {
    // Already registered counts as success, so repeated calls never register the listener twice.
    if (isSensorRegistered) return true

    // 获取 React 上下文，无法获取时注册失败
    val context = appContext.reactContext ?: return false

    // These fields are rewritten on each attempt; isStepCounterSensorAvailable writes the same
    // fields.
    sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
    stepCounterSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)

    // A device without a step-counter sensor fails here and isSensorRegistered stays false.
    if (stepCounterSensor == null) return false

    // A null manager collapses to false through the elvis operator.
    val success = sensorManager?.registerListener(
      this,
      stepCounterSensor,
      SensorManager.SENSOR_DELAY_NORMAL
    ) ?: false

    if (success) isSensorRegistered = true
    return success
  }



  /**
   * 注销传感器监听器
   */
  private fun unregisterSensorListener() {
    // The flag guard turns repeated calls into no-ops; for a single event, completion handlers and
    // handleStepEvent can both reach here.
    if (!isSensorRegistered) return

    sensorManager?.unregisterListener(this)
    isSensorRegistered = false
  }

  /**
   * 清理指定请求及相关资源
   */
  private fun cleanupRequest(requestId: String) {
    // Removing an absent id does nothing, so the timeout path and the completion handler can both
    // run this for one request.
    synchronized(pendingRequests) {
      pendingRequests.remove(requestId)
      val runnable = timeoutRunnableMap.remove(requestId)
      runnable?.let { handler.removeCallbacks(it) }

      // 没有待处理请求时注销传感器
      if (pendingRequests.isEmpty()) {
        unregisterSensorListener()
      }
    }
  }

  @SuppressLint("PrivateApi")
  override fun definition() = ModuleDefinition {
    Name("StepCounter")

    Constants(
      "PI" to Math.PI
    )

    // Declares the two event names this module emits through sendEvent.
    Events("onChange","onStepCounterSensorChange")
    Function("hello") {
      "Hello world! 👋"
    }

    // Reports the vendor steps-provider feature flag, not the hardware sensor; any reflection
    // failure, such as the class being absent, yields false.
    Function("isStepCounterAvailable") {
      try {
        val featureParser = Class.forName("miui.util.FeatureParser")
        val getBooleanMethod = featureParser.getMethod(
          "getBoolean",
          String::class.java,
          Boolean::class.javaPrimitiveType
        )
        // The receiver is null because the method is static; a non-Boolean result becomes false.
        val result = getBooleanMethod.invoke(null, "support_steps_provider", false)
        (result as? Boolean) ?: false
      } catch (e: Exception) {
        Log.e("FeatureParser", "Failed to invoke miui.util.FeatureParser.getBoolean", e)
        false
      }
    }

    // Emits onChange carrying the given string and resolves with no value.
    AsyncFunction("setValueAsync") { value: String ->
      // Send an event to JavaScript.
      sendEvent("onChange", mapOf(
        "value" to value
      ))
    }
    // 通过小米计步 ContentProvider 获取所有运动步数数据
    AsyncFunction("getAllSteps") { promise: Promise ->
      try {
        // 首先检查设备是否支持小米计步功能
        val isSupported = try {
          // The same reflected flag check as isStepCounterAvailable.
          val featureParser = Class.forName("miui.util.FeatureParser")
          val getBooleanMethod = featureParser.getMethod(
            "getBoolean",
            String::class.java,
            Boolean::class.javaPrimitiveType
          )
          val result = getBooleanMethod.invoke(null, "support_steps_provider", false)
          (result as? Boolean) ?: false
        } catch (e: Exception) {
          Log.e("StepCounter", "设备不支持计步功能", e)
          false
        }

        // Unsupported devices are rejected before any provider query is made.
        if (!isSupported) {
          promise.reject("UNSUPPORTED_DEVICE", "当前设备不支持小米计步功能", null)
          return@AsyncFunction
        }

        val context: Context = appContext.reactContext ?: run {
          promise.reject("NO_CONTEXT", "无法获取应用上下文", null)
          return@AsyncFunction
        }

        // Each returned row maps to the keys id, beginTime, endTime, mode and steps.
        val queryUri = Uri.parse("content://com.miui.providers.steps/item")
        val projection = arrayOf(
          "_id",
          "_begin_time",
          "_end_time",
          "_mode",
          "_steps"
        )

        val cursor = try {
          // A null selection and sort order read every row in the provider's default order.
          context.contentResolver.query(queryUri, projection, null, null, null)
        } catch (e: Exception) {
          Log.e("StepCounter", "查询计步数据失败", e)
          promise.reject("QUERY_FAILED", "查询计步数据失败: ${e.message}", e)
          return@AsyncFunction
        }

        val results = mutableListOf<Map<String, Any>>()

        // A null cursor skips the loop and resolves an empty list; use closes the cursor even if a
        // row throws.
        cursor?.use {
          while (it.moveToNext()) {
            try {
              // A missing column throws inside the per-row try, so each row is logged and skipped,
              // and the call resolves an empty list instead of failing.
              val idIndex = it.getColumnIndexOrThrow("_id")
              val beginTimeIndex = it.getColumnIndexOrThrow("_begin_time")
              val endTimeIndex = it.getColumnIndexOrThrow("_end_time")
              val modeIndex = it.getColumnIndexOrThrow("_mode")
              val stepsIndex = it.getColumnIndexOrThrow("_steps")

              val id = it.getInt(idIndex)
              val beginTime = it.getLong(beginTimeIndex)
              val endTime = it.getLong(endTimeIndex)
              val mode = it.getInt(modeIndex)
              val steps = it.getInt(stepsIndex)

              results.add(mapOf(
                "id" to id,
                "beginTime" to beginTime,
                "endTime" to endTime,
                "mode" to mode,
                "steps" to steps
              ))
            } catch (e: Exception) {
              Log.w("StepCounter", "解析步数数据时出错", e)
            }
          }
        }

        // Resolves even when some rows were skipped.
        promise.resolve(results)
      } catch (e: Exception) {
        Log.e("StepCounter", "获取步数数据时发生未知错误", e)
        promise.reject("UNKNOWN_ERROR", "获取步数数据时发生未知错误: ${e.message}", e)
      }
    }

    // 基于时间范围获取运动步数数据
    AsyncFunction("getStepsByDateRange") { startTime: Long, endTime: Long, promise: Promise ->
      try {
        // 首先检查设备是否支持小米计步功能
        val isSupported = try {
          val featureParser = Class.forName("miui.util.FeatureParser")
          val getBooleanMethod = featureParser.getMethod(
            "getBoolean",
            String::class.java,
            Boolean::class.javaPrimitiveType
          )
          val result = getBooleanMethod.invoke(null, "support_steps_provider", false)
          (result as? Boolean) ?: false
        } catch (e: Exception) {
          Log.e("StepCounter", "设备不支持计步功能", e)
          false
        }

        if (!isSupported) {
          promise.reject("UNSUPPORTED_DEVICE", "当前设备不支持小米计步功能", null)
          return@AsyncFunction
        }

        val context: Context = appContext.reactContext ?: run {
          promise.reject("NO_CONTEXT", "无法获取应用上下文", null)
          return@AsyncFunction
        }

        val queryUri = Uri.parse("content://com.miui.providers.steps/item")
        val projection = arrayOf(
          "_id",
          "_begin_time",
          "_end_time",
          "_mode",
          "_steps"
        )

        // 添加时间范围查询条件
        val selection = "_end_time >= ? AND _begin_time <= ?"
        // Overlap test: a record is kept when it ends at or after startTime and begins at or
        // before endTime. For example, with range 100..200, a record spanning 50..120 is kept and
        // one spanning 210..300 is not.
        val selectionArgs = arrayOf(startTime.toString(), endTime.toString())

        val cursor = try {
          // Sorted by begin time ascending, unlike getAllSteps.
          context.contentResolver.query(queryUri, projection, selection, selectionArgs, "_begin_time ASC")
        } catch (e: Exception) {
          Log.e("StepCounter", "查询指定时间范围的计步数据失败", e)
          promise.reject("QUERY_FAILED", "查询指定时间范围的计步数据失败: ${e.message}", e)
          return@AsyncFunction
        }

        val results = mutableListOf<Map<String, Any>>()

        // Row parsing is identical to getAllSteps.
        cursor?.use {
          while (it.moveToNext()) {
            try {
              val idIndex = it.getColumnIndexOrThrow("_id")
              val beginTimeIndex = it.getColumnIndexOrThrow("_begin_time")
              val endTimeIndex = it.getColumnIndexOrThrow("_end_time")
              val modeIndex = it.getColumnIndexOrThrow("_mode")
              val stepsIndex = it.getColumnIndexOrThrow("_steps")

              val id = it.getInt(idIndex)
              val beginTime = it.getLong(beginTimeIndex)
              val endTime = it.getLong(endTimeIndex)
              val mode = it.getInt(modeIndex)
              val steps = it.getInt(stepsIndex)

              results.add(mapOf(
                "id" to id,
                "beginTime" to beginTime,
                "endTime" to endTime,
                "mode" to mode,
                "steps" to steps
              ))
            } catch (e: Exception) {
              Log.w("StepCounter", "解析步数数据时出错", e)
            }
          }
        }

        promise.resolve(results)
      } catch (e: Exception) {
        Log.e("StepCounter", "获取指定时间范围的步数数据时发生未知错误", e)
        promise.reject("UNKNOWN_ERROR", "获取指定时间范围的步数数据时发生未知错误: ${e.message}", e)
      }
    }

    // 检查设备是否支持步数传感器
    Function("isStepCounterSensorAvailable") {
      // Unlike the other checks, this throws when there is no context, which rejects the
      // JavaScript call.
      val context = appContext.reactContext
        ?: throw Exception("Cannot get the React Context")
      // Overwrites the shared sensorManager and stepCounterSensor fields that
      // registerSensorListener also uses.
      sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
      stepCounterSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)

      return@Function stepCounterSensor != null
    }

    // 获取最新的步数传感器数据
    AsyncFunction("getLatestStepCounterSensorData") { promise: Promise ->
      try {
        // 创建唯一的请求ID
        val requestId = "request_${requestCounter.incrementAndGet()}"

        // 创建Deferred对象用于异步等待数据
        val deferred = CompletableDeferred<Map<String, Any>>()

        // 创建超时处理任务
        val timeoutRunnable = Runnable {
          // Cleanup runs first, so the request leaves the map before it is failed and a later
          // sensor event cannot complete it.
          cleanupRequest(requestId)
          if (!deferred.isCompleted) {
            // Failing the deferred fires the invokeOnCompletion handler, which rejects the promise
            // with this timeout message.
            deferred.completeExceptionally(Exception("获取步数数据超时"))
          }
        }

        // 将请求添加到待处理列表并设置超时
        synchronized(pendingRequests) {
          // Adding the request under the lock before registering means an event delivered after
          // registration already finds it.
          pendingRequests[requestId] = deferred
          timeoutRunnableMap[requestId] = timeoutRunnable

          // 确保传感器已注册
          if (!isSensorRegistered && !registerSensorListener()) {
            // The timeout was never posted on this path, so only the map entries need removing.
            pendingRequests.remove(requestId)
            timeoutRunnableMap.remove(requestId)
            promise.reject("SENSOR_NOT_AVAILABLE", "设备不支持步数传感器", null)
            return@AsyncFunction
          }
        }

        // 设置超时时间（5秒）
        handler.postDelayed(timeoutRunnable, 5000)

        // 数据到达或超时后清理请求并返回结果
        deferred.invokeOnCompletion { throwable ->
          cleanupRequest(requestId)
          // throwable is non-null for the timeout, and its message goes into the rejection.
          if (throwable != null) {
            promise.reject("GET_STEP_DATA_ERROR", "获取步数数据时发生错误: ${throwable.message}", throwable)
          } else {
            // getCompleted cannot throw here because the handler runs only after completion with a
            // value.
            promise.resolve(deferred.getCompleted())
          }
        }
      } catch (e: Exception) {
        Log.e("StepCounter", "获取最新步数传感器数据时发生错误", e)
        // Reached only if setting up the request throws; once the handler is attached, results
        // arrive through the deferred instead.
        promise.reject("GET_STEP_DATA_ERROR", "获取最新步数传感器数据时发生错误: ${e.message}", e)
      }
    }
  }
}
