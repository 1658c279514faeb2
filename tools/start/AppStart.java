package com.bravavik.outsidelogistics.siji;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.bravavik.outsidelogistics.siji.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The README's start command: starts the backend stand-in, points the app at it, launches the
 * launcher activity that the manifest names as Android would, follows the screens it opens (tapping
 * through the first-run guide as a driver would), and shows the screen reached: its visible texts,
 * and a PNG of each window in target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        System.out.println("server stand-in at " + AppRun.backend().url());
        Activity screen = AppRun.launcher();
        show(screen);
        for (Intent next = AppRun.started(screen); next != null; next = AppRun.started(screen)) {
            if (next.getComponent() == null) {
                System.out.println("asked the system: " + next.getAction());
                continue;
            }
            screen = AppRun.launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            show(screen);
            if (screen instanceof StartActivity) {
                ViewPager pager = screen.findViewById(R.id.view_pager);
                pager.setCurrentItem(pager.getAdapter().getCount() - 1);
                AppRun.idle(100);
                System.out.println("swiped to the guide's last page and tapped its start button");
                screen.findViewById(R.id.rtv_start).performClick();
            }
        }
        System.out.println("screen reached: " + screen.getClass().getSimpleName());
    }

    private static int shown;

    /** Prints the screen's visible texts and draws its window to target/start/N-Screen.png. */
    private static void show(Activity screen) throws Exception {
        AppRun.idle(300);
        System.out.println("== " + screen.getClass().getSimpleName());
        for (String text : AppRun.texts(screen)) {
            System.out.println("  " + text);
        }
        File png = new File("target/start/" + (++shown) + "-" + screen.getClass().getSimpleName() + ".png");
        AppRun.png(screen, png);
        System.out.println("  window drawn to " + png);
    }
}
