package com.fensarix.fito

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.os.LocaleListCompat
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.LocalContext
import androidx.glance.action.clickable
import androidx.glance.appwidget.appWidgetBackground
import androidx.glance.appwidget.cornerRadius
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.ColumnScope
import androidx.glance.layout.ContentScale
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.layout.width
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.fensarix.fito.characterConfigurations.CharacterConfiguration
import com.fensarix.fito.characterConfigurations.CharacterRemindStrength
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The PK widget's shared pieces: its JSON reader, the avatars, and the cards and labels it draws.
 */
object WidgetUi {
    /**
     * The digits after "default_avatar_" are captured; ".jpg" must be followed by '?', '#' or the
     * end of the string.
     */
    val defaultAvatarPattern = Regex("/system/avatars/v1/default_avatar_(\\d+)\\.jpg(?:[?#]|$)")

    /** Reads remindStrength the way the streak widget stores it (0 HIGH, 1 NORMAL). */
    val json: Gson = GsonBuilder()
        .registerTypeAdapter(CharacterRemindStrength::class.java, CharacterRemindStrengthDeserializer())
        .create()

    /**
     * Each card gets its day's status: a card counts as available when its status is "AVAILABLE"
     * and it has data; the secondary (friend's) card must also be fresh, dated today in its own
     * time zone and less than a day old.
     */
    @Composable
    fun ColumnScope.renderStatusCard(
        type: String?, today: JsonObject?, status: String, avatar: ImageProvider?, primary: Boolean, displayMode: String,
    ) {
        val context = LocalContext.current
        val now = System.currentTimeMillis()
        // A missing timestamp becomes 0, so now minus timestamp is at least a day and the data is
        // never fresh.
        val timestamp = today?.get("timestamp")?.asLong ?: 0L
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        // The date is judged in the data's own time zone, falling back to UTC. Java maps an
        // unknown zone ID to GMT.
        dateFormat.timeZone = TimeZone.getTimeZone(today?.get("timeZone")?.asString ?: "UTC")
        val date = today?.get("date")?.asString
        // Data counts as current when it is dated today and is less than a day old.
        val fresh = date == dateFormat.format(Date(now)) && now - timestamp < 86400000L
        // The primary card only needs an "AVAILABLE" status and data present.
        val available = status == "AVAILABLE" && today != null && (primary || fresh)
        Box(modifier = GlanceModifier.fillMaxWidth().defaultWeight().background(Color.White).cornerRadius(16.dp)) {
            QuickLogContent(available, today, type, displayMode, now, context, status, primary, fresh)
            // The avatar is laid over the card's corner.
            if (avatar != null) {
                Box(modifier = GlanceModifier.padding(8.dp)) {
                    Image(avatar, contentDescription = null, modifier = GlanceModifier.size(24.dp).cornerRadius(12.dp))
                }
            }
        }
    }

    /**
     * The card's content: the shared data drawn as that type's small widget, the sharing-disabled
     * text, or nothing while no data is available.
     */
    @Composable
    private fun QuickLogContent(
        available: Boolean, payload: JsonObject?, type: String?, displayMode: String, now: Long,
        context: Context, status: String, primary: Boolean, fresh: Boolean,
    ) {
        if (available && payload != null) {
            val userId = payload.get("userId")?.asString ?: "0"
            // Any type other than DIET or WATER reads the "poop" section. The section is copied so
            // that the edits below never change the stored payload.
            val section = when (type) {
                "DIET" -> "diet"
                "WATER" -> "water"
                else -> "poop"
            }
            val log = payload.getAsJsonObject(section)?.deepCopy() ?: JsonObject()
            log.addProperty("userId", userId)
            log.addProperty("timestamp", payload.get("timestamp")?.asLong ?: now)
            log.addProperty("date", payload.get("date")?.asString)
            log.addProperty("calorieDisplayMode", displayMode)
            // Quick buttons are always cleared for this shared view.
            log.add("quickButtons", com.google.gson.JsonArray())
            // Today's own water shown from a stale snapshot starts from zero.
            if (type == "WATER" && primary && !fresh) {
                log.addProperty("currentMicroml", 0)
                log.addProperty("percentage", 0)
                log.addProperty("timestamp", now)
            }
            when (type) {
                "DIET" -> json.fromJson(log, DietWidgetData::class.java)?.let { diet ->
                    val base = (0.0 + ((diet.bmr * 1000) * 1.2)).toInt() + diet.exercise
                    val configuration = CharacterConfigurationManager.getConfigurationForDiet(userId, now, base - diet.eaten, diet.targetCalories)
                    val lines = DietTrackingWidget().getLines(configuration.spokenLines, LocaleListCompat.getAdjustedDefault())
                    val line = CharacterConfigurationManager.getCharacterLine(lines, now, userId)
                    val remaining = base - diet.targetCalories
                    DietSmallWidget(diet, configuration, line, remaining, remaining - diet.eaten, true)
                }
                "WATER" -> json.fromJson(log, WaterWidgetData::class.java)?.let { WaterSmallWidget(it, true) }
                "POOP" -> json.fromJson(log, PoopWidgetData::class.java)?.let { PoopSmallWidget(it, true) }
            }
        } else if (status == "SHARING_DISABLED") {
            Box(modifier = GlanceModifier.fillMaxSize().padding(16.dp), contentAlignment = Alignment.Center) {
                Text(
                    context.getString(R.string.pk_sharing_disabled),
                    style = TextStyle(color = ColorProvider(Color(0xFF666666)), fontSize = 12.sp),
                )
            }
        }
    }

    /** A 12dp gap between the two cards. */
    @Composable
    fun renderSpacer() {
        Spacer(GlanceModifier.height(12.dp))
    }

    /**
     * Shown when there are cards but nothing to show yet; tapping it opens the "moment" deep link.
     */
    @Composable
    fun renderMomentLabel() {
        val context = LocalContext.current
        Box(
            modifier = GlanceModifier.fillMaxSize().appWidgetBackground().background(Color.White)
                .clickable(createWidgetDeepLinkAction(context, "moment")),
            contentAlignment = Alignment.Center,
        ) {
            Image(momentBackground(context), contentDescription = null, modifier = GlanceModifier.fillMaxSize(), contentScale = ContentScale.Crop)
        }
    }

    /**
     * One side of the exercise PK: the user's avatar and name, the streak days and the
     * character's line, beside the character.
     */
    @Composable
    fun ColumnScope.renderLabelRow(
        configuration: CharacterConfiguration, avatar: ImageProvider?, title: String, streakDays: Int, label: String,
    ) {
        Row(modifier = GlanceModifier.fillMaxWidth().defaultWeight().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            if (avatar != null) {
                Image(avatar, contentDescription = null, modifier = GlanceModifier.size(32.dp).cornerRadius(16.dp))
                Spacer(GlanceModifier.width(8.dp))
            }
            Column(modifier = GlanceModifier.defaultWeight()) {
                Text(title, style = TextStyle(color = ColorProvider(Color(configuration.textColor)), fontSize = 13.sp, fontWeight = FontWeight.Bold))
                Text(streakDays.toString(), style = TextStyle(color = ColorProvider(Color(configuration.textColor)), fontSize = 20.sp, fontWeight = FontWeight.Bold))
                Text(label, style = TextStyle(color = ColorProvider(Color(configuration.textColor)), fontSize = 11.sp), maxLines = 1)
            }
            Image(ImageProvider(configuration.image), contentDescription = null, modifier = GlanceModifier.size(48.dp))
        }
    }

    /**
     * Shown when no card has been set up; tapping opens the PK widget edit screen deep link.
     */
    @Composable
    fun renderEditButton() {
        val context = LocalContext.current
        // A vertical fade from a light pink to transparent behind the button.
        val bitmap = BackgroundDrawer.createBackgroundBitmap(
            context, 500, 350, android.graphics.Color.argb(255, 254, 234, 234), android.graphics.Color.argb(0, 254, 234, 234),
        )
        Box(
            modifier = GlanceModifier.fillMaxSize().appWidgetBackground().background(Color.White)
                .clickable(createWidgetDeepLinkAction(context, "setting/pk_widget_edit")),
            contentAlignment = Alignment.Center,
        ) {
            Image(ImageProvider(bitmap), contentDescription = null, modifier = GlanceModifier.fillMaxSize(), contentScale = ContentScale.FillBounds)
            Text(
                context.getString(R.string.pk_widget_edit),
                modifier = GlanceModifier.padding(horizontal = 12.dp),
                style = TextStyle(color = ColorProvider(Color(0xFF333333)), fontSize = 14.sp, fontWeight = FontWeight.Bold),
            )
        }
    }

    /** The background of the exercise PK, the app's drawable named "moment". */
    fun momentBackground(context: Context): ImageProvider =
        ImageProvider(context.resources.getIdentifier("moment", "drawable", context.packageName))

    /**
     * Maps 1 to 19 to the bundled default avatars. Null and any other value give null.
     */
    fun avatarForIndex(index: Int?): ImageProvider? = when (index) {
        1 -> ImageProvider(R.drawable.default_avatar_1)
        2 -> ImageProvider(R.drawable.default_avatar_2)
        3 -> ImageProvider(R.drawable.default_avatar_3)
        4 -> ImageProvider(R.drawable.default_avatar_4)
        5 -> ImageProvider(R.drawable.default_avatar_5)
        6 -> ImageProvider(R.drawable.default_avatar_6)
        7 -> ImageProvider(R.drawable.default_avatar_7)
        8 -> ImageProvider(R.drawable.default_avatar_8)
        9 -> ImageProvider(R.drawable.default_avatar_9)
        10 -> ImageProvider(R.drawable.default_avatar_10)
        11 -> ImageProvider(R.drawable.default_avatar_11)
        12 -> ImageProvider(R.drawable.default_avatar_12)
        13 -> ImageProvider(R.drawable.default_avatar_13)
        14 -> ImageProvider(R.drawable.default_avatar_14)
        15 -> ImageProvider(R.drawable.default_avatar_15)
        16 -> ImageProvider(R.drawable.default_avatar_16)
        17 -> ImageProvider(R.drawable.default_avatar_17)
        18 -> ImageProvider(R.drawable.default_avatar_18)
        19 -> ImageProvider(R.drawable.default_avatar_19)
        else -> null
    }

    @Throws(IOException::class)
    fun loadCachedBitmap(context: Context, fileName: String?): Bitmap? {
        // A null or empty name returns null without touching the file system.
        if (fileName.isNullOrEmpty()) return null
        // Canonical paths resolve ".." and symbolic links, so a name such as "../x" ends up outside
        // the directory and fails the parent check below. A file in a subdirectory fails it as well.
        val imageDir = File(context.filesDir, "widget-images").canonicalFile
        val imageFile = File(imageDir, fileName).canonicalFile
        // Only files directly inside the image directory are read; decodeFile returns null when
        // the file cannot be decoded.
        return if (imageFile.parentFile == imageDir && imageFile.isFile) BitmapFactory.decodeFile(imageFile.path) else null
    }

    /**
     * Fetches and decodes the image at url; null for a missing url or when the download or
     * decoding fails. Runs on the caller's thread (callers are on the IO dispatcher).
     */
    fun downloadBitmap(url: String?): Bitmap? {
        if (url.isNullOrEmpty()) return null
        return try {
            val connection = (URL(url).openConnection() as HttpURLConnection).apply {
                connectTimeout = 15000
                readTimeout = 15000
            }
            try {
                if (connection.responseCode in 200..299) connection.inputStream.use { BitmapFactory.decodeStream(it) } else null
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Parses a JSON array of PkCard. Null input, or any failure while parsing, returns an empty
     * list instead of throwing.
     */
    fun parseJsonList(value: String?): List<PkCard> {
        if (value != null) {
            try {
                return json.fromJson(value, Array<PkCard>::class.java).toList()
            } catch (e: Exception) {
            }
        }
        return emptyList()
    }

    /**
     * Example: "…/system/avatars/v1/default_avatar_7.jpg?s=1" gives 7. "default_avatar_20.jpg"
     * gives null, because only 1 to 19 have drawables in avatarForIndex.
     */
    fun parseAvatarId(url: String?): Int? {
        val avatarId = url?.let { defaultAvatarPattern.find(it)?.groupValues?.get(1)?.toIntOrNull() }
        // Same range as avatarForIndex, so any id returned here always has a drawable.
        return avatarId?.takeIf { it in 1 until 20 }
    }

    // Uses the template of the first locale that has one, falling back to English.
    fun localize(configuration: CharacterConfiguration, name: String, time: Long, locales: LocaleListCompat): String {
        // For each locale, four keys are tried in order: language, language-script, "zh-Hant" for
        // zh-TW or zh-HK, then "zh-Hans" for any Chinese tag. Only then is the next locale tried.
        // Example: with locales [fr-FR, zh-TW] and templates for "zh-Hant" and "en", French misses
        // and zh-TW picks "zh-Hant".
        val templates = configuration.spokenLines
        for (idx in 0 until locales.size()) {
            val locale = locales.get(idx) ?: continue
            val tag = locale.toLanguageTag()
            val language = locale.language
            templates[language]?.let { return CharacterConfigurationManager.getCharacterLine(it, time, name) }
            templates["$language-${locale.script}"]?.let { return CharacterConfigurationManager.getCharacterLine(it, time, name) }
            if (tag == "zh-TW" || tag == "zh-HK") {
                templates["zh-Hant"]?.let { return CharacterConfigurationManager.getCharacterLine(it, time, name) }
            }
            if (language == "zh") {
                templates["zh-Hans"]?.let { return CharacterConfigurationManager.getCharacterLine(it, time, name) }
            }
        }
        // With no English template either, an empty template is formatted.
        return CharacterConfigurationManager.getCharacterLine(templates["en"] ?: "", time, name)
    }
}
