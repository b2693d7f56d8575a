/*
 * Renders one widget body for a DIET, WATER or POOP entry, as a two-argument function taking a
 * composer scope and a change mask. When sharing is enabled and a payload is present, that type's
 * section of the payload is copied, stamped with user id, time and date, decoded into the type's
 * data class and drawn. When the status is SHARING_DISABLED, a zeroed placeholder is drawn with a
 * localized message; otherwise a padded status column is drawn. A non-null badge is then rendered
 * after whichever body ran, and each startGroup is paired with one endGroup on the composer.
 */
package unnamed;

import android.content.Context;

import com.fensarix.fito.R;
import com.fensarix.fito.WidgetUi;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SimpleWidgetContent implements Function2 {
    public final boolean sharingEnabled;
    public final JsonNode payload;
    public final String type;
    public final String date;
    public final long timestamp;
    public final Context context;
    public final String status;
    public final WidgetBadge badge;
    public final long loggedAt;
    public final boolean showDetails;
    public final boolean isPreview;

    public SimpleWidgetContent(final boolean sharingEnabled, final JsonNode payload, final String type, final String date, final long timestamp, final Context context, final String status, final WidgetBadge badge, final long loggedAt, final boolean showDetails, final boolean isPreview) {
        this.sharingEnabled = sharingEnabled;
        this.payload = payload;
        this.type = type;
        this.date = date;
        this.timestamp = timestamp;
        this.context = context;
        this.status = status;
        this.badge = badge;
        this.loggedAt = loggedAt;
        this.showDetails = showDetails;
        this.isPreview = isPreview;
    }

    @Override
    public final Object invoke(Object scopeArg, Object changedArg) {
        ComposableScope scope = (ComposableScope) scopeArg;
        int changed = (Integer) changedArg;
        JsonCodec json = WidgetUi.json;
        ComposerImpl composer = (ComposerImpl) scope;
        // The composer decides from the low bits of the change mask whether to run the body; when
        // it declines, the existing group is skipped instead of rebuilt.
        if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
            ModifierCompanion modifier = ModifierCompanion.EMPTY;
            JsonNode payload;
            // Both the flag and a non-null payload are required, so sharing enabled with a null
            // payload falls through to the status checks.
            if (this.sharingEnabled && (payload = this.payload) != null) {
                composer.startGroup(-1205918339);
                String userId = payload.get("userId").asString();
                // Any type other than DIET or WATER reads the poop section, so an unlisted type
                // still copies that section but renders nothing in the switch below.
                String section;
                if (AnimatorUtils.areEqual(this.type, "DIET")) {
                    section = "diet";
                } else if (AnimatorUtils.areEqual(this.type, "WATER")) {
                    section = "water";
                } else {
                    section = "poop";
                }

                // The fields below are written onto the result of deepCopy, not onto the payload
                // section itself.
                JsonNode logJson = payload.getObject(section).deepCopy();
                logJson.putString("userId", userId);
                // timestamp starts as loggedAt; the detailed WATER case below overwrites it with
                // this.timestamp.
                logJson.putNumber(this.loggedAt, "timestamp");
                logJson.putString("date", payload.get("date").asString());
                logJson.putElement("quickButtons", new JsonArrayNode());
                // For a detailed, non-preview water widget the amount and percentage are reset, so
                // a log at 40 percent is drawn as 0.
                if (AnimatorUtils.areEqual(this.type, "WATER") && this.showDetails && !this.isPreview) {
                    logJson.putNumber(0, "currentMicroml");
                    logJson.putNumber(0, "percentage");
                    logJson.putNumber(this.timestamp, "timestamp");
                }

                typeSwitch: {
                    // Dispatch runs on hashCode first, then equals; a hash match with a different
                    // string, or any unlisted type, leaves the switch and reaches the empty group
                    // below.
                    switch (this.type.hashCode()) {
                        case 2098164:
                            if (this.type.equals("DIET")) {
                                composer.startGroup(-1205205525);
                                DietWidgetData diet = DietWidgetData.withDate((DietWidgetData) json.fromJson(logJson, DietWidgetData.class), this.date);
                                // With extra 200, base 1800, reserved 300 and used 500, the
                                // calorie configuration gets 1500 and 300, and render receives
                                // 1700 and 1200.
                                CalorieConfiguration cfg = CharacterConfigurations.getCalorieConfiguration(diet.getExtra() + diet.getBase() - diet.getUsed(), diet.getReserved(), userId, this.timestamp);
                                WidgetLocale locale = LocaleResolver.resolve(this.context.getResources().getConfiguration());
                                int remaining = diet.getExtra() + diet.getBase() - diet.getReserved();
                                DietWidgetContent.render(diet, cfg, WidgetUi.localize(cfg, userId, this.timestamp, locale), remaining, remaining - diet.getUsed(), true, null, composer, 196608, 64);
                                composer.endGroup(false);
                                break typeSwitch;
                            }
                            break;
                        case 82365687:
                            if (this.type.equals("WATER")) {
                                composer.startGroup(653880803);
                                WaterWidgetContent.render((WaterWidgetData) json.fromJson(logJson, WaterWidgetData.class), true, null, composer, 48, 4);
                                composer.endGroup(false);
                                break typeSwitch;
                            }
                            break;
                        case 2461728:
                            if (this.type.equals("POOP")) {
                                composer.startGroup(653884033);
                                PoopWidgetContent.render((PoopWidgetData) json.fromJson(logJson, PoopWidgetData.class), true, null, composer, 48, 4);
                                composer.endGroup(false);
                                break typeSwitch;
                            }
                            break;
                    }

                    // Reached only when no case rendered; the empty group still records a group on
                    // this path.
                    composer.startGroup(-1247506327);
                    composer.endGroup(false);
                }

                composer.endGroup(false);
            } else if (this.status.equals("SHARING_DISABLED")) {
                // Each type gets zeroed data stamped with this.timestamp and the sharing-disabled
                // message.
                composer.startGroup(-1204271557);
                String message = this.context.getString(R.string.pk_sharing_disabled);
                if (AnimatorUtils.areEqual(this.type, "WATER")) {
                    composer.startGroup(653892571);
                    WaterWidgetContent.render(new WaterWidgetData("0", 0, 0, 0.0, EmptyList.INSTANCE, "ml", "", this.timestamp), true, message, composer, 48, 0);
                    composer.endGroup(false);
                } else if (AnimatorUtils.areEqual(this.type, "POOP")) {
                    composer.startGroup(653897524);
                    PoopWidgetContent.render(new PoopWidgetData(this.timestamp), true, message, composer, 48, 0);
                    composer.endGroup(false);
                } else {
                    // DIET and any other type not matched above get the diet placeholder; with
                    // base 0, both the calorie configuration and the two amounts are 0.
                    composer.startGroup(-1203916731);
                    DietWidgetData diet = new DietWidgetData("0", 0, 0.0, 0, 0, 0, this.timestamp, this.date);
                    DietWidgetContent.render(diet, CharacterConfigurations.getCalorieConfiguration(diet.getBase(), 0, "0", this.timestamp), message, diet.getBase(), diet.getBase(), true, message, composer, 196608, 0);
                    composer.endGroup(false);
                }

                composer.endGroup(false);
            } else {
                // Fallback for any other status: a padded column whose content StatusContentLambda
                // builds from context and showDetails.
                composer.startGroup(-1203397574);
                WidgetColumn.render(ModifierPadding.padding(ModifierHelpers.fill(modifier), 8.0F, 16.0F, 8.0F, 0.0F, 8), 0, 1, ComposableLambdas.composableLambda(-1679558657, new StatusContentLambda(this.context, this.showDetails, 6), composer), composer, 3072, 2);
                composer.endGroup(false);
            }

            // Both arms open a group, so the single endGroup after them closes whichever one was
            // started.
            WidgetBadge badge = this.badge;
            if (badge != null) {
                composer.startGroup(-1202609275);
                WidgetBox.render(ModifierPadding.paddingAll(modifier, 8.0F), null, ComposableLambdas.composableLambda(-1520637399, new BadgeContentLambda(badge, 8), composer), composer, 384, 2);
            } else {
                composer.startGroup(-1247506327);
            }

            composer.endGroup(false);
        } else {
            composer.skipToGroupEnd();
        }

        // Unit is returned on every path, including the skipped one.
        return Unit.INSTANCE;
    }
}
