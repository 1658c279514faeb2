/*
 * Robolectric tests that drive the driver data, vehicle and driver detail screens against a
 * Backend reset before each test, then check both the screen and the backend. Each test logs in a
 * phone number, launches or follows an activity, feeds pictures through RegistrationTest.camera,
 * and calls AppRun.waitUntil before asserting on anything that depends on a server reply. The
 * assertions read two pieces of backend state: the stored map of uploaded files, and the state
 * JSON, whose driverProfiles and cars objects are keyed by phone. The private helpers find visible
 * TextViews by their text and click them, so picker and popup choices are made without knowing the
 * ids of their entries.
 */
package com.bravavik.outsidelogistics.siji;

import static com.bravavik.outsidelogistics.siji.RegistrationTest.camera;
import static com.bravavik.outsidelogistics.siji.RegistrationTest.picture;
import static com.bravavik.outsidelogistics.siji.AppRun.tap;
import static com.bravavik.outsidelogistics.siji.AppRun.text;
import static com.bravavik.outsidelogistics.siji.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bravavik.baselibrary.constant.Ids;
import com.bravavik.baselibrary.widget.MyNavigationBar;
import com.bravavik.outsidelogistics.siji.activity.RegisterCarInfoActivity;
import com.bravavik.outsidelogistics.siji.activity.RegisterDriverInfoActivity;
import com.bravavik.outsidelogistics.siji.activity.SiJiDetailActivity;
import com.google.gson.JsonObject;
import com.luck.picture.lib.config.SelectorProviders;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import backend.Backend;

/** Jobs 17-19: the driver's own data, the vehicle, and the company driver's detail. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Each test gets its own directory for the pictures handed to the camera screen, so reused
     * names such as "licence" never meet a file from another test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Backend server;

    @Before
    public void setUp() {
        // Besides the backend reset, the shared helper grants the camera, storage and location
        // permissions, so these screens find them already granted.
        server = RegistrationTest.fresh();
    }

    @After
    public void tearDown() {
        // camera() sets this system property, and system properties live for the whole JVM, so a
        // later test would otherwise see this test's picture path.
        System.clearProperty("stub.camera.picture");
    }

    @Test
    public void individualDriverEditsOwnDataWithARescannedLicence() throws IOException {
        AppRun.loggedIn("13800000001");
        RegisterDriverInfoActivity info = AppRun.launch(RegisterDriverInfoActivity.class);
        // The profile arrives asynchronously; once the phone is shown, the assertions below read
        // the rest of the same reply.
        AppRun.waitUntil("the driver's data", () -> text(info, R.id.tv_phone).equals("13800000001"));
        assertEquals("2018-05-01至2028-05-01", text(info, R.id.tv_driver_id_card_validity_date));
        assertTrue(((RadioButton) info.findViewById(R.id.rb_level3)).isChecked());
        assertEquals("6222020200112233445", text(info, R.id.et_bank_account));
        assertFalse(info.findViewById(R.id.tv_driver_license).isEnabled());

        // The first tap on the navigation bar's right button switches the screen to editing and
        // changes its text. The later tap at the save step turns the text back, and that change is
        // what the wait there detects.
        TextView right = ((MyNavigationBar) info.findViewById(R.id.iv_back)).tv_right;
        tap(right);
        assertEquals("完成", right.getText().toString());
        tap(info, R.id.tv_driver_license);
        // This licence carries a number other than the one the accepted licence below carries, so
        // it is refused with a toast before any upload, and stored stays empty.
        camera(info, picture(folder, "other", "证号=320102198502023456", "有效期限=20200601", "至=20300601"));
        AppRun.waitUntil("the refusal", () -> "对不起，识别有误，请用本人驾驶证重新识别".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.stored.isEmpty());
        tap(info, R.id.tv_driver_license);
        camera(info, picture(folder, "licence", "证号=110101198001011234", "有效期限=20200601", "至=20300601"));
        // the reply has reached the screen once its viewer shows the stored picture (the old one
        // showed before)
        AppRun.waitUntil("the licence upload", () -> server.stored.size() == 1 && viewed(info, R.id.tv_pic)
                .equals(Ids.URL_PIC + server.stored.keySet().iterator().next()));
        // The changed account is typed after the licence upload, so the save carries both the new
        // licence and the new account.
        type(info, R.id.et_bank_account, "6222020200999988887");
        tap(right);
        AppRun.waitUntil("the save", () -> "修改".equals(right.getText().toString()));

        // A fresh launch reloads from the server, so these checks prove the data was saved and not
        // only shown. The scanned dates 20200601 and 20300601 come back formatted as
        // 2020-06-01至2030-06-01.
        RegisterDriverInfoActivity again = AppRun.launch(RegisterDriverInfoActivity.class);
        AppRun.waitUntil("the new data", () -> text(again, R.id.tv_driver_id_card_validity_date).equals("2020-06-01至2030-06-01"));
        assertEquals("6222020200999988887", text(again, R.id.et_bank_account));
        // The profile's licence path must be a key of stored, which ties the saved record to the
        // file uploaded above.
        assertTrue(server.stored.containsKey(profile("13800000001").get("driverLicensePath").getAsString()));
    }

    @Test
    public void newCarIsScannedFilledSavedAndThePersonalCentreReloads() throws IOException {
        AppRun.loggedIn("13800000001");
        // With this phone's car removed, the personal centre has no vehicle to show, and view c1
        // shows the text the wait below expects.
        server.state.getAsJsonObject("cars").remove("13800000001");
        MainActivity<?> main = AppRun.launch(MainActivity.class);
        AppRun.waitUntil("the personal centre", () -> text(main, R.id.c1).equals("完善车辆信息"));
        tap(main, R.id.c1);
        // follow returns the RegisterCarInfoActivity that main was asked to start by the tap
        // above.
        RegisterCarInfoActivity car = AppRun.follow(main, RegisterCarInfoActivity.class);

        tap(car, R.id.tv_vehicleNumber);
        // The plate picture fills in the plate and its colour. The colour read as yellow is saved
        // as vehicleColor 2, which is asserted below.
        camera(car, picture(folder, "plate", "number=苏A88888", "color=yellow"));
        tap(car, R.id.tv_taskCode);
        // The vehicle licence carries the same plate as the plate scan. A different plate is
        // refused, as the refusal test shows.
        camera(car, picture(folder, "vehicle", "号牌号码=苏A88888", "车辆识别代号=LGAX3A132K1234567"));
        AppRun.waitUntil("the licence upload", () -> car.findViewById(R.id.rv_vehicleLicense).isShown());
        type(car, R.id.et_roadCard, "320100556677");
        tap(car, R.id.aciv_roadperation);
        camera(car, picture(folder, "road"));
        AppRun.waitUntil("the permit upload", () -> car.findViewById(R.id.rv_roadCard).isShown());

        // Confirming at once keeps the picker's preset date, and the assertion below expects that
        // preset to be today.
        tap(car, R.id.tv_drivingStart);
        pick(car, "确定");
        tap(car, R.id.tv_drivingEnd);
        // The end year is set to the current year plus five, so the end falls after a start of
        // today.
        pick(car, (Calendar.getInstance().get(Calendar.YEAR) + 5) + "年", "确定");
        tap(car, R.id.tv_vehicleType);
        // The car types come from the server, so pick can click the entry only once it is visible.
        AppRun.waitUntil("the car types", () -> find(car.getWindow().getDecorView(), "平板货车：无栏板") != null);
        pick(car, "平板货车：无栏板", "确定");
        // Each line popup gives a "from-to" pair of cities. Line A and the added line B are joined
        // with a comma into adeline: 杭州市-南京市,深圳市-青岛市.
        line(car, R.id.tv_lineA, "浙江省", "杭州市", "江苏省", "南京市");
        tap(car, R.id.aciv_addA);
        line(car, R.id.tv_lineB, "广东省", "深圳市", "山东省", "青岛市");
        type(car, R.id.et_vehicleParamLength, "9.6");
        type(car, R.id.et_vehicleParamHigh, "2.7");
        type(car, R.id.et_vehicleParamWidth, "2.4");
        type(car, R.id.et_vehicleSelfWeight, "8000");
        type(car, R.id.et_vehicleAxis, "3");
        type(car, R.id.et_vehicleTonage, "18000");
        type(car, R.id.et_vehicleOwner, "张建国");
        // Saving ends on the personal centre reloading. The wait below detects this by the change
        // in c1's text, not by anything in this activity.
        tap(((MyNavigationBar) car.findViewById(R.id.navigation_bar)).tv_right);

        AppRun.waitUntil("the personal centre's reload", () -> text(main, R.id.c1).equals("车辆信息"));
        JsonObject saved = server.state.getAsJsonObject("cars").getAsJsonObject("13800000001");
        assertEquals("苏A88888", saved.get("vehicleNumber").getAsString());
        assertEquals(2, saved.get("vehicleColor").getAsInt());
        assertEquals("平板货车：无栏板", saved.get("vehicleTypeClassName").getAsString());
        assertEquals("杭州市-南京市,深圳市-青岛市", saved.get("adeline").getAsString());
        // Today's date is formatted the same way in the default locale, matching the start date
        // left at the picker's preset.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()),
                saved.get("vehicleLicenseStartTime").getAsString());
        // Both uploaded paths must be keys of stored, so the saved car points at files the server
        // actually received.
        assertTrue(server.stored.containsKey(saved.get("vehicleLicensePath").getAsString()));
        assertTrue(server.stored.containsKey(saved.get("roadCardPath").getAsString()));
    }

    @Test
    public void savedCarIsShownAndEditedWithItsPlateLocked() {
        AppRun.loggedIn("13800000001");
        // With extraType 1 the screen opens on the saved car, which the wait below detects by its
        // plate.
        RegisterCarInfoActivity car = AppRun.launch(RegisterCarInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegisterCarInfoActivity.class).putExtra("extraType", 1));
        AppRun.waitUntil("the car", () -> text(car, R.id.tv_vehicleNumber).equals("京A12345"));
        assertEquals("厢式货车", text(car, R.id.tv_vehicleType));
        assertEquals("深圳市-南京市", text(car, R.id.tv_lineB));
        // Before edit mode the fields are disabled, the tonnage among them.
        assertFalse(car.findViewById(R.id.et_vehicleTonage).isEnabled());

        TextView right = ((MyNavigationBar) car.findViewById(R.id.navigation_bar)).tv_right;
        tap(right);
        // In edit mode the tonnage can be typed into, but the plate stays disabled.
        assertFalse(car.findViewById(R.id.tv_vehicleNumber).isEnabled());
        type(car, R.id.et_vehicleTonage, "20000");
        tap(right);
        AppRun.waitUntil("the save", () -> "修改".equals(right.getText().toString()));
        // The field id is spelt et_vehicleTonage, but the saved key is vehicleTonnage.
        assertEquals("20000", server.state.getAsJsonObject("cars").getAsJsonObject("13800000001").get("vehicleTonnage").getAsString());
    }

    @Test
    public void vehicleLicenceOfAnotherPlateIsRefusedAndAnEndBeforeTheStartToo() throws IOException {
        AppRun.loggedIn("13800000001");
        RegisterCarInfoActivity car = AppRun.launch(RegisterCarInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegisterCarInfoActivity.class).putExtra("extraType", 1));
        AppRun.waitUntil("the car", () -> text(car, R.id.tv_vehicleNumber).equals("京A12345"));
        tap(((MyNavigationBar) car.findViewById(R.id.navigation_bar)).tv_right);
        tap(car, R.id.tv_taskCode);
        // The licence's plate differs from the saved car's plate, so the licence is refused.
        camera(car, picture(folder, "vehicle", "号牌号码=粤B54321", "车辆识别代号=LGAX3A132K7654321"));
        // No upload is expected, so there is no reply to wait for; a fixed idle is enough for the
        // toast to appear.
        AppRun.idle(100);
        assertEquals("行驶证车牌号比对错误，请重新识别或使用正确资质证件识别", ShadowToast.getTextOfLatestToast());
        // After the refusal the field still shows the saved car's code, and stored shows nothing
        // was uploaded.
        assertEquals("LFV2A21K6D4123456", text(car, R.id.tv_taskCode));
        assertTrue(server.stored.isEmpty());

        tap(car, R.id.tv_drivingEnd);
        // The chosen year lies before the saved start, so the end would come first. The screen
        // refuses it with a toast and keeps the saved end date.
        pick(car, "2019年", "确定");
        assertEquals("结束日期应在开始日期之后", ShadowToast.getTextOfLatestToast());
        assertEquals("2030-01-10", text(car, R.id.tv_drivingEnd));
    }

    @Test
    public void companyDriverDetailShowsPhoneNameCompanyAndBank() {
        AppRun.loggedIn("13900000002");
        SiJiDetailActivity detail = AppRun.launch(SiJiDetailActivity.class);
        // texts gathers the screen's text, and containsAll ignores order and position, so the five
        // values only need to appear somewhere.
        AppRun.waitUntil("the detail", () -> AppRun.texts(detail).containsAll(java.util.List.of(
                "13900000002", "李卫东", "顺达物流有限公司", "中国建设银行南京分行", "6217001234567890123")));
    }

    /** The picture the viewer opens on when the view is tapped. */
    private static String viewed(Activity activity, int id) {
        // The tap opens the picture viewer, whose selector config then holds the previewed
        // pictures; only the first one is read.
        tap(activity, id);
        return SelectorProviders.getInstance().getSelectorConfig().selectedPreviewResult.get(0).getPath();
    }

    private JsonObject profile(String phone) {
        // Returns null when the phone has no entry under driverProfiles.
        return server.state.getAsJsonObject("driverProfiles").getAsJsonObject(phone);
    }

    /** Picks a departure and a destination in the line popup (province, then city). */
    private static void line(Activity car, int line, String fromProvince, String fromCity, String toProvince, String toCity) {
        tap(car, line);
        // This takes the latest popup window, so it must follow the tap that opens the line popup.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The picks search only under view g. The taps on s, b and B come in this order, around
        // the departure pick and the destination pick.
        View pickerRoot = popup.findViewById(com.bravavik.baselibrary.R.id.g);
        tap(popup.findViewById(com.bravavik.baselibrary.R.id.s));
        pick(pickerRoot, fromProvince, fromCity, "确定");
        tap(popup.findViewById(com.bravavik.baselibrary.R.id.b));
        pick(pickerRoot, toProvince, toCity, "确定");
        tap(popup.findViewById(com.bravavik.baselibrary.R.id.B));
    }

    /** Taps the picker entries and buttons with these texts, in turn. */
    private static void pick(Activity activity, String... texts) {
        pick(activity.getWindow().getDecorView(), texts);
    }

    private static void pick(View root, String... texts) {
        // Each text is searched for again after the previous click, so an entry that appears only
        // after an earlier choice, such as a city after its province, can still be found.
        for (String text : texts) {
            View entry = find(root, text);
            // The assertion fails with the missing text's name; it also fails when performClick
            // returns false, meaning no click listener ran.
            assertTrue("no " + text, entry != null && entry.performClick());
            // Running the work posted by the click puts the next entry on screen before it is
            // searched for.
            AppRun.idle(0);
        }
    }

    private static View find(View view, String text) {
        // The search is depth-first in child order, so when a text appears on screen more than
        // once, the first visible match in view order wins. isShown rules out views that are
        // hidden themselves or through an ancestor.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        // For a view that is not a ViewGroup the loop test fails at once, so the search stops at
        // leaves.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
