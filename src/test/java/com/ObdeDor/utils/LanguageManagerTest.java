package com.ObdeDor.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LanguageManagerTest {

    /**
     * HomeScreen takes the popup position as the DailyMannaData case; other screens take the
     * stored name through getLanguageCode and getCase. Both must reach the same language.
     */
    @Test
    public void dailyMannaPositionAndStoredNameReachTheSameData() {
        String[] names = LanguageManager.getDailyMannaLangyagesList();
        assertEquals(20, names.length);
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], i, DailyMannaData.getCase(LanguageManager.getLanguageCode(names[i])));
        }
        // HymnsListView stores the code "ENG" itself; unknown values fall back to English.
        assertEquals(2, DailyMannaData.getCase(LanguageManager.getLanguageCode("ENG")));
        assertEquals("ENG", LanguageManager.getLanguageCode("Klingon"));
    }

    /**
     * Every offered language reaches its own entry, not the English fallback.
     */
    @Test
    public void everyOfferedLanguageReachesItsOwnData() {
        for (String name : LanguageManager.getChildrenMannaLanguagesList()) {
            String code = LanguageManager.getLanguageCode(name);
            assertEquals(name, code, ChildrenMannaData.getChildrenMannaData(ChildrenMannaData.getCase(code)).display_name);
        }
        for (String name : LanguageManager.getHymnOFDawnLanguagesList()) {
            String code = LanguageManager.getLanguageCode(name);
            assertEquals(name, code, HymnOfDawnData.getHymnOfDawn(HymnOfDawnData.getCase(code)).display_name);
        }
        for (String name : LanguageManager.getCampBooks()) {
            String code = LanguageManager.getLanguageCode(name);
            assertEquals(name, code, HymnOfDawnData.getCampBook(HymnOfDawnData.getCase(code)).display_name);
        }
        for (String name : LanguageManager.getAudioSermonsLanguagesList()) {
            String code = LanguageManager.getLanguageCode(name);
            assertEquals(name, code, AudioSermonsData.getAudioSermonsData(AudioSermonsData.getCase(code)).language);
        }
        for (String name : LanguageManager.getAudioResources()) {
            String code = LanguageManager.getLanguageCode(name);
            assertEquals(name, code, AudioResourcesData.getAudioResourcesData(AudioResourcesData.getCase(code)).title);
        }
    }
}
