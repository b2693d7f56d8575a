/*
 * Holds a fixed table of fifteen drink reminder entries that is built once, when the class is
 * first initialized, and is then read through a single static list. Each entry pairs a string id
 * of the form J_n with the drawable resource of the same number and a map of reminder texts keyed
 * by language tag. The same fourteen tags appear in every map: de, en, es, fr, it, ja, ko, pt, ru,
 * zh-Hans, zh-Hant, zh-HK, tr and pl. Nothing here chooses an entry or a language; callers index
 * the list or look up a tag themselves.
 */
package unnamed;

import com.fensarix.fito.R;
import com.fensarix.fito.hydrationConfigurations.HydrationConfiguration;

import java.util.Arrays;
import java.util.List;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/**
 * Being abstract, the class cannot be instantiated directly, so it is reached only through its
 * static field. The list comes from Arrays.asList, which makes it fixed-size: set works, but add
 * or remove throws UnsupportedOperationException. Adding a phrase therefore means adding another
 * constructor argument. Kotlin's mapOf with several pairs keeps insertion order, and a repeated
 * key keeps the later value. Looking up a tag outside the fourteen, such as "zh" or "en-US",
 * returns null from Map.get, because no fallback happens here. Texts are stored as written,
 * including the "|" inside the J_8 Chinese strings. J_7 and J_12 carry identical texts, so only
 * their id and drawable tell them apart.
 */
public abstract class WaterPhrases {

  // Drink reminder phrases: id, image and the text for each language tag.
  public static final List<HydrationConfiguration> phrases = Arrays.asList(
      new HydrationConfiguration("J_1", R.drawable.static_s_j_1, MapsKt.mapOf(new Pair<String, String>
          ("de", "Durstig?"), new Pair<String, String>("en", "Thirsty?"), new Pair<String,
          String>("es", "¿Sed?"), new Pair<String, String>("fr", "Soif ?"), new Pair<String,
          String>("it", "Sete?"), new Pair<String, String>("ja", "喉渇いた？"), new Pair<String,
          String>("ko", "목마르세요?"), new Pair<String, String>("pt", "Sede?"), new Pair<String,
          String>("ru", "Жажда?"), new Pair<String, String>("zh-Hans", "渴了吧？"), new Pair<String,
          String>("zh-Hant", "渴了吧？"), new Pair<String, String>("zh-HK", "渴了吧？"), new Pair<String,
          String>("tr", "Susadın mı?"), new Pair<String, String>("pl", "Spragniony?"))),

      new HydrationConfiguration("J_2", R.drawable.static_s_j_2, MapsKt.mapOf(new Pair<String, String>
          ("de", "Schluck, schluck"), new Pair<String, String>("en", "Gulp, gulp"), new Pair<String,
          String>("es", "Glup, glup"), new Pair<String, String>("fr", "Gloup, gloup"), new Pair<String,
          String>("it", "Glug, glug"), new Pair<String, String>("ja", "ゴクゴク"), new Pair<String,
          String>("ko", "꿀꺽꿀꺽"), new Pair<String, String>("pt", "Gole, gole"), new Pair<String,
          String>("ru", "Буль-буль"), new Pair<String, String>("zh-Hans", "吨吨吨吨吨吨"), new Pair<String,
          String>("zh-Hant", "噸噸噸噸噸噸"), new Pair<String, String>("zh-HK", "噸噸噸噸噸噸"), new Pair<String,
          String>("tr", "Gulu gulu"), new Pair<String, String>("pl", "Łyk, łyk"))),

      new HydrationConfiguration("J_3", R.drawable.static_s_j_3, MapsKt.mapOf(new Pair<String, String>
          ("de", "Bleib hydriert"), new Pair<String, String>("en", "Stay Hydrated"),
          new Pair<String, String>("es", "Mantente hidratado"), new Pair<String, String>
          ("fr", "Reste hydraté"), new Pair<String, String>("it", "Rimani idratato"),
          new Pair<String, String>("ja", "水分補給"), new Pair<String, String>("ko", "수분 보충하세요"),
          new Pair<String, String>("pt", "Mantenha-se hidratado"), new Pair<String, String>
          ("ru", "Пейте воду"), new Pair<String, String>("zh-Hans", "记得喝水"),
          new Pair<String, String>("zh-Hant", "記得喝水"), new Pair<String, String>
          ("zh-HK", "記得喝水"), new Pair<String, String>("tr", "Sulu kal"),
          new Pair<String, String>("pl", "Dbaj o nawodnienie"))),

      new HydrationConfiguration("J_4", R.drawable.static_s_j_4, MapsKt.mapOf(new Pair<String, String>
          ("de", "H2O, los!"), new Pair<String, String>("en", "H2O, go!"),
          new Pair<String, String>("es", "H2O, ¡vamos!"), new Pair<String, String>
          ("fr", "H2O, c'est parti !"), new Pair<String, String>("it", "H2O, via!"),
          new Pair<String, String>("ja", "H2O, ゴー！"), new Pair<String, String>("ko", "H2O, 마셔!"),
          new Pair<String, String>("pt", "H2O, vai!"), new Pair<String, String>("ru", "H2O, вперёд!"),
          new Pair<String, String>("zh-Hans", "H2O，来吧！"), new Pair<String, String>("zh-Hant", "H2O，來吧！"),
          new Pair<String, String>("zh-HK", "H2O，來吧！"), new Pair<String, String>
          ("tr", "H2O, hadi!"), new Pair<String, String>("pl", "H2O, jazda!"))),

      new HydrationConfiguration("J_5", R.drawable.static_s_j_5, MapsKt.mapOf(new Pair<String, String>
          ("de", "Wasser-Check"), new Pair<String, String>("en", "Water checkpoint"),
          new Pair<String, String>("es", "Punto de agua"), new Pair<String, String>("fr",
          "Point d'eau"), new Pair<String, String>("it", "Punto acqua"), new Pair<String,
          String>("ja", "給水ポイント"), new Pair<String, String>("ko", "물 체크포인트"),
          new Pair<String, String>("pt", "Ponto de água"), new Pair<String, String>
          ("ru", "Водный пункт"), new Pair<String, String>("zh-Hans", "这是一个喝水检查点"),
          new Pair<String, String>("zh-Hant", "這是一個喝水檢查點"), new Pair<String, String>
          ("zh-HK", "這是一個喝水檢查點"), new Pair<String, String>("tr", "Su molası"),
          new Pair<String, String>("pl", "Przystanek na wodę"))),

      new HydrationConfiguration("J_6", R.drawable.static_s_j_6, MapsKt.mapOf(new Pair<String, String>
          ("de", "Trink Wasser"), new Pair<String, String>("en", "Drink Water"),
          new Pair<String, String>("es", "Bebe agua"), new Pair<String, String>("fr",
          "Bois de l'eau"), new Pair<String, String>("it", "Bevi acqua"), new Pair<String,
          String>("ja", "水を飲んで"), new Pair<String, String>("ko", "물 마셔요"),
          new Pair<String, String>("pt", "Beba água"), new Pair<String, String>("ru",
          "Пей воду"), new Pair<String, String>("zh-Hans", "今天多喝水了吗"),
          new Pair<String, String>("zh-Hant", "今天多喝水了嗎"), new Pair<String, String>
          ("zh-HK", "今天多喝水了嗎"), new Pair<String, String>("tr", "Su iç"),
          new Pair<String, String>("pl", "Pij wodę"))),

      new HydrationConfiguration("J_7", R.drawable.static_s_j_7, MapsKt.mapOf(new Pair<String, String>
          ("de", "Zeit zu trinken"), new Pair<String, String>("en", "Time to drink"),
          new Pair<String, String>("es", "Hora de beber"), new Pair<String, String>
          ("fr", "L'heure de boire"), new Pair<String, String>("it", "Ora di bere"),
          new Pair<String, String>("ja", "飲む時間"), new Pair<String, String>
          ("ko", "마실 시간"), new Pair<String, String>("pt", "Hora de beber"),
          new Pair<String, String>("ru", "Время пить"), new Pair<String, String>
          ("zh-Hans", "补水时间到"), new Pair<String, String>("zh-Hant", "補水時間到"),
          new Pair<String, String>("zh-HK", "補水時間到"), new Pair<String, String>("tr", "İçme zamanı"),
          new Pair<String, String>("pl", "Czas pić"))),

      new HydrationConfiguration("J_8", R.drawable.static_s_j_8, MapsKt.mapOf(new Pair<String, String>
          ("de", "Es ist Wasserzeit"), new Pair<String, String>("en", "It's water o'clock"),
          new Pair<String, String>("es", "Es la hora del agua"), new Pair<String, String>
          ("fr", "C'est l'heure de l'eau"), new Pair<String, String>("it", "È l'ora dell'acqua"),
          new Pair<String, String>("ja", "水の時間だよ"), new Pair<String, String>("ko", "물 마실 시간이에요"),
          new Pair<String, String>("pt", "É hora da água"), new Pair<String, String>("ru", "Время воды"),
          new Pair<String, String>("zh-Hans", "喝水提醒小助手|看到这条，请去喝水"),
          new Pair<String, String>("zh-Hant", "喝水提醒小助手|看到這條，請去喝水"), new Pair<String, String>
          ("zh-HK", "喝水提醒小助手|看到這條，請去喝水"), new Pair<String, String>("tr", "Su saati"),
          new Pair<String, String>("pl", "Czas na wodę"))),

      new HydrationConfiguration("J_9", R.drawable.static_s_j_9, MapsKt.mapOf(new Pair<String, String>
          ("de", "Soll ich dich füttern?"), new Pair<String, String>("en", "Should I feed you?"),
          new Pair<String, String>("es", "¿Te doy de comer?"), new Pair<String, String>
          ("fr", "Je dois te nourrir ?"), new Pair<String, String>("it", "Ti devo imboccare?"),
          new Pair<String, String>("ja", "食べさせてあげようか？"), new Pair<String, String>
          ("ko", "내가 먹여줄까?"), new Pair<String, String>("pt", "Quer que eu te alimente?"),
          new Pair<String, String>("ru", "Мне тебя покормить?"), new Pair<String, String>
          ("zh-Hans", "要我喂你水吗"), new Pair<String, String>("zh-Hant", "要我餵你水嗎"),
          new Pair<String, String>("zh-HK", "要我餵你水嗎"), new Pair<String, String>("tr", "Seni beslemeli miyim?"),
          new Pair<String, String>("pl", "Mam cię nakarmić?"))),

      new HydrationConfiguration("J_10", R.drawable.static_s_j_10, MapsKt.mapOf(new Pair<String,
          String>("de", "Will unter Wasser leben"), new Pair<String, String>("en", "Want to live underwater"),
          new Pair<String, String>("es", "Quiero vivir bajo el agua"), new Pair<String, String>
          ("fr", "Je veux vivre sous l'eau"), new Pair<String, String>("it", "Voglio vivere sott'acqua"),
          new Pair<String, String>("ja", "水の中で暮らしたい"), new Pair<String, String>
          ("ko", "물속에서 살고 싶어"), new Pair<String, String>("pt", "Quero viver debaixo d'água"),
          new Pair<String, String>("ru", "Хочу жить под водой"), new Pair<String, String>
          ("zh-Hans", "我也想活在水里"), new Pair<String, String>("zh-Hant", "我也想活在水裡"),
          new Pair<String, String>("zh-HK", "我也想活在水裡"), new Pair<String, String>("tr", "Su altında yaşamak istiyorum"),
          new Pair<String, String>("pl", "Chcę żyć pod wodą"))),

      new HydrationConfiguration("J_11", R.drawable.static_s_j_11, MapsKt.mapOf(new Pair<String,
          String>("de", "Trink schnell Wasser"), new Pair<String, String>("en", "Drink water quickly"),
          new Pair<String, String>("es", "Bebe agua rápido"), new Pair<String, String>
          ("fr", "Bois de l'eau, vite"), new Pair<String, String>("it", "Bevi subito"),
          new Pair<String, String>("ja", "早く水を飲んで"), new Pair<String, String>
          ("ko", "빨리 물 마셔요"), new Pair<String, String>("pt", "Beba água rápido"),
          new Pair<String, String>("ru", "Пей воду быстрее"), new Pair<String, String>
          ("zh-Hans", "你们快喝水呀"), new Pair<String, String>("zh-Hant", "你們快喝水呀"),
          new Pair<String, String>("zh-HK", "你們快喝水呀"), new Pair<String, String>("tr", "Çabuk su iç"),
          new Pair<String, String>("pl", "Pij szybko wodę"))),

      new HydrationConfiguration("J_12", R.drawable.static_s_j_12, MapsKt.mapOf(new Pair<String,
          String>("de", "Zeit zu trinken"), new Pair<String, String>("en", "Time to drink"),
          new Pair<String, String>("es", "Hora de beber"), new Pair<String, String>
          ("fr", "L'heure de boire"), new Pair<String, String>("it", "Ora di bere"),
          new Pair<String, String>("ja", "飲む時間"), new Pair<String, String>
          ("ko", "마실 시간"), new Pair<String, String>("pt", "Hora de beber"),
          new Pair<String, String>("ru", "Время пить"), new Pair<String, String>
          ("zh-Hans", "补水时间到"), new Pair<String, String>("zh-Hant", "補水時間到"),
          new Pair<String, String>("zh-HK", "補水時間到"), new Pair<String, String>("tr", "İçme zamanı"),
          new Pair<String, String>("pl", "Czas pić"))),

      new HydrationConfiguration("J_13", R.drawable.static_s_j_13, MapsKt.mapOf(new Pair<String,
          String>("de", "Trinken nicht vergessen"), new Pair<String, String>("en", "Don't skip drinking"),
          new Pair<String, String>("es", "No olvides beber agua"), new Pair<String, String>
          ("fr", "N'oubliez pas de boire"), new Pair<String, String>("it", "Ricordati di bere"),
          new Pair<String, String>("ja", "水分補給を忘れずに"), new Pair<String, String>("ko", "수분 섭취, 잊지 마세요"),
          new Pair<String, String>("pt", "Não deixe de beber água"), new Pair<String, String>
          ("ru", "Не забывай пить воду"), new Pair<String, String>("zh-Hans", "别不喝水"),
          new Pair<String, String>("zh-Hant", "別不喝水"), new Pair<String, String>("zh-HK", "別不喝水"),
          new Pair<String, String>("tr", "Su içmeyi atlama"), new Pair<String, String>
          ("pl", "Nie zapominaj o wodzie"))),

      new HydrationConfiguration("J_14", R.drawable.static_s_j_14, MapsKt.mapOf(new Pair<String,
          String>("de", "Guten Appetit"), new Pair<String, String>("en", "Please enjoy"),
          new Pair<String, String>("es", "Buen provecho"), new Pair<String, String>
          ("fr", "Bon appétit"), new Pair<String, String>("it", "Buon appetito"),
          new Pair<String, String>("ja", "召し上がれ"), new Pair<String, String>
          ("ko", "맛있게 드세요"), new Pair<String, String>("pt", "Bom apetite"),
          new Pair<String, String>("ru", "Приятного аппетита"), new Pair<String, String>
          ("zh-Hans", "请享用"), new Pair<String, String>("zh-Hant", "請享用"),
          new Pair<String, String>("zh-HK", "請享用"), new Pair<String, String>("tr", "Afiyet olsun"),
          new Pair<String, String>("pl", "Smacznego"))),

      new HydrationConfiguration("J_15", R.drawable.static_s_j_15, MapsKt.mapOf(new Pair<String, String>
          ("de", "Mehr Wasser!"), new Pair<String, String>("en", "More water!"), new Pair<String, String>("es", "¡Más agua!"), new Pair<String, String>("fr", "Plus d’eau !"), new Pair<String, String>("it", "Più acqua!"), new Pair<String, String>("ja", "もっと水を！"), new Pair<String, String>("ko", "물 더 주세요!"), new Pair<String, String>("pt", "Mais água!"), new Pair<String, String>("ru", "Больше воды!"), new Pair<String, String>("zh-Hans", "让水来得更猛烈些"), new Pair<String, String>("zh-Hant", "讓水來得更猛烈些"), new Pair<String, String>("zh-HK", "啲水再勁啲！"), new Pair<String, String>("tr", "Daha çok su!"), new Pair<String, String>("pl", "Więcej wody!"))));

}
