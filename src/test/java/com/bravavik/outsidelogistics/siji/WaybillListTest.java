/*
 * Exercises the waybill list fragment inside MainActivity: five status tabs in a pager whose
 * HomePageAdapter holds one page fragment per tab, each with a recycler backed by a
 * YuanDanItemItemAdapter. open() logs a phone in, launches the main screen and keeps the list
 * fragment's root view in `list`; pager, tab, adapter and rows all go through that field, so each
 * test calls open first. show() switches tabs and waits for an exact row count, while pick() and
 * times() work on the popup window the activity added last, read through the Robolectric window
 * manager shadow. lastWindow is package-visible because WaybillDetailTest uses it as well.
 */
package com.bravavik.outsidelogistics.siji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.bravavik.baselibrary.bean.waybillCode.YunDanBean;
import com.bravavik.baselibrary.constant.Ids;
import com.bravavik.outsidelogistics.siji.adapter.HomePageAdapter;
import com.bravavik.outsidelogistics.siji.adapter.YuanDanItemItemAdapter;
import com.bravavik.outsidelogistics.siji.fragment.YunDanFragment;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.luck.picture.lib.config.SelectorProviders;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import org.greenrobot.eventbus.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.List;

/** Job 20: the waybill list by status, its filters, search by number, paging, the code enlarged. */
@RunWith(RobolectricTestRunner.class)
public class WaybillListTest {
    /**
     * Set by open() and read by every helper; both are null until open() has run.
     */
    private MainActivity main;
    private View list;

    @Before
    public void setUp() {
        AppRun.fresh();
    }

    private void open(String phone) {
        AppRun.loggedIn(phone);
        main = AppRun.launch(MainActivity.class);
        for (Object f : main.getSupportFragmentManager().getFragments()) {
            // Keeps the root view of the last YunDanFragment found; if there is none, `list` stays
            // null and the helpers throw NullPointerException.
            if (f instanceof YunDanFragment) list = ((YunDanFragment) f).getView();
        }
        // Tests start only after the first tab has shown at least one row.
        AppRun.waitUntil("the first tab", () -> rows(0).size() > 0);
    }

    private ViewPager pager() {
        return list.findViewById(R.id.viewPager);
    }

    private View tab(int position) {
        // The tab's page is found by position in the adapter's fragment list, and its view is used
        // directly.
        return ((HomePageAdapter) pager().getAdapter()).getFragments().get(position).getView();
    }

    private YuanDanItemItemAdapter adapter(int position) {
        return (YuanDanItemItemAdapter) ((RecyclerView) tab(position).findViewById(R.id.recycler_view)).getAdapter();
    }

    private List<YunDanBean.DataBean> rows(int position) {
        return adapter(position).getData();
    }

    /** Selects a tab and waits for its list to show the expected count. */
    private void show(int position, int count) {
        pager().setCurrentItem(position);
        // The wait is for an exact count, so a tab that shows more rows than expected keeps the
        // wait going just as one with fewer does.
        AppRun.waitUntil("tab " + position + " with " + count, () -> rows(position).size() == count);
    }

    /** Taps entry `index` of the popup list the screen shows last (company picker). */
    private void pick(int index) {
        // Idles so the click that opened the popup has added its window before it is searched.
        AppRun.idle(50);
        RecyclerView items = find(lastWindow(main), RecyclerView.class);
        // The popup's recycler is measured and laid out by hand to 480 by 2000 pixels, so that a
        // holder exists for the entry to tap.
        items.measure(0, 0);
        items.layout(0, 0, 480, 2000);
        items.findViewHolderForAdapterPosition(index).itemView.performClick();
    }

    /** The window the activity added last (a popup). */
    static View lastWindow(Activity activity) {
        // Windows are listed in the order they were added, so the last entry is the newest popup;
        // with no windows, get(-1) throws IndexOutOfBoundsException.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        return windows.get(windows.size() - 1);
    }

    /**
     * Depth-first search that checks the view itself first, then children in order; returns the
     * first match, or null when no view in the tree matches.
     */
    private static <V> V find(View view, Class<V> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theFiveTabsListTheDriversWaybillsByStatus() {
        open("13800000001");
        // The first tab holds one page of 20 rows; the load-more test shows that more follow.
        assertEquals(20, rows(0).size());
        // Expected per tab: 2 at index 1, 1 at 2, 1 at 3 and 2 at index 4, the received tab.
        show(1, 2);
        show(2, 1);
        show(3, 1);
        show(4, 2);
        // Rows on the received tab carry status "3".
        assertEquals("3", rows(4).get(0).getStatus());
        assertTrue(AppRun.texts(main).contains("已收货"));
        // a row bound again to a waybill without goods, as a recycled row is, shows none
        RecyclerView rv = tab(0).findViewById(R.id.recycler_view);
        BaseViewHolder row = (BaseViewHolder) rv.findViewHolderForAdapterPosition(0);
        rows(0).get(1).getGoodList().clear();
        adapter(0).onBindViewHolder(row, 1);
        assertEquals(View.GONE, row.getView(R.id.tv_waybill_goods).getVisibility());
    }

    @Test
    public void aFailedNextPageIsAskedAgainByATapOnItsFooterAndTheFirstTabsEventReloadsFromPageOne() {
        // the received tab (4) holds more than a page: 22 of the driver's waiting waybills received
        int received = 0;
        // Changes the backend state before launch: the first 22 of this driver's waybills with
        // status "1" become "3". With the 2 already received, the tab holds 24 rows: a page of 20,
        // then 4.
        for (JsonElement e : AppRun.backend().state.getAsJsonArray("waybills")) {
            JsonObject w = e.getAsJsonObject();
            if (received < 22 && w.get("driverPhone").getAsString().equals("13800000001") && w.get("status").getAsString().equals("1")) {
                w.addProperty("status", "3");
                received++;
            }
        }
        open("13800000001");
        show(4, 20);
        String first = rows(4).get(0).getWaybillCode();
        // Makes the next waybill/list request whose "start" parameter is "2" fail, that is, the
        // request for the second page.
        AppRun.failNext("waybill/list", request -> request.param("start").equals("2"));
        RecyclerView rv = tab(4).findViewById(R.id.recycler_view);
        // Scrolling to position 20, just past the first page, brings the footer into view and
        // starts the page-2 request, which fails.
        rv.scrollToPosition(20);
        AppRun.waitUntil("the failed page", () -> AppRun.texts(main).contains("加载失败，点击重试"));
        // The footer sits at adapter position 20; a down event followed 50 ms later by an up event
        // at (5, 5) taps it to retry.
        View footer = rv.findViewHolderForAdapterPosition(20).itemView;
        long t = SystemClock.uptimeMillis();
        footer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        footer.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // The retried page adds 4 rows: 20 + 4 = 24.
        AppRun.waitUntil("page 2", () -> rows(4).size() == 24);
        // the event that the first tab (status 1) posts when its list has loaded
        EventBus.getDefault().post("YunDanItemFragment_1_completed");
        // After the event, the received tab must reload from page 1: 20 rows again, starting with
        // the same waybill as before.
        AppRun.waitUntil("page 1 again", () -> rows(4).size() == 20 && rows(4).get(0).getWaybillCode().equals(first));
    }

    @Test
    public void loadMoreAddsTheSecondPageAndEndsThereAndAPullOrAFilterReloadsFromPageOne() throws Exception {
        open("13800000001");
        // Forces the load-more request: page 2 adds 3 rows to the 20 on the first page.
        adapter(0).getLoadMoreModule().loadMoreToLoading();
        AppRun.waitUntil("page 2", () -> rows(0).size() == 23);
        // A second load-more adds nothing, which marks the end of the list.
        adapter(0).getLoadMoreModule().loadMoreToLoading();
        AppRun.idle(300);
        assertEquals(23, rows(0).size());
        RecyclerView rv = tab(0).findViewById(R.id.recycler_view);
        // Position 23 is the footer after the 23 rows; it must show the end-of-list text.
        rv.scrollToPosition(23);
        AppRun.idle(10);
        assertTrue(AppRun.texts(main).contains("没有更多了"));
        // pull to refresh: back to page 1
        SwipeRefreshLayout refresh = tab(0).findViewById(R.id.refresh);
        // Reads SwipeRefreshLayout's private listener by reflection and calls onRefresh directly,
        // as a pull would; the list must go back to page 1 with 20 rows.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        AppRun.waitUntil("page 1 again", () -> rows(0).size() == 20);
        // after page 2, a filter set on another tab shows page 1 of the filtered list on return
        adapter(0).getLoadMoreModule().loadMoreToLoading();
        AppRun.waitUntil("page 2 again", () -> rows(0).size() == 23);
        show(1, 2);
        // A sender filter set while tab 1 is selected must reach tab 0 too: on return it shows
        // page 1 of the filtered list (11 rows), not the 23 loaded before.
        list.findViewById(R.id.send_layout).performClick();
        pick(2);
        show(0, 11);
    }

    @Test
    public void anotherDriverSeesOnlyHisOwn() {
        open("13900000002");
        // Only this driver's single waybill is listed, with its display code.
        assertEquals(1, rows(0).size());
        assertEquals("YD2026001030", rows(0).get(0).getWaybillCodeDisplay());
    }

    @Test
    public void senderAndReceiverFiltersNarrowTheList() {
        open("13800000001");
        list.findViewById(R.id.send_layout).performClick();
        // Entry 2 of the sender popup narrows the list to 11 rows, all from that sender, and the
        // chosen name is shown in send_company.
        pick(2);
        AppRun.waitUntil("sender filter", () -> rows(0).size() == 11);
        for (YunDanBean.DataBean row : rows(0)) assertEquals("宏达建材有限公司", row.getShippingName());
        assertEquals("宏达建材有限公司", ((TextView) list.findViewById(R.id.send_company)).getText().toString());
        list.findViewById(R.id.receive_layout).performClick();
        pick(1);
        // The receiver filter is applied together with the sender filter, leaving 4 rows that
        // match both.
        AppRun.waitUntil("both filters", () -> rows(0).size() == 4);
        for (YunDanBean.DataBean row : rows(0)) assertEquals("上海港务物流中心", row.getReceiverName());
    }

    /** Opens the time popup and answers its content. */
    private View times() {
        list.findViewById(R.id.time).performClick();
        AppRun.idle(50);
        // The popup's root is reached from a view inside it that comes from the base library
        // layout.
        return lastWindow(main).findViewById(com.bravavik.baselibrary.R.id.h).getRootView();
    }

    private void preset(int index) {
        ((ViewGroup) times().findViewById(com.bravavik.baselibrary.R.id.h)).getChildAt(index).performClick();
    }

    @Test
    public void timePresetsAndCustomRangeNarrowTheListAndFollowToOtherTabs() {
        open("13800000001");
        preset(1); // 一周
        AppRun.waitUntil("a week", () -> rows(0).size() == 4);
        assertEquals("一周", ((TextView) list.findViewById(R.id.time_text)).getText().toString());
        // The week chosen on tab 0 also applies to the received tab, which then shows 1 row.
        show(4, 1); // the received tab keeps the week: 5 days ago, not 12
        preset(0); // 一天, on the received tab now
        // A preset chosen on the received tab filters that tab, here down to no rows.
        AppRun.waitUntil("none in a day", () -> rows(4).isEmpty());
        show(0, 1);
        preset(3); // 全部
        AppRun.waitUntil("all", () -> rows(0).size() == 20);
        // custom range: a day of last year as end, then the same day as start
        View popup = times();
        // The custom range is set through the picker's view tree by fixed child positions: for
        // each of the two buttons, the year entry second from the end is tapped, then child 2 of
        // the sheet's first row.
        ViewGroup picker = popup.findViewById(com.bravavik.baselibrary.R.id.g);
        for (int id : new int[]{com.bravavik.baselibrary.R.id.C, com.bravavik.baselibrary.R.id.D}) {
            popup.findViewById(id).performClick();
            ViewGroup sheet = (ViewGroup) picker.getChildAt(0);
            ViewGroup years = (ViewGroup) ((ViewGroup) ((ViewGroup) sheet.getChildAt(2)).getChildAt(0)).getChildAt(0);
            years.getChildAt(years.getChildCount() - 2).performClick();
            ((ViewGroup) sheet.getChildAt(0)).getChildAt(2).performClick();
        }
        popup.findViewById(com.bravavik.baselibrary.R.id.q).performClick();
        // Confirming the custom range leaves no rows, and the label changes to the custom text.
        AppRun.waitUntil("none last year", () -> rows(0).isEmpty());
        assertEquals("自定义", ((TextView) list.findViewById(R.id.time_text)).getText().toString());
    }

    @Test
    public void searchByNumberFindsOneAndTheEmptyViewRetries() {
        open("13800000001");
        EditText number = list.findViewById(R.id.orderNoEdit);
        number.setText("YD2026001005");
        // The search is sent through the editor action IME_ACTION_SEARCH, as the keyboard's search
        // key does.
        number.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRun.waitUntil("one found", () -> rows(0).size() == 1);
        // The search is by display number, but the row found holds the internal code W1005.
        assertEquals("W1005", rows(0).get(0).getWaybillCode());
        number.setText("YD999");
        number.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRun.waitUntil("none found", () -> rows(0).isEmpty());
        // The empty view's first child retries the request; with the search text cleared, the full
        // first page of 20 comes back.
        View empty = adapter(0).getEmptyLayout().getChildAt(0);
        number.setText("");
        empty.performClick();
        AppRun.waitUntil("retried", () -> rows(0).size() == 20);
    }

    @Test
    public void tappingTheCodeEnlargesIt() {
        open("13800000001");
        RecyclerView rv = tab(0).findViewById(R.id.recycler_view);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_qrCode).performClick();
        AppRun.started(main);
        // Tapping the code opens a preview of URL_CODE plus the waybill code, sized 600 wide and
        // 200 high.
        assertEquals(Ids.URL_CODE + "W1001&width=600&height=200", SelectorProviders.getInstance().getSelectorConfig().selectedPreviewResult.get(0).getPath());
    }
}
