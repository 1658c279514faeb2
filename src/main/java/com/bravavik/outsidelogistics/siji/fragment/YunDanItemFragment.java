/*
 * Shows one tab of a driver's waybill list, filtered by a status string, loading it from
 * CommonApi.lookDriverFreightList 20 rows per page into a quick adapter with pull-to-refresh and
 * load-more. Every request goes through requestData with a code that success and error switch on:
 * 10 replaces the list after the first resume or an EventBus string, 11 replaces it after a
 * refresh, filter change, tap or reconnect, and 12 appends the next page. The status "1" tab loads
 * first, then posts an event that makes every other tab reload page 1.
 */
package com.bravavik.outsidelogistics.siji.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bravavik.baselibrary.base.Base;
import com.bravavik.baselibrary.bean.waybillCode.YunDanBean;
import com.bravavik.baselibrary.constant.Ids;
import com.bravavik.baselibrary.net.CommonApi;
import com.bravavik.baselibrary.net.CommonObserver;
import com.bravavik.baselibrary.service.NetWorkConnectStatusManager;
import com.bravavik.outsidelogistics.siji.BaseFragment;
import com.bravavik.outsidelogistics.siji.FixInputManager;
import com.bravavik.outsidelogistics.siji.MainActivity;
import com.bravavik.outsidelogistics.siji.R;
import com.bravavik.outsidelogistics.siji.adapter.YuanDanItemItemAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class YunDanItemFragment extends BaseFragment<Base> implements NetWorkConnectStatusManager.NetWorkConnectStatusListener {
   /**
    * Filters sent with every request; a city of "0" is stored as "" to mean no filter. keyword and
    * status start null. token2 is the token last handed in, used for change checks and saved
    * state, not for the request itself.
    */
   private String sendCity = "", receiveCity = "", keyword, status, orderNo = "", startTime = "", endTime = "", token2;
   /**
    * Last page received; its getCurrTotal sets the page count for load-more and decides whether a
    * reconnect reloads.
    */
   private YunDanBean response;
   /**
    * Lets only the first onResume start the initial load.
    */
   private boolean firstResume = true;
   /**
    * 1-based page last requested: set back to 1 for every reload, raised by load-more and lowered
    * again when that page fails.
    */
   private Integer pageIndex = 1; //不断变化的 每页加载
   private SwipeRefreshLayout refreshLayout;
   private RecyclerView recyclerView;
   private YuanDanItemItemAdapter adapter;
   /**
    * Handle of the request in flight; requestData cancels it before starting the next one.
    */
   private CommonObserver<Base> observer;
   /**
    * Rows shown by the adapter: cleared and refilled by codes 10 and 11, appended to by code 12.
    */
   private final List<YunDanBean.DataBean> dataList = new ArrayList<>();


   public YunDanItemFragment() {
   }

   /**
    * The tab index becomes the status text, so index 1 gives "1" and makes isStatusOne true.
    */
   public YunDanItemFragment(int index) {
      this.status =""+index;
   }

   private View createEmptyView() {
      View emptyView = getLayoutInflater().inflate(R.layout.empty_view_layout, recyclerView, false);
      emptyView.setOnClickListener(this::onEmptyViewClick);
      return emptyView;
   }

   private View createErrorView() {
      View errorView = getLayoutInflater().inflate(R.layout.error_view_layout, recyclerView, false);
      errorView.setOnClickListener(this::onErrorViewClick);
      return errorView;
   }

   /**
    * start is the page number and what is the code handed back to success or error. The old
    * observer is cancelled even when no request follows because there is no parent fragment.
    */
   private void requestData(int start, int what) {
      if(observer != null) {
         observer.cancel();
      }
      // The parent must be a YunDanFragment; the order number sent comes from it, not from
      // this.orderNo, and the token from getCurrentToken.
      if (this.getParentFragment() != null)
         observer = CommonApi.getInstance().lookDriverFreightList(sendCity, receiveCity, keyword, status, getCurrentToken(), start, ((YunDanFragment) getParentFragment()).getOrderNo(), startTime, endTime, this, what);
   }

   private boolean isStatusOne() {
      return "1".equals(status);
   }

   private void onEmptyViewClick(View v) {
      // The assignment inside the call resets pageIndex and passes 1 in one step.
      requestData(pageIndex = 1, 11);
   }

   private void onErrorViewClick(View v) {
      requestData(pageIndex = 1, 11);
   }

   private void onRefresh() {
      requestData(pageIndex = 1, 11);
   }

   /**
    * Only the QR icon is handled: one URL is built from Ids.URL_CODE, the waybill code and fixed
    * size parameters, and shown in the host's popup, which must be a MainActivity.
    */
   private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
      YunDanBean.DataBean item = (YunDanBean.DataBean) adapter.getItem(position);
      if (view.getId() == R.id.iv_qrCode && item != null && getActivity() != null) {
         ArrayList<String> urls = new ArrayList<>();
         urls.add(Ids.URL_CODE + item.getWaybillCode() + "&width=600&height=200");
         ((MainActivity)getActivity()).showPopWindow(urls, 0, 2);
      }
   }

   private void onLoadMore() {
      if (response != null) {
         // Page count is ceil(currTotal / 20); the 1d makes the division floating, so 45 rows give
         // ceil(2.25) = 3 pages, where integer division would give 2 and lose the last page. At
         // pageIndex 2 page 3 is asked for with code 12; at 3 loading ends.
         if (pageIndex < Math.ceil(response.getCurrTotal() * 1d / 20)) {
            requestData(++pageIndex, 12);
         }else {
            adapter.getLoadMoreModule().loadMoreEnd();
         }
      }
   }

   /**
    * This resets to page 1 before querying. The request reads getCurrentToken(), not token2.
    */
   void setReceiveCity(String city, String token) {
      // city must not be null. token2 is stored only after the request has started.
      receiveCity = city.equals("0") ? "" : city;
      requestData(pageIndex = 1, 11);
      this.token2 = token;
   }

   void updateFilters(String sendCity, String receiveCity, String keyword, String orderNo, String startTime, String endTime, String token) {
      // Returns without a request when all seven values equal the stored ones; TextUtils.equals
      // counts two nulls as equal. The check runs before normalising, so a "0" city never matches
      // a stored "" and always gets past it.
      if (TextUtils.equals(sendCity, this.sendCity) && TextUtils.equals(receiveCity, this.receiveCity) &&
              TextUtils.equals(keyword, this.keyword) && TextUtils.equals(orderNo, this.orderNo) &&
              TextUtils.equals(startTime, this.startTime) && TextUtils.equals(endTime, this.endTime) &&
              TextUtils.equals(token, this.token2)) {
         return;
      }
      if ("0".equals(sendCity)) {
         this.sendCity = "";
      } else {
         this.sendCity = sendCity;
      }
      if ("0".equals(receiveCity)) {
         this.receiveCity = "";
      } else {
         this.receiveCity = receiveCity;
      }
      // A date range is kept only when both ends are given; with one end missing both are cleared.
      if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
         this.startTime = "";
         this.endTime = "";
      } else {
         this.startTime = startTime;
         this.endTime = endTime;
      }
      this.orderNo = orderNo;
      this.keyword = keyword;
      this.token2 = token;
      // Without a token, the filters are stored but nothing is requested.
      if (!TextUtils.isEmpty(token)) {
         requestData(pageIndex = 1, 11);
      }
   }

   void setSendCity(String city, String token) {
      sendCity = city.equals("0") ? "" : city;
      requestData(pageIndex = 1, 11);
      this.token2 = token;
   }

   /**
    * Only stores the status; nothing is reloaded until another call requests.
    */
   public void setStatus(String status) {
      this.status = status;
   }

   /**
    * timeType is stored as the keyword, and the dates are stored as given, without the both-ends
    * check of updateFilters.
    */
   void setKeywordAndTime(String timeType, String startTime, String endTime) {
      keyword = timeType;
      this.startTime = startTime;
      this.endTime = endTime;
      requestData(pageIndex = 1, 11);
   }

   void setOrderNo(String orderNo) {
      // Stored only; the request reads the parent's order number.
      this.orderNo = orderNo;
      requestData(pageIndex = 1, 11);
   }

   @NotNull
   @Override
   protected String getPageName() {
      // The status is appended, so the status "1" tab's name ends in "1".
      return super.getPageName() + status;
   }

   @Override
   public void error(int what, @NotNull Base object) {
      super.error(what, object);
      // Posting on any failure still lets the other tabs, which wait for this event, start
      // loading.
      if (isStatusOne())
         EventBus.getDefault().post("YunDanItemFragment_1_completed");

      // Codes 10 and 11 show the error view, which retries page 1 when tapped. Code 12 only
      // touches the load-more module and steps back to the page it had, so a retry asks for the
      // failed page again.
      switch (what) {
         case 10:
         case 11:
            adapter.setEmptyView(createErrorView());
            if(refreshLayout != null) {
               refreshLayout.setRefreshing(false);
            }
            break;
         case 12:
            pageIndex--;
            adapter.getLoadMoreModule().loadMoreFail();
            break;
      }
      // The server message is preferred over the description; with both empty nothing is shown.
      if (!TextUtils.isEmpty(object.getMsg()))
         toast(object.getMsg());
      else if (!TextUtils.isEmpty(object.getDesc()))
         toast(object.getDesc());
   }

   @Override
   public int getLayoutId() {
      // The check keeps a repeated call from registering twice, which EventBus rejects.
      if (!EventBus.getDefault().isRegistered(this))
         EventBus.getDefault().register(this);
      return R.layout.yundan_item;
   }

   @Override
   protected void initData() {

      // Needs refreshLayout and adapter, which initView sets, to exist already.
      refreshLayout.setColorSchemeResources(R.color.theme_color);
      refreshLayout.setOnRefreshListener(this::onRefresh);
      adapter.getLoadMoreModule().setOnLoadMoreListener(this::onLoadMore);
      // Load-more does not fire while the rows do not fill the screen.
      adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
      adapter.addChildClickViewIds(R.id.iv_qrCode);
      adapter.setOnItemChildClickListener(this::onItemChildClick);
   }

   @Override
   public void initView() {
      recyclerView = rootView.findViewById(R.id.recycler_view);
      refreshLayout = rootView.findViewById(R.id.refresh);
      // Seeded with the current token so updateFilters can tell whether the token changed.
      token2 = this.getCurrentToken();
      adapter = new YuanDanItemItemAdapter(R.layout.yundan_list_item);
      recyclerView.setAdapter(adapter);
      recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
   }

   @Override
   public void onDestroy() {
      // Undoes the EventBus registration in getLayoutId and the network listener added in
      // onViewCreated.
      if (EventBus.getDefault().isRegistered(this))
         EventBus.getDefault().unregister(this);
      NetWorkConnectStatusManager.getInstance().removeListener(this);
      super.onDestroy();
      FixInputManager.fixFocusedViewLeak();
   }

   /**
    * "YunDanItemFragment_1_completed" reloads from page 1 with code 10 in every tab except status
    * "1", as code 10 replaces the list. "TabChange1YunDanFragment" reloads page 1. Other strings
    * are ignored.
    */
   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onHandleEvent(String event) {
      if (TextUtils.isEmpty(event))
         return;
      // Stays null for unknown strings, which then cause no request.
      Integer index = null;
      if (event.equals("YunDanItemFragment_1_completed")) { //加载完成 从第一页重新请求
         // The status "1" tab posts this string after its own code-10 success; reloading here with
         // code 10 would post it again and loop.
         if (isStatusOne()) {
            return;
         }
         pageIndex = 1;
         index = 1;
      } else if (TextUtils.equals("TabChange1YunDanFragment", event)) {
         pageIndex = 1;
         index = 1;
      }
      if (index != null)
         requestData(index, 10);
   }

   @Override
   public void onNetWorkConnected() {
      // Reloads only when nothing has loaded yet or the last answer had no rows.
      if (response == null || response.getCurrTotal() == 0) {
         requestData(pageIndex = 1, 11);
      }
   }

   @Override
   public void onNetWorkDisconnected() {

   }

   @Override
   public void onResume() {
      super.onResume();
      // Only the status "1" tab loads here, with code 10 from pageIndex, which is 1 unless
      // restored; the other tabs wait for its event.
      if (firstResume) {
         firstResume = false;
         if (isStatusOne()) {
            requestData(pageIndex, 10);
         }
      }
   }

   @Override
   public void onSaveInstanceState(@NonNull Bundle outState) {
      super.onSaveInstanceState(outState);
      outState.putString("status", status);
      outState.putString("token", token2);
      // The page is saved as text and parsed back in onViewStateRestored.
      outState.putString("startIndex", pageIndex + "");
   }

   @Override
   public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      NetWorkConnectStatusManager.getInstance().addListener(this);
   }

   @Override
   public void onViewStateRestored(@androidx.annotation.Nullable Bundle savedInstanceState) {
      super.onViewStateRestored(savedInstanceState);
      // Each value is restored only when non-empty, so otherwise the constructor's status and the
      // seeded token stay.
      if (savedInstanceState != null && !TextUtils.isEmpty(savedInstanceState.getString("status"))) {
         status = savedInstanceState.getString("status");
      }
      if (savedInstanceState != null && !TextUtils.isEmpty(savedInstanceState.getString("token"))) {
         token2 = savedInstanceState.getString("token");
      }
      if (savedInstanceState != null && !TextUtils.isEmpty(savedInstanceState.getString("startIndex"))) {
         pageIndex = Integer.parseInt((Objects.requireNonNull(savedInstanceState.getString("startIndex"))));
      }
   }

   @Override
   public void success(int what, Base object) {
      switch (what) {
         case 10:
            // The event is posted before the rows are handled, so the other tabs start loading at
            // once.
            if (isStatusOne()) {
               EventBus.getDefault().post("YunDanItemFragment_1_completed");
            }
            dataList.clear();
            response = (YunDanBean) object;
            if (response != null && response.getData() != null && response.getData().size() > 0) {
               dataList.addAll(response.getData());
               // Fewer than 20 rows means this first page is also the last, so load-more is
               // closed.
               if (response.getData().size() < 20)
                  adapter.getLoadMoreModule().loadMoreEnd();
            } else {
               adapter.setEmptyView(createEmptyView());
            }
            if(adapter != null) {
               adapter.setList(dataList);
            }
            break;
         case 11:
            // Same as code 10 without the event or page-size check, and it also stops the refresh
            // spinner.
            response = (YunDanBean) object;
            dataList.clear();
            if (response != null && response.getData() != null && response.getData().size() > 0) {
               dataList.addAll(response.getData());
            } else {
               adapter.setEmptyView(createEmptyView());
            }

            if(refreshLayout != null) {
               refreshLayout.setRefreshing(false);
            }
            if(adapter != null) {
               adapter.setList(dataList);
            }else {
               // If the adapter was never made, one is built and attached here before showing the
               // rows.
               recyclerView = rootView.findViewById(R.id.recycler_view);
               adapter = new YuanDanItemItemAdapter(R.layout.yundan_list_item);
               recyclerView.setAdapter(adapter);
               adapter.setList(dataList);
            }
            break;
         case 12:
            response = (YunDanBean) object;
            // An empty page leaves the list as it was; onLoadMore's page count decides when
            // loading ends.
            if (response != null && response.getData() != null && response.getData().size() > 0) {
               dataList.addAll(response.getData());
            }
            if(adapter == null) {
               recyclerView = rootView.findViewById(R.id.recycler_view);
               adapter = new YuanDanItemItemAdapter(R.layout.yundan_list_item);
               recyclerView.setAdapter(adapter);
            }
            adapter.setList(dataList);
            adapter.getLoadMoreModule().loadMoreComplete();
            break;
      }
   }
}
