package com.fensarix.fito;

import kotlin.Unit;

import unnamed.b56;
import unnamed.en5;
import unnamed.hr4;
import unnamed.m02;
import unnamed.paa;
import unnamed.x46;

/**
 * Draws two status cards for the chosen card: today's data as the primary card, then the stored
 * snapshot as a secondary card that must be fresh to count as available.
 */
public final class SnapshotCardContent implements hr4 {
    public final PkCard choice;
    public final b56 today;
    public final en5 colors;
    public final String widgetKey;
    public final b56 snapshot;
    public final en5 snapshotColors;

   public SnapshotCardContent(PkCard choice, b56 today, en5 colors, String widgetKey, b56 snapshot, en5 snapshotColors) {
      this.choice = choice;
      this.today = today;
      this.colors = colors;
      this.widgetKey = widgetKey;
      this.snapshot = snapshot;
      this.snapshotColors = snapshotColors;
   }

   @Override
   public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
      paa scope = (paa) scopeArg;
      m02 composer = (m02) composerArg;
      int intValue = (Integer) changedArg;
      scope.getClass();
      String type = this.choice.getType();
      // Keeps only the scope's flags from the caller; every other parameter group is set
      // explicitly below.
      int mask = intValue & 14;
      WidgetUi.renderStatusCard(
         scope, type, this.today, "AVAILABLE", this.colors, true, this.widgetKey, composer, mask | 199680
      );
      // A missing snapshot, or one without a status string, is shown as "NO_SNAPSHOT", with null
      // data.
      String snapshotType = this.choice.getType();
      b56 holder = this.snapshot;
      b56 snapshotData = holder != null ? holder.t("snapshot") : null;

      x46 statusElement;
      String status;
      if (holder == null || (statusElement = holder.s("status")) == null || (status = statusElement.n()) == null) {
          status = "NO_SNAPSHOT";
      }
      WidgetUi.renderStatusCard(scope, snapshotType, snapshotData, status, this.snapshotColors, false, this.widgetKey, composer, mask | 196608);
      return Unit.INSTANCE;
   }
}
