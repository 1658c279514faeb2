/*
 * Tests the driver's grab-order screens (the open pool, my grabs in four tabs, the grab detail,
 * its timeline and route map) under Robolectric against a Backend whose JSON state the tests read
 * and edit directly. Screens are opened either with AppRun.launch or by tapping an entry on
 * MainActivity once its personal centre shows the phone number. Lists are read from the
 * BaseQuickAdapter behind each recyclerView and reduced to comma-joined order codes. Dialogs are
 * taken as Robolectric's latest dialog and driven through the base library's ids kept in
 * constants. Each change is then checked on screen and in the server's "grabOrders" array.
 */
package com.bravavik.outsidelogistics.siji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.bravavik.baselibrary.bean.grabbingandbidding.GrabbingBean;
import com.bravavik.baselibrary.widget.MyNavigationBar;
import com.bravavik.outsidelogistics.siji.activity.GandBLookMapActivity;
import com.bravavik.outsidelogistics.siji.activity.GrabbingActivity;
import com.bravavik.outsidelogistics.siji.activity.GrabbingDetailActivity;
import com.bravavik.outsidelogistics.siji.activity.GrabbingMineActivity;
import com.bravavik.outsidelogistics.siji.activity.RegisterCarInfoActivity;
import com.bravavik.outsidelogistics.siji.activity.TimeAxisActivity;
import com.bravavik.outsidelogistics.siji.adapter.GrabbingMineFragmentAdapter;
import com.bravavik.outsidelogistics.siji.fragment.LookMapGPSFragment;
import com.bravavik.outsidelogistics.siji.utils.sharedpreferences.SharedPreferencesWraper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

import backend.Backend;

/** Jobs 30-33: the grab pool and its filter, joining and answering, my grabs, grab detail (and its timeline, job 23). */
@RunWith(RobolectricTestRunner.class)
public class GrabbingTest {
    /**
     * Base library dialog ids, named by the role the tests give them: confirm, cancel, price input
     * and title.
     */
    private static final int SURE = com.bravavik.baselibrary.R.id.q, CANCEL = com.bravavik.baselibrary.R.id.o,
            INPUT = com.bravavik.baselibrary.R.id.a, TITLE = com.bravavik.baselibrary.R.id.t;
    /**
     * Returned by AppRun.fresh(); its state holds the "grabOrders" array and the "cars" object
     * that the tests inspect and change.
     */
    private Backend server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.fresh();
        // Every test starts logged in as the first driver; fromHome can log in another phone.
        AppRun.loggedIn("13800000001");
    }

    /** The pool as the goods tab opens it (HomeFragment: status 0), with the car data stored as the personal centre does. */
    private static GrabbingActivity<?> pool() {
        // The flag is set before launching, so joining from this pool does not stop to ask about
        // car data.
        SharedPreferencesWraper.setCarInfoFlag(1);
        return loaded(AppRun.launch(GrabbingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GrabbingActivity.class).putExtra("status", 0)));
    }

    private static GrabbingActivity<?> loaded(GrabbingActivity<?> pool) {
        // 20 rows is a full first page.
        AppRun.waitUntil("the pool", () -> data(root(pool)).size() == 20);
        return pool;
    }

    /** The main screen once its personal centre has loaded the driver's car data, then an entry of the goods tab. */
    private static <A extends Activity> A fromHome(String phone, int entry, Class<A> screen) {
        AppRun.loggedIn(phone);
        MainActivity<?> main = AppRun.launch(MainActivity.class);
        // The entry is tapped only once the personal centre's b2 view shows the phone, so its car
        // data has been loaded before the pool opens.
        AppRun.waitUntil("the personal centre", () -> ((TextView) main.findViewById(R.id.b2)).getText().toString().equals(phone));
        AppRun.tap(main.findViewById(entry));
        // Returns the screen of the given class that the tap started from the main screen.
        return AppRun.follow(main, screen);
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    @SuppressWarnings("unchecked")
    private static List<GrabbingBean.DataBean> data(View root) {
        RecyclerView list = root.findViewById(R.id.recyclerView);
        // Unchecked cast: the list's adapter must be a BaseQuickAdapter of DataBean. The data is
        // read again on each call, so waits see new pages and reloads.
        return ((BaseQuickAdapter<GrabbingBean.DataBean, ?>) list.getAdapter()).getData();
    }

    private static String codes(View root) {
        // Codes in adapter order, e.g. "GQ101,GQ102,GQ106".
        return data(root).stream().map(GrabbingBean.DataBean::getGrabOrderCode).collect(Collectors.joining(","));
    }

    /** Taps the item at the position (id 0) or its child view of that id. */
    private static void tap(View root, int position, int id) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so this
        // only works on rows already on screen.
        View item = ((RecyclerView) root.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(position).itemView;
        AppRun.tap(id == 0 ? item : item.findViewById(id));
    }

    private static Dialog dialog() {
        // The latest dialog shown anywhere in the app, so each call must follow the tap that opens
        // the intended dialog.
        return ShadowDialog.getLatestDialog();
    }

    private static String title() {
        return ((TextView) dialog().findViewById(TITLE)).getText().toString();
    }

    /** Types the price into the open price dialog and confirms it. */
    private static void quote(String price) {
        ((EditText) dialog().findViewById(INPUT)).setText(price);
        AppRun.tap(dialog().findViewById(SURE));
    }

    private JsonObject order(String code) {
        // Linear scan of the server's orders; an unknown code fails the test with that code as its
        // message.
        for (JsonElement e : server.state.getAsJsonArray("grabOrders")) {
            if (e.getAsJsonObject().get("grabOrderCode").getAsString().equals(code)) return e.getAsJsonObject();
        }
        throw new AssertionError(code);
    }

    private int state(String code) {
        // In these tests 0 is open in the pool, 1 is bargaining after a quote, and 2 is dealt
        // after the driver accepts.
        return order(code).get("state").getAsInt();
    }

    private static TextView text(View root, String text) {
        // Depth-first search that checks the view itself and then its children from last to first,
        // returning the first match it meets.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = ((ViewGroup) root).getChildCount() - 1; i >= 0; i--) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** In the region picker: a province, its city, then the picker's confirm (the bar beside its title). */
    private static void pick(View popup, String province, String city) {
        AppRun.tap(text(popup, province));
        AppRun.tap(text(popup, city));
        // The confirm is taken as the third child of the parent of the "选择地区" title.
        AppRun.tap(((ViewGroup) text(popup, "选择地区").getParent()).getChildAt(2));
    }

    @Test
    public void poolListsOpenOrdersTwentyAPageWithRefreshAndLoadMore() throws Exception {
        GrabbingActivity<?> pool = loaded(fromHome("13800000001", R.id.ll_grabbing, GrabbingActivity.class));
        View root = root(pool);
        // The first page holds only open orders.
        assertTrue(data(root).stream().allMatch(o -> o.getState() == 0));
        List<String> texts = AppRun.texts(pool);
        for (String shown : new String[]{"广州市", "杭州市", "货主：华南电器有限公司", "预算：¥3000",
                "家电 | 120件", "参与抢单"}) {
            assertTrue(shown, texts.contains(shown));
        }
        // Only the year and month of the pickup date are fixed, so any day matches.
        assertTrue(texts.stream().anyMatch(t -> t.startsWith("预提：2026-12-")));
        ((RecyclerView) root.findViewById(R.id.recyclerView)).scrollToPosition(20);
        AppRun.waitUntil("page 2", () -> data(root).size() == 23);
        SwipeRefreshLayout swipe = root.findViewById(R.id.swipeRefreshLayout);
        // The refresh listener is private, so reflection reads mListener and calls onRefresh as a
        // pull would. Dropping back to 20 rows shows the list was replaced, not appended to.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        AppRun.waitUntil("page 1 again", () -> data(root).size() == 20);
    }

    @Test
    public void aFailedNextPageOfThePoolIsAskedAgainOnRetry() {
        GrabbingActivity<?> pool = pool();
        View root = root(pool);
        // Only the "grab/list" request for startPage 2 fails, so page 1 still loads normally.
        AppRun.failNext("grab/list", request -> request.body.getAsJsonObject().get("startPage").getAsInt() == 2);
        RecyclerView list = root.findViewById(R.id.recyclerView);
        list.scrollToPosition(20);
        AppRun.waitUntil("the failed page", () -> AppRun.texts(pool).contains("加载失败，点击重试"));
        // Row 20 is the footer showing the failure text; tapping it asks for page 2 again.
        AppRun.tap(list.findViewHolderForAdapterPosition(20).itemView);
        AppRun.waitUntil("page 2", () -> data(root).size() == 23);
    }

    @Test
    public void aSurchargeAfterTheMarkerShowsOnceBesideThePrices() {
        GrabbingActivity<?> pool = pool();
        // Row 1 carries a surcharge. The price dialog shows it alone, and the detail shows it once
        // after the budget, as 3100 followed by it.
        tap(root(pool), 1, R.id.tv_status);
        assertEquals("+装卸费200", ((TextView) dialog().findViewById(com.bravavik.baselibrary.R.id.A)).getText().toString());
        AppRun.tap(dialog().findViewById(CANCEL));
        GrabbingDetailActivity<?> detail = detail(pool, root(pool), 1);
        assertEquals("3100+装卸费200", ((TextView) detail.findViewById(R.id.tv_fee_budget)).getText().toString());
    }

    @Test
    public void theFilterIconOpensTheRouteFilterThatNarrowsThePool() {
        GrabbingActivity<?> pool = pool();
        View root = root(pool);
        // The right icon toggles the filter bar; the second tap at the end of the test hides it
        // again.
        AppRun.tap(((MyNavigationBar) pool.findViewById(R.id.navigationBar)).iv_right);
        assertEquals(View.VISIBLE, pool.findViewById(R.id.llFilter).getVisibility());
        // The pool's orders are all open: its bar offers the route, not the state of my grabs.
        assertEquals(View.VISIBLE, pool.findViewById(R.id.llAddress).getVisibility());
        assertEquals(View.GONE, pool.findViewById(R.id.llState).getVisibility());
        AppRun.tap(pool.findViewById(R.id.llAddress));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The s view and then the b view each open a province and city pick, so two picks are
        // made; B applies them and the pool narrows to four orders.
        AppRun.tap(popup.findViewById(com.bravavik.baselibrary.R.id.s));
        pick(popup, "浙江省", "杭州市");
        AppRun.tap(popup.findViewById(com.bravavik.baselibrary.R.id.b));
        pick(popup, "江苏省", "南京市");
        AppRun.tap(popup.findViewById(com.bravavik.baselibrary.R.id.B));
        AppRun.waitUntil("the route", () -> codes(root).equals("GQ002,GQ008,GQ014,GQ020"));
        // The y view resets the filter and the pool refills to a full page.
        AppRun.tap(popup.findViewById(com.bravavik.baselibrary.R.id.y));
        AppRun.waitUntil("the reset", () -> data(root).size() == 20);
        AppRun.tap(((MyNavigationBar) pool.findViewById(R.id.navigationBar)).iv_right);
        assertEquals(View.GONE, pool.findViewById(R.id.llFilter).getVisibility());
    }

    @Test
    public void withoutCarDataAnIndividualDriverIsSentToTheCarScreenAndACompanyDriverIsToldToAsk() {
        // With this driver's entry removed from "cars" and the pool entered from home (not through
        // pool()), the driver has no car data.
        server.state.getAsJsonObject("cars").remove("13800000001");
        GrabbingActivity<?> pool = loaded(fromHome("13800000001", R.id.ll_grabbing, GrabbingActivity.class));
        tap(root(pool), 0, R.id.tv_status);
        AppRun.tap(dialog().findViewById(SURE));
        Intent car = AppRun.started(pool);
        assertEquals(RegisterCarInfoActivity.class.getName(), car.getComponent().getClassName());
        // The car screen is opened with extraType 3.
        assertEquals(3, car.getIntExtra("extraType", 0));

        // The second driver, also without car data, gets a dialog telling them to ask instead, and
        // GQ001 stays open on the server.
        View company = root(loaded(fromHome("13900000002", R.id.ll_grabbing, GrabbingActivity.class)));
        tap(company, 0, R.id.tv_status);
        assertEquals("请通知物流公司相关责任人，完善车辆信息。", title());
        assertEquals(0, state("GQ001"));
    }

    @Test
    public void joiningWithAPriceMovesTheOrderFromThePoolIntoMyGrabs() {
        View root = root(loaded(fromHome("13800000001", R.id.ll_grabbing, GrabbingActivity.class)));
        tap(root, 0, R.id.tv_status);
        assertEquals("确认参与抢单？请填写抢单价格", title());
        // Confirming with an empty price is refused with a toast, and the dialog stays open for
        // quote.
        AppRun.tap(dialog().findViewById(SURE));
        assertEquals("请填写抢单价格", ShadowToast.getTextOfLatestToast());
        quote("4500");
        // The pool reloads to a full 20 rows without GQ001.
        AppRun.waitUntil("the pool reloaded", () -> !codes(root).contains("GQ001") && data(root).size() == 20);
        assertEquals("参与抢单成功，请移步到“我的抢单”中查看", ShadowToast.getTextOfLatestToast());
        assertEquals(1, state("GQ001"));
        assertEquals(4500, order("GQ001").get("grabbingPrice").getAsInt());
        View mine = tab(AppRun.launch(GrabbingMineActivity.class), 0);
        // GQ001 now comes first in the bargaining tab, ahead of the seeded GQ101.
        AppRun.waitUntil("my bargaining grabs", () -> codes(mine).startsWith("GQ001,GQ101"));
    }

    private static View tab(GrabbingMineActivity<?> mine, int index) {
        ((TabLayout) mine.findViewById(R.id.o1)).getTabAt(index).select();
        AppRun.idle(10);
        ViewPager pager = mine.findViewById(R.id.K2);
        return ((GrabbingMineFragmentAdapter) pager.getAdapter()).getFragments().get(index).requireView();
    }

    @Test
    public void aDealPriceOfferedCanBeAcceptedOrRefused() {
        SharedPreferencesWraper.setCarInfoFlag(1);
        GrabbingMineActivity<?> mine = AppRun.launch(GrabbingMineActivity.class);
        View bargaining = tab(mine, 0);
        AppRun.waitUntil("my bargaining grabs", () -> codes(bargaining).equals("GQ101,GQ102,GQ106"));
        tap(bargaining, 1, R.id.tv_status);
        // The offered deal price of 5000 shows in the title as 5000.0.
        assertEquals("成交价格为5000.0，是否确认成交？", title());
        AppRun.tap(dialog().findViewById(SURE));
        // Accepting takes GQ102 out of the bargaining tab and sets it to state 2, so row 1 is now
        // GQ106.
        AppRun.waitUntil("the deal", () -> codes(bargaining).equals("GQ101,GQ106"));
        assertEquals(2, state("GQ102"));
        tap(bargaining, 1, R.id.tv_status);
        AppRun.tap(dialog().findViewById(CANCEL));
        // Refusing keeps GQ106 in the tab with state 1 on screen and on the server.
        AppRun.waitUntil("the refusal", () -> data(bargaining).get(1).getState() == 1);
        assertEquals(1, state("GQ106"));
        View dealt = tab(mine, 1);
        // The accepted GQ102 now lists before the seeded GQ103.
        AppRun.waitUntil("my dealt grabs", () -> codes(dealt).equals("GQ102,GQ103"));
    }

    private static void swipeRight(View view) {
        // A built swipe: down at x 20, a move to 160 and an up at 300, all on y 300 within 40 ms.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 160, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 300, 300, 0));
        AppRun.idle(10);
    }

    @Test
    public void myGrabsListTheFourStatesAndASwipeOnTheFirstTabCloses() {
        GrabbingMineActivity<?> mine = fromHome("13800000001", R.id.ll_grabbing_mine, GrabbingMineActivity.class);
        // Expected codes per tab, in tab order.
        String[] expected = {"GQ101,GQ102,GQ106", "GQ103", "GQ104", "GQ105"};
        for (int i = 0; i < 4; i++) {
            View page = tab(mine, i);
            String codes = expected[i];
            AppRun.waitUntil("tab " + i, () -> codes.equals(codes(page)));
        }
        // A swipe on tab 1 leaves the screen open; the same swipe on tab 0 finishes it.
        tab(mine, 1);
        swipeRight(mine.findViewById(R.id.z0));
        assertFalse(mine.isFinishing());
        tab(mine, 0);
        swipeRight(mine.findViewById(R.id.z0));
        assertTrue(mine.isFinishing());
    }

    private static GrabbingDetailActivity<?> detail(GrabbingActivity<?> pool) {
        return detail(pool, root(pool), 0);
    }

    private static GrabbingDetailActivity<?> detail(Activity host, View list, int position) {
        tap(list, position, 0);
        GrabbingDetailActivity<?> detail = AppRun.follow(host, GrabbingDetailActivity.class);
        // A non-empty budget field is taken as the sign the detail has loaded.
        AppRun.waitUntil("the detail", () -> ((TextView) detail.findViewById(R.id.tv_fee_budget)).length() > 0);
        return detail;
    }

    @Test
    public void theDetailShowsTheOrderAndTakesAQuote() {
        GrabbingDetailActivity<?> detail = detail(pool());
        List<String> texts = AppRun.texts(detail);
        for (String shown : new String[]{"刚发布", "广州市", "杭州市", "华南电器有限公司", "广州市天河区天河路208号",
                "杭州市西湖区文三路90号", "3000", "家电", "需带篷布"}) {
            assertTrue(shown, texts.contains(shown));
        }
        AppRun.tap(detail.findViewById(R.id.tv_bid));
        assertEquals("确认参与抢单？请填写抢单价格", title());
        quote("4200");
        // After the first quote the state reads "议价中" and the offer shows the price; the same
        // button then asks for a new quote.
        AppRun.waitUntil("the quote", () -> ((TextView) detail.findViewById(R.id.tv_order_state)).getText().toString().equals("议价中"));
        assertEquals("4200", ((TextView) detail.findViewById(R.id.tv_offer)).getText().toString());
        AppRun.tap(detail.findViewById(R.id.tv_bid));
        assertEquals("确认重新报价？请填写报价", title());
        quote("4100");
        AppRun.waitUntil("the new quote", () -> ((TextView) detail.findViewById(R.id.tv_offer)).getText().toString().equals("4100"));
    }

    @Test
    public void theDetailLeadsToTheTimelineAndTheRouteMap() {
        GrabbingDetailActivity<?> detail = detail(pool());
        AppRun.tap(detail.findViewById(R.id.tv_time_axis));
        TimeAxisActivity axis = AppRun.follow(detail, TimeAxisActivity.class);
        AppRun.waitUntil("the timeline", () -> AppRun.texts(axis).contains("抢单已发布"));
        AppRun.tap(detail.findViewById(R.id.tv_look_map));
        FragmentActivity map = AppRun.follow(detail, GandBLookMapActivity.class);
        AppRun.later(300);
        // The map fragment is found by its tag. It must hold two markers: the first at latitude
        // 23.1321, the second at longitude 120.1302.
        List<OverlayOptions> marks = ((LookMapGPSFragment) map.getSupportFragmentManager().findFragmentByTag("LookMapGPSFragment"))
                .getMapView().getMap().getAddedOverlays();
        assertEquals(2, marks.size());
        assertEquals(23.1321, ((MarkerOptions) marks.get(0)).getPosition().latitude, 1e-6);
        assertEquals(120.1302, ((MarkerOptions) marks.get(1)).getPosition().longitude, 1e-6);
    }

    @Test
    public void dealtAndOfferedOrdersShowTheirDealPriceAndTakeNoQuote() {
        GrabbingMineActivity<?> mine = AppRun.launch(GrabbingMineActivity.class);
        View bargaining = tab(mine, 0);
        AppRun.waitUntil("my bargaining grabs", () -> codes(bargaining).equals("GQ101,GQ102,GQ106"));
        // Row 1 is the order with a deal price offered; its detail shows the price and hides the
        // quote button.
        GrabbingDetailActivity<?> offered = detail(mine, bargaining, 1);
        assertTrue(AppRun.texts(offered).containsAll(List.of("待确认", "待成交价格", "5000")));
        assertEquals(View.GONE, offered.findViewById(R.id.tv_bid).getVisibility());
        View dealtTab = tab(mine, 1);
        AppRun.waitUntil("my dealt grabs", () -> codes(dealtTab).equals("GQ103"));
        GrabbingDetailActivity<?> dealt = detail(mine, dealtTab, 0);
        assertTrue(AppRun.texts(dealt).containsAll(List.of("已成交", "成交价格", "3300", "订单号：DD103")));
        assertEquals(View.GONE, dealt.findViewById(R.id.tv_bid).getVisibility());
    }

    @Test
    public void aQuoteOnAnOrderTakenMeanwhileIsRefusedByTheServer() {
        GrabbingDetailActivity<?> detail = detail(pool());
        // The server order changes after the detail has loaded: it is now bargaining with another
        // driver, so the screen still offers a quote that the server refuses.
        order("GQ001").addProperty("state", 1);
        order("GQ001").addProperty("driverPhone", "13900000002");
        AppRun.tap(detail.findViewById(R.id.tv_bid));
        quote("4000");
        AppRun.waitUntil("the refusal", () -> "该抢单当前不能报价".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the order still belongs to the other driver.
        assertEquals("13900000002", order("GQ001").get("driverPhone").getAsString());
    }
}
