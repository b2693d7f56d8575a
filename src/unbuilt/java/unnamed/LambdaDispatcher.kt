/*
 * Holds eleven lambda bodies in one Function2, chosen by caseIndex. Each body casts the two
 * captured values and both call arguments to the types it needs. Most cases take a UiComposer and
 * an Int flag word, test the flags through shouldExecute, and then either emit UI or call
 * skipToGroupEnd. Case 1 reacts to a toolbar MenuItem, and cases 6 and 7 build a text context menu
 * from a selection state. Case 2 renders a streak widget from JSON kept in Glance preferences,
 * choosing a layout, a localized message and an optional overlay image. Every case returns Unit,
 * except two error paths in case 2 that return null.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.MenuItem
import androidx.compose.ui.node.LayoutNode
import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.events.EventDispatcher
import com.fensarix.fito.R
import java.util.ArrayList
import java.util.Calendar

/**
 * The captures and arguments are all typed Any?, so a caseIndex paired with the wrong captured
 * values only fails when the first cast inside invoke throws ClassCastException.
 */
class LambdaDispatcher(
    val caseIndex: Int,
    val capturedB: Any?,
    val capturedC: Any?,
) : Function2<Any?, Any?, Any?> {
    /**
     * Always selects case 4 and stores the content as capturedB and the wrapper as capturedC, the
     * reverse of the parameter order; i is not stored.
     */
    constructor(c: ContentWrapper, b: ComposableFunction, i: Int) : this(4, b, c)

    /**
     * Keeps b and c in their given order; i is not stored, so only caseIndex chooses the branch.
     */
    constructor(b: Any?, c: Any?, i: Int, caseIndex: Int) : this(caseIndex, b, c)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Node factory handed to createNode when the box cases, 0 and 8, insert a new layout node.
        val factory = LayoutNode.S
        // Base modifier on which the layoutId and onPlaced modifiers are built in cases 0 and 8.
        val emptyModifier = EmptyModifier.instance
        val b = capturedB
        val c = capturedC
        when (caseIndex) {
            0 -> {
                val leading = b as ComposableFunction
                val trailing = c as ComposableFunction
                val composer = p1 as UiComposer
                val intValue = p2 as Int
                val zero: Int = 0
                // changed is false only when the low two bits of p2 equal 2. For example, p2 = 2
                // gives changed false with low bit 0, while p2 = 3 gives changed true with low bit
                // 1; shouldExecute decides from these whether to emit or skip.
                val changed = (intValue and 3) != 2
                val mt = composer as UiComposerImpl
                if (mt.shouldExecute(intValue and 1, changed)) {
                    // Two sibling boxes follow, tagged "LeadingButton" and "TrailingButton". Both
                    // are center aligned, and each wraps one of the captured composables.
                    val leadingModifier = LayoutIdModifiers.layoutId(emptyModifier, "LeadingButton")
                    val alignment = AlignmentPresets.center
                    val policy = BoxPolicies.boxMeasurePolicy(alignment, true)
                    // The key hash, the composition locals and the materialized modifier are all
                    // read from the composer before the node group starts, then written into the
                    // node once it exists.
                    val hash = mt.compoundKeyHash.hashCode()
                    val locals = mt.currentLocalMap()
                    val materialized = ModifierMaterializer.materialize(mt, leadingModifier)
                    mt.startReusableNode()
                    // While inserting, a fresh node is created through the factory; otherwise the
                    // node already at this position is reused.
                    if (mt.inserting) {
                        mt.createNode(factory)
                    } else {
                        mt.useNode()
                    }
                    val setMeasurePolicy = NodeSetters.setMeasurePolicy
                    // The setters run in a fixed order: measure policy, locals, key hash,
                    // reconcile, then modifier. Case 8 uses the same order.
                    NodeUpdater.set(mt, policy, setMeasurePolicy)
                    val setCompositionLocals = NodeSetters.setCompositionLocals
                    NodeUpdater.set(mt, locals, setCompositionLocals)
                    val boxedHash: Int? = hash
                    val setCompositeKeyHash = NodeSetters.setCompositeKeyHash
                    NodeUpdater.set(mt, boxedHash, setCompositeKeyHash)
                    NodeUpdater.reconcile(mt)
                    val setModifier = NodeSetters.setModifier
                    NodeUpdater.set(mt, materialized, setModifier)
                    // The leading content is composed inside the box with flags 0, and end(true)
                    // closes the node before the trailing box starts.
                    leading.invoke(mt, zero)
                    mt.end(true)
                    val trailingModifier = LayoutIdModifiers.layoutId(emptyModifier, "TrailingButton")
                    val trailingPolicy = BoxPolicies.boxMeasurePolicy(alignment, true)
                    val trailingHash = mt.compoundKeyHash.hashCode()
                    val trailingLocals = mt.currentLocalMap()
                    val trailingMaterialized = ModifierMaterializer.materialize(mt, trailingModifier)
                    mt.startReusableNode()
                    if (mt.inserting) {
                        mt.createNode(factory)
                    } else {
                        mt.useNode()
                    }
                    NodeUpdater.set(mt, trailingPolicy, setMeasurePolicy)
                    NodeUpdater.set(mt, trailingLocals, setCompositionLocals)
                    // Here the key hash goes through KeyHashUpdater.update, in place of the
                    // NodeUpdater.set and reconcile pair used for the leading box.
                    KeyHashUpdater.update(trailingHash, mt, setCompositeKeyHash, mt)
                    NodeUpdater.set(mt, trailingMaterialized, setModifier)
                    // The trailing content also receives flags 0 and is closed by end(true).
                    trailing.invoke(mt, zero)
                    mt.end(true)
                } else {
                    // Moves past this group without emitting either box.
                    mt.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                val controller = b as ToolbarMenuController
                val host = c as ToolbarHost
                // The item id serves both for the checked-state lookup and as the event payload.
                val aVar = p1 as String
                val obj = p2 as MenuItem
                // Checkable items only update the toolbar's checked key, and nothing changes when
                // resolveCheckedKey returns null; other items send a ScreenEvent instead.
                if (obj.isCheckable) {
                    val checkedKey = controller.resolveCheckedKey(host.getToolbar(), aVar, null)
                    if (checkedKey != null) {
                        controller.applyCheckedKey(host.getToolbar(), checkedKey)
                    }
                } else {
                    // With no screen view attached, the selection is dropped without dispatching
                    // anything.
                    val screenView = controller.screenView
                    if (screenView != null) {
                        // The event carries the surface id taken from the emitter's ReactContext,
                        // the emitter's view id, the value 7 and the item id.
                        val eventEmitter = screenView.`getEventEmitter$react_native_screens_release`()
                        (eventEmitter.dispatcher as EventDispatcher).dispatchEvent(
                            ScreenEvent(
                                ReactContextHelper.surfaceIdOf(eventEmitter.reactContext as ReactContext),
                                eventEmitter.viewId,
                                7,
                                aVar,
                            ),
                        )
                    }
                }
                return Unit
            }
            2 -> {
                val context = b as Context
                val emptyParams = c as EmptyStateParams
                val composer = p1 as UiComposer
                val intValue = p2 as Int
                // Uses the same flag test as case 0; when it fails, the whole widget body is
                // skipped.
                val changed = (intValue and 3) != 2
                val i = intValue and 1
                val mt = composer as UiComposerImpl
                if (mt.shouldExecute(i, changed)) {
                    // LocalSize is consumed twice, once for the log line and once for the shape
                    // calculation.
                    val localSize = GlanceLocals.localSize
                    Log.d(
                        "DemoWidget",
                        "provideGlance: " + PackedSize.format((mt.consume(localSize) as PackedSize).packedValue),
                    )
                    val dP = (mt.consume(localSize) as PackedSize).packedValue
                    val c2 = PackedSize.width(dP)
                    val c3 = PackedSize.height(dP)
                    // The shape defaults to TALL and changes only when the height is nonzero and
                    // width/height is at least 1.8: SMALL if the width is 180 or less, otherwise
                    // WIDE. For example, 360x150 gives 2.4 and WIDE, 170x90 gives about 1.89 and
                    // SMALL, and 200x200 gives 1.0 and stays TALL.
                    var r7d = WidgetShape.TALL
                    if (c3 != 0.0f) {
                        val floatValue: Float = c2 / c3
                        Log.d("DemoWidget", "determineWidgetShape: $floatValue")
                        if (floatValue >= 1.8) {
                            r7d = if (c2 <= 180.0f) WidgetShape.SMALL else WidgetShape.WIDE
                        }
                    }

                    // The widget state local must be non-null; when it is null,
                    // NullCastErrors.raise is called and invoke returns null.
                    mt.startReplaceableGroup(-534706435)
                    val jVar2 = mt.consume(GlanceLocals.localState)
                    if (jVar2 == null) {
                        NullCastErrors.raise(
                            "null cannot be cast to non-null type com.fensarix.expo.widgetkit.WidgetKitGlanceState",
                        )
                        return null
                    }
                    val glanceState = jVar2 as WidgetKitGlanceState
                    mt.end(false)
                    // The preferences hold both the debug log and the streak JSON stored under
                    // STREAK_WIDGET_DATA.
                    val aVar8 = glanceState.preferences
                    val logCodec = WidgetDebugLog.codec
                    WidgetDebugLog.log(aVar8, "provideGlance called shape: $r7d")
                    // A missing key and a JSON parse failure both leave zib2 null. A parse
                    // exception is logged rather than thrown, so both cases end in the no-data
                    // layout.
                    val string = aVar8.getString("STREAK_WIDGET_DATA", null)
                    val zib2: StreakWidgetData?
                    if (string != null) {
                        val dataCodec = StreakWidgetData.codec
                        zib2 = try {
                            Log.i("DemoWidget", "fromJson: $string")
                            val parser = StreakWidgetData.codec
                            parser.decode(string, TypeRef(StreakWidgetData::class.java)) as StreakWidgetData
                        } catch (n: Exception) {
                            Log.e("StreakWidgetData", "Failed to parse JSON: $string", n)
                            null
                        }
                    } else {
                        zib2 = null
                    }
                    // Locale list from the current configuration, used by the empty-state content
                    // and by the message lookup below.
                    val a7d = ConfigurationLocales.localesOf(context.resources.configuration)
                    // With no data, this draws a full-size container in the background color,
                    // clickable with an action that carries no parameters and holding
                    // EmptyStreakContent, then returns.
                    if (zib2 == null) {
                        mt.startReplaceGroup(-2049569478)
                        WidgetDebugLog.log(aVar8, "No streak data found")
                        val sized = WidgetSizing.sized(SizeDimension.fill)
                        val color = WidgetColors.backgroundColor
                        val modifier = WidgetModifiers.styled(WidgetBackground.background(sized, FixedColorProvider(color)))
                        val parameters = ActionFactory.parametersOf(*arrayOf<ActionParameterPair>())
                        WidgetContainers.container(
                            ClickModifiers.clickable(modifier, ParameterizedAction(parameters)),
                            1,
                            1,
                            ComposableLambdas.remember(1987992627, EmptyStreakContent(emptyParams, a7d), mt),
                            mt,
                            3072,
                            0,
                        )
                        mt.end(false)
                        return Unit
                    }
                    // An empty group under its own key marks the data path, separate from the
                    // no-data branch's group.
                    mt.startReplaceGroup(-2064288960)
                    mt.end(false)
                    Log.d("DemoWidget", "Streak data: $zib2")
                    val j44 = WidgetDebugLog.codec
                    WidgetDebugLog.log(aVar8, "Streak data loaded, workoutDaysInStreak: " + zib2.getWorkoutDaysInStreak())
                    // One timestamp feeds the formatter state, the message, the overlay key and
                    // the staleness check, so all of them see the same moment.
                    val timeInMillis: Long = Calendar.getInstance().timeInMillis
                    val i2 = zib2.streakCount()
                    val fallbackCount = "0"
                    // A missing streak count becomes the string "0".
                    val str2 = i2 ?: "0"
                    val g2 = zib2.streakStartTime()
                    val firstWorkoutInDateRange: Long? = zib2.lastWorkoutTime()
                    val d6a = zib2.weekStatus()
                    val uk = zib2.intensity()
                    // A missing intensity defaults to HIGH.
                    val iMat = StreakFormatter.buildState(
                        str2,
                        g2,
                        timeInMillis,
                        firstWorkoutInDateRange,
                        d6a,
                        uk ?: Intensity.HIGH,
                        zib2.primarySetting(),
                        zib2.secondarySetting(),
                    )
                    // Messages are keyed by language tag; the loop below fills c4 from this map.
                    val map = iMat.localizedMessages
                    val jLocalesLanguageTag = a7d.size()
                    var j46 = 0
                    var c4 = ""
                    // Match the localized message: exact language, language-script, Chinese variants, then English
                    while (true) {
                        // Locales are tried in list order, and null entries are skipped. For each
                        // locale only the first rule whose key exists is used, and a key that
                        // exists with a null value ends the search with an empty message. Example:
                        // locales [fr-FR, zh-TW] with a map holding "en" and "zh-Hant". fr-FR
                        // matches nothing and is not zh, so the loop moves on. zh-TW matches
                        // neither "zh" nor its language-script key, but its tag equals "zh-TW" and
                        // "zh-Hant" exists, so that message wins.
                        if (j46 < jLocalesLanguageTag) {
                            val locale = a7d.get(j46)
                            if (locale == null) {
                                j46++
                                continue
                            }
                            val str3 = locale.toLanguageTag()
                            val language = locale.language
                            val script = locale.script
                            Log.d("DemoWidget", "Checking locale: $language $script")
                            if (map.containsKey(language)) {
                                Log.d("DemoWidget", "Found matching locale: $language")
                                val found = map[language] as String?
                                if (found != null) {
                                    c4 = found
                                    break
                                }
                            } else if (map.containsKey("$language-$script")) {
                                val found = map["$language-$script"] as String?
                                if (found != null) {
                                    c4 = found
                                    break
                                }
                            } else if ((Equality.areEqual(str3, "zh-TW") || Equality.areEqual(str3, "zh-HK")) &&
                                map.containsKey("zh-Hant")
                            ) {
                                val found = map["zh-Hant"] as String?
                                if (found != null) {
                                    c4 = found
                                    break
                                }
                            } else {
                                if (!Equality.areEqual(language, "zh")) {
                                    j46++
                                    continue
                                }
                                val found = map["zh-Hans"] as String?
                                if (found != null) {
                                    c4 = found
                                    break
                                }
                                j46++
                                continue
                            }
                        } else {
                            // Once every locale has failed, English is the fallback; a null or
                            // absent "en" entry leaves an empty message.
                            val found = map["en"] as String?
                            if (found != null) {
                                c4 = found
                                break
                            }
                        }
                        c4 = ""
                        break
                    }
                    val h = zib2.streakCount()
                    // The chosen template is formatted with the timestamp and the streak count, or
                    // "0" when the count is missing.
                    val newAmountOfWeeks: String = StreakFormatter.formatMessage(timeInMillis, c4, h ?: fallbackCount)
                    // overlayKey is joined with the day key below to choose the overlay.
                    val overlayKey = zib2.streakCount() ?: fallbackCount
                    val g4 = zib2.streakStartTime()
                    // A null lastWorkoutTime is read as 0, and a null streakCount uses
                    // fallbackCount.
                    val b4: Long = zib2.lastWorkoutTime() ?: 0L
                    var lastWorkoutOrNull: Long? = b4
                    // The developer flag counts only when the stored string is exactly "true"; a
                    // missing key compares unequal.
                    val bl = Equality.areEqual(
                        aVar8.getString(
                            "DEV_FORCE_STREAK_WIDGET_OVERLAY",
                            null,
                        ),
                        "true",
                    )
                    // A last workout time of zero or less is treated as absent, so staleness is
                    // measured from the streak start time instead.
                    if (b4 <= 0L) {
                        lastWorkoutOrNull = null
                    }
                    val memoizedBaseMat = lastWorkoutOrNull ?: g4
                    val valueOf: Int?
                    // 604800000 ms is one week
                    if (!bl && timeInMillis - memoizedBaseMat <= 604800000L) {
                        valueOf = null
                    } else {
                        val overlays = ListHelpers.of(
                            R.drawable.overlay_1,
                            R.drawable.overlay_2,
                            R.drawable.overlay_3,
                            R.drawable.overlay_4,
                        )
                        // The index is the absolute hash of the streak count string joined with
                        // the day key, modulo 4, so the same count on the same day keeps the same
                        // overlay. A hash of -7 gives 7 % 4 = 3, the fourth drawable. Widening to
                        // Long before abs keeps Int.MIN_VALUE from staying negative.
                        valueOf = overlays[
                            (Math.abs((overlayKey + StreakFormatter.dayKey(timeInMillis)).hashCode().toLong()) %
                                overlays.size).toInt(),
                        ] as Int
                    }
                    val backgroundRes = iMat.backgroundRes
                    val en: WidgetImage
                    // Without an overlay, the background resource is used as it is.
                    if (valueOf == null) {
                        en = ResourceImage(backgroundRes)
                    } else {
                        val options = BitmapFactory.Options()
                        // Both resources are decoded with inScaled off, so they are not scaled for
                        // screen density.
                        options.inScaled = false
                        val baseBitmap = BitmapFactory.decodeResource(context.resources, backgroundRes, options)
                        val overlayBitmap = BitmapFactory.decodeResource(context.resources, valueOf, options)
                        // The result takes the base bitmap's width, height and density; the
                        // overlay is stretched to the same bounds and drawn on top.
                        val combined = Bitmap.createBitmap(baseBitmap.width, baseBitmap.height, Bitmap.Config.ARGB_8888)
                        combined.density = baseBitmap.density
                        val canvas = Canvas(combined)
                        val bounds = RectF(0.0f, 0.0f, combined.width.toFloat(), combined.height.toFloat())
                        val paint = Paint(3)
                        canvas.drawBitmap(baseBitmap, null, bounds, paint)
                        canvas.drawBitmap(overlayBitmap, null, bounds, paint)
                        // Both sources are recycled once drawn, so only the combined bitmap
                        // reaches BitmapImage.
                        baseBitmap.recycle()
                        overlayBitmap.recycle()
                        en = BitmapImage(combined)
                    }
                    // Branches on the shape's ordinal. Ordinals 0 and 2 both use streakCard and
                    // differ in the boolean and the trailing int arguments, while 1 uses
                    // streakBanner. Which shape each ordinal means comes from WidgetShape's
                    // declaration order.
                    when (r7d.ordinal) {
                        0 -> {
                            mt.startReplaceGroup(488153731)
                            StreakWidgetViews.streakCard(
                                iMat, en, newAmountOfWeeks, zib2, true, mt,
                                24576, 0,
                            )
                            mt.end(false)
                        }
                        1 -> {
                            mt.startReplaceGroup(488156995)
                            StreakWidgetViews.streakBanner(iMat, en, newAmountOfWeeks, zib2, mt, 0)
                            mt.end(false)
                        }
                        2 -> {
                            mt.startReplaceGroup(488160253)
                            StreakWidgetViews.streakCard(
                                iMat, en, newAmountOfWeeks, zib2, false, mt, 0,
                                16,
                            )
                            mt.end(false)
                        }
                        else -> {
                            mt.startReplaceGroup(488152331)
                            mt.end(false)
                            // Any other ordinal ends in Unreachable.fail, and invoke returns null.
                            Unreachable.fail()
                            return null
                        }
                    }
                } else {
                    mt.skipToGroupEnd()
                }
                return Unit
            }
            3 -> {
                val painterHost = b as DrawablePainterHost
                val aVar10 = c as Drawable
                val composer = p1 as UiComposer
                p2 as Int
                // p2 is only checked by the cast; the painter gets its flags from
                // ChangedFlags.update(49) instead.
                painterHost.render(aVar10, composer, ChangedFlags.update(49))
                return Unit
            }
            4 -> {
                val wrapper = c as ContentWrapper
                val content = b as ComposableFunction
                val composer = p1 as UiComposer
                p2 as Int
                // As in case 3, p2 is cast but not used; the wrapper receives the captured content
                // and flags from ChangedFlags.update(7).
                wrapper.content(
                    content, composer,
                    ChangedFlags.update(7),
                )
                return Unit
            }
            5 -> {
                val block = b as TriFunction
                val scope = c as ContentScope
                val composer = p1 as UiComposer
                val intValue = p2 as Int
                val changed = (intValue and 3) != 2
                val i = intValue and 1
                val mt = composer as UiComposerImpl
                if (mt.shouldExecute(i, changed)) {
                    // The block receives the captured scope, the composer and the constant 6 as
                    // its flags.
                    block.invoke(scope, mt, 6)
                } else {
                    mt.skipToGroupEnd()
                }
                return Unit
            }
            6 -> {
                val pub2 = b as TextFieldSelectionState
                val m24432 = c as CoroutineScopeRef
                val menuScope = p1 as MenuBuilderScope
                val context = p2 as Context
                val editable = pub2.isEditable()
                val textValue = pub2.textValue()
                // text is null when there is no text value, and the menu builder receives it
                // unchanged.
                val text = textValue?.text
                val composition = pub2.compositionRange
                var range: TextRangeValue? = null
                if (composition != null) {
                    // Packed range: start in the high 32 bits, end in the low 32 bits
                    val packed = composition.packedValue
                    // Both ends are mapped back through offsetMapping and then packed again. For
                    // example, a packed value with 5 in the high word and 9 in the low word maps
                    // offsets 5 and 9. With no composition range, range stays null.
                    val mapping = pub2.offsetMapping
                    val mapped = TextRanges.pack(
                        mapping.mapToOriginal((packed shr 32).toInt()),
                        mapping.mapToOriginal((packed and 0xffffffffL).toInt()),
                    )
                    range = TextRangeValue(mapped)
                }
                // The action handler is built with 6 and this case's state, scope and context;
                // case 7 builds it with 9 instead.
                TextContextMenu.build(
                    menuScope,
                    context,
                    editable,
                    text,
                    range,
                    pub2.menuState,
                    MenuActionHandler(6, pub2, m24432, context),
                )
                return Unit
            }
            7 -> {
                val k0c2 = b as BasicTextSelection
                val m24433 = c as CoroutineScopeRef
                val menuScope = p1 as MenuBuilderScope
                val context = p2 as Context
                val editable = k0c2.isEditable()
                val textState = k0c2.textState
                // The snapshot is taken twice, once for the text and once for the selection, and
                // the selection is always passed as a range.
                val text: CharSequence = textState.snapshot().text
                val selection = textState.snapshot().selection
                TextContextMenu.build(
                    menuScope,
                    context,
                    editable,
                    text,
                    TextRangeValue(selection),
                    k0c2.menuState,
                    MenuActionHandler(9, k0c2, m24433, context),
                )
                return Unit
            }
            8 -> {
                val layoutHolder = b as LayoutHolder
                val function = c as Function2<*, *, *>
                val composer = p1 as UiComposer
                val intValue = p2 as Int
                val changed = (intValue and 3) != 2
                val i = intValue and 1
                val mt = composer as UiComposerImpl
                if (mt.shouldExecute(i, changed)) {
                    // The onPlaced callback is created once, while the slot still holds
                    // EmptyMarker, and reused on later recompositions so the modifier keeps the
                    // same callback.
                    var u2cVar = mt.rememberedValue()
                    if (u2cVar === EmptyMarker.value) {
                        u2cVar = ModifierCallback(layoutHolder, 11)
                        mt.updateRememberedValue(u2cVar)
                    }
                    val placedModifier = LayoutModifiers.onPlaced(emptyModifier, u2cVar as Function1<Any?, Unit>)
                    // A single top-start box wraps the captured content.
                    val policy = BoxPolicies.boxMeasurePolicy(AlignmentPresets.topStart, false)
                    val hash = mt.compoundKeyHash.hashCode()
                    val locals = mt.currentLocalMap()
                    val materialized = ModifierMaterializer.materialize(mt, placedModifier)
                    mt.startReusableNode()
                    if (mt.inserting) {
                        mt.createNode(factory)
                    } else {
                        mt.useNode()
                    }
                    NodeUpdater.set(mt, policy, NodeSetters.setMeasurePolicy)
                    NodeUpdater.set(mt, locals, NodeSetters.setCompositionLocals)
                    NodeUpdater.set(mt, hash, NodeSetters.setCompositeKeyHash)
                    NodeUpdater.reconcile(mt)
                    NodeUpdater.set(mt, materialized, NodeSetters.setModifier)
                    // ContentInvoker.invokeAndEnd receives 0, the content function, the composer
                    // and true; unlike case 0, no separate end call follows here.
                    ContentInvoker.invokeAndEnd(0, function, mt, true)
                } else {
                    mt.skipToGroupEnd()
                }
                return Unit
            }
            9 -> {
                val dialogModel = b as DialogModel
                val dialogController = c as DialogController
                val composer = p1 as UiComposer
                p2 as Int
                // p2 is cast but not used; the dialog gets its flags from ChangedFlags.update(1).
                DialogViews.render(dialogModel, dialogController, composer, ChangedFlags.update(1))
                return Unit
            }
            else -> {
                val nVar2 = b as ArrayList<*>
                val contextParamValues4 = c as DialogController
                val composer = p1 as UiComposer
                val intValue = p2 as Int
                val changed = (intValue and 3) != 2
                val i = intValue and 1
                val mt = composer as UiComposerImpl
                if (mt.shouldExecute(i, changed)) {
                    // The remembered ListContent wraps the captured list and controller inside
                    // ScreenTheme.wrap, whose other arguments are fixed.
                    ScreenTheme.wrap(
                        null, 0, 0,
                        ComposableLambdas.remember(-1725897400, ListContent(12, nVar2, contextParamValues4), mt),
                        mt, 3072,
                        7,
                    )
                } else {
                    mt.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
