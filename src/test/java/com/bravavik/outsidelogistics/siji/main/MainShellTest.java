/*
 * Drives MainActivity and WhiteNumberActivity under Robolectric against a stub backend, with each
 * test starting from AppRun.fresh() and logging a driver in just before launch. The tests watch
 * the app through side channels: strings posted on the default EventBus and collected by onEvent,
 * intents drained from the activity shadow's started-activity queue, the newest shown dialog,
 * toasts, and the backend's JSON state. The update tests share signed(), which supplies the
 * package signatures the shadow package manager cannot compute, and downloadNewerBuild(), which
 * walks from the version dialog to whatever follows the unknown-sources page. Edits to
 * backend.state must come before openMain, because launching starts the fetches that read them.
 */
package com.bravavik.outsidelogistics.siji.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.location.LocationManager;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.bravavik.baselibrary.constant.Ids;
import com.bravavik.baselibrary.widget.FragmentTabHost;
import com.bravavik.outsidelogistics.siji.App;
import com.bravavik.outsidelogistics.siji.AppRun;
import com.bravavik.outsidelogistics.siji.MainActivity;
import com.bravavik.outsidelogistics.siji.R;
import com.bravavik.outsidelogistics.siji.activity.WhiteNumberActivity;
import com.bravavik.outsidelogistics.siji.fragment.MeFragment;
import com.bravavik.outsidelogistics.siji.widget.WhiteOnePicDialog;
import com.google.gson.JsonElement;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import backend.Backend;

/** Jobs 8-11: the main shell's tabs and Back, the update, the in-transit watch, the whitelist guide. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {
    /**
     * Filled only while a test has registered this instance on the default bus; onEvent appends in
     * posting order.
     */
    private final List<String> events = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private Backend backend;

    @Before
    public void setUp() {
        // A new backend state for every test, so edits that one test makes to backend.state never
        // reach another.
        backend = AppRun.fresh();
    }

    @After
    public void tearDown() {
        // Runs after every test, so a test instance that registered stops collecting strings that
        // later tests post.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(String event) {
        // Every String posted on the default bus lands here; the tab test searches it for the
        // tab-change names.
        events.add(event);
    }

    /**
     * The login must be stored before the launch so that MainActivity starts as this driver.
     */
    private MainActivity openMain(String phone) {
        AppRun.loggedIn(phone);
        return AppRun.launch(MainActivity.class);
    }

    /** The next started intent with the given action or component class, skipping the others (permission requests). */
    static Intent next(Activity from, String actionOrClass) {
        // The queue is consumed as it is read: each call drops the intents before the match, so a
        // second call sees only later starts.
        for (Intent intent; (intent = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (actionOrClass.equals(intent.getAction())
                    || intent.getComponent() != null && actionOrClass.equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        // A missing start fails the test here instead of handing a null to the caller.
        throw new AssertionError("not started: " + actionOrClass);
    }

    static Dialog dialogShowing(String text) {
        // Only the newest dialog is checked, so if another dialog opens after the wanted one, the
        // wait keeps failing until it times out.
        AppRun.waitUntil("a dialog showing " + text, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && AppRun.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void tabsMoveThePagerAndPostTabEventsAndBackMovesToBackground() {
        // Only this test registers, so only this test records events.
        EventBus.getDefault().register(this);
        MainActivity activity = openMain("13800000001");
        FragmentTabHost tabs = activity.findViewById(R.id.tabHost);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // The main screen opens on tab 1.
        assertEquals(1, tabs.getCurrentTab());

        // Robolectric's TabHost keeps no indicator views to click: select as a tab click does
        tabs.setCurrentTab(2);
        // Lets the posted work run, that is the pager switch and the event post, before the
        // checks.
        AppRun.idle(10);
        assertEquals(2, pager.getCurrentItem());
        // Exactly one MeFragment: selecting its tab creates no duplicate.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MeFragment).count());
        // The event names count tabs from one: setCurrentTab(2) posts TabChange3MeFragment and
        // setCurrentTab(0) posts TabChange1YunDanFragment.
        assertTrue(events.contains("TabChange3MeFragment"));
        // Cleared so the next check sees only the events of the switch to tab 0.
        events.clear();
        tabs.setCurrentTab(0);
        AppRun.idle(10);
        assertTrue(events.contains("TabChange1YunDanFragment") && !events.contains("TabChange3MeFragment"));

        // Back on the main screen sends the task to the background instead of finishing the
        // activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertFalse(activity.isFinishing());
    }

    /**
     * Robolectric's package parser cannot verify an archive's signing (it lacks the platform's
     * native jar and mapped-file code), so this reports for the download what Android would: the
     * package that the served build's manifest names and the certificate that the JDK verifies in
     * it. The installed app is signed with the given certificate.
     */
    private void signed(byte[] installedCertificate) throws Exception {
        File served = new File("stubs/server/backend/siji-v3.apk");
        byte[] certificate;
        // The second argument turns verification on; the JDK reports an entry's signers only once
        // its bytes have been read to the end.
        try (JarFile jar = new JarFile(served, true)) {
            JarEntry manifest = jar.getJarEntry("AndroidManifest.xml");
            try (InputStream in = jar.getInputStream(manifest)) {
                in.readAllBytes(); // reading it verifies it
            }
            // The leaf certificate of the first signer, in encoded form, as a Signature takes it.
            certificate = manifest.getCodeSigners()[0].getSignerCertPath().getCertificates().get(0).getEncoded();
        }
        PackageManager packages = app.getPackageManager();
        // The package name and version come from parsing the real archive; only its signatures are
        // replaced.
        PackageInfo archive = packages.getPackageArchiveInfo(served.getAbsolutePath(), 0);
        archive.signatures = new Signature[] {new Signature(certificate)};
        // Registered under the path where the app saves the download, because that is the path the
        // app asks the package manager about.
        shadowOf(packages).setPackageArchiveInfo(new File(Ids.Path, "siji-v3.apk").getAbsolutePath(), archive);
        // A null argument makes the installed certificate equal the served one; any other bytes
        // make them differ.
        shadowOf(packages).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(installedCertificate == null ? certificate : installedCertificate)};
    }

    /**
     * Offers the newer build and downloads it through FinalHttp from the server the setting names;
     * without the unknown-sources permission its settings page opens first. Returns what is
     * started after that page, if anything, passing over permission requests.
     */
    private Intent downloadNewerBuild() {
        // Storage permissions are granted ahead of time, while the unknown-sources permission is
        // left ungranted so that its settings page opens.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = openMain("13800000001");
        AppRun.tap(dialogShowing("检测到新版本V1.3.0，立即更新").getWindow().getDecorView(), "更新");
        List<Intent> started = new ArrayList<>(); // in the order started
        // Each poll drains the queue, so intents started while waiting are all kept in started.
        AppRun.waitUntil("the settings page", () -> {
            for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
                started.add(0, intent);
            }
            return started.stream().anyMatch(intent -> Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES.equals(intent.getAction()));
        });
        while (!Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES.equals(started.get(0).getAction())) {
            started.remove(0);
        }
        // Permission requests are dropped so that index 1, if present, is the intent that sits
        // next to the settings page.
        started.removeIf(intent -> PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()));
        // Null when nothing else was started, as when the signature check refuses the file.
        return started.size() > 1 ? started.get(1) : null;
    }

    @Test
    public void aNewerBuildIsOfferedDownloadedFromTheSettingAndHandedToTheInstaller() throws Exception {
        // Same certificate on both sides, so the install goes ahead.
        signed(null);
        Intent install = downloadNewerBuild();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The archive is passed as a content URI from the provider with this authority; the read
        // grant on the next check lets the installer open it.
        assertEquals("PhotoPicker222", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(install.getData().getPath().endsWith("/outsidelogistics/siji-v3.apk"));
        File downloaded = new File(Ids.Path, "siji-v3.apk");
        // Byte equality shows the whole served file was written to the download path.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/backend/siji-v3.apk").toPath()), Files.readAllBytes(downloaded.toPath()));
    }

    @Test
    public void aBuildSignedWithAnotherKeyIsRefusedAndDeleted() throws Exception {
        // Three arbitrary bytes make the installed certificate differ from the served one.
        signed(new byte[] {1, 2, 3});
        assertNull(downloadNewerBuild());
        assertEquals("安装失败", ShadowToast.getTextOfLatestToast());
        // Both the finished file and its .tmp partial are removed after the refusal.
        assertFalse(new File(Ids.Path, "siji-v3.apk").exists());
        assertFalse(new File(Ids.Path, "siji-v3.apk.tmp").exists());
    }

    @Test
    public void withNoNewerBuildNoDialogShows() {
        // Version number 0 on every served build, so none is newer than the installed app.
        for (JsonElement build : backend.state.getAsJsonArray("apkVersions")) {
            build.getAsJsonObject().addProperty("versionnumber", 0);
        }
        openMain("13800000001");
        // Orders appearing show that the startup fetches have run; the 300 idle steps then give
        // the version check time to open a dialog.
        AppRun.waitUntil("the orders", () -> !((App) app).getOrdersBean().isEmpty());
        AppRun.idle(300);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void ordersInTransitLeadToLocationThenGpsThenWhitelistPrompts() {
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Both location providers off and battery optimisation not ignored, so each prompt in the
        // chain has a reason to show.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), false);
        MainActivity activity = openMain("13800000001");

        // The stub state holds two waybills in transit, W1024 first.
        AppRun.waitUntil("the orders in transit", () -> ((App) app).getOrdersBean().size() == 2);
        assertEquals("W1024", ((App) app).getOrdersBean().get(0).getWaybillCode());
        AppRun.waitUntil("the location request", () -> shadowOf(activity).getLastRequestedPermission() != null);
        // 258 is the request code of the location permission request, the same code the grant
        // below answers.
        assertEquals(258, shadowOf(activity).getLastRequestedPermission().requestCode);

        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        shadowOf(app).grantPermissions(permissions);
        // The result is delivered by calling the callback directly, as the system's permission
        // dialog would on a grant.
        activity.onRequestPermissionsResult(258, permissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        AppRun.tap(dialogShowing("前往开启").getWindow().getDecorView(), "前往开启");
        Intent gps = next(activity, Settings.ACTION_LOCATION_SOURCE_SETTINGS);

        // GPS is switched on before the result returns, so on return the activity finds it enabled
        // and moves on to the whitelist prompt.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(activity).receiveResult(gps, Activity.RESULT_OK, null);
        AppRun.tap(dialogShowing("开启白名单").getWindow().getDecorView(), "下一步");
        assertTrue(next(activity, WhiteNumberActivity.class.getName()) != null);
    }

    @Test
    public void withoutOrdersInTransitNoPromptShows() {
        // Moving every waybill of status 2 to status 3 leaves none in transit.
        for (JsonElement waybill : backend.state.getAsJsonArray("waybills")) {
            if ("2".equals(waybill.getAsJsonObject().get("status").getAsString())) {
                waybill.getAsJsonObject().addProperty("status", "3");
            }
        }
        // The old list object is kept so the wait can tell when a new list has been set, because
        // an empty list alone would already hold before the fetch.
        List<?> before = ((App) app).getOrdersBean();
        MainActivity activity = openMain("13800000001");
        AppRun.waitUntil("the orders", () -> ((App) app).getOrdersBean() != before);
        AppRun.idle(100);
        assertTrue(((App) app).getOrdersBean().isEmpty());
        // Other permission requests may happen; only the location request code 258 must not.
        assertTrue(shadowOf(activity).getLastRequestedPermission() == null
                || shadowOf(activity).getLastRequestedPermission().requestCode != 258);
        // Every dialog shown is checked, not only the latest one.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertNull(AppRun.find(dialog.getWindow().getDecorView(), "前往开启"));
            assertNull(AppRun.find(dialog.getWindow().getDecorView(), "下一步"));
        }
    }

    @Test
    public void whitelistGuideShowsTheMakersLayoutAsksToIgnoreBatteryOptimisationAndOpensThePictures() {
        // Set before the launch so the activity sees this manufacturer value when it builds its
        // screen.
        ShadowBuild.setManufacturer("Xiaomi");
        WhiteNumberActivity white = AppRun.launch(WhiteNumberActivity.class);
        assertTrue(AppRun.texts(white).contains("更多设置")); // the Xiaomi layout
        Intent request = next(white, Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        // The battery request names this app through a package: URI.
        assertEquals("package:" + app.getPackageName(), request.getDataString());

        ShadowDialog.getLatestDialog().dismiss();
        // Moves the clock a second past the dismissal before the guide tap.
        AppRun.later(1000);
        white.findViewById(R.id.tv_guide).performClick();
        AppRun.tap(dialogShowing("允许应用自启动").getWindow().getDecorView(), "操作指导");
        // The guide dialog's button opens the one-picture dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof WhiteOnePicDialog);
    }
}
