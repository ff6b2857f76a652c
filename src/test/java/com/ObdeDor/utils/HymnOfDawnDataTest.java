package com.ObdeDor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.AssetManager;

import com.ObdeDor.TestHost;

import org.json.JSONArray;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HymnOfDawnDataTest {

    @Before
    public void setUp() throws Exception {
        TestHost.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /**
     * Every language the hymn and camp lists offer reaches a book whose folder holds hymns, and
     * each hymn's sheet music is there: the English hymn book's at the asset root, the others'
     * in their zip as Name/numar.pdf; books without a zip link (Romanian, Ukrainian, Portuguese,
     * Russian hymn books) hide the music button. A language with no camp book gets the English one.
     */
    @Test
    public void everyOfferedBookHasItsHymnsAndSheetMusic() throws Exception {
        List<HymnOfDawnData> books = new ArrayList<>();
        for (String name : LanguageManager.getHymnOFDawnLanguagesList()) {
            books.add(HymnOfDawnData.getHymnOfDawn(HymnOfDawnData.getCase(LanguageManager.getLanguageCode(name))));
        }
        for (String name : LanguageManager.getCampBooks()) {
            books.add(HymnOfDawnData.getCampBook(HymnOfDawnData.getCase(LanguageManager.getLanguageCode(name))));
        }
        AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
        for (HymnOfDawnData book : books) {
            String[] files = assets.list(book.folder);
            assertTrue(book.folder, files.length > 0);
            List<String> pdfs = book.pdfZipLink == null ? new ArrayList<>() : zipEntries(book.pdfZipLink);
            String zipFolder = book.pdfZipLink == null ? "" : book.pdfZipLink.replaceAll(".*/(\\w+)\\.zip", "$1/");
            for (String file : files) {
                String numar = new JSONArray(new String(assets.open(book.folder + "/" + file).readAllBytes(), StandardCharsets.UTF_8))
                        .getJSONObject(0).getString("numar");
                if (book.folder.equals("HymnsAll/H1")) assets.open(numar + ".pdf").close();
                else if (book.pdfZipLink != null) assertTrue(book.pdfZipLink + " " + numar, pdfs.contains(zipFolder + numar + ".pdf"));
            }
        }
        assertEquals("CampBook/English", HymnOfDawnData.getCampBook(HymnOfDawnData.getCase("POR")).folder);
        assertEquals("HymnsAll/H1", HymnOfDawnData.getHymnOfDawn(HymnOfDawnData.getCase("XYZ")).folder);
    }

    private static List<String> zipEntries(String link) throws Exception {
        List<String> names = new ArrayList<>();
        try (ZipInputStream zip = new ZipInputStream(new URL(link).openStream())) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) names.add(e.getName());
        }
        return names;
    }
}
