/*
 * Holds a fixed, ordered catalogue of eight fasting configurations. Each one pairs a key from L_1
 * to L_8 with short encouraging phrases keyed by language tag, plus a drawable resource id from
 * the generated R class. The catalogue lives in a single Kotlin object, so the list is built once,
 * when the object is first touched, and then shared by every caller. Callers reach it either
 * through CONFIGURATIONS directly or through the configurations property, which hands back that
 * same list instance. Nothing is reassigned after initialisation, so callers need no particular
 * call order.
 */
package com.fensarix.fito.fastingConfigurations

import com.fensarix.fito.R

/**
 * As a Kotlin object this is initialised lazily on first access, and that single initialisation
 * reads every R.drawable constant and builds all eight phrase maps at once.
 */
object FastingConfigurations {
    /**
     * Position is meaningful to anyone indexing into this list: listOf keeps insertion order, so
     * index 0 is L_1 and index 7 is L_8. Each spokenLines map is built with mapOf, which keeps its
     * 14 language keys in the order written, and a repeated key would silently keep only the last
     * value. The tags mix plain language codes such as de and en with script and region variants
     * (zh-Hans, zh-Hant, zh-HK), so looking up a bare zh in any of these maps returns null. Every
     * entry uses named arguments, so fields bind by name regardless of parameter order.
     */
    val CONFIGURATIONS = listOf(
        FastingConfiguration(
            name = "L_1",
            spokenLines = mapOf(
                "de" to "Durchhalten lohnt sich!",
                "en" to "Persistence pays off!",
                "es" to "¡Todo esfuerzo suma!",
                "fr" to "La persévérance paie !",
                "it" to "La costanza paga!",
                "ja" to "継続は力なり！",
                "ko" to "꾸준함이 답이에요!",
                "pt" to "Persistir vale a pena!",
                "ru" to "Терпение — это победа!",
                "zh-Hans" to "坚持就是胜利",
                "zh-Hant" to "堅持就是勝利",
                "zh-HK" to "堅持就是勝利",
                "tr" to "Azim sonuç verir!",
                "pl" to "Wytrwałość się opłaca!",
            ),
            image = R.drawable.static_s_l_1
        ),

        FastingConfiguration(
            name = "L_2",
            spokenLines = mapOf(
                "de" to "Fast am Ziel",
                "en" to "Goal body loading",
                "es" to "Cerca de tu meta",
                "fr" to "Presque au but",
                "it" to "Quasi al traguardo",
                "ja" to "理想の体に接近中",
                "ko" to "워너비 몸매가 곧",
                "pt" to "Perto do corpo ideal",
                "ru" to "Почти у цели",
                "zh-Hans" to "逼近理想身材中",
                "zh-Hant" to "逼近理想身材中",
                "zh-HK" to "逼近理想身材中",
                "tr" to "Hedefine yaklaşıyorsun",
                "pl" to "Coraz bliżej celu",
            ),
            image = R.drawable.static_s_l_2
        ),

        FastingConfiguration(
            name = "L_3",
            spokenLines = mapOf(
                "de" to "Ein Schritt näher",
                "en" to "One step closer",
                "es" to "Un paso más cerca",
                "fr" to "Un pas de plus",
                "it" to "Un passo avanti",
                "ja" to "一歩前進",
                "ko" to "한 걸음 더 가까이",
                "pt" to "Um passo à frente",
                "ru" to "Ещё один шаг",
                "zh-Hans" to "你会迈进一步",
                "zh-Hant" to "你會邁進一步",
                "zh-HK" to "你會邁進一步",
                "tr" to "Bir adım daha",
                "pl" to "Krok do przodu",
            ),
            image = R.drawable.static_s_l_3
        ),

        FastingConfiguration(
            name = "L_4",
            spokenLines = mapOf(
                "de" to "Warte kurz",
                "en" to "Wait a second",
                "es" to "Espera un poco",
                "fr" to "Attends un peu",
                "it" to "Aspetta un attimo",
                "ja" to "ちょっと待って",
                "ko" to "잠시만요",
                "pt" to "Espere um pouco",
                "ru" to "Подожди немного",
                "zh-Hans" to "先等等",
                "zh-Hant" to "先等等",
                "zh-HK" to "先等等",
                "tr" to "Biraz bekle",
                "pl" to "Poczekaj chwilę",
            ),
            image = R.drawable.static_s_l_4
        ),

        FastingConfiguration(
            name = "L_5",
            spokenLines = mapOf(
                "de" to "Halte durch",
                "en" to "Hang in there",
                "es" to "Aguanta un poco",
                "fr" to "Tiens bon ",
                "it" to "Tieni duro",
                "ja" to "あと少し",
                "ko" to "조금만 참아요",
                "pt" to "Aguenta firme",
                "ru" to "Потерпи чуть-чуть",
                "zh-Hans" to "忍一忍",
                "zh-Hant" to "忍一忍",
                "zh-HK" to "忍一忍",
                "tr" to "Biraz daha sabret",
                "pl" to "Wytrzymaj jeszcze chwilę",
            ),
            image = R.drawable.static_s_l_5
        ),

        FastingConfiguration(
            name = "L_6",
            spokenLines = mapOf(
                "de" to "Nur Wasser",
                "en" to "Water only",
                "es" to "Solo agua",
                "fr" to "Eau uniquement",
                "it" to "Solo acqua",
                "ja" to "水のみ",
                "ko" to "물만 마시기",
                "pt" to "Apenas água",
                "ru" to "Только вода",
                "zh-Hans" to "只能喝水",
                "zh-Hant" to "只能喝水",
                "zh-HK" to "只能喝水",
                "tr" to "Sadece su",
                "pl" to "Tylko woda",
            ),
            image = R.drawable.static_s_l_6
        ),

        FastingConfiguration(
            name = "L_7",
            spokenLines = mapOf(
                "de" to "Disziplin ist Freiheit",
                "en" to "Discipline equals freedom",
                "es" to "Disciplina es libertad",
                "fr" to "La discipline, c'est la liberté",
                "it" to "La disciplina è libertà",
                "ja" to "自律こそが自由",
                "ko" to "절제가 곧 자유다",
                "pt" to "Disciplina é liberdade",
                "ru" to "Дисциплина — это свобода",
                "zh-Hans" to "自律给我自由",
                "zh-Hant" to "自律給我自由",
                "zh-HK" to "自律給我自由",
                "tr" to "Disiplin özgürlüktür",
                "pl" to "Dyscyplina to wolność",
            ),
            image = R.drawable.static_s_l_7
        ),

        FastingConfiguration(
            name = "L_8",
            spokenLines = mapOf(
                "de" to "Kein Schummeln!",
                "en" to "No cheating",
                "es" to "Sin trampas",
                "fr" to "Pas d'écarts",
                "it" to "Niente sgarri",
                "ja" to "つまみ食い禁止",
                "ko" to "치팅 금지",
                "pt" to "Sem deslizes",
                "ru" to "Без срывов",
                "zh-Hans" to "别偷吃",
                "zh-Hant" to "別偷吃",
                "zh-HK" to "別偷吃",
                "tr" to "Kaçamak yok!",
                "pl" to "Bez oszukiwania!",
            ),
            image = R.drawable.static_s_l_8
        ),
    )

    /**
     * The getter returns the CONFIGURATIONS reference itself rather than a copy, so both names
     * yield the identical list and an identity check between them holds. The declared List type
     * offers no add or remove, so callers working through this property cannot change which
     * entries the catalogue holds.
     */
    val configurations: List<FastingConfiguration>
        get() = CONFIGURATIONS
}
