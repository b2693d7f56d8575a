/*
 * Lets the user choose which streak-pk card a placed widget shows, saving the choice per widget id
 * as PK_WIDGET_CARD_ID_ plus the id in HomeWidgetPreferences. Cards come from the
 * PK_WIDGET_CARDS_V1 list: with none the widget is set to __AUTO__, with exactly one on first
 * setup it is taken silently, otherwise a dialog lists them and ConfigChoiceListener handles the
 * pick. The paths that store a choice here end in updateWidget, which redraws the widget and
 * reports success.
 */
package com.fensarix.fito

import android.app.Activity
import android.app.AlertDialog
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class StreakPkWidgetConfigureActivity : ComponentActivity() {

    companion object {
        /** The index ConfigChoiceListener starts from before a card is picked. */
        @JvmField
        val DEFAULT_VALUE = 0
    }

    var appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The result starts as cancelled, so leaving early, through a missing id or the dialog's
        // cancel, reports the widget as not configured.
        setResult(Activity.RESULT_CANCELED)

        // Missing extras or a missing id both give INVALID_APPWIDGET_ID, and the activity then
        // closes with the cancelled result.
        appWidgetId = intent?.extras?.getInt(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            AppWidgetManager.INVALID_APPWIDGET_ID
        ) ?: AppWidgetManager.INVALID_APPWIDGET_ID
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
            return
        }

        val prefs = getSharedPreferences("HomeWidgetPreferences", MODE_PRIVATE)
        val cards = WidgetUi.parseJsonList(prefs.getString("PK_WIDGET_CARDS_V1", null))

        if (cards.isEmpty()) {
            prefs.edit().putString("PK_WIDGET_CARD_ID_$appWidgetId", "__AUTO__").apply()
            updateWidget()
            return
        }

        // A first configuration with a single card takes it without showing a chooser; otherwise
        // the list is offered.
        if (!prefs.contains("PK_WIDGET_CARD_ID_$appWidgetId") && cards.size == 1) {
            saveCardId(prefs, cards.first())
            return
        }

        // Each label is the option format filled with the "me" string and the friend's name,
        // followed by the card type; any type other than WATER, POOP or DIET shows as exercise.
        val labels = cards.map { card ->
            val other = getString(
                R.string.streak_pk_widget_option_format,
                getString(R.string.streak_pk_widget_me),
                card.friendUser.name
            )
            val type = when (card.type) {
                "WATER" -> getString(R.string.pk_type_water)
                "POOP" -> getString(R.string.pk_type_poop)
                "DIET" -> getString(R.string.pk_type_diet)
                else -> getString(R.string.pk_type_exercise)
            }
            "$other · $type"
        }.toTypedArray()

        AlertDialog.Builder(this)
            .setTitle(R.string.streak_pk_widget_choose_friend_and_goals)
            .setItems(labels, ConfigChoiceListener(this, prefs, cards))
            .setOnCancelListener { finish() }
            .show()
    }

    /**
     * Writes the card id under this widget's key, so it needs appWidgetId already set by onCreate.
     */
    fun saveCardId(prefs: SharedPreferences, card: PkCard) {
        prefs.edit().putString("PK_WIDGET_CARD_ID_$appWidgetId", card.id).apply()
        updateWidget()
    }

    /**
     * Redraws this widget with its card, then tells the launcher the widget is configured.
     */
    private fun updateWidget() {
        // finish runs only after the redraw; the coroutine is bound to the activity's lifecycle,
        // so destroying the activity first cancels it and the result stays cancelled.
        lifecycleScope.launch {
            val glanceId = GlanceAppWidgetManager(this@StreakPkWidgetConfigureActivity).getGlanceIdBy(appWidgetId)
            FriendWidgetProvider().update(this@StreakPkWidgetConfigureActivity, glanceId)
            setResult(Activity.RESULT_OK, Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId))
            finish()
        }
    }
}
