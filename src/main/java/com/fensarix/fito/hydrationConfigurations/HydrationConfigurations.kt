/*
 * Holds a fixed, in-memory catalogue of hydration reminder entries. Each entry pairs an identifier
 * with a map from language tag to a short reminder phrase and a drawable resource id. The object
 * builds its list once, and both the public property and the accessor hand out that same list.
 * Callers pick an entry and then look up its phrase by language tag. Nothing in the object chooses
 * an entry or a language, and it holds no mutable state.
 */
package com.fensarix.fito.hydrationConfigurations

import com.fensarix.fito.R

/**
 * Because this is a Kotlin object, it has one instance, and its list initializer runs on first
 * access, so the maps and drawable ids are built once and shared by every caller.
 */
object HydrationConfigurations {
    /**
     * The list holds eleven entries, named J_1 through J_11 in list order, so index i holds
     * J_(i+1); for example, index 7 is J_8. Each call passes its arguments as name, phrase map and
     * drawable, which matches the primary constructor. Every map carries the same fourteen keys:
     * de, en, es, fr, it, ja, ko, pt, ru, zh-Hans, zh-Hant, zh-HK, tr and pl. A lookup with any
     * other tag, such as "en-US" or plain "zh", gets null from Map.get. The zh-Hans, zh-Hant and
     * zh-HK phrases of J_8 contain a "|" character, which is stored as written.
     */
    val CONFIGURATIONS: List<HydrationConfiguration> = listOf(
        HydrationConfiguration("J_1", mapOf(
            "de" to "Durstig?",
            "en" to "Thirsty?",
            "es" to "¿Sed?",
            "fr" to "Soif ?",
            "it" to "Sete?",
            "ja" to "喉渇いた？",
            "ko" to "목마르세요?",
            "pt" to "Sede?",
            "ru" to "Жажда?",
            "zh-Hans" to "渴了吧？",
            "zh-Hant" to "渴了吧？",
            "zh-HK" to "渴了吧？",
            "tr" to "Susadın mı?",
            "pl" to "Spragniony?"
        ), R.drawable.static_s_j_1),
        HydrationConfiguration("J_2", mapOf(
            "de" to "Schluck, schluck",
            "en" to "Gulp, gulp",
            "es" to "Glup, glup",
            "fr" to "Gloup, gloup",
            "it" to "Glug, glug",
            "ja" to "ゴクゴク",
            "ko" to "꿀꺽꿀꺽",
            "pt" to "Gole, gole",
            "ru" to "Буль-буль",
            "zh-Hans" to "吨吨吨吨吨吨",
            "zh-Hant" to "噸噸噸噸噸噸",
            "zh-HK" to "噸噸噸噸噸噸",
            "tr" to "Gulu gulu",
            "pl" to "Łyk, łyk"
        ), R.drawable.static_s_j_2),
        HydrationConfiguration("J_3", mapOf(
            "de" to "Bleib hydriert",
            "en" to "Stay Hydrated",
            "es" to "Mantente hidratado",
            "fr" to "Reste hydraté",
            "it" to "Rimani idratato",
            "ja" to "水分補給",
            "ko" to "수분 보충하세요",
            "pt" to "Mantenha-se hidratado",
            "ru" to "Пейте воду",
            "zh-Hans" to "记得喝水",
            "zh-Hant" to "記得喝水",
            "zh-HK" to "記得喝水",
            "tr" to "Sulu kal",
            "pl" to "Dbaj o nawodnienie"
        ), R.drawable.static_s_j_3),
        HydrationConfiguration("J_4", mapOf(
            "de" to "H2O, los!",
            "en" to "H2O, go!",
            "es" to "H2O, ¡vamos!",
            "fr" to "H2O, c'est parti !",
            "it" to "H2O, via!",
            "ja" to "H2O, ゴー！",
            "ko" to "H2O, 마셔!",
            "pt" to "H2O, vai!",
            "ru" to "H2O, вперёд!",
            "zh-Hans" to "H2O，来吧！",
            "zh-Hant" to "H2O，來吧！",
            "zh-HK" to "H2O，來吧！",
            "tr" to "H2O, hadi!",
            "pl" to "H2O, jazda!"
        ), R.drawable.static_s_j_4),
        HydrationConfiguration("J_5", mapOf(
            "de" to "Wasser-Check",
            "en" to "Water checkpoint",
            "es" to "Punto de agua",
            "fr" to "Point d'eau",
            "it" to "Punto acqua",
            "ja" to "給水ポイント",
            "ko" to "물 체크포인트",
            "pt" to "Ponto de água",
            "ru" to "Водный пункт",
            "zh-Hans" to "这是一个喝水检查点",
            "zh-Hant" to "這是一個喝水檢查點",
            "zh-HK" to "這是一個喝水檢查點",
            "tr" to "Su molası",
            "pl" to "Przystanek na wodę"
        ), R.drawable.static_s_j_5),
        HydrationConfiguration("J_6", mapOf(
            "de" to "Trink Wasser",
            "en" to "Drink Water",
            "es" to "Bebe agua",
            "fr" to "Bois de l'eau",
            "it" to "Bevi acqua",
            "ja" to "水を飲んで",
            "ko" to "물 마셔요",
            "pt" to "Beba água",
            "ru" to "Пей воду",
            "zh-Hans" to "今天多喝水了吗",
            "zh-Hant" to "今天多喝水了嗎",
            "zh-HK" to "今天多喝水了嗎",
            "tr" to "Su iç",
            "pl" to "Pij wodę"
        ), R.drawable.static_s_j_6),
        HydrationConfiguration("J_7", mapOf(
            "de" to "Zeit zu trinken",
            "en" to "Time to drink",
            "es" to "Hora de beber",
            "fr" to "L'heure de boire",
            "it" to "Ora di bere",
            "ja" to "飲む時間",
            "ko" to "마실 시간",
            "pt" to "Hora de beber",
            "ru" to "Время пить",
            "zh-Hans" to "补水时间到",
            "zh-Hant" to "補水時間到",
            "zh-HK" to "補水時間到",
            "tr" to "İçme zamanı",
            "pl" to "Czas pić"
        ), R.drawable.static_s_j_7),
        HydrationConfiguration("J_8", mapOf(
            "de" to "Es ist Wasserzeit",
            "en" to "It's water o'clock",
            "es" to "Es la hora del agua",
            "fr" to "C'est l'heure de l'eau",
            "it" to "È l'ora dell'acqua",
            "ja" to "水の時間だよ",
            "ko" to "물 마실 시간이에요",
            "pt" to "É hora da água",
            "ru" to "Время воды",
            "zh-Hans" to "喝水提醒小助手|看到这条，请去喝水",
            "zh-Hant" to "喝水提醒小助手|看到這條，請去喝水",
            "zh-HK" to "喝水提醒小助手|看到這條，請去喝水",
            "tr" to "Su saati",
            "pl" to "Czas na wodę"
        ), R.drawable.static_s_j_8),
        HydrationConfiguration("J_9", mapOf(
            "de" to "Soll ich dich füttern?",
            "en" to "Should I feed you?",
            "es" to "¿Te doy de comer?",
            "fr" to "Je dois te nourrir ?",
            "it" to "Ti devo imboccare?",
            "ja" to "食べさせてあげようか？",
            "ko" to "내가 먹여줄까?",
            "pt" to "Quer que eu te alimente?",
            "ru" to "Мне тебя покормить?",
            "zh-Hans" to "要我喂你水吗",
            "zh-Hant" to "要我餵你水嗎",
            "zh-HK" to "要我餵你水嗎",
            "tr" to "Seni beslemeli miyim?",
            "pl" to "Mam cię nakarmić?"
        ), R.drawable.static_s_j_9),
        HydrationConfiguration("J_10", mapOf(
            "de" to "Will unter Wasser leben",
            "en" to "Want to live underwater",
            "es" to "Quiero vivir bajo el agua",
            "fr" to "Je veux vivre sous l'eau",
            "it" to "Voglio vivere sott'acqua",
            "ja" to "水の中で暮らしたい",
            "ko" to "물속에서 살고 싶어",
            "pt" to "Quero viver debaixo d'água",
            "ru" to "Хочу жить под водой",
            "zh-Hans" to "我也想活在水里",
            "zh-Hant" to "我也想活在水裡",
            "zh-HK" to "我也想活在水裡",
            "tr" to "Su altında yaşamak istiyorum",
            "pl" to "Chcę żyć pod wodą"
        ), R.drawable.static_s_j_10),
        HydrationConfiguration("J_11", mapOf(
            "de" to "Trink schnell Wasser",
            "en" to "Drink water quickly",
            "es" to "Bebe agua rápido",
            "fr" to "Bois de l'eau, vite",
            "it" to "Bevi subito",
            "ja" to "早く水を飲んで",
            "ko" to "빨리 물 마셔요",
            "pt" to "Beba água rápido",
            "ru" to "Пей воду быстрее",
            "zh-Hans" to "你们快喝水呀",
            "zh-Hant" to "你們快喝水呀",
            "zh-HK" to "你們快喝水呀",
            "tr" to "Çabuk su iç",
            "pl" to "Pij szybko wodę"
        ), R.drawable.static_s_j_11)
    )

    /**
     * Returns the list held in CONFIGURATIONS itself rather than a copy, so this method and the
     * property always expose the same entries in the same order. The list comes from listOf and is
     * typed as a read-only List, which offers no add or remove, so callers see the catalogue
     * exactly as declared above.
     */
    fun getConfigurations(): List<HydrationConfiguration> = CONFIGURATIONS
}
