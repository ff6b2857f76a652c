/*
 * Describes one language's hymn book: its labels, asset folder, an optional PDF zip link and an
 * optional audio base URL. getCase turns a code into an index, and that index feeds either
 * getHymnOfDawn or getCampBook, which build new instances from separate tables. getHymnOfDawn has
 * cases 1 to 6 and getCampBook has cases 1 to 4. Index 0, and any index without a case, returns
 * that table's English default. Callers must handle null in pdfZipLink and audio_url, since
 * several entries pass null.
 */
package com.ObdeDor.utils;

@SuppressWarnings("WeakerAccess")
public class HymnOfDawnData {

    public String parent_folder_name="DailyHeavenlyManna";
    public String language = "";
    public String display_name="";
    public String folder = "";
    public String yesterday = "";
    public String today = "";
    public String tomorrow = "";
    public String read_more = "";
    public String share = "";
    public String title = "";
    /**
     * Link to a zip of the hymn PDFs. Entries without a download pass null, which replaces the
     * empty-string default.
     */
    public String pdfZipLink = "";
    /**
     * Audio base URL, which is null in the POL and UKR camp book entries.
     */
    public  String audio_url = "";


    /**
     * Uses the same argument layout as DailyMannaData except for the last two slots, which carry
     * the zip link and the audio URL.
     */
    private HymnOfDawnData(String language, String display_name, String folder, String yesterday, String today, String tomorrow, String share, String read_more, String title, String pdfZipLink, String audio_url) {
        this.language = language;
        this.display_name=display_name;
        this.folder = folder;
        this.yesterday =yesterday;
        this.today =today;
        this.tomorrow = tomorrow;
        this.read_more = read_more;
        this.share = share;
        this.title = title;
        this.pdfZipLink = pdfZipLink;
        this.audio_url = audio_url;
    }


    /**
     * Covers indexes 1 to 6. ENG's index 0 has no case and takes the fallback. Example:
     * getCase("RUS") gives 6, which returns folder HymnsofDawn/jsonCantari_russian with a null zip
     * link.
     */
    public static HymnOfDawnData getHymnOfDawn(int mCase) {

        switch (mCase) {

            case 1:return new HymnOfDawnData("","FRE", "HymnsofDawn/jsonCantari_french_all",
                    "Précédent","Aujourd'hui","Suivant","Envoyer","Lire","Daily Heavenly Manne","https://m.media-host.example/webservices/cr/resources/hymns_pdf/fre/French.zip",
                    "https://audio.media-host.example/embed/hymns_dawn/eng");

            case 2:return new HymnOfDawnData("","POL", "HymnsofDawn/jsonCantari_polish",
                    "Poprzedni","Dzisiaj","Następna","Wyślij","Czytaj","Niebiańska Manna", "https://m.media-host.example/webservices/cr/resources/hymns_pdf/pol/Polish.zip",
                    "https://audio.media-host.example/embed/hymns_dawn/pol");

            case 3:return new HymnOfDawnData("","ROM", "HymnsofDawn/jsonCantari_rom",
                    "Înapoi","Astăzi","Înainte","Trimite","Citeste","Mana Cerească Zilnică", null,
                    "https://audio.media-host.example/embed/hymns_dawn/rom");

            case 4:return new HymnOfDawnData("","UKR", "HymnsofDawn/jsonCantari_ukrainean",
                    "Попередня","Сегодня","Наступна","Відправити","Читання","Щоденна Небесна",null,
                    "https://audio.media-host.example/embed/hymns_dawn/eng");

            case 5:return new HymnOfDawnData("","POR", "HymnsofDawn/jsonCantari_portuguese",
                    "Попередня","Сегодня","Наступна","Відправити","Читання","Щоденна Небесна",null,
                    "https://audio.media-host.example/embed/hymns_dawn/eng");

            case 6:return new HymnOfDawnData("","RUS", "HymnsofDawn/jsonCantari_russian",
                    "Попередня","Сегодня","Наступна","Відправити","Читання","Щоденна Небесна",null,
                    "https://audio.media-host.example/embed/hymns_dawn/eng");


        }
        // English default with no zip link. Unknown codes also end here, since getCase maps them
        // to 0.
        return new HymnOfDawnData("","ENG", "HymnsAll/H1",
                "Yesterday","Today","Tommorrow","Share","Read More","Daily Heavenly Manna",null,
                "https://audio.media-host.example/embed/hymns_dawn/eng");
    }


    /**
     * Camp book table for indexes 1 to 4 only, so POR (5) and RUS (6) get the English camp book.
     * Unlike the other table's default, this default has a zip link.
     */
    public static HymnOfDawnData getCampBook(int mCase) {

        switch (mCase) {

            // FRE reuses the folder and zip link from its getHymnOfDawn entry.
            case 1:return new HymnOfDawnData("","FRE", "HymnsofDawn/jsonCantari_french_all",
                    "Précédent","Aujourd'hui","Suivant","Envoyer","Lire","Daily Heavenly Manne",
                    "https://m.media-host.example/webservices/cr/resources/hymns_pdf/fre/French.zip", "https://audio.media-host.example/embed/hymns_dawn/eng");

            case 2:return new HymnOfDawnData("","POL", "camp_polish",
                    "Poprzedni","Dzisiaj","Następna","Wyślij","Czytaj","Niebiańska Manna",
                    "https://m.media-host.example/webservices/cr/resources/hymns_pdf/pol/Polish1.zip",null);

            case 3:return new HymnOfDawnData("","ROM", "spre_slava_sa",
                    "Înapoi","Astăzi","Înainte","Trimite","Citeste","Mana Cerească Zilnică",
                    "https://m.media-host.example/webservices/cr/resources/hymns_pdf/rom/Romanian1.zip",
                    "https://audio.media-host.example/embed/hymns_alt/rom/");

            case 4:return new HymnOfDawnData("","UKR", "ukraine_2nd_hymnbook",
                    "Попередня","Сегодня","Наступна","Відправити","Читання","Щоденна Небесна",
                    "https://m.media-host.example/webservices/cr/resources/hymns_pdf/ucr/Ukrainian1.zip",null);
        }

        return new HymnOfDawnData("","ENG", "CampBook/English",
                "Yesterday","Today","Tommorrow","Share","Read More","Daily Heavenly Manna",
                "https://m.media-host.example/webservices/cr/resources/hymns_pdf/eng/English1.zip", "https://audio.media-host.example/embed/hymns_alt/eng/");

    }



    /**
     * Switches on the string case-sensitively, and a null code throws NullPointerException.
     * Unrecognised codes return 0, the English index, which neither table has a case for, so both
     * tables return their English default.
     */
    public static int getCase(String languageCode){

        switch (languageCode){

            case "ENG" : return  0;

            case "FRE" : return  1;

            case "POL" : return  2;

            case "ROM" : return  3;

            case "UKR" : return  4;

            case "POR" : return  5;

            case "RUS" : return  6;

        }


        return 0;
    }

}
