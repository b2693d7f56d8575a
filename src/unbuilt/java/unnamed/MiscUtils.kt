/*
 * Standalone helpers: a fine-level log line, a runner that executes every suspend block before
 * rethrowing the first failure, guards that throw on bad input, and a formatter turning
 * nanoseconds into a rounded, padded duration.
 */
package unnamed

import java.util.concurrent.TimeUnit

/**
 * A shared empty stack trace.
 */
@JvmField
val EMPTY_STACK_TRACE: Array<StackTraceElement?> = arrayOfNulls<StackTraceElement>(0)

fun vtb.log(
    loggerName: mub, fileId: String?
) {
    nub.i.fine(loggerName.b + " " + String.format("%-22s", fileId) + ": " + this.a)
}

suspend fun invokeAllSuspending(restrictedSuspendList: List<suspend () -> Unit>, ti: ti2) {
    // The new list goes to ti.a through yo, and whatever it then holds is run in order.
    val suspendList = arrayListOf<suspend () -> Unit>().also { ti.a(yo(restrictedSuspendList, it, null, 1)) }
    var failure: Throwable? = null
    for (block in suspendList) {
        try {
            block()
        } catch (e: Throwable) {
            // Keeps the first failure and attaches later ones as suppressed, so every block still
            // runs.
            failure?.let { it.addSuppressed(e) } ?: run { failure = e }
        }
    }
    failure?.let { throw it }
}

fun checkNonNegative(value: Long, name: String) {
    require(value >= 0) { "$name ($value) must be >= 0" }
}

fun throwIfRoundingNeeded(needsRounding: Boolean) {
    if (needsRounding) {
        throw ArithmeticException("mode was UNNECESSARY, but rounding was necessary")
    }
}

/**
 * Rounds half away from zero: -1500 ns gives -2 µs, 999600 ns gives 1 ms via
 * (999600+500000)/1000000, and 999400 ns stays 999 µs.
 */
fun formatDuration(nanos: Long): String {
    val unit: TimeUnit
    val absNanos: Long
    if (nanos <= -999500000) {
        unit = TimeUnit.SECONDS
        absNanos = (nanos - 500000000) / 1000000000
    } else if (nanos <= -999500) {
        unit = TimeUnit.MILLISECONDS
        absNanos = (nanos - 500000) / 1000000
    } else if (nanos <= 0) {
        unit = TimeUnit.MICROSECONDS
        absNanos = (nanos - 500) / 1000
    } else if (nanos < 999500) {
        unit = TimeUnit.MICROSECONDS
        absNanos = (nanos + 500) / 1000
    } else if (nanos < 999500000) {
        unit = TimeUnit.MILLISECONDS
        absNanos = (nanos + 500000) / 1000000L
    } else {
        unit = TimeUnit.SECONDS
        absNanos = (nanos + 500000000) / 1000000000L
    }
    return String.format(
        "%6s", when (unit) {
            TimeUnit.MICROSECONDS -> "$absNanos µs"
            TimeUnit.MILLISECONDS -> "$absNanos ms"
            // The trailing space keeps the unit two characters wide.
            TimeUnit.SECONDS -> "$absNanos s "
            else -> throw AssertionError()
        }
    )
}
