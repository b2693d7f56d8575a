/*
 * Chooses which mascot character configuration a widget shows. getCharacterConfiguration first
 * honours an unlocked preferred configuration. Otherwise it derives a mood from the time since the
 * last event (or a reference time), an active shield, the tracking mode and the hour of day, and
 * pickConfiguration turns that mood into one catalog entry. Ties between candidates are broken
 * with a seed hashed from the widget instance id and the local start of day, so one widget keeps
 * the same pick all day. getDietConfiguration and pickPhrase reuse that seed, and every lookup
 * reads the shared CharacterCatalog.configurations list.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function2;

public abstract class CharacterConfigurations {
    /**
     * The four holders share one key and differ only in the LambdaSwitch argument, 15 through 18.
     */
    public static final ComposableLambdaHolder characterVariant1 = new ComposableLambdaHolder(-1561709969, false, new LambdaSwitch(15));
    public static final ComposableLambdaHolder characterVariant2 = new ComposableLambdaHolder(-1561709969, false, new LambdaSwitch(16));
    public static final ComposableLambdaHolder characterVariant3 = new ComposableLambdaHolder(-1561709969, false, new LambdaSwitch(17));
    public static final ComposableLambdaHolder characterVariant4 = new ComposableLambdaHolder(-1561709969, false, new LambdaSwitch(18));

    /**
     * Precedence is: an unlocked preferred id wins whatever its mood; then an event from today
     * gives HAPPY; then an active shield; then the time and mode rules. mode must be non-null when
     * lastEventTime is set, the event is not from today and no shield is active, because its
     * ordinal is read on that path.
     */
    public static CharacterConfiguration getCharacterConfiguration(String widgetInstanceId, long referenceTime, long now, Long lastEventTime, ShieldType shield, TrackingMode mode, String preferredId, List unlockedIds) {
        if (preferredId != null && preferredId.length() != 0) {
            Iterator iterator = ((Iterable) CharacterCatalog.configurations).iterator();
            Object found;
            while (true) {
                if (!iterator.hasNext()) {
                    found = null;
                    break;
                }
                found = iterator.next();
                if (((CharacterConfiguration) found).id.equals(preferredId)) {
                    break;
                }
            }
            CharacterConfiguration preferred = (CharacterConfiguration) found;
            // Unlocked means DEFAULT tier or listed in unlockedIds, so a null unlockedIds list
            // unlocks only DEFAULT entries. A locked or unknown preferred id falls through to
            // mood-based selection.
            if (preferred != null && (preferred.unlock.tier == UnlockTier.DEFAULT || (unlockedIds != null && unlockedIds.contains(preferred.id)))) {
                return preferred;
            }
        }
        // The seed depends on the widget id and the local midnight of now, so it changes once per
        // day for each widget. Math.abs leaves Integer.MIN_VALUE negative, and pickConfiguration
        // absorbs that with floorMod.
        int random = Math.abs((widgetInstanceId + getStartOfDay(now)).hashCode());
        LogOutlines.debugWithInt(random, "getCharacterConfiguration: random is ", "MascotTile");
        CharacterMood expecting = CharacterMood.EXPECTING;
        CharacterMood disappointed = CharacterMood.DISAPPOINTED;
        CharacterMood sad = CharacterMood.SAD;
        if (lastEventTime != null) {
            long lastTime = lastEventTime.longValue();
            // The absolute value treats an event time in the future like one equally far in the
            // past.
            long elapsed = Math.abs(now - lastTime);
            // This compares local midnights, not a 24-hour window: an event at 23:50 seen at 00:10
            // already counts as another day.
            if (getStartOfDay(lastTime) == getStartOfDay(now)) {
                Log.d("MascotTile", "isToday");
                return pickConfiguration(CharacterMood.HAPPY, random, preferredId, unlockedIds);
            }
            if (shield != null) {
                return getShieldConfiguration(shield);
            }
            int hour = getHourOfDay(now);
            Log.d("MascotTile", "info " + lastEventTime + " " + mode + " " + hour);
            // Ordinal 0 uses a 5-day cutoff plus the hour of day. Ordinal 1 uses 10-day and 4-day
            // cutoffs with no hour check. Any other ordinal reaches Logger2.unreachable and
            // returns null.
            int ordinal = mode.ordinal();
            if (ordinal != 0) {
                // Example: an elapsed time of 6 days (518400000 ms) is under the 10-day mark but
                // at least 4 days, so DISAPPOINTED is picked.
                if (ordinal == 1) {
                    // 10 days
                    if (elapsed >= 864000000L) {
                        return pickConfiguration(sad, random, preferredId, unlockedIds);
                    }
                    // 4 days
                    if (elapsed >= 345600000L) {
                        return pickConfiguration(disappointed, random, preferredId, unlockedIds);
                    }
                    return pickConfiguration(expecting, random, preferredId, unlockedIds);
                }
                Logger2.unreachable();
                return null;
            }
            // 5 days
            if (elapsed >= 432000000L) {
                return pickConfiguration(sad, random, preferredId, unlockedIds);
            }
            // Before 18:00 the mood stays EXPECTING even after several days without an event, as
            // long as the time is under the 5-day cutoff above.
            int currentHour = getHourOfDay(now);
            if (currentHour >= 0 && currentHour < 18) {
                return pickConfiguration(expecting, random, preferredId, unlockedIds);
            }
            // 2 days
            if (elapsed <= 172800000L) {
                return pickConfiguration(disappointed, random, preferredId, unlockedIds);
            }
            // This is reached after 18:00 with more than 2 and fewer than 5 days elapsed. For
            // example, 3 days (259200000 ms) seen at 20:00 gives SAD here.
            return pickConfiguration(sad, random, preferredId, unlockedIds);
        }
        // With no event, the age is measured from referenceTime. mode is not read on this path,
        // and the hour check runs before the 5-day cutoff.
        long elapsed = Math.abs(now - referenceTime);
        if (shield != null) {
            return getShieldConfiguration(shield);
        }
        int hour = getHourOfDay(now);
        if (hour >= 0 && hour < 18) {
            return pickConfiguration(expecting, random, preferredId, unlockedIds);
        }
        // 5 days
        if (elapsed >= 432000000L) {
            return pickConfiguration(sad, random, preferredId, unlockedIds);
        }
        return pickConfiguration(disappointed, random, preferredId, unlockedIds);
    }

    /**
     * Splits the '|'-separated phrases and picks one with the same per-widget, per-day seed, so a
     * widget shows one phrase for the whole local day. An empty split result gives an empty string
     * instead of an index error.
     */
    public static String pickPhrase(long time, String phrases, String widgetInstanceId) {
        int random = Math.abs((widgetInstanceId + getStartOfDay(time)).hashCode());
        List parts = StringUtils.split(phrases, new String[]{"|"}, 6);
        if (parts.isEmpty()) {
            return "";
        }
        return (String) parts.get(Math.floorMod(random, parts.size()));
    }

    /**
     * A negative target selects the surplus moods and a non-negative one the diet moods. Only
     * DEFAULT-tier configurations qualify, since no preferred id or unlocked list is passed.
     */
    public static CharacterConfiguration getDietConfiguration(int remaining, int target, String widgetInstanceId, long time) {
        int random = Math.abs((widgetInstanceId + getStartOfDay(time)).hashCode());
        if (target < 0) {
            // A surplus counts as exceeded once remaining is at least 10 percent beyond target.
            // With target -500, remaining -600 gives 600/500 - 1 = 0.2, which is exceeded;
            // remaining -520 gives 0.04, which is on target. A non-negative remaining is also on
            // target.
            if (remaining < 0 && (double) -remaining / -target - 1.0 >= 0.1) {
                return pickConfiguration(CharacterMood.SURPLUS_EXCEEDED, random, null, null);
            }
            return pickConfiguration(CharacterMood.SURPLUS_ON_TARGET, random, null, null);
        }
        // Example with target 2000: a remaining of 2000 or more gives DIET_ON_TARGET, 300 gives
        // DIET_OVER_TARGET, and -50 gives DIET_EXCEEDED.
        if (remaining >= target) {
            return pickConfiguration(CharacterMood.DIET_ON_TARGET, random, null, null);
        }
        if (remaining >= 0) {
            return pickConfiguration(CharacterMood.DIET_OVER_TARGET, random, null, null);
        }
        return pickConfiguration(CharacterMood.DIET_EXCEEDED, random, null, null);
    }

    /**
     * Reads HOUR_OF_DAY (Calendar field 11, range 0 to 23) in the default time zone, so the result
     * follows the device's zone setting.
     */
    public static int getHourOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int hour = calendar.get(11);
        Log.d("MascotTile", "getHours: timestamp=" + time + ", timezone=" + calendar.getTimeZone().getID() + ", hour=" + hour);
        Log.d("MascotTile", "getHours: formatted time=" + calendar.getTime());
        return hour;
    }

    /**
     * Candidates are catalog entries with the requested mood that are DEFAULT tier or listed in
     * unlockedIds, kept in catalog order. If none qualify, the first catalog entry is returned
     * whatever its mood.
     */
    public static CharacterConfiguration pickConfiguration(CharacterMood mood, int random, String preferredId, List unlockedIds) {
        Iterable all = (Iterable) CharacterCatalog.configurations;
        ArrayList matches = new ArrayList();
        for (Object item : all) {
            CharacterConfiguration configuration = (CharacterConfiguration) item;
            if (configuration.mood == mood && (configuration.unlock.tier == UnlockTier.DEFAULT || (unlockedIds != null && unlockedIds.contains(configuration.id)))) {
                matches.add(item);
            }
        }
        if (matches.isEmpty()) {
            return (CharacterConfiguration) CollectionUtils.first(CharacterCatalog.configurations);
        }
        // Here a preferred id wins only if it is among the mood matches, unlike in
        // getCharacterConfiguration, where any unlocked preferred entry wins.
        if (preferredId != null && preferredId.length() != 0) {
            Iterator iterator = matches.iterator();
            Object found;
            while (true) {
                if (!iterator.hasNext()) {
                    found = null;
                    break;
                }
                found = iterator.next();
                if (((CharacterConfiguration) found).id.equals(preferredId)) {
                    break;
                }
            }
            CharacterConfiguration preferred = (CharacterConfiguration) found;
            if (preferred != null) {
                return preferred;
            }
        }
        Log.d("MascotTile", "getConfigurations: " + random % matches.size() + " " + matches.size());
        // floorMod keeps the index in range even for a negative seed. For example, seed 17 with 3
        // matches picks index 2.
        return (CharacterConfiguration) matches.get(Math.floorMod(random, matches.size()));
    }

    /**
     * Maps the shield through the switch table to one of six shield moods and returns the first
     * catalog entry with that mood. If no entry has that mood, it falls back to the first catalog
     * entry. A shield that maps outside cases 1 to 6 reaches Logger2.unreachable and returns null.
     */
    public static CharacterConfiguration getShieldConfiguration(ShieldType shield) {
        Object found = null;
        switch (ShieldSwitchMap.$SwitchMap$unnamed$TrackingMode[shield.ordinal()]) {
            case 1: {
                for (Object item : CharacterCatalog.configurations) {
                    if (((CharacterConfiguration) item).mood == CharacterMood.SHIELD_BAD_WEATHER) {
                        found = item;
                        break;
                    }
                }
                CharacterConfiguration configuration = (CharacterConfiguration) found;
                if (configuration == null) {
                    return (CharacterConfiguration) CollectionUtils.first(CharacterCatalog.configurations);
                }
                return configuration;
            }
            case 2: {
                for (Object item : CharacterCatalog.configurations) {
                    if (((CharacterConfiguration) item).mood == CharacterMood.SHIELD_BUSINESS_TRIP) {
                        found = item;
                        break;
                    }
                }
                CharacterConfiguration configuration = (CharacterConfiguration) found;
                if (configuration == null) {
                    return (CharacterConfiguration) CollectionUtils.first(CharacterCatalog.configurations);
                }
                return configuration;
            }
            case 3: {
                for (Object item : CharacterCatalog.configurations) {
                    if (((CharacterConfiguration) item).mood == CharacterMood.SHIELD_PERIOD) {
                        found = item;
                        break;
                    }
                }
                CharacterConfiguration configuration = (CharacterConfiguration) found;
                if (configuration == null) {
                    return (CharacterConfiguration) CollectionUtils.first(CharacterCatalog.configurations);
                }
                return configuration;
            }
            case 4: {
                for (Object item : CharacterCatalog.configurations) {
                    if (((CharacterConfiguration) item).mood == CharacterMood.SHIELD_SICKNESS) {
                        found = item;
                        break;
                    }
                }
                CharacterConfiguration configuration = (CharacterConfiguration) found;
                if (configuration == null) {
                    return (CharacterConfiguration) CollectionUtils.first(CharacterCatalog.configurations);
                }
                return configuration;
            }
            case 5: {
                for (Object item : CharacterCatalog.configurations) {
                    if (((CharacterConfiguration) item).mood == CharacterMood.SHIELD_VACATION) {
                        found = item;
                        break;
                    }
                }
                CharacterConfiguration configuration = (CharacterConfiguration) found;
                if (configuration == null) {
                    return (CharacterConfiguration) CollectionUtils.first(CharacterCatalog.configurations);
                }
                return configuration;
            }
            case 6: {
                for (Object item : CharacterCatalog.configurations) {
                    if (((CharacterConfiguration) item).mood == CharacterMood.SHIELD) {
                        found = item;
                        break;
                    }
                }
                CharacterConfiguration configuration = (CharacterConfiguration) found;
                if (configuration == null) {
                    return (CharacterConfiguration) CollectionUtils.first(CharacterCatalog.configurations);
                }
                return configuration;
            }
            default:
                Logger2.unreachable();
                return null;
        }
    }

    /**
     * Zeroes hour (field 11), minute (12), second (13) and millisecond (14) to get local midnight
     * in the default time zone. The daily seed and the same-day test both use this value, so two
     * times count as the same day only if they share a local date.
     */
    public static long getStartOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(11, 0);
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);
        long timeInMillis = calendar.getTimeInMillis();
        String id = calendar.getTimeZone().getID();
        Log.d("MascotTile", StringOutlines.builderWithLong(time, "getStartOfDay: input=", ", output=").append(timeInMillis).append(", timezone=").append(id).toString());
        return calendar.getTimeInMillis();
    }

    /**
     * Pairs type with INVARIANT variance in a new TypeArgument.
     */
    public static TypeArgument invariantProjection(TypeInfo type) {
        return new TypeArgument(ProjectionVariance.INVARIANT, type);
    }

    /**
     * The block is turned into a step by CoroutineFactory, with the new iterator passed as both of
     * its first two arguments. The step is stored in nextStep before the iterator is returned.
     */
    public static YieldIterator createSequenceIterator(Function2 block) {
        YieldIterator iterator = new YieldIterator();
        iterator.nextStep = CoroutineFactory.create(iterator, iterator, block);
        return iterator;
    }
}
