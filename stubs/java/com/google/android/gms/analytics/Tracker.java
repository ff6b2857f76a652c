// Stand-in for the Google Analytics Tracker (play-services-analytics), not the real library:
// the app only creates and keeps trackers, so it has no members.
package com.google.android.gms.analytics;

public class Tracker {
}
