/*
 * Holds date parts that Gson reads from JSON keys of the same names; any part may be absent and
 * stay null.
 */
package com.fensarix.fito

import com.google.gson.annotations.SerializedName

data class DateComponents(
    @SerializedName("year")
    val year: Int?,
    @SerializedName("month")
    val month: Int?,
    @SerializedName("day")
    val day: Int?,
    @SerializedName("yearForWeekOfYear")
    val yearForWeekOfYear: Int?,
    @SerializedName("weekOfYear")
    val weekOfYear: Int?,
)
