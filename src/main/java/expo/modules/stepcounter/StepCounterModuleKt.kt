/*
 * Internal constant naming the step counter sensor change event.
 */
@file:JvmName("StepCounterModuleKt")

package expo.modules.stepcounter

internal const val STEP_COUNTER_SENSOR_CHANGE_EVENT_NAME = "onStepCounterSensorChange"
