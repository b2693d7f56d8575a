package com.fensarix.fito;

import kotlin.Unit;

import unnamed.Translations;
import unnamed.StreakWidgetData;
import unnamed.en5;
import unnamed.hr4;
import unnamed.m02;
import unnamed.nw6;
import unnamed.paa;

/**
 * Draws two label rows: the first for the streak entry under the given title, the second for the
 * primary user.
 */
public final class WidgetRowContent implements hr4 {
    public final Translations translations;
    public final en5 style;
    public final String title;
    public final StreakWidgetData entry;
    public final long timeMillis;
    public final nw6 locales;
    public final Translations fallbackTranslations;
    public final en5 fallbackStyle;
    public final PkUser primaryLabels;
    public final PkFriendDetail badge;

   public WidgetRowContent(Translations translations, en5 style, String title, StreakWidgetData entry, long timeMillis, nw6 locales, Translations fallbackTranslations, en5 fallbackStyle, PkUser primaryLabels, PkFriendDetail badge) {
      this.translations = translations;
      this.style = style;
      this.title = title;
      this.entry = entry;
      this.timeMillis = timeMillis;
      this.locales = locales;
      this.fallbackTranslations = fallbackTranslations;
      this.fallbackStyle = fallbackStyle;
      this.primaryLabels = primaryLabels;
      this.badge = badge;
   }

   @Override
   public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
      paa boxScope = (paa) scopeArg;
      m02 composer = (m02) composerArg;
      int changed = (Integer) changedArg;
      boxScope.getClass();
      StreakWidgetData data = entry;
      PkUser user = this.primaryLabels;
      PkFriendDetail detail = this.badge;
      // Both rows share the same time and locale list, so their labels are formatted alike.
      int workoutDaysInStreaks = data.getWorkoutDaysInStreaks();
      String label = WidgetUi.localize(this.translations, data.getUserId(), this.timeMillis, this.locales);
      WidgetUi.renderLabelRow(boxScope, this.translations, this.style, this.title, workoutDaysInStreaks, label, composer, changed & 14);
      // The user must be non-null. With no badge, the second row shows a streak of 0 days.
      WidgetUi.renderLabelRow(
              boxScope, this.fallbackTranslations, this.fallbackStyle, user.getUserName(),
              detail != null ? detail.getWorkoutDaysInStreaks() : 0,
              WidgetUi.localize(this.fallbackTranslations, user.getUserId(), this.timeMillis, this.locales), composer, changed & 14
      );
      return Unit.INSTANCE;
   }
}
