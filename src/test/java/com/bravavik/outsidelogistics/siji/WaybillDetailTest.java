/*
 * Exercises the screens opened for one waybill: the in-transit detail with its goods and fees, the
 * received detail with its evaluation and waybill picture, the handoff to the navigator, the
 * timeline and the track map, all against the backend that the AppRun harness sets up. setUp
 * resets the app and logs in one driver, so every test sees that driver's seeded waybills.
 * detail() starts a screen with the extras a list row passes, and overlays() reads back what a map
 * fragment added to its map view. Loads are asynchronous, so assertions wait through
 * AppRun.waitUntil instead of checking at once.
 */
package com.bravavik.outsidelogistics.siji;

import static com.bravavik.outsidelogistics.siji.AppRun.tap;
import static com.bravavik.outsidelogistics.siji.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.bravavik.baselibrary.bean.waybillCode.TimeZhouBean;
import com.bravavik.baselibrary.constant.Ids;
import com.bravavik.outsidelogistics.siji.activity.LookMap3Activity;
import com.bravavik.outsidelogistics.siji.activity.TimeAxisActivity;
import com.bravavik.outsidelogistics.siji.activity.YunDetailActivity;
import com.bravavik.outsidelogistics.siji.activity.YunDetailActivity2;
import com.bravavik.outsidelogistics.siji.adapter.HomePageAdapter;
import com.bravavik.outsidelogistics.siji.adapter.StatesAdapter;
import com.bravavik.outsidelogistics.siji.fragment.LookMapBdFragment;
import com.bravavik.outsidelogistics.siji.fragment.LookMapGPSFragment;
import com.bravavik.outsidelogistics.siji.fragment.YunDanFragment;
import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.config.SelectorProviders;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Jobs 21-24: waybill detail and received detail, navigation, timeline, track map. */
@RunWith(RobolectricTestRunner.class)
public class WaybillDetailTest {
    @Before
    public void setUp() {
        AppRun.fresh();
        AppRun.loggedIn("13800000001");
    }

    /** The screen a row of the list opens: the waybill code as "carCode" and the status. */
    private static <A extends Activity> A detail(Class<A> type, String code, String status) {
        // The waybill code travels under the extra key "carCode" and the status as a string,
        // matching the two extras the list rows send.
        A screen = AppRun.launch(type, new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("carCode", code).putExtra("status", status));
        while (shadowOf(screen).getNextStartedActivity() != null) ; // the permission request
        // The screen is returned right after launch, so callers still wait for its data before
        // asserting.
        return screen;
    }

    private static List<OverlayOptions> overlays(Fragment map, Class<?> type) {
        List<OverlayOptions> found = new ArrayList<>();
        // Picks the map view by fragment type: LookMapGPSFragment directly, any other fragment
        // through a cast to LookMapBdFragment, so a third fragment type would throw
        // ClassCastException. The overlays are filtered by class while keeping the order the map
        // reports, which the tests index into.
        for (OverlayOptions o : (map instanceof LookMapGPSFragment ? ((LookMapGPSFragment) map).getMapView()
                : ((LookMapBdFragment) map).getMapView()).getMap().getAddedOverlays()) {
            if (type.isInstance(o)) found.add(o);
        }
        return found;
    }

    @Test
    public void aRowInTransitOpensTheDetailWithGoodsAndFees() {
        // Reaches the detail through a real row click in the main screen's list rather than by
        // launching it with extras.
        MainActivity main = AppRun.launch(MainActivity.class);
        View[] row = new View[1];
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof YunDanFragment)) continue;
            // Page index 1 of the inner pager is the in-transit tab; its recycler must lay out a
            // holder for position 0 before the row view can be looked up.
            ViewPager tabs = f.getView().findViewById(R.id.viewPager);
            tabs.setCurrentItem(1);
            RecyclerView rows = ((HomePageAdapter) tabs.getAdapter()).getFragments().get(1).getView().findViewById(R.id.recycler_view);
            AppRun.waitUntil("rows in transit", () -> rows.findViewHolderForAdapterPosition(0) != null);
            // The clicked view is looked up by a raw numeric id. The one-element array lets the
            // loop body set it; if no YunDanFragment is found, it stays null.
            row[0] = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(2131362497);
        }
        tap(row[0]);
        YunDetailActivity<?> detail = AppRun.follow(main, YunDetailActivity.class);
        // The label with the displayed waybill number appears only after the detail has loaded, so
        // it serves as the signal that loading is done.
        AppRun.waitUntil("the detail", () -> AppRun.texts(detail).contains("运单号：YD2026001024"));
        List<String> texts = AppRun.texts(detail);
        assertTrue(texts.toString(), texts.contains("运输中") && texts.contains("螺纹钢") && texts.contains("装卸费"));
        // C1 is expected with the currency suffix and D1 as the bare number, both taken from the
        // waybill that the row opens.
        assertEquals("5400元", text(detail, R.id.C1));
        assertEquals("5750", text(detail, R.id.D1));
    }

    @Test
    public void anUnknownWaybillShowsTheServersMessage() {
        // W9999 is a code the backend does not hold, so the screen must show the server's own
        // message as a toast instead of the detail.
        detail(YunDetailActivity.class, "W9999", "2");
        AppRun.waitUntil("the message", () -> "运单不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aReceivedWaybillShowsItsEvaluationAndTheWaybillPicture() {
        YunDetailActivity2<?> detail = detail(YunDetailActivity2.class, "W1026", "3");
        // The evaluation block is expected only on this received waybill (status "3"); waiting for
        // it to be shown marks the end of loading.
        AppRun.waitUntil("the evaluation", () -> detail.findViewById(R.id.cl_comment).isShown());
        assertEquals("准时送达，服务周到", text(detail, R.id.tv_content));
        assertEquals("评价内容", text(detail, R.id.tv_remarkTitle));
        ((TabLayout) detail.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Idling after selecting the second tab lets its page lay out, so that iv_waybill exists
        // and takes the click.
        AppRun.idle(100);
        detail.findViewById(R.id.iv_waybill).performClick();
        // Consumes the preview activity start. The previewed path must be URL_WAYBILL plus the
        // code with a fixed size of 250 wide and 600 high.
        AppRun.started(detail);
        assertEquals(Ids.URL_WAYBILL + "W1026&width=250&height=600",
                SelectorProviders.getInstance().getSelectorConfig().selectedPreviewResult.get(0).getPath());
        // turned: the pages come back for the same waybill
        YunDetailActivity2<?> turned = AppRun.recreate(detail);
        AppRun.waitUntil("the evaluation again", () -> "准时送达，服务周到".equals(text(turned, R.id.tv_content)));
    }

    @Test
    public void navigationHandsTheReceiverAndTheCarToTheNavigator() {
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled and App.locationBean holds a car position, so the tap leads to the
        // navigator instead of the location-settings popup of the next test.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        App app = (App) RuntimeEnvironment.getApplication();
        app.locationBean.setGpsLatitude(39.9);
        app.locationBean.setGpsLongitude(116.4);
        YunDetailActivity<?> detail = detail(YunDetailActivity.class, "W1024", "2");
        AppRun.waitUntil("the detail", () -> AppRun.texts(detail).contains("运单号：YD2026001024"));
        // Waits 500 ms for the car data to load; the car number, length and load asserted below
        // come from it.
        AppRun.idle(500); // the car
        tap(detail.findViewById(R.id.H1));
        // Reads back the parameters handed to the navigator: the end point name and latitude, plus
        // the car number, length and load, with the load expected as "18.00", two decimals.
        AmapNaviParams route = AmapNaviPage.getInstance().getRouteParams();
        assertEquals("上海市浦东新区港建路88号", route.getEnd().getName());
        assertEquals(31.3536, route.getEnd().getCoordinate().latitude, 1e-6);
        assertEquals("京A12345", route.getCarInfo().getCarNumber());
        assertEquals("6.8", route.getCarInfo().getVehicleLength());
        assertEquals("18.00", route.getCarInfo().getVehicleLoad());
    }

    @Test
    public void withLocationOffNavigationLeadsToTheLocationSettings() {
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // With both the GPS and the network provider off, the tap must open a popup instead of
        // starting navigation.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        YunDetailActivity<?> detail = detail(YunDetailActivity.class, "W1025", "2");
        AppRun.waitUntil("the detail", () -> AppRun.texts(detail).contains("运单号：YD2026001025"));
        AppRun.idle(500);
        tap(detail.findViewById(R.id.H1));
        AppRun.idle(50);
        // The popup is the window the activity added last, found through the helper shared with
        // WaybillListTest.
        View popup = WaybillListTest.lastWindow(detail);
        assertEquals("导航功能需要开启精确定位服务，请前往开启", ((TextView) popup.findViewById(R.id.tv_content)).getText().toString());
        tap(popup.findViewById(R.id.tv_sure));
        // Confirming in the popup must start the system screen for
        // Settings.ACTION_LOCATION_SOURCE_SETTINGS.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, AppRun.started(detail).getAction());
    }

    @Test
    public void theTimelineListsTheStepsNewestFirstWithTheFirstHighlighted() {
        // W1028 at status "4" is the waybill whose history holds four steps, among them an extra
        // fee.
        YunDetailActivity<?> detail = detail(YunDetailActivity.class, "W1028", "4");
        // The tap on A2 is expected to start TimeAxisActivity.
        tap(detail.findViewById(R.id.A2));
        TimeAxisActivity axis = AppRun.follow(detail, TimeAxisActivity.class);
        StatesAdapter adapter = (StatesAdapter) ((RecyclerView) axis.findViewById(R.id.S0)).getAdapter();
        // The steps arrive asynchronously; the adapter must end up holding exactly 4.
        AppRun.waitUntil("the steps", () -> adapter.getData().size() == 4);
        List<TimeZhouBean.DataBean> steps = adapter.getData();
        assertEquals("运单异常", steps.get(0).getTitle());
        // Icons are compared as raw resource ids; the first step's id differs from the one the
        // second step carries, which is how the highlight is checked.
        assertEquals(2131231186, steps.get(0).getIcon()); // highlighted
        assertEquals("产生附加费用", steps.get(1).getTitle());
        assertEquals(2131231187, steps.get(1).getIcon());
        // The description carries the fee amount with one decimal: 350 shows as "350.0".
        assertEquals("附加费用350.0元", steps.get(1).getDescribe());
        assertEquals("运单已发布", steps.get(3).getTitle());
        // Only the two ends carry the first and last flags; a middle step has neither.
        assertTrue(steps.get(0).isFirst() && steps.get(3).isLast());
        assertFalse(steps.get(1).isFirst() || steps.get(1).isLast());
    }

    @Test
    public void theTrackDrawsGpsSegmentsAndTheBeidouLineBetweenTheCompanies() {
        YunDetailActivity2<?> detail = detail(YunDetailActivity2.class, "W1026", "3");
        AppRun.waitUntil("the detail", () -> detail.findViewById(R.id.cl_comment).isShown());
        tap(detail.findViewById(R.id.checkMap));
        LookMap3Activity map = AppRun.follow(detail, LookMap3Activity.class);
        // Advances the clock 200 ms so the marker drawing, which waits for the map views, runs.
        AppRun.later(200); // the markers wait for the map views
        Fragment gps = map.getSupportFragmentManager().findFragmentByTag("LookMapGPSFragment");
        Fragment bd = map.getSupportFragmentManager().findFragmentByTag("LookMapBdFragment");
        // The GPS track must arrive as two separate polylines; the first of them holds 6 points.
        AppRun.waitUntil("the GPS track", () -> overlays(gps, PolylineOptions.class).size() == 2);
        assertEquals(6, ((PolylineOptions) overlays(gps, PolylineOptions.class).get(0)).getPoints().size());
        List<OverlayOptions> markers = overlays(gps, MarkerOptions.class);
        // Markers are checked by position in the overlay list: index 0 at latitude 38.0502 and
        // index 1 at 30.6425.
        assertEquals(38.0502, ((MarkerOptions) markers.get(0)).getPosition().latitude, 1e-6);
        assertEquals(30.6425, ((MarkerOptions) markers.get(1)).getPosition().latitude, 1e-6);
        ((TabLayout) map.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // The BeiDou fragment is checked only after its tab is selected, and it must draw a single
        // 12-point line with 2 markers.
        AppRun.waitUntil("the BeiDou line", () -> overlays(bd, PolylineOptions.class).size() == 1);
        assertEquals(12, ((PolylineOptions) overlays(bd, PolylineOptions.class).get(0)).getPoints().size());
        assertEquals(2, overlays(bd, MarkerOptions.class).size());
        // turned: the maps come back for the same waybill
        LookMap3Activity turned = AppRun.recreate(map);
        AppRun.later(200);
        Fragment gpsAgain = turned.getSupportFragmentManager().findFragmentByTag("LookMapGPSFragment");
        AppRun.waitUntil("the GPS track again", () -> overlays(gpsAgain, PolylineOptions.class).size() == 2);
    }

    @Test
    public void withoutPositionsTheMarkersComeFromGeocodingTheAddresses() {
        // This screen is launched directly, with the waybill code under "yundannumber" and a plate
        // number under "carCode".
        LookMap3Activity map = AppRun.launch(LookMap3Activity.class, new Intent(RuntimeEnvironment.getApplication(),
                LookMap3Activity.class).putExtra("yundannumber", "W1027").putExtra("status", "3").putExtra("carCode", "京A12345"));
        Fragment gps = map.getSupportFragmentManager().findFragmentByTag("LookMapGPSFragment");
        // W1027 has no recorded positions, so the two markers must come from geocoding the
        // addresses: the first by its latitude 39.0177, the second by its longitude 121.5914.
        AppRun.waitUntil("the markers", () -> overlays(gps, MarkerOptions.class).size() == 2);
        List<OverlayOptions> markers = overlays(gps, MarkerOptions.class);
        assertEquals(39.0177, ((MarkerOptions) markers.get(0)).getPosition().latitude, 1e-6);
        assertEquals(121.5914, ((MarkerOptions) markers.get(1)).getPosition().longitude, 1e-6);
    }
}
