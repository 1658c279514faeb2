/*
 * Tests, under Robolectric, the base library's tip, edit and environment dialogs, its load-more
 * footer, and how CommonApi passes each HTTP outcome to a BaseView. Each test starts with
 * AppRun.fresh() and a plain Activity that hosts the dialogs and the footer's views. The dialog
 * tests show a dialog, read its texts by view id, click its views and record the listener calls in
 * a list whose order is then asserted. The network test runs a local JDK HttpServer whose status
 * and body sit in one-element arrays that the handler reads on each request, so every call can get
 * a different answer.
 */
package com.bravavik.outsidelogistics.siji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bravavik.baselibrary.R;
import com.bravavik.baselibrary.base.Base;
import com.bravavik.baselibrary.base.BaseView;
import com.bravavik.baselibrary.dialog.EditDialog;
import com.bravavik.baselibrary.dialog.EnvironmentDialog;
import com.bravavik.baselibrary.dialog.TipDialog;
import com.bravavik.baselibrary.loadmore.CustomLoadMoreView;
import com.bravavik.baselibrary.net.CommonApi;
import com.bravavik.baselibrary.net.NetWorkUrl;
import com.bravavik.baselibrary.utils.SharedPreferencesUtil;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The base library's own jobs: its dialogs and the network layer's hand-over of results. */
@RunWith(RobolectricTestRunner.class)
public class BaseLibraryTest {
    /**
     * Host for every dialog and the footer's parent, built again before each test.
     */
    private Activity activity;

    @Before
    public void setUp() {
        AppRun.fresh();
        // setup() takes the activity through create, start and resume, so dialogs shown on it have
        // a live window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void tipDialogShowsItsTextsAndCallsItsListener() {
        // Listener calls in the order they happened; the equality check below proves sure fired
        // once, before cancel, and nothing else did.
        List<String> calls = new ArrayList<>();
        // Arguments are title, cancel text, sure text and message, as the asserts below show by
        // finding each string in its own view.
        TipDialog dialog = new TipDialog(activity, "退出登录", "取消", "确定", "确定要退出吗？");
        dialog.setSureListener(new TipDialog.TipSureListener() {
            public void onSure() { calls.add("sure"); }
            public void onCancel() { calls.add("cancel"); }
        });
        dialog.show();
        assertEquals("退出登录", text(dialog.findViewById(R.id.t)));
        assertEquals("确定要退出吗？", text(dialog.findViewById(R.id.E)));
        assertEquals("取消", text(dialog.findViewById(R.id.o)));
        // Sure is clicked first and cancel second; after both clicks the dialog must no longer be
        // showing.
        dialog.findViewById(R.id.q).performClick();
        AppRun.later(600);
        dialog.findViewById(R.id.o).performClick();
        assertEquals(List.of("sure", "cancel"), calls);
        assertTrue(!dialog.isShowing());

        // Cancel text is null and there is no message, and the asserts expect both of those views
        // to be GONE.
        TipDialog onlySure = new TipDialog(activity, "提示", null, "知道了");
        assertEquals(View.GONE, onlySure.findViewById(R.id.o).getVisibility());
        assertEquals(View.GONE, onlySure.findViewById(R.id.E).getVisibility());
    }

    @Test
    public void theLoadMoreFooterTakesTapsAgainWhenAPageFailsAfterOneCompleted() {
        CustomLoadMoreView footer = new CustomLoadMoreView();
        BaseViewHolder holder = new BaseViewHolder(footer.getRootView(new FrameLayout(activity)));
        // Complete first and then Fail on the same holder: the Fail state must leave the row
        // enabled and the fail view visible, so a tap can retry.
        footer.convert(holder, 0, LoadMoreStatus.Complete);
        footer.convert(holder, 0, LoadMoreStatus.Fail);
        assertTrue(holder.itemView.isEnabled());
        assertEquals(View.VISIBLE, footer.getLoadFailView(holder).getVisibility());
    }

    @Test
    public void editDialogShowsItsTextsAndCallsItsListener() {
        List<String> calls = new ArrayList<>();
        // The last argument is the unit text, which the A view must show.
        EditDialog dialog = new EditDialog(activity, "报价", "取消", "确定", "元");
        dialog.setTipSureListener(new EditDialog.TipSureListener() {
            // getInputText is read when sure fires, so "sure 3500" proves the typed text reaches
            // the listener.
            public void onSure() { calls.add("sure " + dialog.getInputText()); }
            public void onCancel() { calls.add("cancel"); }
        });
        dialog.show();
        assertEquals("报价", text(dialog.findViewById(R.id.t)));
        assertEquals("元", text(dialog.findViewById(R.id.A)));
        ((EditText) dialog.findViewById(R.id.a)).setText("3500");
        dialog.findViewById(R.id.q).performClick();
        AppRun.later(600);
        dialog.findViewById(R.id.o).performClick();
        assertEquals(List.of("sure 3500", "cancel"), calls);
    }

    @Test
    public void environmentDialogSavesATrimmedAddressRefusesABlankOneAndResets() {
        EnvironmentDialog dialog = new EnvironmentDialog(activity);
        dialog.show();
        EditText address = dialog.findViewById(R.id.c);
        // The address field opens holding the base URL.
        assertEquals(NetWorkUrl.getBaseUrl(), address.getText().toString());

        // Only spaces count as blank, so saving is refused with a toast and the dialog stays open.
        address.setText("   ");
        dialog.findViewById(R.id.v).performClick();
        assertEquals("请输入ip地址", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        AppRun.later(600);
        // Padded with spaces on both sides; the stored value and the server URL must both come out
        // without them.
        address.setText("  http://127.0.0.1:9999/ ");
        dialog.findViewById(R.id.v).performClick();
        assertEquals("http://127.0.0.1:9999/", SharedPreferencesUtil.getStringData(activity, "environment", ""));
        assertEquals("http://127.0.0.1:9999/", NetWorkUrl.getServerUrl());

        AppRun.later(600);
        // A new dialog opened after the save checks that reset writes the base URL back under
        // "environment".
        EnvironmentDialog again = new EnvironmentDialog(activity);
        again.show();
        again.findViewById(R.id.u).performClick();
        assertEquals(NetWorkUrl.getBaseUrl(), SharedPreferencesUtil.getStringData(activity, "environment", ""));
    }

    @Test
    public void commonObserverHandsResultsToSuccessAndFailuresToErrorWithTheirCode() throws Exception {
        // Held in one-element arrays so the handler lambda, which can only capture effectively
        // final locals, reads whatever the test set before each call.
        int[] status = {200};
        String[] body = {"{\"code\":200,\"msg\":\"成功\"}"};
        // Port 0 lets the system pick a free port, which getAddress().getPort() reads back for the
        // base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body[0].getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status[0], bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        CommonApi api = new CommonApi("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            // A body with code 200 reaches success with that code, and request code 7 comes back
            // unchanged.
            assertEquals("success 7 200", call(api));
            body[0] = "{\"code\":500,\"msg\":\"该手机号未注册\"}";
            // A body code of 500 goes to error, carrying the body's own msg.
            assertEquals("error 7 500 该手机号未注册", call(api));
            status[0] = 404;
            // An HTTP 404 goes to error with 404 as the code and the status text as msg.
            assertEquals("error 7 404 Not Found", call(api));
            status[0] = 200;
            body[0] = "[1]";
            // A 200 with a JSON array body that does not fit Base gives error code 9902 and no
            // msg; "error 7 9902 " trims to the expected text.
            assertEquals("error 7 9902", call(api));
        } finally {
            // Stopped in finally so a failed assert does not leave the port bound.
            server.stop(0);
        }
        // With the server gone the call cannot connect, and the view gets error code 9901.
        assertEquals("error 7 9901", call(api));
    }

    /** One call through CommonApi, as a screen makes it; answers what reached the view. */
    private static String call(CommonApi api) {
        // Stays null until one of the callbacks writes it.
        String[] result = new String[1];
        api.forgetPassword("13800000001", new BaseView<Base>() {
            public void success(int requestCode, Base base) { result[0] = "success " + requestCode + " " + base.getCode(); }
            public void error(int requestCode, Base base) {
                // With a null msg the text ends in a space, which trim removes: "error 7 9901 "
                // becomes "error 7 9901".
                result[0] = ("error " + requestCode + " " + base.getCode() + " " + (base.getMsg() == null ? "" : base.getMsg())).trim();
            }
            public void loading() { }
            public void finishLoading() { }
        }, 7);
        // The result comes back through a callback, so the helper waits for result[0] before
        // returning it.
        AppRun.waitUntil("the call's result", () -> result[0] != null);
        return result[0];
    }

    private static String text(View view) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) view).getText().toString();
    }
}
