/*
 * Handles a click in a list dialog: the clicked position picks a PkCard from the stored choices,
 * and that card is passed with the stored preferences to the configure activity's saveCardId.
 */
package com.fensarix.fito;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import java.util.List;

public final class ConfigChoiceListener implements android.content.DialogInterface.OnClickListener {
    public final StreakPkWidgetConfigureActivity activity;
    public final SharedPreferences prefs;
    public final List choices;

   public ConfigChoiceListener(StreakPkWidgetConfigureActivity activity, SharedPreferences prefs, List choices) {
      this.activity = activity;
      this.prefs = prefs;
      this.choices = choices;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      int defaultValue = StreakPkWidgetConfigureActivity.DEFAULT_VALUE;
      // which is the clicked item's position, so choices must hold the cards in the same order as
      // the dialog's items.
      PkCard card = (PkCard) choices.get(which);
      this.activity.saveCardId(prefs, card);
   }
}
