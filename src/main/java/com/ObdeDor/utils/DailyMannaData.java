/*
 * Holds the per-language labels, asset folder and audio base URL for the daily reading screen,
 * built from a fixed table. A caller turns a three-letter code into a table index with getCase,
 * then passes that index to getDailyMannaData. getDailyMannaData builds a new instance on each
 * call; nothing is cached or shared between calls. Example: "POL" maps to 12, which yields folder
 * DailyHeavenlyManna/jsonmana_polish and the pol audio base URL. Unknown codes map to 2, and
 * indexes outside the table fall back to an English entry, so a lookup never returns null.
 */
package com.ObdeDor.utils;

@SuppressWarnings("WeakerAccess")
public class DailyMannaData {

    /**
     * Every instance keeps this value because the constructor never sets it. Most folder values
     * begin with it, but the English entries use Manna alone.
     */
    public String parent_folder_name="DailyHeavenlyManna";
    /**
     * Every table row passes an empty string here. The three-letter code is the second constructor
     * argument, so it lands in display_name instead.
     */
    public String language = "";
    public String display_name="";
    /**
     * Asset path holding the language's reading data, taken from the third constructor argument.
     */
    public String folder = "";
    /**
     * Together with today and tomorrow, holds the back, today and forward navigation labels in the
     * entry's language.
     */
    public String yesterday = "";
    public String today = "";
    public String tomorrow = "";
    public String read_more = "";
    public String share = "";
    public String title = "";
    /**
     * Base URL for audio. DEU, POL, ROM, RUS and TAM point at their own paths, while every other
     * row reuses the eng path.
     */
    public String audioUrl = "";
    /**
     * Heading for the resources section, localised per row.
     */
    public String toptitle = "";


    /**
     * Private, so instances come only from the factory method. The argument order differs from the
     * field order: share comes before read_more, so each table row lists the share label before
     * the read-more label.
     */
    private DailyMannaData(String language, String display_name, String folder, String yesterday, String today, String tomorrow, String share, String read_more, String title, String audioUrl, String toptitle) {
        this.language = language;
        this.display_name=display_name;
        this.folder = folder;
        this.yesterday =yesterday;
        this.today =today;
        this.tomorrow = tomorrow;
        this.read_more = read_more;
        this.share = share;
        this.title = title;
        this.audioUrl = audioUrl;
        this.toptitle = toptitle;
    }


    /**
     * Returns a fresh instance for indexes 0 to 19, numbered the same way getCase numbers them.
     * Any other value, including negatives, leaves the switch and gets the English default below.
     */
    public static DailyMannaData getDailyMannaData(int mCase) {

        switch (mCase) {

            // Each row passes, in order: an empty language, the code, the folder, the back, today,
            // forward, share and read-more labels, the title, the audio base and the resource
            // heading.
            case 0:return new DailyMannaData("","BUL", "DailyHeavenlyManna/jsonmana_bulgarian",
                    "Назад","Днес","Next","Изпрати","прочетен","Манна", "https://audio.media-host.example/embed/manna/eng/","Библейски P\u0435\u0441\u0443\u0440\u0441\u0438");

            case 1:return new DailyMannaData("","CRO", "DailyHeavenlyManna/jsonmana_croatia",
                    "Prethodni","Danas","Dalje","Pošalji","Pročitaj","Dnevna Nebeska Mana", "https://audio.media-host.example/embed/manna/eng/","Biblija Resursi");

            // English uses the short folder Manna rather than a DailyHeavenlyManna subpath.
            case 2:return new DailyMannaData("","ENG", "Manna",
                   "Back","Today","Forward","Share","Read More","Daily Heavenly Manna ", "https://audio.media-host.example/embed/manna/eng/","Bible Resources");

            case 3:return new DailyMannaData("","FRE", "DailyHeavenlyManna/jsonmana_france",
                    "Précédent","Aujourd'hui","Suivant","Envoyer","Lire","Daily Heavenly Manne","https://audio.media-host.example/embed/manna/eng/","Ressources Bibliques");

            case 4:return new DailyMannaData("","DEU", "DailyHeavenlyManna/jsonmana_german",
                    "Zurück","Heute","Vor","Teilen","Lesen Mehr","Tägliches Himmlisches Manna", "https://audio.media-host.example/embed/manna/deu/","Bibel Ressourcen");

            case 5:return new DailyMannaData("","HIN", "DailyHeavenlyManna/jsonmana_hindu",
                    "वापस","आज","आगे","शेयर","\u0905\u0927\u093f\u0915 \u092a\u0922\u093c\u0947\u0902","प्रतिदिन का स्वर्गीय मन्ना", "https://audio.media-host.example/embed/manna/eng/","बाइबल संसाधन");

            case 6:return new DailyMannaData("","HUN", "DailyHeavenlyManna/jsonmana_hung",
                    "El\u0151z\u0151","Ma","K\u00f6vetkez\u0151","küldés","Read","Napi Mennyei Manna", "https://audio.media-host.example/embed/manna/eng/","Biblia Resources");

            case 7:return new DailyMannaData("","ITA", "DailyHeavenlyManna/jsonmana_ital",
                    "Precedente","Oggi","Avanti","Invia","Leggi","Manna Celeste per Ogni Giorno", "https://audio.media-host.example/embed/manna/eng/","Risorse Bibbia");

            case 8:return new DailyMannaData("","KAN", "DailyHeavenlyManna/jsonmana_kannada",
                    "ಹಿಂದಕ್ಕೆ","ಇಂದು","ಮುಂದಕ್ಕೆ","ಹಂಚು"," ಇನ್ನೂ ಹೆಚ್ಚಾಗಿ ಓದು","ಅನುದಿನದ ಪರಲೋಕ ಮನ್ನಾ", "https://audio.media-host.example/embed/manna/eng/","\u0cb8\u0ca4\u0ccd\u0caf\u0cb5\u0cc6\u0cd5\u0ca6 \u0cb8\u0c82\u0caa\u0ca8\u0ccd\u0cae\u0cc2\u0cb2");

            case 9:return new DailyMannaData("","KOR", "DailyHeavenlyManna/jsonmana_korean",
                    "이전","현재","다음","공유","자세히보기","하늘의 만나", "https://audio.media-host.example/embed/manna/eng/","성경 자료");

            case 10:return new DailyMannaData("","LTU", "DailyHeavenlyManna/jsonmana_lituanian",
                    "Ankstesnis","Šiandien","Kita","Siųsti","Skaityti","Dangiškoji Manna", "https://audio.media-host.example/embed/manna/eng/","Biblijos Ištekliai");

            case 11:return new DailyMannaData("","MAL", "DailyHeavenlyManna/jsonmana_malayalam",
                    "ഇന്നലെ","ഇന്ന്","നാളെ","പങ്കിടുക","കൂടുതൽ വായിക്കുക","\u0d2a\u0d4d\u0d30\u0d24\u0d3f\u0d26\u0d3f\u0d28 \u0d38\u0d4b\u0d30\u0d4d\u0d18\u0d3f\u0d2f \u0d2e\u0d3e\u0d28\u0d4d\u0d28", "https://audio.media-host.example/embed/manna/eng/","ബൈബിൾ വിഭവങ്ങൾ");

            case 12:return new DailyMannaData("","POL", "DailyHeavenlyManna/jsonmana_polish",
                    "Poprzedni","Dzisiaj","Następnyo","Wyślij","Czytaj","Niebiańska Manna", "https://audio.media-host.example/embed/manna/pol/","Zasoby Biblijne");

            case 13:return new DailyMannaData("","POR", "DailyHeavenlyManna/jsonmana_portuguese",
                    "Ontem","Hoje","Amanhã","Compartilhar","Mais","Maná Celestial Diário", "https://audio.media-host.example/embed/manna/eng/","Recursos da Bíblia");

            case 14:return new DailyMannaData("","ROM", "DailyHeavenlyManna/jsonmana_rom",
                    "Înapoi","Astăzi","Înainte","Trimite","Citeste","Mana Cerească Zilnică", "https://audio.media-host.example/embed/manna/rom/","Resurse Cre\u0219tine");

            case 15:return new DailyMannaData("","RUS", "DailyHeavenlyManna/jsonmana_rus",
                    "Предыдущая","Сегодня","Следующая","Отправить","Чтение","Ежедневная Небесная Манна", "https://audio.media-host.example/embed/manna/rus/","Библейские P\u0435\u0441\u0443\u0440\u0441\u044b");

            case 16:return new DailyMannaData("","ESP", "DailyHeavenlyManna/jsonmana_spanish",
                    "Anterior","Hoy","Siguiente","Enviar","Leer","Maná Diario Celestial", "https://audio.media-host.example/embed/manna/eng/","Recursos Bíblicos");

            case 17:return new DailyMannaData("","TAM", "DailyHeavenlyManna/jsonmana_tamil",
                    "நேற்று","இன்று","நாளை","பகிர்வும்","மேலும் படிக்க","அநுதின பரலோக மன்னா", "https://audio.media-host.example/embed/manna/tam/","பைபிள் வளங்கள்");

            case 18:return new DailyMannaData("","TEL", "DailyHeavenlyManna/jsonmana_telegu",
                    "తిరిగి","నేడు","ఫార్వర్డ్","వాటా","ఇంకా చదవండి","ప్రతిదిన పరలోకమన్నా", "https://audio.media-host.example/embed/manna/eng/","\u0c2c\u0c46\u0c56\u0c2c\u0c3f\u0c32\u0c4d \u0c35\u0c28\u0c30\u0c41\u0c32");

            case 19:return new DailyMannaData("","UKR", "DailyHeavenlyManna/jsonmana_ukrain",
                    "Попередня","Сегодня","Наступна","Відправити","Читання","Щоденна Небесна", "https://audio.media-host.example/embed/manna/eng/","Біблійні P\u0435\u0441\u0443\u0440\u0441\u0438");

        }
        // Reached for indexes outside 0 to 19. It matches case 2 except that the title has no
        // trailing space.
        return new DailyMannaData("","ENG", "Manna",
                "Back","Today","Forward","Share","Read More","Daily Heavenly Manna", "https://audio.media-host.example/embed/manna/eng/","Bible Resources");
    }


    /**
     * Runs a chain of exact, case-sensitive comparisons, so "eng" or " ENG" match nothing and get
     * the English index. A null argument throws NullPointerException at the first equals call.
     * Each returned index lines up with a case in getDailyMannaData.
     */
    public static int getCase(String languageCode) {
        if (languageCode.equals("ENG"))
            return 2;

        if (languageCode.equals("BUL"))
            return 0;

        if (languageCode.equals("CRO"))
            return 1;

        if (languageCode.equals("ENG"))
            return 2;

        if (languageCode.equals("FRE"))
            return 3;

        if (languageCode.equals("DEU"))
            return 4;

        if (languageCode.equals("HIN"))
            return 5;

        if (languageCode.equals("HUN"))
            return 6;

        if (languageCode.equals("ITA"))
            return 7;

        if (languageCode.equals("KAN"))
            return 8;

        if (languageCode.equals("KOR"))
            return 9;

        if (languageCode.equals("LTU"))
            return 10;

        if (languageCode.equals("MAL"))
            return 11;

        if (languageCode.equals("POL"))
            return 12;

        if (languageCode.equals("POR"))
            return 13;

        if (languageCode.equals("ROM"))
            return 14;

        if (languageCode.equals("RUS"))
            return 15;

        if (languageCode.equals("ESP"))
            return 16;

        if (languageCode.equals("TAM"))
            return 17;

        if (languageCode.equals("TEL"))
            return 18;

        if (languageCode.equals("UKR"))
            return 19;

        // Any code not listed above resolves to the English entry.
        return 2;
    }
}
