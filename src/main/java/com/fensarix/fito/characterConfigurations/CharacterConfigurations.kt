/*
 * Holds a fixed, in-memory table of character entries, built once when the object is first used.
 * Each entry is a positional constructor call. Its arguments are the name, the state, a map from
 * language tag to lines, the pack, the scene type, three ARGB colours, a drawable, two optional
 * slots and a final ARGB colour. The two packs are private values shared by reference, so all of a
 * name's entries point at one pack object. Readers reach the table through configurations, which
 * hands out the same list as CONFIGURATIONS.
 */
package com.fensarix.fito.characterConfigurations

import com.fensarix.fito.R

/**
 * The character catalogue read by CharacterConfigurationManager: character "A" comes in the default
 * pack and covers every state, character "B" must be unlocked and covers the four exercise states.
 * A name stands for one character across its states; the lines are "|"-separated per language tag.
 */
object CharacterConfigurations {
    /**
     * Every "A" entry points at this object, which has order 0 and no coin amount. The scene type
     * still changes from entry to entry within this pack: the exercise and diet states are
     * UNBOUNDED and the shield states BOUNDED. So the scene type belongs to each entry, not to the
     * pack.
     */
    private val DEFAULT_PACK = CharacterPack(id = "a", availability = CharacterPackAvailability.DEFAULT, order = 0, coins = null)
    /**
     * Used only by the four "B" entries, all BOUNDED; order 1 and 300 coins set it apart from the
     * default pack.
     */
    private val UNLOCKABLE_PACK = CharacterPack(id = "b", availability = CharacterPackAvailability.UNLOCKABLE, order = 1, coins = 300)

    /**
     * Each name-and-state pair appears once: "A" has 15 entries and "B" has 4. A's drawables
     * static_s_a_1 to 16 and B's 1 to 4 are each used once. Kotlin types hex literals above
     * 0x7FFFFFFF as Long, so toInt() keeps the low 32 bits as a signed ARGB Int; for example,
     * 0xFFFFFFFF.toInt() is -1, while 0x33FFFFFF already fits. Only SHIELD fills the optional
     * slots, with a second drawable and a translucent white. No map has a bare "zh" key. So in
     * WidgetUi.localize, zh-Hant-TW matches "zh-Hant" by script, and zh-TW reaches "zh-Hant"
     * through its tag rule. zh-CN falls to "zh-Hans", and other languages end at "en". The shield
     * entries carry a single line with no "|".
     */
    val CONFIGURATIONS: List<CharacterConfiguration> = listOf(
        CharacterConfiguration("A", CharacterState.EXPECTING, mapOf("en" to "Ready when you are!|Shall we move today?", "zh-Hans" to "准备好了吗？|今天动一动吧？", "zh-Hant" to "準備好了嗎？|今天動一動吧？"),
            DEFAULT_PACK, CharacterSceneType.UNBOUNDED, 0xFF1F3A5F.toInt(), 0xFFD8ECFF.toInt(), 0xFFFFFFFF.toInt(), R.drawable.static_s_a_1,
            null, null, 0xFF49A6FF.toInt()),
        CharacterConfiguration("A", CharacterState.HAPPY, mapOf("en" to "Great job today!|You did it!", "zh-Hans" to "今天真棒！|你做到了！", "zh-Hant" to "今天真棒！|你做到了！"),
            DEFAULT_PACK, CharacterSceneType.UNBOUNDED, 0xFF1E4620.toInt(), 0xFFDDF6D5.toInt(), 0xFFFFFFFF.toInt(), R.drawable.static_s_a_2,
            null, null, 0xFF5FCF40.toInt()),
        CharacterConfiguration("A", CharacterState.DISAPPOINTED, mapOf("en" to "I miss our workouts|Where have you been?", "zh-Hans" to "好久没运动了|你去哪儿了？", "zh-Hant" to "好久沒運動了|你去哪兒了？"),
            DEFAULT_PACK, CharacterSceneType.UNBOUNDED, 0xFF5C3A00.toInt(), 0xFFFFEACC.toInt(), 0xFFFFFFFF.toInt(), R.drawable.static_s_a_3,
            null, null, 0xFFFF9900.toInt()),
        CharacterConfiguration("A", CharacterState.SAD, mapOf("en" to "Don't give up on me|Come back soon", "zh-Hans" to "别放弃我呀|快回来吧", "zh-Hant" to "別放棄我呀|快回來吧"),
            DEFAULT_PACK, CharacterSceneType.UNBOUNDED, 0xFF3B2A66.toInt(), 0xFFE9E2FB.toInt(), 0xFFFFFFFF.toInt(), R.drawable.static_s_a_4,
            null, null, 0xFF8C6CF0.toInt()),
        CharacterConfiguration("B", CharacterState.EXPECTING, mapOf("en" to "Let's go!|Your turn today", "zh-Hans" to "出发吧！|今天轮到你了", "zh-Hant" to "出發吧！|今天輪到你了"),
            UNLOCKABLE_PACK, CharacterSceneType.BOUNDED, 0xFF1F3A5F.toInt(), 0xFFCFF3FF.toInt(), 0xFFFFFFFF.toInt(), R.drawable.static_s_b_1,
            null, null, 0xFF49D3FF.toInt()),
        CharacterConfiguration("B", CharacterState.HAPPY, mapOf("en" to "On fire!|Keep it up!", "zh-Hans" to "燃起来了！|继续保持！", "zh-Hant" to "燃起來了！|繼續保持！"),
            UNLOCKABLE_PACK, CharacterSceneType.BOUNDED, 0xFF1E4620.toInt(), 0xFFE3FAD9.toInt(), 0xFFFFFFFF.toInt(), R.drawable.static_s_b_2,
            null, null, 0xFF69E253.toInt()),
        CharacterConfiguration("B", CharacterState.DISAPPOINTED, mapOf("en" to "Still waiting...|Not today?", "zh-Hans" to "还在等你…|今天不动吗？", "zh-Hant" to "還在等你…|今天不動嗎？"),
            UNLOCKABLE_PACK, CharacterSceneType.BOUNDED, 0xFF5C3A00.toInt(), 0xFFFFF0D9.toInt(), 0xFFFFFFFF.toInt(), R.drawable.static_s_b_3,
            null, null, 0xFFFFB347.toInt()),
        CharacterConfiguration("B", CharacterState.SAD, mapOf("en" to "So lonely...|I'll wait for you", "zh-Hans" to "好孤单…|我会等你", "zh-Hant" to "好孤單…|我會等你"),
            UNLOCKABLE_PACK, CharacterSceneType.BOUNDED, 0xFF3B2A66.toInt(), 0xFFF0ECFC.toInt(), 0xFFFFFFFF.toInt(), R.drawable.static_s_b_4,
            null, null, 0xFFA88BFF.toInt()),
        CharacterConfiguration("A", CharacterState.SHIELD, mapOf("en" to "Rest day, streak safe", "zh-Hans" to "休息日，连续记录已保护", "zh-Hant" to "休息日，連續記錄已保護"),
            DEFAULT_PACK, CharacterSceneType.BOUNDED, 0xFF2B3A4A.toInt(), 0xFFE5EEF5.toInt(), 0xFFFFFFFF.toInt(), R.drawable.static_s_a_5,
            R.drawable.static_s_a_6, 0x33FFFFFF.toInt(), 0xFF7FA7C8.toInt()),
        CharacterConfiguration("A", CharacterState.SHIELD_BAD_WEATHER, mapOf("en" to "Stay dry, rest today", "zh-Hans" to "天气不好，今天休息", "zh-Hant" to "天氣不好，今天休息"),
            DEFAULT_PACK, CharacterSceneType.BOUNDED, 0xFF2B3A4A.toInt(), 0xFFDCE4EC.toInt(), 0xFFFFFFFF.toInt(), R.drawable.static_s_a_7,
            null, null, 0xFF7F8FA8.toInt()),
        CharacterConfiguration("A", CharacterState.SHIELD_BUSINESS_TRIP, mapOf("en" to "Safe travels!", "zh-Hans" to "出差辛苦了！", "zh-Hant" to "出差辛苦了！"),
            DEFAULT_PACK, CharacterSceneType.BOUNDED, 0xFF2B3A4A.toInt(), 0xFFE8E4DC.toInt(), 0xFFFFFFFF.toInt(), R.drawable.static_s_a_8,
            null, null, 0xFFA89A7F.toInt()),
        CharacterConfiguration("A", CharacterState.SHIELD_PERIOD, mapOf("en" to "Take it easy today", "zh-Hans" to "今天好好休息", "zh-Hant" to "今天好好休息"),
            DEFAULT_PACK, CharacterSceneType.BOUNDED, 0xFF4A2B3A.toInt(), 0xFFFBE4EE.toInt(), 0xFFFFFFFF.toInt(), R.drawable.static_s_a_9,
            null, null, 0xFFE87FA8.toInt()),
        CharacterConfiguration("A", CharacterState.SHIELD_SICKNESS, mapOf("en" to "Get well soon!", "zh-Hans" to "早日康复！", "zh-Hant" to "早日康復！"),
            DEFAULT_PACK, CharacterSceneType.BOUNDED, 0xFF2B4A3A.toInt(), 0xFFE4F5EC.toInt(), 0xFFFFFFFF.toInt(), R.drawable.static_s_a_10,
            null, null, 0xFF7FC8A0.toInt()),
        CharacterConfiguration("A", CharacterState.SHIELD_VACATION, mapOf("en" to "Enjoy your holiday!", "zh-Hans" to "假期愉快！", "zh-Hant" to "假期愉快！"),
            DEFAULT_PACK, CharacterSceneType.BOUNDED, 0xFF4A3A2B.toInt(), 0xFFFFF5DC.toInt(), 0xFFFFFFFF.toInt(), R.drawable.static_s_a_11,
            null, null, 0xFFE8C27F.toInt()),
        CharacterConfiguration("A", CharacterState.DIET_ON_TARGET, mapOf("en" to "Right on track|Eating well today", "zh-Hans" to "刚刚好|今天吃得不错", "zh-Hant" to "剛剛好|今天吃得不錯"),
            DEFAULT_PACK, CharacterSceneType.UNBOUNDED, 0xFF1E4620.toInt(), 0xFFE4F8DC.toInt(), 0xFFFFFFFF.toInt(), R.drawable.static_s_a_12,
            null, null, 0xFF5FCF40.toInt()),
        CharacterConfiguration("A", CharacterState.DIET_OVER_TARGET, mapOf("en" to "Almost at the limit|Go easy on snacks", "zh-Hans" to "快到上限了|少吃点零食", "zh-Hant" to "快到上限了|少吃點零食"),
            DEFAULT_PACK, CharacterSceneType.UNBOUNDED, 0xFF5C3A00.toInt(), 0xFFFFF0D9.toInt(), 0xFFFFFFFF.toInt(), R.drawable.static_s_a_13,
            null, null, 0xFFFF9900.toInt()),
        CharacterConfiguration("A", CharacterState.DIET_EXCEEDED, mapOf("en" to "Over budget today|Tomorrow is a new day", "zh-Hans" to "今天超标了|明天重新开始", "zh-Hant" to "今天超標了|明天重新開始"),
            DEFAULT_PACK, CharacterSceneType.UNBOUNDED, 0xFF5C1E1C.toInt(), 0xFFFDE2E1.toInt(), 0xFFFFFFFF.toInt(), R.drawable.static_s_a_14,
            null, null, 0xFFF0605C.toInt()),
        CharacterConfiguration("A", CharacterState.SURPLUS_ON_TARGET, mapOf("en" to "Fuel up, keep growing", "zh-Hans" to "吃饱才有力气", "zh-Hant" to "吃飽才有力氣"),
            DEFAULT_PACK, CharacterSceneType.UNBOUNDED, 0xFF1E4620.toInt(), 0xFFE4F8DC.toInt(), 0xFFFFFFFF.toInt(), R.drawable.static_s_a_15,
            null, null, 0xFF5FCF40.toInt()),
        CharacterConfiguration("A", CharacterState.SURPLUS_EXCEEDED, mapOf("en" to "That's plenty for today", "zh-Hans" to "今天吃得够多了", "zh-Hant" to "今天吃得夠多了"),
            DEFAULT_PACK, CharacterSceneType.UNBOUNDED, 0xFF5C1E1C.toInt(), 0xFFFDE2E1.toInt(), 0xFFFFFFFF.toInt(), R.drawable.static_s_a_16,
            null, null, 0xFFF0605C.toInt()),
    )

    /**
     * A getter over CONFIGURATIONS. Each read returns that same list object, so both names give
     * identical results and no copy is made.
     */
    val configurations: List<CharacterConfiguration>
        get() = CONFIGURATIONS
}
