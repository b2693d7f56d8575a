/*
 * Provides composable bodies for Glance home-screen widgets, one chosen by variant. The diet and
 * water variants read the widget size and a JSON string from the Glance state preferences. When no
 * data is stored, they show a clickable placeholder that opens the app; otherwise they pick one of
 * three layouts by aspect ratio. The challenge variants nest: variant 1 draws a gradient
 * background and passes a variant 2 instance as its content, and that instance lays out a column
 * filled by ChallengeWidgetBody. Each body runs only when the composer says it must; otherwise it
 * skips to the end of its group.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import java.util.Calendar

// Widget content bodies; variant 0 draws the diet widget, 1 the challenge background,
// 2 the challenge column and any other value the water widget.
class GlanceWidgetContent(@JvmField val context: Context, @JvmField val variant: Int) : Function2<Any?, Any?, Any?> {

    /**
     * The host argument is not stored, and this constructor always selects variant 0.
     */
    constructor(context: Context, host: DietWidgetHost?) : this(context, 0)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val variant = this.variant
        val emptyModifier = BaseModifier.INSTANCE
        val context = this.context
        when (variant) {
            0 -> {
                val composer = p1 as ComposeComposerImpl
                val changed = p2 as Int
                // dirty is false only when the low two bits of changed are exactly 2. It and the
                // low bit go to shouldExecute, which chooses between running the body and skipping
                // the group.
                val dirty = (changed and 3) != 2
                val force = changed and 1
                if (composer.shouldExecute(force, dirty)) {
                    // The size local is one packed value, and PackedDpSize unpacks width and
                    // height from it.
                    val size = (composer.consumeLocal(GlanceLocals.size) as PackedDpSize).packedValue
                    val width = PackedDpSize.width(size)
                    val height = PackedDpSize.height(size)
                    // Wide widgets (ratio of at least 1.8) are split by width; everything else is tall
                    var layout = DietWidgetLayout.TALL
                    // Example: 360 by 160 gives 2.25, and width over 180 makes it WIDE. 170 by 90
                    // gives about 1.89 with width at most 180, so SMALL. 200 by 200 gives 1.0, so
                    // TALL. A zero height skips the ratio and stays TALL.
                    if (height != 0.0f && width / height >= 1.8) {
                        layout = if (width <= 180.0f) DietWidgetLayout.SMALL else DietWidgetLayout.WIDE
                    }
                    // The state local is read inside its own keyed group, which closes right after
                    // the read.
                    composer.startLocalGroup(-534706435)
                    val glanceState = composer.consumeLocal(GlanceLocals.state) as WidgetKitGlanceState
                    composer.endGroup(false)
                    // A missing DIET_WIDGET_DATA key leaves data null, which leads to the
                    // placeholder branch.
                    val json = glanceState.preferences.getString("DIET_WIDGET_DATA", null)
                    val data: DietWidgetData?
                    if (json != null) {
                        val adapterHolder = DietWidgetData.adapterHolder
                        data = DietWidgetDataParser.parse(json)
                    } else {
                        data = null
                    }
                    // The device locale list is read here for the message lookup further down.
                    val locales = ConfigurationLocales.getLocales(context.resources.configuration)
                    // With no data, the body fills its area with the palette background and the
                    // placeholder, and a click passes "food" to openApp. Rendering ends here
                    // without any layout choice.
                    if (data == null) {
                        composer.startBranchGroup(-1313098436)
                        val fillModifier = ModifierHelpers.fillMaxSize(emptyModifier)
                        val background = ColorPalette.background
                        AlignedBox.render(
                            ClickModifiers.clickable(
                                ModifierDecorations.decorate(InputUtils.background(fillModifier, SolidColorProvider(background))),
                                WidgetActions.openApp(context, "food")
                            ),
                            1, 1, DietWidgetPlaceholder.content, composer, 3072, 0
                        )
                        composer.endGroup(false)
                        return Unit
                    }
                    // An empty group keyed for the data branch is opened and closed before
                    // rendering continues outside it.
                    composer.startBranchGroup(-1316770324)
                    composer.endGroup(false)
                    val base = data.calorieGoal
                    // total is goal plus bonus minus eaten. Example: goal 2000, bonus 200 and
                    // eaten 1500 give 700; with 300 planned, eaten here becomes 400.
                    val total = data.calorieBonus + base - data.caloriesEaten
                    val eaten = total - data.caloriesPlanned
                    val goal = data.calorieGoal
                    // available ignores what was eaten: goal 2000, bonus 200 and planned 300 give
                    // 1900.
                    val available = data.calorieBonus + goal - data.caloriesPlanned
                    val status = data.status
                    val now = Calendar.getInstance().timeInMillis
                    // The configuration is built from available calories, calories eaten, status
                    // and the current time, and its messagesByLocale map is searched below.
                    val response = CalorieMessages.getCalorieConfiguration(available, data.caloriesEaten, status, now)
                    val messages = response.messagesByLocale
                    val localeCount = locales.size()
                    var index = 0
                    // First message matching the device locales, in order; English when none matches
                    var locale = ""
                    // For each locale the lookup order is: bare language, then language-script,
                    // then zh-Hant for zh-TW or zh-HK, then zh-Hans for any other zh. Null list
                    // entries are skipped. A zh locale ends the search at zh-Hans when that key
                    // exists.
                    while (true) {
                        val candidate: String?
                        if (index < localeCount) {
                            val bestLocale = locales.get(index)
                            if (bestLocale == null) {
                                index++
                                continue
                            }
                            val language = bestLocale.language
                            val script = bestLocale.script
                            if (messages.containsKey(language)) {
                                candidate = messages[language] as String?
                            } else if (messages.containsKey("$language-$script")) {
                                candidate = messages["$language-$script"] as String?
                            } else if ((bestLocale.toLanguageTag() == "zh-TW" || bestLocale.toLanguageTag() == "zh-HK")
                                && messages.containsKey("zh-Hant")
                            ) {
                                candidate = messages["zh-Hant"] as String?
                            } else {
                                if (language != "zh" || !messages.containsKey("zh-Hans")) {
                                    index++
                                    continue
                                }
                                candidate = messages["zh-Hans"] as String?
                            }
                        } else {
                            // Once every device locale has been tried, the English entry is taken.
                            candidate = messages["en"] as String?
                        }
                        // A key that exists but maps to null still ends the search and keeps the
                        // initial value; the next locale is not tried.
                        if (candidate != null) {
                            locale = candidate
                        }
                        break
                    }
                    // The chosen message string is passed with a fresh timestamp and the status,
                    // and the phrase obtained is handed to the views.
                    val phrase = CalorieMessages.getSharedInstance(Calendar.getInstance().timeInMillis, locale, data.status)
                    // Ordinals 0 and 2 both use renderStacked and differ only in the boolean flag,
                    // while ordinal 1 uses renderCompact. Each branch has its own group key.
                    when (layout.ordinal) {
                        0 -> {
                            composer.startBranchGroup(96270733)
                            DietWidgetViews.renderStacked(data, response, phrase, total, eaten, true, null, composer, 196608, 64)
                            composer.endGroup(false)
                        }
                        1 -> {
                            composer.startBranchGroup(96266888)
                            DietWidgetViews.renderCompact(data, response, phrase, total, eaten, composer, 0)
                            composer.endGroup(false)
                        }
                        2 -> {
                            composer.startBranchGroup(96274702)
                            DietWidgetViews.renderStacked(data, response, phrase, total, eaten, false, null, composer, 196608, 64)
                            composer.endGroup(false)
                        }
                        else -> {
                            composer.startBranchGroup(96265571)
                            composer.endGroup(false)
                            // Only an ordinal above 2 reaches this branch; it closes its group and
                            // then throws.
                            throw NoWhenBranchMatchedException()
                        }
                    }
                } else {
                    // When nothing needs recomposing, the body jumps to the end of its group
                    // without rendering.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                val composer = p1 as ComposeComposerImpl
                val changed = p2 as Int
                val dirty = (changed and 3) != 2
                val force = changed and 1
                if (composer.shouldExecute(force, dirty)) {
                    val fillModifier = ModifierHelpers.fillMaxSize(emptyModifier)
                    // Both colors share the RGB values 254, 234, 234. Only alpha differs: 255 at
                    // the top and 0 at the bottom.
                    val topColor = Color.argb(255, 254, 234, 234)
                    val bottomColor = Color.argb(0, 254, 234, 234)
                    // Vertical fade from opaque to transparent, drawn into a bitmap used as background
                    val bitmap = Bitmap.createBitmap(500, 350, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(bitmap)
                    val paint = Paint()
                    // The gradient runs along y from 0 to 350, the bitmap height, and CLAMP holds
                    // the end colors outside that range.
                    paint.shader = LinearGradient(0.0f, 0.0f, 0.0f, 350.0f, topColor, bottomColor, Shader.TileMode.CLAMP)
                    // The rectangle covers the whole 500 by 350 bitmap. A new bitmap is allocated
                    // on every run of this body.
                    canvas.drawRect(0.0f, 0.0f, 500.0f, 350.0f, paint)
                    // Padding of 12, 0, 12, 0 is applied over the bitmap background. The content
                    // is a variant 2 instance with the same context, remembered under a fixed key.
                    ContentBox.render(
                        PaddingModifiers.padding(
                            InputUtils.backgroundImage(fillModifier, BitmapImageProvider(bitmap)),
                            12.0f, 0.0f, 12.0f, 0.0f, 10
                        ),
                        null,
                        ComposableLambdas.remember(1694118078, GlanceWidgetContent(context, 2), composer),
                        composer, 384, 2
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            2 -> {
                val composer = p1 as ComposeComposerImpl
                val changed = p2 as Int
                val dirty = (changed and 3) != 2
                val force = changed and 1
                if (composer.shouldExecute(force, dirty)) {
                    // Fills the available size with a column whose content is a remembered
                    // ChallengeWidgetBody built with variant 0.
                    ColumnLayout.render(
                        ModifierHelpers.fillMaxSize(emptyModifier), 0, 0,
                        ComposableLambdas.remember(-531231526, ChallengeWidgetBody(context, 0), composer),
                        composer, 3072, 6
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val composer = p1 as ComposeComposerImpl
                val changed = p2 as Int
                val dirty = (changed and 3) != 2
                val force = changed and 1
                if (composer.shouldExecute(force, dirty)) {
                    val size = (composer.consumeLocal(GlanceLocals.size) as PackedDpSize).packedValue
                    val layoutFlags = WaterWidgetViews.layoutFlags
                    val width = PackedDpSize.width(size)
                    val height = PackedDpSize.height(size)
                    var sizeMode = WaterWidgetLayout.TALL
                    // Same rule as the diet widget: a ratio of at least 1.8 with width at most 180
                    // gives SMALL, a wider one gives WIDE, and anything else TALL.
                    if (height != 0.0f && width / height >= 1.8) {
                        sizeMode = if (width <= 180.0f) WaterWidgetLayout.SMALL else WaterWidgetLayout.WIDE
                    }
                    composer.startLocalGroup(-534706435)
                    val glanceState = composer.consumeLocal(GlanceLocals.state) as WidgetKitGlanceState
                    composer.endGroup(false)
                    // Water data comes from WATER_WIDGET_DATA, and a null value leads to a
                    // placeholder that passes "water" to openApp.
                    val json = glanceState.preferences.getString("WATER_WIDGET_DATA", null)
                    val data: WaterWidgetData?
                    if (json != null) {
                        val adapterHolder = WaterWidgetData.adapterHolder
                        data = WaterWidgetDataParser.parse(json)
                    } else {
                        data = null
                    }
                    if (data == null) {
                        composer.startBranchGroup(369005255)
                        val fillModifier = ModifierHelpers.fillMaxSize(emptyModifier)
                        val background = ColorPalette.background
                        AlignedBox.render(
                            ClickModifiers.clickable(
                                ModifierDecorations.decorate(InputUtils.background(fillModifier, SolidColorProvider(background))),
                                WidgetActions.openApp(context, "water")
                            ),
                            1, 1, WaterWidgetPlaceholder.content, composer, 3072, 0
                        )
                        composer.endGroup(false)
                        return Unit
                    }
                    composer.startBranchGroup(366776262)
                    composer.endGroup(false)
                    // No locale lookup happens here, so the views get the data alone. Ordinals 0
                    // and 2 share renderStacked with the flag true or false, and ordinal 1 uses
                    // renderCompact.
                    when (sizeMode.ordinal) {
                        0 -> {
                            composer.startBranchGroup(-265167907)
                            WaterWidgetViews.renderStacked(data, true, null, composer, 48, 4)
                            composer.endGroup(false)
                        }
                        1 -> {
                            composer.startBranchGroup(-265170184)
                            WaterWidgetViews.renderCompact(data, composer, 0)
                            composer.endGroup(false)
                        }
                        2 -> {
                            composer.startBranchGroup(-265165506)
                            WaterWidgetViews.renderStacked(data, false, null, composer, 48, 4)
                            composer.endGroup(false)
                        }
                        else -> {
                            composer.startBranchGroup(-265171754)
                            composer.endGroup(false)
                            throw NoWhenBranchMatchedException()
                        }
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
