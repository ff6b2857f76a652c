/*
 * Sends package-added and package-removed broadcasts to each receiver the manifest declares for
 * them, runs the main looper so they are handled, and compares the log lines they wrote with a
 * fixed list. Receivers are found through the package manager and addressed one by one.
 */
package com.ObdeDor.receivers;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

    @Test
    public void packageAddedAndRemovedAreLogged() {
        Application app = RuntimeEnvironment.getApplication();
        Uri pkg = Uri.parse("package:com.example.other");
        // As the system does: the receivers the manifest declares for it, each sent the intent
        // with its own component.
        for (String action : new String[] {Intent.ACTION_PACKAGE_ADDED, Intent.ACTION_PACKAGE_REMOVED}) {
            Intent sent = new Intent(action, pkg);
            for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(sent, 0)) {
                app.sendBroadcast(new Intent(sent).setClassName(app, receiver.activityInfo.name));
            }
        }
        // Broadcasts are delivered on the main looper; without idling it no receiver has run and
        // nothing is logged.
        ShadowLooper.idleMainLooper();

        // matches() needs the whole tag to match, so only tags that are empty, exactly
        // "Installed:" or exactly "Uninstalled:" pass. Tag and message are joined with no
        // separator and sorted, so delivery order does not matter.
        List<String> logged = ShadowLog.getLogs().stream().filter(l -> l.tag.matches("|Installed:|Uninstalled:"))
                .map(l -> l.tag + l.msg).sorted().collect(Collectors.toList());
        // The "REMOVED..." line comes from an entry with an empty tag, its whole text in the
        // message; sorting puts "I" before "R" before "U".
        assertEquals(List.of(
                "Installed:package name of the programandroid.intent.action.PACKAGE_ADDED",
                "Installed:package name of the programandroid.intent.action.PACKAGE_REMOVED",
                "Installed:package:com.example.otherpackage name of the program",
                "REMOVED.............android.intent.action.PACKAGE_REMOVED",
                "Uninstalled:package:com.example.otherpackage name of the program"), logged);
    }
}
