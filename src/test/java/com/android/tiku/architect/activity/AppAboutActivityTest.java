/*
 * Robolectric tests of AppAboutActivity. One test builds the screen and reads its version label.
 * The other two click the version-check row and read what the check produced: a dialog title when
 * a Wi-Fi network is active, and a toast otherwise. The Wi-Fi case starts ApiStandIn and polls
 * with ApiStandIn.waitFor, because the dialog appears only once the update check has answered. The
 * no-Wi-Fi case only drains the main looper.
 */
package com.android.tiku.architect.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.android.tiku.architect.R;
import com.android.tiku.architect.testsupport.ApiStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The about screen: the installed version and the answer of the update check. */
@RunWith(RobolectricTestRunner.class)
public class AppAboutActivityTest {

    @Test
    public void showsTheInstalledVersion() {
        AppAboutActivity about = Robolectric.buildActivity(AppAboutActivity.class).setup().get();
        assertEquals("V 1.0.0", ((TextView) about.findViewById(R.id.about_text_version)).getText().toString());
    }

    @Test
    public void checkOnWifiShowsTheNewerVersion() {
        ApiStandIn.start();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow ConnectivityManager gets a connected Wi-Fi network before the activity is
        // built, so the click sees Wi-Fi and goes on to ask for the newest version.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        AppAboutActivity about = Robolectric.buildActivity(AppAboutActivity.class).setup().get();
        about.findViewById(R.id.rlty_check_version).performClick();
        ApiStandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 1.1.0", shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void checkWithoutWifiSaysSo() {
        // No Wi-Fi network is set up here and ApiStandIn is not started, so the click must stop at
        // the Wi-Fi check without sending a request.
        AppAboutActivity about = Robolectric.buildActivity(AppAboutActivity.class).setup().get();
        about.findViewById(R.id.rlty_check_version).performClick();
        // Running the main looper's pending tasks lets the toast raised by the click be shown
        // before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("没有wifi连接， 只在wifi下更新", ShadowToast.getTextOfLatestToast());
    }
}
