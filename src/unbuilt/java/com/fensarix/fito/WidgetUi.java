package com.fensarix.fito;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;

import unnamed.CharacterConfigurations;
import unnamed.DeepLinks;
import unnamed.GlanceWidgetContent;
import unnamed.LabelContent;
import unnamed.LabelRowUpdate;
import unnamed.MomentLabelContent;
import unnamed.QuickLogComposable;
import unnamed.RecomposeBlock;
import unnamed.SpacerContent;
import unnamed.SpacerUpdateScope;
import unnamed.StatusCardUpdate;
import unnamed.Translations;
import unnamed.b56;
import unnamed.ckb;
import unnamed.dte;
import unnamed.en5;
import unnamed.eu1;
import unnamed.fb4;
import unnamed.g3e;
import unnamed.gze;
import unnamed.hze;
import unnamed.ij3;
import unnamed.l67;
import unnamed.lm;
import unnamed.m02;
import unnamed.m12;
import unnamed.mae;
import unnamed.mic;
import unnamed.mt4;
import unnamed.n67;
import unnamed.nw6;
import unnamed.paa;
import unnamed.q15;
import unnamed.q70;
import unnamed.qy5;
import unnamed.sx4;
import unnamed.sxe;
import unnamed.t4e;
import unnamed.ux4;
import unnamed.ux9;
import unnamed.v10;
import unnamed.v5e;
import unnamed.vk1;
import unnamed.x46;
import unnamed.yse;
import unnamed.zea;
import unnamed.zr9;

/**
 * Each render method gives every parameter a pair of bits in its change flags. If the caller left
 * a pair at zero, the argument is compared, and the upper bit is set when it changed or the lower
 * bit when it is the same.
 */
public abstract class WidgetUi {
    /**
     * The digits after "default_avatar_" are captured; ".jpg" must be followed by '?', '#' or the
     * end of the string.
     */
    public static final ux9 defaultAvatarPattern = new ux9("/system/avatars/v1/default_avatar_(\\d+)\\.jpg(?:[?#]|$)");
    public static final q70 json;

    static {
        q15 builder = new q15();
        builder.c(new vk1());
        json = new q70(builder);
    }

    public static final void renderStatusCard(
            paa scope, String type, b56 today, String status, en5 colors, boolean primary, String widgetKey, m02 composer, int changed
    ) {
        mt4 impl = (mt4) composer;
        impl.a0(-469346949);
        int dirty = changed;
        if ((changed & 6) == 0) {
            if (impl.h(scope)) {
                dirty = 4;
            } else {
                dirty = 2;
            }

            dirty = changed | dirty;
        }

        if ((changed & 48) == 0) {
            if (impl.f(type)) {
                dirty |= 32;
            } else {
                dirty |= 16;
            }
        }

        if ((changed & 384) == 0) {
            if (impl.h(today)) {
                dirty |= 256;
            } else {
                dirty |= 128;
            }
        }

        if ((changed & 3072) == 0) {
            if (impl.f(status)) {
                dirty |= 2048;
            } else {
                dirty |= 1024;
            }
        }

        if ((24576 & changed) == 0) {
            if (impl.h(colors)) {
                dirty |= 16384;
            } else {
                dirty |= 8192;
            }
        }

        if ((196608 & changed) == 0) {
            if (impl.g(primary)) {
                dirty |= 131072;
            } else {
                dirty |= 65536;
            }
        }

        if ((1572864 & changed) == 0) {
            if (impl.f(widgetKey)) {
                dirty |= 1048576;
            } else {
                dirty |= 524288;
            }
        }

        // 599187 selects bit 0 plus the lower ("same") bit of each of the seven pairs. The body is
        // skipped only when all seven parameters report "same".
        if (impl.O(dirty & 1, (599187 & dirty) != 599186)) {
            Context context = (Context) impl.j(m12.b);
            long now = System.currentTimeMillis();
            x46 timestampElement;
            long timestamp;
            // A missing timestamp becomes 0, so now minus timestamp is at least a day and the data
            // is never fresh.
            if (today != null && (timestampElement = today.s("timestamp")) != null) {
                timestamp = timestampElement.m();
            } else {
                timestamp = 0L;
            }

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            x46 timeZoneElement;
            String timeZone;
            // The date is judged in the data's own time zone, falling back to UTC. Java maps an
            // unknown zone ID to GMT.
            if (today == null || (timeZoneElement = today.s("timeZone")) == null || (timeZone = timeZoneElement.n()) == null) {
                timeZone = "UTC";
            }

            dateFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
            x46 dateElement;
            String date;
            if (today != null && (dateElement = today.s("date")) != null) {
                date = dateElement.n();
            } else {
                date = null;
            }

            // Data counts as current when it is dated today and is less than a day old.
            boolean fresh;
            if (qy5.d(date, dateFormat.format(new Date(now))) && now - timestamp < 86400000L) {
                fresh = true;
            } else {
                fresh = false;
            }

            boolean available;
            // The primary card only needs an "AVAILABLE" status and data present. A secondary card
            // must also be fresh. The status must be non-null.
            if (status.equals("AVAILABLE") && today != null && (primary || fresh)) {
                available = true;
            } else {
                available = false;
            }

            scope.getClass();
            hze.a(sxe.b(g3e.d(paa.a()), eu1.c), null,
                    zea.i(-678648487, new QuickLogComposable(available, today, type, widgetKey, now, context, status, colors, timestamp, primary, fresh), impl), impl, 384, 2);
        } else {
            impl.R();
        }

        // When a scope is returned, the original flags and arguments are stored so this card can
        // be redrawn on its own.
        zr9 updateScope = impl.r();
        if (updateScope != null) {
            updateScope.d = new StatusCardUpdate(scope, type, today, status, colors, primary, widgetKey, changed);
        }
    }

    public static final void renderSpacer(paa scope, fb4 color, m02 composer, int changed) {
        mt4 impl = (mt4) composer;
        impl.a0(1545644826);
        int dirty = changed;
        if ((changed & 6) == 0) {
            if (impl.h(scope)) {
                dirty = 4;
            } else {
                dirty = 2;
            }

            dirty = changed | dirty;
        }

        if ((changed & 48) == 0) {
            if (impl.h(color)) {
                dirty |= 32;
            } else {
                dirty |= 16;
            }
        }

        // 18 is the two "same" bits (values 2 and 16) for scope and color, so the spacer is
        // skipped only when both are unchanged.
        if (!impl.O(dirty & 1, (dirty & 19) != 18)) {
            impl.R();
        } else {
            scope.getClass();
            v5e.a(yse.j(g3e.d(paa.a()), 12.0F), 0, 1, zea.i(-174028400, new SpacerContent(color, 1), impl), impl, 3072, 2);
        }

        zr9 updateScope = impl.r();
        if (updateScope != null) {
            updateScope.d = new SpacerUpdateScope(scope, color, changed, 29);
        }
    }

    public static final void renderMomentLabel(m02 composer, int changed) {
        mt4 impl = (mt4) composer;
        impl.a0(40576539);
        // This function has no parameters, so it is skipped only when the caller passes 0.
        if (!impl.O(changed & 1, changed != 0)) {
            impl.R();
        } else {
            Context context = (Context) impl.j(m12.b);
            long tint = t4e.c(4293257195L);
            fb4 tintColor = new fb4(tint);
            ux4 base = g3e.e(sx4.a);
            long background = eu1.c;
            // Tapping the label opens the "moment" deep link.
            hze.a(dte.a(mae.d(sxe.a(base, new fb4(background))), DeepLinks.openAction(context, "moment")), null,
                    zea.i(190801401, new MomentLabelContent(tintColor, 2), impl), impl, 384, 2);
        }

        zr9 updateScope = impl.r();
        if (updateScope != null) {
            updateScope.d = new RecomposeBlock(changed, 5);
        }
    }

    public static final void renderLabelRow(paa scope, Translations translations, en5 colors, String title, int streakDays, String label, m02 composer, int changed) {
        mt4 impl = (mt4) composer;
        impl.a0(2046702563);
        int dirty = changed;
        if ((changed & 6) == 0) {
            if (impl.h(scope)) {
                dirty = 4;
            } else {
                dirty = 2;
            }

            dirty = changed | dirty;
        }

        if ((changed & 48) == 0) {
            if (impl.h(translations)) {
                dirty |= 32;
            } else {
                dirty |= 16;
            }
        }

        if ((changed & 384) == 0) {
            if (impl.h(colors)) {
                dirty |= 256;
            } else {
                dirty |= 128;
            }
        }

        if ((changed & 3072) == 0) {
            if (impl.f(title)) {
                dirty |= 2048;
            } else {
                dirty |= 1024;
            }
        }

        if ((changed & 24576) == 0) {
            if (impl.d(streakDays)) {
                dirty |= 16384;
            } else {
                dirty |= 8192;
            }
        }

        if ((196608 & changed) == 0) {
            if (impl.f(label)) {
                dirty |= 131072;
            } else {
                dirty |= 65536;
            }
        }

        // 74899 is bit 0 plus the "same" bit of each of the six pairs, for example 2 for scope and
        // 65536 for label.
        if (!impl.O(dirty & 1, (74899 & dirty) != 74898)) {
            impl.R();
        } else {
            scope.getClass();
            ux4 base = g3e.d(paa.a());
            long background = eu1.c;
            hze.a(sxe.a(base, new fb4(background)), null,
                    zea.i(1860235589, new LabelContent(translations, label, colors, title, streakDays, 0), impl), impl, 384, 2);
        }

        zr9 updateScope = impl.r();
        if (updateScope != null) {
            updateScope.d = new LabelRowUpdate(scope, translations, colors, title, streakDays, label, changed);
        }
    }

    public static final void renderEditButton(m02 composer, int changed) {
        mt4 impl = (mt4) composer;
        impl.a0(-404853890);
        if (!impl.O(changed & 1, changed != 0)) {
            impl.R();
        } else {
            Context context = (Context) impl.j(m12.b);
            ux4 base = g3e.e(sx4.a);
            long background = eu1.c;
            // Tapping opens the PK widget edit screen deep link.
            hze.a(dte.a(mae.d(sxe.a(base, new fb4(background))), DeepLinks.openAction(context, "setting/pk_widget_edit")), null,
                    zea.i(299853920, new GlanceWidgetContent(context, 1), impl), impl, 384, 2);
        }

        zr9 updateScope = impl.r();
        if (updateScope != null) {
            updateScope.d = new RecomposeBlock(changed, 4);
        }
    }

    /**
     * Maps 1 to 19 to the bundled default avatars. Null and any other value give null.
     */
    public static final lm avatarForIndex(Integer index) {
        if (index != null && index == 1) {
            return new lm(R.drawable.default_avatar_1);
        } else if (index != null && index == 2) {
            return new lm(R.drawable.default_avatar_2);
        } else if (index != null && index == 3) {
            return new lm(R.drawable.default_avatar_3);
        } else if (index != null && index == 4) {
            return new lm(R.drawable.default_avatar_4);
        } else if (index != null && index == 5) {
            return new lm(R.drawable.default_avatar_5);
        } else if (index != null && index == 6) {
            return new lm(R.drawable.default_avatar_6);
        } else if (index != null && index == 7) {
            return new lm(R.drawable.default_avatar_7);
        } else if (index != null && index == 8) {
            return new lm(R.drawable.default_avatar_8);
        } else if (index != null && index == 9) {
            return new lm(R.drawable.default_avatar_9);
        } else if (index != null && index == 10) {
            return new lm(R.drawable.default_avatar_10);
        } else if (index != null && index == 11) {
            return new lm(R.drawable.default_avatar_11);
        } else if (index != null && index == 12) {
            return new lm(R.drawable.default_avatar_12);
        } else if (index != null && index == 13) {
            return new lm(R.drawable.default_avatar_13);
        } else if (index != null && index == 14) {
            return new lm(R.drawable.default_avatar_14);
        } else if (index != null && index == 15) {
            return new lm(R.drawable.default_avatar_15);
        } else if (index != null && index == 16) {
            return new lm(R.drawable.default_avatar_16);
        } else if (index != null && index == 17) {
            return new lm(R.drawable.default_avatar_17);
        } else if (index != null && index == 18) {
            return new lm(R.drawable.default_avatar_18);
        } else {
            return index != null && index == 19 ? new lm(R.drawable.default_avatar_19) : null;
        }
    }

    public static final Bitmap loadCachedBitmap(Context context, String fileName) throws IOException {
        // A null or empty name returns null without touching the file system.
        if (fileName != null && fileName.length() != 0) {
            // Canonical paths resolve ".." and symbolic links, so a name such as "../x" ends up
            // outside the directory and fails the parent check below. A file in a subdirectory
            // fails it as well. getCanonicalFile may throw IOException.
            File imageDir = (new File(context.getFilesDir(), "widget-images")).getCanonicalFile();
            File imageFile = (new File(imageDir, fileName)).getCanonicalFile();
            // Only files directly inside the image directory are read.
            if (qy5.d(imageFile.getParentFile(), imageDir) && imageFile.isFile()) {
                // decodeFile returns null when the file cannot be decoded.
                return BitmapFactory.decodeFile(imageFile.getPath());
            }
        }

        return null;
    }

    /**
     * Parses a JSON array of PkCard. Null input, or any failure while parsing, returns ij3.a
     * instead of throwing.
     */
    public static final List parseJsonList(String value) {
        if (value != null) {
            try {
                q70 codec = json;
                codec.getClass();
                Object parsed = codec.c(value, new mic<>(PkCard[].class));
                parsed.getClass();
                return v10.X((Object[]) parsed);
            } catch (Exception e) {
            }
        }

        return ij3.a;
    }

    /**
     * Example: "…/system/avatars/v1/default_avatar_7.jpg?s=1" gives 7. "default_avatar_20.jpg"
     * gives null, because only 1 to 19 have drawables in avatarForIndex.
     */
    public static final Integer parseAvatarId(String url) {
        Integer avatarId;
        if (url != null) {
            ux9 pattern = defaultAvatarPattern;
            pattern.getClass();
            Matcher matcher = pattern.a.matcher(url);
            matcher.getClass();
            n67 match = gze.c(matcher, 0, url);
            if (match != null) {
                String group = (String) ((l67) match.a()).get(1);
                if (group != null) {
                    avatarId = ckb.t(group);
                } else {
                    avatarId = null;
                }
            } else {
                avatarId = null;
            }
        } else {
            avatarId = null;
        }

        if (avatarId != null) {
            int id = avatarId;
            // Same range as avatarForIndex, so any id returned here always has a drawable.
            if (1 <= id && id < 20) {
                return avatarId;
            }
        }

        return null;
    }

    // Uses the template of the first locale that has one, falling back to English.
    public static final String localize(Translations translations, String name, long time, nw6 locales) {
        // For each locale, four keys are tried in order: language, language-script, "zh-Hant" for
        // zh-TW or zh-HK, then "zh-Hans" for any Chinese tag. Only then is the next locale tried.
        // Example: with locales [fr-FR, zh-TW] and templates for "zh-Hant" and "en", French misses
        // and zh-TW picks "zh-Hant".
        Map templates = translations.templates;
        int count = locales.c();

        for (int idx = 0; idx < count; idx++) {
            Locale locale = locales.b(idx);
            if (locale != null) {
                String tag = locale.toLanguageTag();
                String language = locale.getLanguage();
                String script = locale.getScript();

                String match = (String) templates.get(language);
                if (match != null) {
                    return CharacterConfigurations.format(time, match, name);
                }

                match = (String) templates.get(language + "-" + script);
                if (match != null) {
                    return CharacterConfigurations.format(time, match, name);
                }

                if (qy5.d(tag, "zh-TW") || qy5.d(tag, "zh-HK")) {
                    match = (String) templates.get("zh-Hant");
                    if (match != null) {
                        return CharacterConfigurations.format(time, match, name);
                    }
                }

                if (qy5.d(language, "zh")) {
                    match = (String) templates.get("zh-Hans");
                    if (match != null) {
                        return CharacterConfigurations.format(time, match, name);
                    }
                }
            }
        }

        // With no English template either, an empty template is formatted.
        String fallback = (String) templates.get("en");

        if (fallback == null) {
            fallback = "";
        }

        return CharacterConfigurations.format(time, fallback, name);
    }
}
