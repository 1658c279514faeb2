/*
 * Robolectric tests of the login screen's server address dialog. A long press on E2 opens it, and
 * saving writes the address to the environment preference and kills the process. The next start
 * then logs in against the saved server. The first test starts a second Backend and stops it
 * afterwards; each click on the dialog or login screen comes after AppRun.later(600).
 */
package com.bravavik.outsidelogistics.siji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Process;
import android.widget.EditText;

import com.bravavik.baselibrary.R;
import com.bravavik.baselibrary.base.MyApplication;
import com.bravavik.baselibrary.net.NetWorkUrl;
import com.bravavik.baselibrary.utils.SharedPreferencesUtil;
import com.bravavik.outsidelogistics.siji.activity.LoginActivity;
import com.bravavik.outsidelogistics.siji.utils.sharedpreferences.SharedPreferencesWraper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Job 6: a long press on login opens the address dialog; the next start's calls go to the saved address. */
@RunWith(RobolectricTestRunner.class)
public class ServerSwitchTest {
    private Backend other;

    @Before
    public void setUp() {
        // Resets through AccountTest's helper; the default backend stays reachable through
        // AppRun.backend().
        AccountTest.fresh();
    }

    @After
    public void tearDown() {
        if (other != null) {
            // Only the first test starts a second backend, so this check skips the stop for the
            // other test.
            other.stop();
        }
    }

    @Test
    public void aNewAddressIsSavedAndTheNextStartLogsInThere() throws Exception {
        other = Backend.start(0);
        Dialog dialog = openDialog(AppRun.launch(LoginActivity.class));
        // The spaces around the address test trimming, since the saved value must equal url()
        // exactly.
        dialog.<EditText>findViewById(R.id.c).setText(" " + other.url() + " ");
        AppRun.later(600);
        dialog.findViewById(R.id.v).performClick();
        assertEquals(other.url(), SharedPreferencesUtil.getStringData(MyApplication.getContext(), "environment", ""));
        // Saving kills the process, and the new address is used after the restart below.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        AppRun.newProcess();
        LoginActivity<?> login = AppRun.launch(LoginActivity.class);
        login.<EditText>findViewById(com.bravavik.outsidelogistics.siji.R.id.j).setText("13900000002");
        login.<EditText>findViewById(com.bravavik.outsidelogistics.siji.R.id.i).setText("654321");
        AppRun.later(600);
        login.findViewById(com.bravavik.outsidelogistics.siji.R.id.E1).performClick();
        AppRun.follow(login, MainActivity.class);
        // The token is known to the second backend and unknown to the default one, which proves
        // the login went to the saved address.
        assertEquals("13900000002", other.tokens.get(SharedPreferencesWraper.getToken()));
        assertNull(AppRun.backend().tokens.get(SharedPreferencesWraper.getToken()));
    }

    @Test
    public void aBlankAddressIsRefusedAndResetRestoresTheDefault() {
        SharedPreferencesUtil.saveStringData(MyApplication.getContext(), "environment", "http://10.0.0.9:8080/");
        Dialog dialog = openDialog(AppRun.launch(LoginActivity.class));
        // A previously saved address is filled into the dialog when it opens.
        assertEquals("http://10.0.0.9:8080/", dialog.<EditText>findViewById(R.id.c).getText().toString());
        dialog.<EditText>findViewById(R.id.c).setText("  ");
        AppRun.later(600);
        dialog.findViewById(R.id.v).performClick();
        assertEquals("请输入ip地址", ShadowToast.getTextOfLatestToast());
        // A blank address is refused with a toast; the dialog stays open and the process is not
        // killed.
        assertTrue(dialog.isShowing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        AppRun.later(600);
        dialog.findViewById(R.id.u).performClick();
        // After the click on u, the server URL equals the base URL and the process is killed.
        assertEquals(NetWorkUrl.getBaseUrl(), NetWorkUrl.getServerUrl());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    private static Dialog openDialog(LoginActivity<?> login) {
        // performLongClick returns true only when a long-click listener handled the press.
        assertTrue(login.findViewById(com.bravavik.outsidelogistics.siji.R.id.E2).performLongClick());
        AppRun.idle(10);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }
}
