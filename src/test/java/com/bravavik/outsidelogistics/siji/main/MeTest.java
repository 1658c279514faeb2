/*
 * Drives the personal centre tab, the avatar upload, the message list and the photo viewer against
 * the stub backend. centre() logs a driver in, selects tab 2 and waits until MeFragment's view
 * shows the phone number; it keeps the activity in main, which tap() and centreView() then use.
 * tap() moves the clock a second, clicks, and returns the intent that main started. messages()
 * opens MessageActivity and waits for its three rows. The checks read backend.state and
 * backend.stored for what the app sent, and started intents for where it navigated.
 */
package com.bravavik.outsidelogistics.siji.main;

import static com.bravavik.outsidelogistics.siji.main.MainShellTest.dialogShowing;
import static com.bravavik.outsidelogistics.siji.main.MainShellTest.next;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bravavik.baselibrary.constant.Ids;
import com.bravavik.outsidelogistics.siji.AppRun;
import com.bravavik.outsidelogistics.siji.MainActivity;
import com.bravavik.outsidelogistics.siji.R;
import com.bravavik.outsidelogistics.siji.activity.LoginActivity;
import com.bravavik.outsidelogistics.siji.activity.LookDetailActivity;
import com.bravavik.outsidelogistics.siji.activity.LookJuShouDetailActivity;
import com.bravavik.outsidelogistics.siji.activity.MessageActivity;
import com.bravavik.outsidelogistics.siji.activity.RegisterCarInfoActivity;
import com.bravavik.outsidelogistics.siji.activity.RegisterDriverInfoActivity;
import com.bravavik.outsidelogistics.siji.activity.SiJiDetailActivity;
import com.bravavik.outsidelogistics.siji.fragment.MeFragment;
import com.bravavik.outsidelogistics.siji.utils.sharedpreferences.SharedPreferencesWraper;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import backend.Backend;

/** Jobs 12-15: messages, the personal centre, the avatar, the photo viewer. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {
    private Backend backend;
    /**
     * Set by centre(); tap() and centreView() read it, so they work only after centre() has run.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        backend = AppRun.fresh();
    }

    /** The personal centre of the main screen, once the server's figures are shown. */
    private View centre(String phone) {
        AppRun.loggedIn(phone);
        main = AppRun.launch(MainActivity.class);
        main.<TabHost>findViewById(R.id.tabHost).setCurrentTab(2); // as a tap on the tab does
        // The phone number appears only once the server's figures are bound, so this waits for
        // loaded data, not just a built view.
        AppRun.waitUntil("the personal centre", () -> centreView() != null
                && AppRun.find(centreView(), phone) != null);
        return centreView();
    }

    private View centreView() {
        // Returns the view of the first MeFragment that has one, or null while the tab's view is
        // not yet created.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MeFragment && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        return null;
    }

    private Intent tap(View view) {
        AppRun.later(1000); // past the repeat-click filter
        view.performClick();
        return AppRun.started(main);
    }

    @Test
    public void centreShowsTheFiguresAndItsEntriesOpenDriverAndCarInfo() {
        View centre = centre("13800000001");
        List<String> texts = AppRun.texts(main);
        // Each figure comes from the stub's centre data for this driver; the message lists every
        // text on screen if one is missing.
        for (String figure : new String[]{"张建国", "京A12345", "12个", "35680.50元", "4.8分", "95.5%", "92.0%", "车辆信息"}) {
            assertTrue(figure + " in " + texts, texts.contains(figure));
        }
        Intent driver = tap(centre.findViewById(R.id.e1));
        assertEquals(RegisterDriverInfoActivity.class.getName(), driver.getComponent().getClassName());
        Intent car = tap(centre.findViewById(R.id.c1));
        assertEquals(RegisterCarInfoActivity.class.getName(), car.getComponent().getClassName());
        // The car entry passes extraType 1; a missing extra would read as 0 and fail.
        assertEquals(1, car.getIntExtra("extraType", 0));
    }

    @Test
    public void theCentresClockStopsWithTheScreen() {
        // A snapshot of the timer threads before the launch, so that only the screen's own timers
        // are counted afterwards.
        Set<Thread> before = AppRun.timersSince(Collections.emptySet());
        centre("13800000001");
        Set<Thread> clocks = AppRun.timersSince(before);
        assertEquals(2, clocks.size()); // the main screen's order refresh and the centre's clock
        // Resetting the app destroys the screen, which must stop both timer threads.
        AppRun.fresh(); // the screen destroyed
        AppRun.waitUntil("the clocks stopped", () -> clocks.stream().noneMatch(Thread::isAlive));
    }

    @Test
    public void aRateTheServerLeavesEmptyShowsAsZero() {
        // Set before the launch so that the first load already reads the empty rate.
        backend.state.getAsJsonObject("centre").getAsJsonObject("13800000001").addProperty("pickUprate", "");
        View centre = centre("13800000001");
        AppRun.idle(10);
        // The empty string from the server is shown as 0% rather than a bare percent sign.
        assertEquals("0%", ((TextView) centre.findViewById(R.id.y2)).getText().toString());
    }

    @Test
    public void aCompanyDriverWithoutCarOpensTheDriverDetailAndSeesNoCarEntry() {
        // The second stub driver belongs to a company and has no car.
        View centre = centre("13900000002");
        // The car entry keeps its space but is hidden, while L2 is removed from the layout.
        assertEquals(View.INVISIBLE, centre.findViewById(R.id.c1).getVisibility());
        assertEquals(View.GONE, centre.findViewById(R.id.L2).getVisibility());
        assertEquals(SiJiDetailActivity.class.getName(), tap(centre.findViewById(R.id.e1)).getComponent().getClassName());
    }

    @Test
    public void logoutClearsTheTokenAndOpensLogin() {
        View centre = centre("13800000001");
        assertEquals(LoginActivity.class.getName(), tap(centre.findViewById(R.id.f1)).getComponent().getClassName());
        // Logging out also leaves the stored token empty.
        assertEquals("", SharedPreferencesWraper.getToken());
    }

    @Test
    public void aPickedAvatarIsConfirmedUploadedAndTheCentreReloadsIt() throws Exception {
        View centre = centre("13800000001");
        // Moves the clock past the repeat-click filter before tapping the avatar.
        AppRun.later(1000);
        centre.findViewById(R.id.W0).performClick();
        AppRun.idle(10);
        // the first tap asks for the camera; once the driver allows it, the picker opens
        assertEquals(257, shadowOf(main).getLastRequestedPermission().requestCode);
        String[] camera = {Manifest.permission.CAMERA};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(camera);
        main.onRequestPermissionsResult(257, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        AppRun.idle(10);
        assertTrue(next(main, "com.luck.picture.lib.basic.PictureSelectorSupporterActivity") != null);

        // the picker hands back what the driver picked
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.jpg");
        // Three known bytes, so that the bytes the backend stored can be compared with them.
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getAbsolutePath());
        ArrayList<LocalMedia> picked = new ArrayList<>(List.of(media));
        // The picked list goes to the result listener the app registered, as the picker does when
        // it returns.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(picked);
        AppRun.tap(dialogShowing("上传头像照片").getWindow().getDecorView(), "确定");

        AppRun.waitUntil("the upload", () -> "成功".equals(ShadowToast.getTextOfLatestToast()));
        String head = backend.state.getAsJsonObject("centre").getAsJsonObject("13800000001").get("headImage").getAsString();
        // The stored address is the backend URL plus file/ plus a key ending in the picked file's
        // name; the next line looks up that key's bytes.
        assertTrue(head, head.startsWith(backend.url() + "file/") && head.endsWith("me.jpg"));
        assertArrayEquals(new byte[]{1, 2, 3}, backend.stored.get(head.substring((backend.url() + "file/").length())));
        // the centre reloads and loads the new address into the avatar
        ImageView avatar = centre.findViewById(R.id.W0);
        AppRun.waitUntil("the new avatar", () -> {
            // Glide keeps its request on the view under this tag; the request's model field shows
            // which address is being loaded.
            Object request = avatar.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
            return request != null && head.equals(ReflectionHelpers.getField(request, "model"));
        });
    }

    private MessageActivity messages() {
        AppRun.loggedIn("13800000001");
        MessageActivity activity = AppRun.launch(MessageActivity.class);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        AppRun.waitUntil("the messages", () -> {
            // Each poll moves the clock 20 ms so posted list work can run.
            AppRun.later(20);
            return list.getChildCount() == 3;
        });
        return activity;
    }

    @Test
    public void messagesShowUnderTheirDatesAndOpenTheExceptionOrRefusalDetail() {
        MessageActivity activity = messages();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // the first of each day shows the date; the second message of 05-12 doesn't repeat it
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tv_state_time).getVisibility());
        // The second row shares the first row's day, so it hides its date but keeps the space.
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.tv_state_time).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.tv_state_time).getVisibility());
        assertTrue(AppRun.texts(activity).containsAll(List.of("05-12", "05-10", "运单W1024上报异常：道路拥堵")));

        list.getChildAt(0).performClick();
        Intent exception = AppRun.started(activity);
        assertEquals(LookDetailActivity.class.getName(), exception.getComponent().getClassName());
        // The yundannumber extra carries the waybill code of the tapped message.
        assertEquals("W1024", exception.getStringExtra("yundannumber"));
        // Past the repeat-click filter again before the second row is tapped.
        AppRun.later(1000);
        list.getChildAt(1).performClick();
        Intent refusal = AppRun.started(activity);
        assertEquals(LookJuShouDetailActivity.class.getName(), refusal.getComponent().getClassName());
        assertEquals("W1029", refusal.getStringExtra("yundannumber"));
    }

    @Test
    public void thePhotoViewerOpensOnTheTappedPictureOfTheList() {
        MessageActivity activity = messages();
        ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        LookDetailActivity detail = AppRun.follow(activity, LookDetailActivity.class);
        RecyclerView[] grid = new RecyclerView[1];
        AppRun.waitUntil("the exception's pictures", () -> {
            AppRun.later(20);
            // The pictures sit in a RecyclerView nested inside the detail screen's outer list, so
            // the outer list is searched for it.
            grid[0] = innerList(((ViewGroup) detail.findViewById(R.id.recyclerView)));
            return grid[0] != null && grid[0].getChildCount() == 2;
        });
        // the grid shows each row of four reversed (right to left): its first cell is the second picture
        grid[0].getChildAt(0).performClick();
        Intent preview = AppRun.started(detail);
        // Position 1, the second picture, although the first cell was tapped, because each row is
        // laid out in reverse.
        assertEquals(1, preview.getIntExtra(PictureConfig.EXTRA_PREVIEW_CURRENT_POSITION, -1));
        List<LocalMedia> shown = SelectorProviders.getInstance().getSelectorConfig().selectedPreviewResult;
        // The preview list keeps the server's order: picture 1 first, then picture 2.
        assertEquals(Ids.URL_PIC + "exception_1.jpg", shown.get(0).getPath());
        assertEquals(Ids.URL_PIC + "exception_2.jpg", shown.get(1).getPath());
    }

    /**
     * A depth-first search that returns the first RecyclerView found among the descendants in
     * child order, never outer itself, or null when there is none.
     */
    private static RecyclerView innerList(ViewGroup outer) {
        for (int i = 0; i < outer.getChildCount(); i++) {
            View child = outer.getChildAt(i);
            if (child instanceof RecyclerView) {
                return (RecyclerView) child;
            }
            if (child instanceof ViewGroup) {
                RecyclerView found = innerList((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
