/*
 * Checks that JsonParser.loadJSONFromAsset returns null, rather than throwing, when the asset
 * named by its arguments does not exist.
 */
package com.ObdeDor.jsonparser;

import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JsonParserTest {

    @Test
    public void missingAssetGivesNull() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(JsonParser.loadJSONFromAsset(context, "Manna", "13", "40"));
    }
}
