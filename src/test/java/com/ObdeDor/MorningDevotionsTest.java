/*
 * Robolectric tests of the morning devotions list and its detail screen, MorningDevotionsQuote,
 * with TestHost.start before each test and StubServer.stop after the class. The first test picks
 * the only offered language from the popup and opens a devotion by list position. The second
 * shares a devotion and goes through CustomFontSeekbar. It checks the size shown after a pause and
 * resume, and the FontSize value stored when OK is pressed on an unmoved seek bar.
 */
package com.ObdeDor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MorningDevotionsTest {

    @Before
    public void setUp() throws Exception {
        TestHost.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void listsTheDevotionsInTheChosenLanguageAndOpensOne() {
        MorningDevotions a = Robolectric.buildActivity(MorningDevotions.class).setup().get();
        ListView list = a.findViewById(R.id.listview_morningDevotions);
        // The list already shows 3 devotions when setup returns, without idling.
        assertEquals(3, list.getCount());
        assertEquals("ENG", ((TextView) a.findViewById(R.id.txtSelectLanguage)).getText().toString());

        a.findViewById(R.id.txtSelectLanguage).performClick();
        ListView languages = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lstLanguage);
        assertEquals(1, languages.getCount());
        // With no view and id 0, performItemClick still calls the list's item listener for
        // position 0.
        languages.performItemClick(null, 0, 0);
        assertEquals("English", PreferenceManager.getDefaultSharedPreferences(a).getString("selected_language", null));
        // The list is looked up by id again, so the count is read from the view present after the
        // language choice.
        list = a.findViewById(R.id.listview_morningDevotions);
        assertEquals(3, list.getCount());

        list.performItemClick(null, 1, 0);
        Intent open = shadowOf(a).getNextStartedActivity();
        MorningDevotionsQuote quote = Robolectric.buildActivity(MorningDevotionsQuote.class, open).setup().get();
        assertEquals("Morning Devotion 2", ((TextView) quote.findViewById(R.id.tv_morning_devotion_title)).getText().toString());
        assertEquals("Morning devotion 2 text.", ((TextView) quote.findViewById(R.id.tv_morning_devotion_description)).getText().toString().trim());
    }

    @Test
    public void devotionIsSharedAndKeepsTheChosenFontSize() {
        MorningDevotions a = Robolectric.buildActivity(MorningDevotions.class).setup().get();
        ((ListView) a.findViewById(R.id.listview_morningDevotions)).performItemClick(null, 0, 0);
        // The controller is kept so the screen can be paused and resumed after the font is chosen.
        ActivityController<MorningDevotionsQuote> controller = Robolectric.buildActivity(MorningDevotionsQuote.class, shadowOf(a).getNextStartedActivity()).setup();
        MorningDevotionsQuote quote = controller.get();
        quote.findViewById(R.id.btn_dailyMana_share).performClick();
        Intent share = shadowOf(quote).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Morning Devotion 1", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Morning devotion 1 text."));

        quote.findViewById(R.id.btn_dailyMana_textSize).performClick();
        Intent font = shadowOf(quote).getNextStartedActivity();
        // ClassName tells CustomFontSeekbar which screen opened it.
        assertEquals("MorningDevotionsQuote", font.getStringExtra("ClassName"));
        CustomFontSeekbar seek = Robolectric.buildActivity(CustomFontSeekbar.class, font).setup().get();
        ((SeekBar) seek.findViewById(R.id.seekBar)).setProgress(3);
        TextView title = quote.findViewById(R.id.tv_morning_devotion_title);
        assertEquals(16f, title.getTextSize(), 0f);
        // The size is changed by hand, so seeing 16 again after the resume shows the screen
        // reapplies the size it reads instead of keeping the view's own.
        title.setTextSize(19);
        seek.findViewById(R.id.okay).performClick();
        controller.pause().resume();
        assertEquals(16f, title.getTextSize(), 0f);

        CustomFontSeekbar unmoved = Robolectric.buildActivity(CustomFontSeekbar.class, font).setup().get();
        unmoved.findViewById(R.id.okay).performClick();
        // Pressing OK without moving the seek bar stores 22 under "FontSize" in default
        // preferences.
        assertEquals(22, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getInt("FontSize", 0));
    }
}
