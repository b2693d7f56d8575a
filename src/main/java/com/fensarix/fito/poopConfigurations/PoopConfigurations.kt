/*
 * Holds a fixed, in-memory catalogue of eight PoopConfiguration entries, each pairing an
 * identifier from "K_1" to "K_8" with short localized lines and a drawable resource. The list is
 * built once, when the PoopConfigurations object is first accessed, and is exposed twice: through
 * CONFIGURATIONS directly and through the configurations getter. Both return the same list
 * reference. Entries are addressed by their name or their position, and list order follows
 * declaration order.
 */
package com.fensarix.fito.poopConfigurations

import com.fensarix.fito.R

/**
 * As a Kotlin object it is a lazily initialised singleton, so R.drawable is first read on first
 * access rather than at app start.
 */
object PoopConfigurations {
    /**
     * Each entry uses the primary constructor order (name, spokenLines map, image), not the
     * secondary constructor's (id, drawable, lines). Swapping the map and drawable arguments
     * selects the other constructor with the same result. Every map carries the same fourteen
     * keys, including the separate Chinese tags "zh-Hans", "zh-Hant" and "zh-HK". A lookup for an
     * absent tag such as "nl" gets null from Map.get. Texts repeat across entries: "K_2" and "K_4"
     * differ only in their Chinese lines, and "K_5" differs from "K_1" only in German. The text
     * alone therefore does not identify an entry, but name and image do. listOf yields a read-only
     * List view.
     */
    val CONFIGURATIONS: List<PoopConfiguration> = listOf(
        PoopConfiguration(
            "K_1",
            mapOf(
                "de" to "Alles im Fluss!",
                "en" to "Smooth sailing!",
                "es" to "¡Que fluya!",
                "fr" to "Tout en fluidité !",
                "it" to "Che fluisca!",
                "ja" to "スッキリ祈願",
                "ko" to "쾌변 기원",
                "pt" to "Que flua bem!",
                "ru" to "Пусть всё выйдет!",
                "zh-Hans" to "祝您通畅",
                "zh-Hant" to "祝您通暢",
                "zh-HK" to "祝您通暢",
                "tr" to "Rahat bir gün!",
                "pl" to "Niech płynie!",
            ),
            R.drawable.static_s_k_1
        ),
        PoopConfiguration(
            "K_2",
            mapOf(
                "de" to "Schon erledigt?",
                "en" to "Pooped today?",
                "es" to "¿Ya fuiste hoy?",
                "fr" to "C'est fait ?",
                "it" to "Già andato oggi?",
                "ja" to "今日は出た？",
                "ko" to "오늘 보셨나요?",
                "pt" to "Já foi hoje?",
                "ru" to "Сходил сегодня?",
                "zh-Hans" to "您今天便了么？",
                "zh-Hant" to "您今天便了嗎？",
                "zh-HK" to "您今天便了嗎？",
                "tr" to "Bugün yaptın mı?",
                "pl" to "Już po?",
            ),
            R.drawable.static_s_k_2
        ),
        PoopConfiguration(
            "K_3",
            mapOf(
                "de" to "Kack-Knaller",
                "en" to "Poop Blast",
                "es" to "¡Caca fuera!",
                "fr" to "Adieu Caca !",
                "it" to "Via la Cacca!",
                "ja" to "うんちスッキリ",
                "ko" to "쾌변 펑펑",
                "pt" to "Tchau, Cocô!",
                "ru" to "Прощай, какашка!",
                "zh-Hans" to "便便消消乐",
                "zh-Hant" to "便便消消樂",
                "zh-HK" to "便便消消樂",
                "tr" to "Kaka Patlat!",
                "pl" to "Kupa z głowy!",
            ),
            R.drawable.static_s_k_3
        ),
        PoopConfiguration(
            "K_4",
            mapOf(
                "de" to "Schon erledigt?",
                "en" to "Pooped today?",
                "es" to "¿Ya fuiste hoy?",
                "fr" to "C'est fait ?",
                "it" to "Già andato oggi?",
                "ja" to "今日は出た？",
                "ko" to "오늘 보셨나요?",
                "pt" to "Já foi hoje?",
                "ru" to "Сходил сегодня?",
                "zh-Hans" to "您今天拉了么？",
                "zh-Hant" to "您今天拉了麼？",
                "zh-HK" to "您今天拉了麼？",
                "tr" to "Bugün yaptın mı?",
                "pl" to "Już po?",
            ),
            R.drawable.static_s_k_4
        ),
        PoopConfiguration(
            "K_5",
            mapOf(
                "de" to "Es ist Wasserzeit",
                "en" to "Smooth sailing!",
                "es" to "¡Que fluya!",
                "fr" to "Tout en fluidité !",
                "it" to "Che fluisca!",
                "ja" to "スッキリ祈願",
                "ko" to "쾌변 기원",
                "pt" to "Que flua bem!",
                "ru" to "Пусть всё выйдет!",
                "zh-Hans" to "祝您通畅",
                "zh-Hant" to "祝您通暢",
                "zh-HK" to "祝您通暢",
                "tr" to "Rahat bir gün!",
                "pl" to "Niech płynie!",
            ),
            R.drawable.static_s_k_5
        ),
        PoopConfiguration(
            "K_6",
            mapOf(
                "de" to "Schön geschmeidig!",
                "en" to "Stay silky!",
                "es" to "¡Que sea suave!",
                "fr" to "Tout en douceur !",
                "it" to "Che sia liscio!",
                "ja" to "するっと祈願",
                "ko" to "매끈하게 성공!",
                "pt" to "Que seja suave!",
                "ru" to "Как по маслу!",
                "zh-Hans" to "祝您丝滑",
                "zh-Hant" to "祝您絲滑",
                "zh-HK" to "祝您絲滑",
                "tr" to "İpek gibi olsun!",
                "pl" to "Gładko poszło!",
            ),
            R.drawable.static_s_k_6
        ),
        PoopConfiguration(
            "K_7",
            mapOf(
                "de" to "Schnell sammeln",
                "en" to "Quick, gather",
                "es" to "A reunirse",
                "fr" to "Vite, au poste",
                "it" to "Tutti a rapporto",
                "ja" to "さあ、集合",
                "ko" to "어서 모여요",
                "pt" to "Rápido, reunir",
                "ru" to "Быстро в строй",
                "zh-Hans" to "速速集合",
                "zh-Hant" to "速速集合",
                "zh-HK" to "速速集合",
                "tr" to "Çabuk toplanın",
                "pl" to "Szybka zbiórka"
            ),
            R.drawable.static_s_k_7
        ),
        PoopConfiguration(
            "K_8",
            mapOf(
                "de" to "Vorfeiern!",
                "en" to "Celebrate early!",
                "es" to "¡A celebrar!",
                "fr" to "On fête d'avance !",
                "it" to "Festeggia prima!",
                "ja" to "先にお祝い！",
                "ko" to "미리 축하해요!",
                "pt" to "Comemorar antes!",
                "ru" to "Празднуем заранее!",
                "zh-Hans" to "提前庆祝",
                "zh-Hant" to "提前慶祝",
                "zh-HK" to "提前慶祝",
                "tr" to "Şimdiden tebrik!",
                "pl" to "Świętujmy!"
            ),
            R.drawable.static_s_k_8
        )
    )

    /**
     * The getter returns the CONFIGURATIONS reference itself on every call, with no copy or
     * filtering. Callers reading either property see the same eight entries in the same order.
     */
    val configurations: List<PoopConfiguration>
        get() = CONFIGURATIONS
}
