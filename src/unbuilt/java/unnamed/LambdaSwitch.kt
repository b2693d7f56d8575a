/*
 * Acts as one two-argument callable whose behaviour is fixed by the integer kind given at
 * construction, so one class serves many call sites. Kinds 0 to 21 take a WidgetComposer and an
 * Int of flags. Each runs its body only when composer.shouldExecute allows it, and otherwise calls
 * skipToGroupEnd. Several of these kinds read JSON from the widget state's preferences and fall
 * back to built-in sample data. Kinds 22 to 24 receive a LayoutNodeHolder cast to LayoutNode, and
 * kind 23 also pushes density, layout direction and view configuration into the node and notifies
 * consumers. Kinds 26, 27 and all other values work on ExecutionContext and ContextElement
 * arguments.
 */
package unnamed

import android.util.Log
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.platform.AndroidComposeView
import com.fensarix.fito.R
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.util.Calendar
import java.util.Locale

/**
 * kind is a val read on each invoke, so one instance runs the same branch every time; the casts in
 * that branch throw if p1 or p2 has another type.
 */
class LambdaSwitch(@JvmField val kind: Int) : Function2<Any?, Any?, Any?> {
    /**
     * Composer kinds return Unit, and the null-state paths return null after NullChecks.throwNpe.
     * Kind 26 returns the combined context, kind 27 returns its Boolean, and the fallback returns
     * the result of plus.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Read on every call, though only kinds 9 and 18 use it, as the base that their size
        // modifiers wrap.
        val emptyModifier = WidgetModifier.empty
        when (kind) {
            // Kinds 0, 1, 3, 6, 8, 11 to 17, 19 and 21 draw nothing: they either skip the group or
            // return with no content.
            0 -> {
                val composer = p1 as WidgetComposer
                val flags = p2 as Int
                // The first argument is the low bit of flags, and the second is true unless the
                // two low bits equal 2. Flags 2 gives (0, false), flags 3 gives (1, true) and
                // flags 0 gives (0, true). A false result skips the group instead of running the
                // body.
                if (!composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                val composer = p1 as WidgetComposer
                val flags = p2 as Int
                if (!composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            2 -> {
                val composer = p1 as WidgetComposer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    // Kind 2 draws UiPrimitives.indicator with nulls and zeros for its value
                    // arguments.
                    UiPrimitives.indicator.draw(null, 0f, 0f, null, 0L, composer, 196608)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            3 -> {
                val composer = p1 as WidgetComposer
                val flags = p2 as Int
                if (!composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            4 -> {
                val composer = p1 as WidgetComposer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    // The replace group opened here is closed by end(false) right after the cast,
                    // so it wraps only the consume of the glance state.
                    composer.startReplaceGroup(-534706435)
                    val obj = composer.consume(WidgetStateKeys.glanceState)
                    // A missing glance state cannot become a WidgetKitGlanceState, so it is
                    // reported through NullChecks.throwNpe, naming the type, instead of rendering.
                    if (obj == null) {
                        NullChecks.throwNpe("null cannot be cast to non-null type com.fensarix.expo.widgetkit.WidgetKitGlanceState")
                        return null
                    }
                    val state = obj as WidgetKitGlanceState
                    composer.end(false)
                    // A null default means a key that was never written yields null, which goes
                    // straight to the sample data without a decode.
                    val str = state.preferences.getString("MOOD_WIDGET_DATA", null)
                    // The elvis after let covers three cases: no stored string, a decode that
                    // throws, and a decode that returns null. Each of them ends in the sample
                    // MoodWidgetData.
                    val content = str?.let {
                        try {
                            MoodWidgetData.json.decode(it, JsonTypeToken(MoodWidgetData::class.java)) as MoodWidgetData?
                        } catch (e: Exception) {
                            // The log message carries the raw stored string with the exception
                            // attached, and the null result then lets the sample branch run.
                            Log.e("MoodWidgetData", "Failed to parse JSON: $str", e)
                            null
                        }
                    } ?: run {
                        // Sample entries for today and yesterday when nothing usable was stored
                        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                        // Clearing the time fields moves the calendar to midnight of the current
                        // day in the default time zone, so both keys depend only on the date.
                        val calendar = Calendar.getInstance().apply {
                            set(Calendar.HOUR_OF_DAY, 0)
                            set(Calendar.MINUTE, 0)
                            set(Calendar.SECOND, 0)
                            set(Calendar.MILLISECOND, 0)
                        }
                        val today = calendar.time
                        calendar.time = today
                        // Calendar.add rolls across month and year boundaries, so on the first day
                        // of a month the second key names the last day of the previous month.
                        calendar.add(Calendar.DAY_OF_YEAR, -1)
                        val yesterday = calendar.time
                        // Two entries keyed by yyyy-MM-dd strings: today maps to CALM and
                        // yesterday to JOYFUL.
                        MoodWidgetData(
                            MapUtils.toMap(
                                Pair(dateFormat.format(today), MoodFeeling("CALM", "feeling_calm")),
                                Pair(dateFormat.format(yesterday), MoodFeeling("JOYFUL", "feeling_joyful"))
                            )
                        )
                    }
                    // Parsed data and sample data reach the renderer the same way.
                    MoodWidgetContent.render(content, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            5 -> {
                val composer = p1 as WidgetComposer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    // The packed value holds both dimensions, and WidgetDpSize.width and height
                    // unpack them.
                    val packedSize = (composer.consume(WidgetStateKeys.localSize) as WidgetDpSize).packed
                    val width = WidgetDpSize.width(packedSize)
                    val height = WidgetDpSize.height(packedSize)
                    // Wide widgets (ratio of at least 1.8) use the small layout
                    var layout = WidgetSize.TALL
                    // The zero check keeps a zero height out of the division and leaves such sizes
                    // TALL. For example, 360 by 180 gives 2.0 and 180 by 100 gives exactly 1.8, so
                    // both select SMALL, while 200 by 200 gives 1.0 and stays TALL.
                    if (height != 0f && width / height >= 1.8) {
                        layout = WidgetSize.SMALL
                    }
                    composer.startReplaceGroup(-534706435)
                    val obj = composer.consume(WidgetStateKeys.glanceState)
                    if (obj == null) {
                        NullChecks.throwNpe("null cannot be cast to non-null type com.fensarix.expo.widgetkit.WidgetKitGlanceState")
                        return null
                    }
                    val state = obj as WidgetKitGlanceState
                    composer.end(false)
                    // A missing key or a throwing decode falls back to a PoopWidgetData built from
                    // the current time. Unlike kinds 4 and 20, the failure is not logged, and a
                    // new JsonCodec is made on each call.
                    val str = state.preferences.getString("POOP_WIDGET_DATA", null)
                    val content = str?.let {
                        try {
                            JsonCodec().decode(it, JsonTypeToken(PoopWidgetData::class.java)) as PoopWidgetData?
                        } catch (e: Exception) {
                            null
                        }
                    } ?: run {
                        val currentTimeMillis = System.currentTimeMillis()
                        PoopWidgetData(currentTimeMillis)
                    }
                    // Ordinal 0 renders with true and ordinal 1 with false, each inside a group
                    // with its own key that end(false) closes after rendering.
                    when (layout.ordinal) {
                        0 -> {
                            composer.startGroup(2104093021)
                            PoopWidgetContent.render(content, true, null, composer, 48, 4)
                            composer.end(false)
                        }
                        1 -> {
                            composer.startGroup(2104095326)
                            PoopWidgetContent.render(content, false, null, composer, 48, 4)
                            composer.end(false)
                        }
                        else -> {
                            // Any other ordinal closes an empty group and reaches
                            // WhenErrors.noBranchMatched.
                            composer.startGroup(2104091372)
                            composer.end(false)
                            WhenErrors.noBranchMatched()
                            return null
                        }
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            6 -> {
                val composer = p1 as WidgetComposer
                val flags = p2 as Int
                if (!composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            7 -> {
                val composer = p1 as WidgetComposer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    // Kind 7 hands all drawing to WidgetComponents.shared, passing the composer
                    // and a fixed 6.
                    WidgetComponents.shared.render(composer, 6)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            8 -> {
                val composer = p1 as WidgetComposer
                val flags = p2 as Int
                if (!composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            9 -> {
                val composer = p1 as WidgetComposer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    // Kind 9 shows the static_s_a_9 drawable on the empty modifier wrapped by
                    // fillWidth and then fillHeight, so the image stretches over both dimensions.
                    ImageComposables.image(
                        ResourcePainter(R.drawable.static_s_a_9),
                        null,
                        ModifierSizes.fillHeight(ModifierSizes.fillWidth(emptyModifier)),
                        1,
                        null,
                        composer,
                        48,
                        16
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            10 -> {
                val composer = p1 as WidgetComposer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    val color = ColorValue.foreground
                    val colorProvider = FixedColorProvider(color)
                    // Kind 10 draws a single plus sign in the foreground colour at 24 sp and
                    // weight 700, with a default TextAlignValue.
                    val fontSize = TextUnits.sp(24)
                    val size = FontSizeValue(fontSize)
                    val weight = FontWeightValue(700)
                    val align = TextAlignValue()
                    TextComposables.text("+", null, WidgetTextStyle(colorProvider, size, weight, align, 104), 0, composer, 6, 10)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            11 -> {
                val composer = p1 as WidgetComposer
                val flags = p2 as Int
                if (!composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            12 -> {
                val composer = p1 as WidgetComposer
                val flags = p2 as Int
                if (!composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            13 -> {
                val composer = p1 as WidgetComposer
                val flags = p2 as Int
                if (!composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            14 -> {
                val composer = p1 as WidgetComposer
                val flags = p2 as Int
                if (!composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            15 -> {
                val composer = p1 as WidgetComposer
                val flags = p2 as Int
                if (!composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            16 -> {
                val composer = p1 as WidgetComposer
                val flags = p2 as Int
                if (!composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            17 -> {
                val composer = p1 as WidgetComposer
                val flags = p2 as Int
                if (!composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            18 -> {
                val composer = p1 as WidgetComposer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    // Kind 18 draws the checkmark drawable at a fixed 14 by 14 size, tinted with
                    // the same foreground colour that kind 10 uses.
                    val drawableProvider = ResourcePainter(R.drawable.checkmark)
                    val size = ModifierSizes.height(ModifierSizes.width(emptyModifier, 14f), 14f)
                    val color = ColorValue.foreground
                    val colorProvider = FixedColorProvider(color)
                    val tint = TintProvider(colorProvider)
                    ImageComposables.image(drawableProvider, null, size, 0, ColorFilterValue(tint), composer, 32816, 8)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            19 -> {
                val composer = p1 as WidgetComposer
                val flags = p2 as Int
                if (!composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            20 -> {
                val composer = p1 as WidgetComposer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    composer.startReplaceGroup(-534706435)
                    val obj = composer.consume(WidgetStateKeys.glanceState)
                    if (obj == null) {
                        NullChecks.throwNpe("null cannot be cast to non-null type com.fensarix.expo.widgetkit.WidgetKitGlanceState")
                        return null
                    }
                    val state = obj as WidgetKitGlanceState
                    composer.end(false)
                    // Same decode path as kind 4, but with WorkoutCalendarData.json and its own
                    // log tag. An absent key, a throwing decode or a null result all lead to the
                    // sample.
                    val str = state.preferences.getString("WORKOUT_CALENDAR_WIDGET_DATA", null)
                    val content = str?.let {
                        try {
                            WorkoutCalendarData.json.decode(it, JsonTypeToken(WorkoutCalendarData::class.java)) as WorkoutCalendarData?
                        } catch (e: Exception) {
                            Log.e("WorkoutCalendarWidgetData", "Failed to parse JSON: $str", e)
                            null
                        }
                    } ?: run {
                        // Sample workouts for the current month when nothing usable was stored
                        val date = LocalDate.now()
                        val year = date.year
                        val monthValue = date.monthValue
                        val entries = WeatherUtils.toList(
                            WorkoutEntry(2, 5000.0, 1800000L, 320),
                            WorkoutEntry(3, 6300.0, 2280000L, 390),
                            WorkoutEntry(7, 4200.0, 1560000L, 270),
                            WorkoutEntry(10, 7200.0, 2700000L, 460)
                        )
                        // The current time in milliseconds is read at the moment the fallback is
                        // built.
                        val currentTimeMillis = System.currentTimeMillis()
                        WorkoutCalendarData(
                            year,
                            monthValue,
                            entries,
                            currentTimeMillis
                        )
                    }
                    WorkoutWidgetComposables.render(
                        content,
                        composer,
                        0
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            21 -> {
                val composer = p1 as WidgetComposer
                val flags = p2 as Int
                if (!composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            22 -> {
                // Kinds 22 to 24 need a LayoutNodeHolder that is a LayoutNode; a wrong p2 type
                // throws at its cast, before the node is touched.
                val yz = p1 as LayoutNodeHolder
                val modifier = p2 as NodeSemantics
                (yz as LayoutNode).h0(modifier)
                return Unit
            }
            23 -> {
                val yz = p1 as LayoutNodeHolder
                val h = p2 as NodeModifierState
                val node = yz as LayoutNode
                // h is stored on the node first. It is then read as a ViewNodeOwner to look up
                // density, layout direction and view configuration, in that order.
                node.B = h
                val nodes = node.F
                val densityKey = UiLocals.density
                val locals = h as ViewNodeOwner
                node.c0(LocalReader.read(locals, densityKey) as DensityValue)
                val directionKey = UiLocals.layoutDirection
                val direction = LocalReader.read(locals, directionKey) as LayoutDir
                // These steps run only when the looked-up direction is a different instance from
                // node.z. Repeating the same direction skips the invalidation and the per-node
                // callbacks.
                if (node.z !== direction) {
                    node.z = direction
                    node.H()
                    val parent = node.w()
                    // With a parent, parent.F() is called. Without one, the AndroidComposeView
                    // owner is invalidated, and a node with neither does nothing here.
                    if (parent != null) {
                        parent.F()
                    } else {
                        val owner = node.n
                        if (owner != null) {
                            (owner as AndroidComposeView).invalidate()
                        }
                    }
                    node.G()
                    // Every node in the chain, from head through child, receives
                    // onLayoutDirectionChange regardless of its kinds.
                    var entry: UiNode? = nodes.head as UiNode?
                    while (entry != null) {
                        entry.onLayoutDirectionChange()
                        entry = entry.child
                    }
                }
                // The view configuration is applied on every call, whether or not the direction
                // changed.
                node.i0(LocalReader.read(locals, UiLocals.viewConfiguration) as ViewConfigValue)
                // Notify every node of kind 0x8000 in the chain, descending into delegates
                val first = nodes.head as UiNode
                // When the head's aggregateKinds lacks the 0x8000 bit, the whole notification walk
                // is skipped.
                if ((first.aggregateKinds and 0x8000) != 0) {
                    var current: UiNode? = first
                    while (current != null) {
                        // Nodes whose own kinds lack the bit are passed over, but the walk
                        // continues to their child.
                        if ((current.kinds and 0x8000) != 0) {
                            var candidate: UiNode? = current
                            var pending: NodeVector? = null
                            while (candidate != null) {
                                // An attached consumer is dispatched at once; a detached one only
                                // gets localsChanged set.
                                if (candidate is LocalConsumerNode) {
                                    val target = (candidate as UiNode).node
                                    if (target.attached) {
                                        LocalUpdates.dispatch(target)
                                    } else {
                                        target.localsChanged = true
                                    }
                                } else if ((candidate.kinds and 0x8000) != 0 && candidate is DelegatingUiNode) {
                                    var delegate = candidate.delegate
                                    var matches = 0
                                    while (delegate != null) {
                                        if ((delegate.kinds and 0x8000) != 0) {
                                            // The first match replaces candidate directly. On a
                                            // second match, the held candidate and every later
                                            // match go into pending. For example, delegates A, B
                                            // and C where A and C carry the bit give matches 2,
                                            // pending holding A then C, and candidate null.
                                            if (++matches == 1) {
                                                candidate = delegate
                                            } else {
                                                if (pending == null) {
                                                    // pending is allocated only once a second match
                                                    // appears, with room for 16 nodes.
                                                    pending = NodeVector(0, arrayOfNulls<UiNode>(16))
                                                }
                                                if (candidate != null) {
                                                    pending.add(candidate)
                                                    candidate = null
                                                }
                                                pending.add(delegate)
                                            }
                                        }
                                        delegate = delegate.child
                                    }
                                    // With exactly one match, the loop continues on that delegate
                                    // without touching pending.
                                    if (matches == 1) {
                                        continue
                                    }
                                }
                                // Zero or several matches, and nodes that are neither consumers
                                // nor delegating, take the next candidate from pending; the inner
                                // loop ends when this gives null.
                                candidate = NodeStacks.pop(pending)
                            }
                        }
                        // The outer walk stops at the first node whose aggregateKinds lacks the
                        // bit, without visiting its child.
                        if ((current.aggregateKinds and 0x8000) == 0) {
                            break
                        }
                        current = current.child
                    }
                }
                return Unit
            }
            24 -> {
                val yz = p1 as LayoutNodeHolder
                val policy = p2 as NodeMeasurePolicy
                (yz as LayoutNode).g0(policy)
                return Unit
            }
            25 -> {
                val yz = p1 as LayoutNodeHolder
                p2 as Int
                yz as LayoutNode
                return Unit
            }
            26 -> {
                // Kind 26 folds one element into an accumulated context.
                val context = p1 as ExecutionContext
                val element = p2 as ContextElement
                var combined: ExecutionContext = element
                // minusKey drops any existing element under the same key, so adding a second
                // element with that key keeps only the new one.
                val remaining = context.minusKey(element.key)
                val empty = EmptyContext.instance
                // If nothing else remains, the result is the element by itself.
                if (remaining !== empty) {
                    // Keep the key element at the outermost position of the combined context
                    val keyElement = CoroutineNameKey.instance
                    val found = remaining.get(keyElement) as ContextKeyElement?
                    if (found == null) {
                        // Without a CoroutineNameKey.instance element, the new element simply
                        // wraps the remaining context.
                        combined = JoinedContext(element, remaining)
                    } else {
                        // Example: remaining holds A and the key element K, and B is added; rest
                        // is A, giving JoinedContext(K, JoinedContext(B, A)).
                        val rest = remaining.minusKey(keyElement)
                        if (rest === empty) {
                            combined = JoinedContext(found, combined)
                        } else {
                            val inner = JoinedContext(element, rest)
                            combined = JoinedContext(found, inner)
                        }
                    }
                }
                return combined
            }
            27 -> {
                // Kind 27 returns its Boolean unchanged and only type-checks the second argument.
                val flag = p1 as Boolean
                p2 as ContextElement?
                return flag
            }
            else -> {
                // Every kind outside 0 to 27, negatives included, uses the context's own plus with
                // the element.
                return (p1 as ExecutionContext).plus(p2 as ContextElement)
            }
        }
    }
}
