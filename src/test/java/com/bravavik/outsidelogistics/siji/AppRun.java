package com.bravavik.outsidelogistics.siji;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravavik.baselibrary.constant.Ids;
import com.bravavik.baselibrary.net.CommonApi;
import com.bravavik.baselibrary.utils.RepeatClickFilterUtil;
import com.bravavik.baselibrary.service.NetWorkConnectStatusManager;
import com.bravavik.outsidelogistics.siji.face.APIService;
import com.bravavik.outsidelogistics.siji.face.ConsoleConfigManager;
import com.bravavik.outsidelogistics.siji.keepsave.db.MyRoomDataBase;
import com.bravavik.outsidelogistics.siji.keepsave.restart.JobSchedulerManager;
import com.bravavik.outsidelogistics.siji.keepsave.service.UpdateLocation;
import com.bravavik.outsidelogistics.siji.keepsave.singlepixel.ScreenManager;
import com.bravavik.outsidelogistics.siji.push.TagAliasOperatorHelper;
import com.bravavik.outsidelogistics.siji.utils.sharedpreferences.SharedPreferencesWraper;

import com.luck.picture.lib.utils.DoubleUtils;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import backend.Backend;

/** Runs the app in Robolectric against the backend stand-in: one server per JVM, reset per test. */
public final class AppRun {
    private static Backend backend;
    /** The screens launched since the last fresh(), destroyed then so that their timers stop. */
    private static final List<ActivityController<?>> launched = new ArrayList<>();

    private AppRun() {
    }

    /** The server, started once and named by the setting siji.server before the app reads it. */
    public static synchronized Backend backend() {
        if (backend == null) {
            try {
                backend = Backend.start(Integer.getInteger("siji.port", 0));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("siji.server", backend.url());
        }
        return backend;
    }

    /**
     * A fresh install against the seed data: the server reset, the app's preferences empty, and the
     * statics that a new process would not have (CommonApi's instance, the preferences that
     * SharedPreferencesWraper took from an earlier test's application) dropped.
     */
    public static Backend fresh() {
        for (ActivityController<?> screen : launched) {
            try {
                screen.destroy();
            } catch (RuntimeException alreadyGone) {
                // finished or destroyed by the test itself
            }
        }
        launched.clear();
        Backend server = backend();
        server.reset();
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences user = app.getSharedPreferences("user", Context.MODE_PRIVATE);
        user.edit().clear().commit();
        app.getSharedPreferences("config", Context.MODE_PRIVATE).edit().clear().commit();
        setStatic(SharedPreferencesWraper.class, "preferences", user);
        // Ids.Path was fixed under the external storage of the test that first loaded Ids; on a
        // device that storage does not move, and FileProvider's external root must contain it
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(Ids.Path).getParent());
        newProcess();
        return server;
    }

    /**
     * What a restart of the process drops: the singletons made for an earlier application or server
     * address, the token of an earlier login, the last accepted taps (the clocks restart),
     * the last location report's time and EventBus's subscribers.
     */
    public static void newProcess() {
        for (Class<?> type : new Class<?>[]{CommonApi.class, NetWorkConnectStatusManager.class, APIService.class,
                ConsoleConfigManager.class, UpdateLocation.class, ScreenManager.class, JobSchedulerManager.class,
                TagAliasOperatorHelper.class}) {
            setStatic(type, "instance", null);
        }
        setStatic(MyRoomDataBase.class, "mInstance", null);
        setStatic(UpdateLocation.class, "lastTime", 0L);
        setStatic(Ids.class, "TOKEN_STR", "");
        setStatic(RepeatClickFilterUtil.class, "clicked", false);
        setStatic(DoubleUtils.class, "lastClickTime", -100000L);
        setStatic(EventBus.class, "defaultInstance", null);
    }

    /** A driver of the seed data, logged in: token and phone stored as the login screen stores them. */
    public static String loggedIn(String phone) {
        String token = backend().newToken(phone);
        SharedPreferencesWraper.setNotFirst();
        SharedPreferencesWraper.setToken(token);
        SharedPreferencesWraper.setPhone(phone);
        SharedPreferencesWraper.setUserFlag(backend().driverByPhone(phone).get("flag").getAsInt());
        return token;
    }

    static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper (and real time, for the network and timer threads) until the condition holds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            idle(50);
        }
    }

    /** Lets the network and timer threads run for a while, running what they post to the main looper. */
    public static void idle(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the main looper's clock on, running the delayed messages that come due. */
    public static void later(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** The activity that the manifest declares as the launcher, launched as the home screen would. */
    public static Activity launcher() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String name = app.getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo.name;
        try {
            return launch(Class.forName(name).asSubclass(Activity.class), intent.setClassName(app, name));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static <A extends Activity> A launch(Class<A> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    public static <A extends Activity> A launch(Class<A> type, Intent intent) {
        ActivityController<A> screen = Robolectric.buildActivity(type, intent);
        launched.add(screen);
        return screen.setup().get();
    }

    /** The activity as the system recreates it after a rotation: state saved, destroyed, made anew and restored. */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> A recreate(A activity) {
        for (ActivityController<?> screen : launched) {
            if (screen.get() == activity) {
                A again = (A) screen.recreate().get();
                idle(10);
                return again;
            }
        }
        throw new AssertionError("not launched here: " + activity);
    }

    /** The live timer threads started since the given ones were live (java.util.Timer names each "Timer-N"). */
    public static Set<Thread> timersSince(Set<Thread> before) {
        Set<Thread> timers = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.isAlive() && thread.getName().startsWith("Timer-") && !before.contains(thread)) {
                timers.add(thread);
            }
        }
        return timers;
    }

    /** The server's next call of the path fails as a crashed server answers (HTTP 500); later calls are served again. */
    @SuppressWarnings("unchecked")
    public static void failNext(String path) {
        failNext(path, request -> true);
    }

    /** As failNext(path), for the next call that the test picks; the others are served. */
    @SuppressWarnings("unchecked")
    public static void failNext(String path, Predicate<Backend.Request> which) {
        Backend server = backend();
        try {
            Field endpoints = Backend.class.getDeclaredField("endpoints");
            endpoints.setAccessible(true);
            Backend.Endpoint real = ((java.util.Map<String, Backend.Endpoint>) endpoints.get(server)).get(path);
            server.on(path, request -> {
                if (!which.test(request)) {
                    return real.handle(request);
                }
                server.on(path, real);
                throw new IllegalStateException("failed on purpose");
            });
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activity the given one starts next, launched as Android would; fails if it starts another. */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> A follow(Activity from, Class<A> expected) {
        Intent intent = started(from);
        if (intent == null || intent.getComponent() == null
                || !intent.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        return launch(expected, intent);
    }

    /**
     * Waits for the next activity the given one starts, passing over the system's permission
     * requests (Robolectric keeps one queue for all activities).
     */
    public static Intent started(Activity from) {
        Intent[] next = new Intent[1];
        try {
            waitUntil("an activity to start", () -> {
                next[0] = shadowOf(from).getNextStartedActivity();
                return next[0] != null && !PERMISSION_REQUEST.equals(next[0].getAction());
            });
        } catch (AssertionError e) {
            return null;
        }
        return next[0];
    }

    private static final String PERMISSION_REQUEST = "android.content.pm.action.REQUEST_PERMISSIONS";

    /** The texts of the activity's visible text views, top to bottom. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** A tap, after the half second that the app's repeat-click filter asks between taps. */
    public static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    public static void tap(View view) {
        later(600);
        if (!view.performClick()) {
            throw new AssertionError("no click listener on " + view);
        }
        idle(10);
    }

    /** A tap on the text view in the tree that shows the text. */
    public static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no view showing " + text);
        }
        tap(view);
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first text view in the tree that shows the text, or null. */
    public static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Draws the activity's window into a PNG. */
    public static void png(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
