/*
 * Exercises the app's background work in Robolectric: the guard and location service pair, the
 * scheduled keep-alive job, location fixes sent to the server with a local queue for failed
 * reports, the one-pixel screen tied to the screen turning off and on, analytics events and opened
 * push notifications. Each test starts from AppRun.fresh(). keepAlive() then logs the driver in,
 * grants location and wires the two services so that their bind calls reach each other. Fixes are
 * fed in through the location manager's shadow. Results are read from the server's gps state,
 * which holds points per waybill, and from the Room table of unreported locations.
 */
package com.bravavik.outsidelogistics.siji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;
import android.os.SystemClock;

import com.bravavik.baselibrary.net.CommonApi;
import com.bravavik.baselibrary.net.NetWorkUrl;
import com.bravavik.baselibrary.utils.DateUtils;
import com.bravavik.baselibrary.utils.SharedPreferencesUtil;
import com.bravavik.outsidelogistics.siji.activity.ForgetPasswordActivity;
import com.bravavik.outsidelogistics.siji.activity.LoginActivity;
import com.bravavik.outsidelogistics.siji.activity.LookDetailActivity;
import com.bravavik.outsidelogistics.siji.activity.LookJuShouDetailActivity;
import com.bravavik.outsidelogistics.siji.activity.WelcomeActivity;
import com.bravavik.outsidelogistics.siji.keepsave.db.MyRoomDataBase;
import com.bravavik.outsidelogistics.siji.keepsave.db.UnReportLocationBean;
import com.bravavik.outsidelogistics.siji.keepsave.music.MusicService;
import com.bravavik.outsidelogistics.siji.keepsave.restart.KeepAliveJobService;
import com.bravavik.outsidelogistics.siji.keepsave.service.GuardService;
import com.bravavik.outsidelogistics.siji.keepsave.service.LocationService;
import com.bravavik.outsidelogistics.siji.keepsave.service.MainWorkService;
import com.bravavik.outsidelogistics.siji.keepsave.service.UpdateLocation;
import com.bravavik.outsidelogistics.siji.keepsave.singlepixel.SinglePixelActivity;
import com.bravavik.outsidelogistics.siji.utils.sharedpreferences.SharedPreferencesWraper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

/** Jobs 34-36: location reporting with its queue, keep-alive services and one-pixel screen, push. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
    private static final String DRIVER = "13900000002";
    /** The driver's waybill in transit (seed). */
    private static final String WAYBILL = "W1031";

    private Application app;
    /**
     * The size of the waybill's track before the test acts; reported() subtracts it so that seed
     * points don't count.
     */
    private int seeded;
    private ShadowApplication shadowApp;

    @Before
    public void setUp() throws Exception {
        AppRun.fresh();
        app = RuntimeEnvironment.getApplication();
        shadowApp = shadowOf(app);
    }

    @Test
    public void keepAliveServicesStartEachOtherLoadOrdersAndScheduleTheJob() {
        ServiceController<LocationService> location = keepAlive();
        assertEquals(WAYBILL, ((App) app).getOrdersBean().get(0).getWaybillCode());
        assertTrue(started().containsAll(Arrays.asList(GuardService.class, MainWorkService.class, MusicService.class)));
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The first pending job is the one that runs KeepAliveJobService.
        assertEquals(KeepAliveJobService.class.getName(), scheduler.getAllPendingJobs().get(0).getService().getClassName());
        // Android refuses a foreground notification without a small icon
        assertTrue(shadowOf(location.get()).getLastForegroundNotification().getSmallIcon() != null);
        // the start keeps the CPU awake and sets the alarm that starts the service again
        PowerManager.WakeLock awake = ShadowPowerManager.getLatestWakeLock();
        assertTrue(awake.isHeld());
        assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
        // Destroying LocationService releases its wake lock and starts GuardService again, which
        // is how the pair revives itself.
        location.destroy();
        assertFalse(awake.isHeld());
        assertTrue(started().contains(GuardService.class));
    }

    @Test
    public void theWorkServiceRunsThroughTheDaemonWhenTheAppAllowsIt() {
        // The application has already started the work service before anything in this test runs.
        assertTrue(started().contains(MainWorkService.class));
        Intent work = new Intent(app, MainWorkService.class);
        ServiceController<MainWorkService> service = Robolectric.buildService(MainWorkService.class, work).create().startCommand(0, 1);
        assertTrue(service.get().isWorkRunning());
        service.destroy();
        assertFalse(service.get().isWorkRunning());
        // With the static flag off, the service still starts but never runs its work; the finally
        // turns the flag back on so that later tests see it on.
        App.isCanStartWorkService = false;
        try {
            assertFalse(Robolectric.buildService(MainWorkService.class, work).create().startCommand(0, 1).get().isWorkRunning());
        } finally {
            App.isCanStartWorkService = true;
        }
    }

    @Test
    public void aFixIsReportedInTheSessionThatAllowsLocationAndShowsInTheWaybillsTrack() {
        // a fresh install: the app started without the permission, which the main screen asks for
        AppRun.loggedIn(DRIVER);
        // Counted before the main screen can report anything.
        seeded = track().size();
        MainActivity<?> main = AppRun.launch(MainActivity.class);
        AppRun.waitUntil("the location request", () -> shadowOf(main).getLastRequestedPermission() != null);
        String[] permissions = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        // The result is delivered by hand with the same request code, because Robolectric does not
        // answer permission requests itself.
        assertEquals(258, shadowOf(main).getLastRequestedPermission().requestCode);
        shadowApp.grantPermissions(permissions);
        main.onRequestPermissionsResult(258, permissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        fix(30.5, 114.3);
        // Exactly one new point shows the fix was sent in the same session that granted location,
        // not held until a restart.
        AppRun.waitUntil("the point on the server", () -> reported() == 1);
        JsonObject point = track().get(track().size() - 1).getAsJsonObject();
        assertEquals(30.5, point.get("gpsLatitude").getAsDouble(), 1e-9);
        assertEquals(114.3, point.get("gpsLongitude").getAsDouble(), 1e-9);
        // The queue is empty once the server has accepted the point.
        AppRun.waitUntil("the queue emptied", () -> queued() == 0);
    }

    @Test
    public void fixesAreThrottledByTheIntervalOfTheHour() throws Exception {
        keepAlive();
        fix(30.5, 114.3);
        AppRun.waitUntil("the first point", () -> reported() == 1);
        fix(30.6, 114.4);
        AppRun.idle(500);
        // A second fix inside the interval updates the app's current location but sends nothing to
        // the server.
        assertEquals(30.6, ((App) app).locationBean.getGpsLatitude(), 1e-9);
        assertEquals(1, reported());
        // 25 s in work hours and 10 min otherwise; outside work hours, for example, lastTime moved
        // 601 s back lets the next fix through.
        long interval = DateUtils.isWorkInterval() ? 25 * 1000 : 10 * 60 * 1000;
        AppRun.setStatic(UpdateLocation.class, "lastTime", System.currentTimeMillis() - interval - 1000);
        fix(30.7, 114.5);
        AppRun.waitUntil("the point after the interval", () -> reported() == 2);
    }

    @Test
    public void aFailedReportIsQueuedAndSentAsABatchWhenTheNetworkComesBack() {
        keepAlive();
        AppRun.launch(WelcomeActivity.class);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Offline: no network, and the server can't be reached.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Points the base URL at a local port where nothing answers; dropping CommonApi's instance
        // makes the next call use that address.
        SharedPreferencesUtil.saveStringData(app, "environment", "http://127.0.0.1:9/");
        AppRun.setStatic(CommonApi.class, "instance", null); // made for the new address
        fix(30.5, 114.3);
        AppRun.idle(1000);
        // The fix waits in the queue and the server has no point for it.
        assertEquals(1, queued());
        assertEquals(0, reported());

        // Restoring the address and the network, then broadcasting the change, makes the app send
        // the queue as a batch.
        SharedPreferencesUtil.saveStringData(app, "environment", NetWorkUrl.getBaseUrl());
        AppRun.setStatic(CommonApi.class, "instance", null);
        shadowOf(connectivity).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppRun.waitUntil("the batch on the server", () -> reported() == 1);
        AppRun.waitUntil("the queue cleared", () -> queued() == 0);
    }

    @Test
    public void aRefusedReportIsResentOnceAndAloneThenWaitsInTheQueue() {
        keepAlive();
        fix(30.5, 114.3);
        AppRun.waitUntil("the first point", () -> reported() == 1);
        // The other waybill's count before the test, to show that its queued record is not sent
        // alongside.
        int other = points("W1030");
        MyRoomDataBase.getInstance(app).UnReportLocationBeanDao().insert(stored("W1030", 7));
        // Two failures in a row: the refused report is resent once, on its own, and that resend
        // fails too.
        AppRun.failNext("gps/save");
        AppRun.failNext("gps/save");
        // Clearing lastTime lets the next fix past the throttle.
        AppRun.setStatic(UpdateLocation.class, "lastTime", 0L);
        fix(30.6, 114.4);
        AppRun.idle(1000); // the failure, which sends the record again
        AppRun.idle(1000); // the second failure
        AppRun.idle(1000);
        // No point beyond the first reaches either waybill, and the queue holds the refused report
        // plus the W1030 record.
        assertEquals(1, reported());
        assertEquals(other, points("W1030"));
        assertEquals(2, queued());
    }

    @Test
    public void reportsQueuedForTwoWaybillsGoEachUnderItsOwnWhenReportingStarts() {
        AppRun.loggedIn(DRIVER);
        seeded = track().size();
        int other = points("W1030");
        // Two records for WAYBILL with one for W1030 between them; each has to reach the server
        // under its own waybill.
        for (UnReportLocationBean bean : Arrays.asList(stored(WAYBILL, 1), stored("W1030", 2), stored(WAYBILL, 3))) {
            MyRoomDataBase.getInstance(app).UnReportLocationBeanDao().insert(bean);
        }
        // Making the instance starts reporting, which drains the queue.
        UpdateLocation.getInstance();
        AppRun.waitUntil("the queue emptied", () -> queued() == 0);
        // Two new points on WAYBILL (request codes 1 and 3) and one more on W1030.
        assertEquals(2, reported());
        assertEquals(other + 1, points("W1030"));
    }

    /** A report left in the queue by an earlier failure. */
    private static UnReportLocationBean stored(String waybill, int requestCode) {
        // The latitude comes from the request code, so code 7 gives 30.7 and code 2 gives 30.2;
        // the timestamp is now.
        return new UnReportLocationBean(waybill, "京A12345", 30.0 + requestCode / 10.0, 114.0, requestCode, 0, System.currentTimeMillis());
    }

    @Test
    public void theOnePixelScreenOpensWithTheScreenOffAndClosesWithItOn() {
        // The timer threads alive before the screen opens, so that the one the screen starts can
        // be told apart.
        Set<Thread> timers = AppRun.timersSince(Collections.emptySet());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        AppRun.idle(10);
        // The screen-off broadcast starts the one-pixel activity from the application context.
        Intent started = shadowApp.getNextStartedActivity();
        assertEquals(SinglePixelActivity.class.getName(), started.getComponent().getClassName());
        SinglePixelActivity screen = AppRun.launch(SinglePixelActivity.class, started);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        AppRun.idle(10);
        // Screen on finishes the activity through ScreenManager's weak reference to it.
        assertTrue(screen.isFinishing());
        Set<Thread> clock = AppRun.timersSince(timers);
        // The open screen runs exactly one new java.util.Timer.
        assertEquals(1, clock.size());
        AppRun.fresh(); // the screen destroyed
        // Destroying the screen has to stop its timer thread, or the thread would outlive the
        // activity.
        AppRun.waitUntil("its clock stopped", () -> clock.stream().noneMatch(Thread::isAlive));
    }

    @Test
    public void screenEventsReachAnalytics() {
        SharedPreferencesWraper.setNotFirst();
        shadowApp.grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoginActivity<?> login = AppRun.launch(LoginActivity.class);
        login.findViewById(R.id.G1).performClick();
        AppRun.follow(login, ForgetPasswordActivity.class);
        // The analytics interface records each call here, and opening the forgotten-password
        // screen logs that screen's event id.
        assertTrue(JAnalyticsInterface.getRecorded(app).contains("onEvent DRIVER-DL03"));
    }

    @Test
    public void anOpenedNotificationOpensTheDetailOfItsType() throws Exception {
        JPushMessageReceiver receiver = pushReceiver();
        // Type 1 opens the waybill detail, with the code in the yundannumber extra.
        opened(receiver, "{\"type\":1,\"waybillCode\":\"W1024\"}");
        Intent detail = shadowApp.getNextStartedActivity();
        assertEquals(LookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("W1024", detail.getStringExtra("yundannumber"));

        // Type 2 opens the refusal detail instead.
        opened(receiver, "{\"type\":2,\"waybillCode\":\"W1025\"}");
        Intent refusal = shadowApp.getNextStartedActivity();
        assertEquals(LookJuShouDetailActivity.class.getName(), refusal.getComponent().getClassName());
        assertEquals("W1025", refusal.getStringExtra("yundannumber"));

        // Extras without a type open no screen.
        opened(receiver, "{\"waybillCode\":\"W1025\"}");
        assertNull(shadowApp.getNextStartedActivity());
    }

    /**
     * The pair as Android runs it: App's start starts GuardService, which binds LocationService,
     * loads the orders and starts it; LocationService binds GuardService back and runs App's
     * start again (now with the location permission).
     */
    private ServiceController<LocationService> keepAlive() {
        AppRun.loggedIn(DRIVER);
        seeded = track().size();
        // Location is granted before the services start, so that LocationService's rerun of the
        // app's start can request updates.
        shadowApp.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertTrue(started().contains(GuardService.class));
        Intent guardIntent = new Intent(app, GuardService.class);
        Intent locationIntent = new Intent(app, LocationService.class);
        ServiceController<LocationService> location = Robolectric.buildService(LocationService.class, locationIntent).create();
        ServiceController<GuardService> guard = Robolectric.buildService(GuardService.class, guardIntent).create();
        // Registers each service's binder for its intent, so that the bindService calls reach
        // these built services.
        shadowApp.setComponentNameAndServiceForBindServiceForIntent(locationIntent,
                new ComponentName(app, LocationService.class), location.get().onBind(locationIntent));
        shadowApp.setComponentNameAndServiceForBindServiceForIntent(new Intent(app, GuardService.class),
                new ComponentName(app, GuardService.class), guard.get().onBind(guardIntent));
        // Starting the guard loads the orders over the network; LocationService starts only after
        // they have arrived, in the guard's order.
        guard.startCommand(0, 1);
        AppRun.waitUntil("the orders", () -> !((App) app).getOrdersBean().isEmpty());
        assertTrue(started().contains(LocationService.class));
        location.startCommand(0, 1);
        AppRun.idle(10);
        return location;
    }

    /** The services started since the last look. */
    private List<Class<?>> started() {
        List<Class<?>> services = new ArrayList<>();
        // Drains the shadow's queue of started services, so each call sees only what was started
        // since the previous one.
        for (Intent intent; (intent = shadowApp.getNextStartedService()) != null; ) {
            try {
                services.add(Class.forName(intent.getComponent().getClassName()));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return services;
    }

    /** A fix from the device, 5 s (the requested interval) after the last. */
    private void fix(double latitude, double longitude) {
        // Moving the clock 5 s first keeps the fixes spaced as the location request asks.
        AppRun.later(5000);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        // The elapsed-realtime stamp and the wall time are both set to now, so the fix counts as
        // current.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        AppRun.idle(10);
    }

    private JsonArray track() {
        // The server's gps state keeps one array of points per waybill code, and a waybill with no
        // points has no key.
        JsonObject gps = AppRun.backend().state.getAsJsonObject("gps");
        return gps.has(WAYBILL) ? gps.getAsJsonArray(WAYBILL) : new JsonArray();
    }

    private static int points(String waybill) {
        JsonObject gps = AppRun.backend().state.getAsJsonObject("gps");
        return gps.has(waybill) ? gps.getAsJsonArray(waybill).size() : 0;
    }

    /** Points reported since keepAlive (the seed may hold earlier ones). */
    private int reported() {
        return track().size() - seeded;
    }

    private int queued() {
        // Counts the rows of the Room table of unreported locations.
        return MyRoomDataBase.getInstance(app).UnReportLocationBeanDao().getAll().size();
    }

    /** The push receiver the manifest declares for the SDK's messages. */
    private JPushMessageReceiver pushReceiver() throws Exception {
        Intent messages = new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").setPackage(app.getPackageName());
        // Finds the receiver through the manifest, by the SDK's message action, and builds it with
        // its no-argument constructor.
        String name = app.getPackageManager().queryBroadcastReceivers(messages, 0).get(0).activityInfo.name;
        return (JPushMessageReceiver) Class.forName(name).getDeclaredConstructor().newInstance();
    }

    private void opened(JPushMessageReceiver receiver, String extras) {
        NotificationMessage message = new NotificationMessage();
        message.notificationTitle = "运单提醒";
        message.notificationContent = "您有新的消息";
        // Only the extras JSON decides which screen opens.
        message.notificationExtras = extras;
        receiver.onNotifyMessageOpened(app, message);
    }
}
