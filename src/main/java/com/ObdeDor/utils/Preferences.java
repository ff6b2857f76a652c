package com.ObdeDor.utils;

import com.BrateRo.model.HymnsData;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared between the hymn list and the hymn screen: the hymns of the list a hymn was picked from,
 * and the index in it of the hymn shown, which next and previous move.
 */
public class Preferences {

    public static List<HymnsData> jsonList = new ArrayList<HymnsData>();
    public static int currentColmanID = 0;
}
