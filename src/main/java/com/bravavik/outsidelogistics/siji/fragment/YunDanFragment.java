/*
 * Drives the waybill home screen: an order-number search box, a collapsible filter bar with
 * shipper, receiver and time pickers, and a tabbed ViewPager of YunDanItemFragment pages.
 * initListener requests the two company lists with request codes 34 and 35, and success stores
 * each reply and writes its count into the filter label. Each filter choice is cached in a field
 * and also pushed to currentItemFragment, the page now shown. On a page change or resume, the
 * cached values are sent again so every page sees the same filters. The handlers rely on views and
 * the adapter that initView sets up, so initView has to run before them.
 */
package com.bravavik.outsidelogistics.siji.fragment;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.bravavik.baselibrary.base.Base;
import com.bravavik.baselibrary.bean.PopBean;
import com.bravavik.baselibrary.bean.order.Cbean;
import com.bravavik.baselibrary.dialog.CustomPopupWindow;
import com.bravavik.baselibrary.dialog.TimePopupWindow;
import com.bravavik.baselibrary.net.CommonApi;
import com.bravavik.baselibrary.utils.CommonUtils;
import com.bravavik.baselibrary.utils.DateUtils;
import com.bravavik.outsidelogistics.siji.BaseFragment;
import com.bravavik.outsidelogistics.siji.FixInputManager;
import com.bravavik.outsidelogistics.siji.R;
import com.bravavik.outsidelogistics.siji.adapter.HomePageAdapter;
import com.bravavik.outsidelogistics.siji.push.JEventUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * desc:运单主页
 */
public class YunDanFragment extends BaseFragment<Base> implements View.OnClickListener {

    private EditText orderNoEdit;
    private ImageView searchIcon, filterArrow, sendArrow, receiveArrow, timeArrow;
    private LinearLayout filterLayout, sendCompanyLayout, receiveCompanyLayout, timeLayout;
    private TextView sendCompanyText, receiveCompanyText, timeText;
    private ViewPager viewPager;
    private HomePageAdapter pagerAdapter;
    /**
     * Page that filter changes are sent to; set from tabIndex in initView and replaced in
     * onPageSelected, and null until initView runs.
     */
    private YunDanItemFragment currentItemFragment;

    /**
     * Shared by both company pickers and rebuilt on every open, so a position reported by the
     * popup indexes whichever list was shown last; index 0 is always the "全部" entry with id "0".
     */
    private List<PopBean> popItems = new ArrayList<>();          // POP : 发货方、收货方数据源
    private Animation closeAnimation, openAnimation;              // 点击事件 ： 箭头
    /**
     * pickerType 0 means the shipper list is open and 1 the receiver list, which picks the branch
     * in onCompanySelected.
     */
    private int tabIndex = 0, pickerType = 0;                    // Tab切页下标、POP类型
    private CustomPopupWindow companyPopup;                 // POP : 发货方、收货方
    /**
     * Null until the replies for codes 34 and 35 arrive; the click handlers check for null before
     * building a list.
     */
    private Cbean sendCompanies, receiveCompanies;               // 网络请求保存数据
    // 发货方、收货方箭头点击事件 : 开、合标志
    private Boolean sendArrowOpen = true, receiveArrowOpen = true, timeArrowOpen = true;
    /**
     * 1 for shipper, 2 for receiver; set together with pickerType but read only by
     * onCompanyPopupDismissed to choose which arrow turns back.
     */
    private int pickerMode = 1;
    private TimePopupWindow timePopupWindow;
    // 缓存以下筛选参数，切页和恢复时重新传给子页面
    private String sendCompanyId = "", receiveCompanyId = "";
    /**
     * Filled by the time popup's confirm callback and cleared back to empty strings by its reset
     * callback.
     */
    private String timeType = "", startTime = "";
    private String endTime = "";

    /**
     * 设置Table字体大小
     *
     * @param tab   table页
     * @param style 样式
     */
    private void setTabTextAppearance(TabLayout.Tab tab, int style) {
        // A null tab or a tab without text is left unchanged.
        if (null != tab) {
            if (tab.getText() != null) {
                String text = tab.getText().toString().trim();
                SpannableString ss = new SpannableString(text);
                // The span covers the whole trimmed text, so a label "全部 " becomes "全部" styled
                // over indexes 0 to 2.
                ss.setSpan(new TextAppearanceSpan(getContext(), style), 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tab.setText(ss);
            }
        }
    }

    /**
     * POP : 发货方 签收方
     */
    @SuppressLint("SetTextI18n")
    private void initCompanyPopup() {
        // One popup serves both company pickers; its rows are swapped with setData just before
        // each show.
        companyPopup = new CustomPopupWindow(getContext());
        companyPopup.setTipSureListener(this::onCompanySelected);
        companyPopup.setOnDismissListener(this::onCompanyPopupDismissed);
    }

    /**
     * POP : 时间选择
     */
    private void initTimePopup() {
        // Both calendars start from DateUtils' current time; the start is moved back 20 years, so
        // the picker offers the last 20 years up to now.
        Calendar st = DateUtils.getDateTimeCalendar();
        Calendar et = DateUtils.getDateTimeCalendar();
        st.add(Calendar.YEAR, -20);
        timePopupWindow = new TimePopupWindow(getContext());
        timePopupWindow.setDateRange(st, et);
        // On confirm the choice is cached, the label set, an analytics event sent, the current
        // page refiltered and the popup closed.
        timePopupWindow.setTipSureListener(new TimePopupWindow.TipSureListener() {
            @Override
            public void onItemClick(String type, String start, String end, String desc) {
                timeType = type;
                startTime = start;
                endTime = end;
                timeText.setText(desc);
                // Picking the custom range ("自定义") counts a different event from picking a preset
                // range.
                JEventUtils.onCountEvent(getContext(), TextUtils.equals("自定义", desc) ? "DRIVER-YDLB06" : "DRIVER-YDLB04");
                currentItemFragment.setKeywordAndTime(type, start, end);
                if (timePopupWindow.isShowing()) {
                    timePopupWindow.dismiss();
                }
            }

            // Only the cached fields are cleared here; the empty values reach pages at the next
            // page switch or resume.
            @Override
            public void onReset() {
                JEventUtils.onCountEvent(getContext(), "DRIVER-YDLB05");
                timeType = "";
                startTime = "";
                endTime = "";
            }
        });
        timePopupWindow.setOnDismissListener(this::onTimePopupDismissed);
    }

    /**
     * 输入框回车事件
     */
    private boolean onEditorSearch(TextView v, int actionId, KeyEvent event) {
        // Only the IME search action is handled; any other action returns false so the editor
        // keeps its default behaviour.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Empty text keeps focus on the box and shows a toast; text of only spaces is not
            // empty here and is sent as typed.
            if (TextUtils.isEmpty(getOrderNo())) {
                orderNoEdit.requestFocus();
                toast("请输入运单号");
                return false;
            } else {
                // Only the visible page gets the number now; other pages read it through
                // getOrderNo when they are selected.
                currentItemFragment.setOrderNo(getOrderNo());
                if (null != getActivity()) {
                    CommonUtils.hideKeyboard(getActivity());
                }
                orderNoEdit.clearFocus();
                return true;
            }
        }
        return false;
    }

    /**
     * 更新发货方、收货方 UI
     */
    @SuppressLint("SetTextI18n")
    private void onCompanySelected(int position) {
        // pickerType was set by whichever layout opened the popup, so the same callback serves
        // both lists.
        switch (pickerType) {
            case 0:
                JEventUtils.onCountEvent(getContext(), "DRIVER-YDLB02");
                // Position indexes popItems as built at open time, so position 0 is always "全部".
                String entityName = popItems.get(position).getName();
                // For "全部" or a blank name the label shows the total instead, e.g. three shippers
                // gives "发货方( 3 ) ".
                if (TextUtils.isEmpty(entityName) || "全部".equals(entityName)) {
                    sendCompanyText.setText("发货方( " + sendCompanies.getData().size() + " ) ");
                } else {
                    sendCompanyText.setText(entityName);
                }
                // The "全部" row passes id "0" on to the page unchanged.
                sendCompanyId = popItems.get(position).getId();
                currentItemFragment.setSendCity(sendCompanyId, getCurrentToken());
                break;
            case 1:
                JEventUtils.onCountEvent(getContext(), "DRIVER-YDLB03");
                entityName = popItems.get(position).getName();
                if (TextUtils.isEmpty(entityName) || "全部".equals(entityName)) {
                    receiveCompanyText.setText("收货方( " + receiveCompanies.getData().size() + " ) ");
                } else {
                    receiveCompanyText.setText(entityName);
                }
                receiveCompanyId = popItems.get(position).getId();
                currentItemFragment.setReceiveCity(receiveCompanyId, getCurrentToken());
                break;
        }
        if (null != companyPopup && companyPopup.isShowing()) {
            companyPopup.dismiss();
        }
    }

    /**
     * 发货方收货方POP关闭
     */
    private void onCompanyPopupDismissed() {
        // Mirrors the open step: rotate with the current flag, then flip it, for the arrow of the
        // list that was open.
        switch (pickerMode) {
            case 1:
                rotateArrow(sendArrow, sendArrowOpen);
                sendArrowOpen = !sendArrowOpen;
                break;
            case 2:
                rotateArrow(receiveArrow, receiveArrowOpen);
                receiveArrowOpen = !receiveArrowOpen;
                break;
        }
    }

    /**
     * 时间Pop关闭
     */
    private void onTimePopupDismissed() {
        rotateArrow(timeArrow, timeArrowOpen);
        timeArrowOpen = !timeArrowOpen;
    }

    /**
     * 箭头旋转
     *
     * @param arrow 要旋转的View
     * @param open  箭头方向
     */
    private void rotateArrow(ImageView arrow, boolean open) {
        // true plays openAnimation, false plays closeAnimation.
        arrow.startAnimation(open ? openAnimation : closeAnimation);
    }

    //  ------------------------------------------- 具体实现方法 ---------------------------------------------

    @Override
    public int getLayoutId() {
        return 2131558523;
    }


    @Override
    protected void initListener() {
        if (null != getActivity()) {
            // The codes 34 and 35 come back in success to tell which list arrived; with no
            // activity attached neither request is sent.
            CommonApi.getInstance(getActivity().getApplicationContext()).querySendCompanyByToken(getCurrentToken(), YunDanFragment.this, 34);
            CommonApi.getInstance(getActivity().getApplicationContext()).queryRecieveCompanyByToken(getCurrentToken(), YunDanFragment.this, 35);
        }
    }

    @Override
    protected void initData() {
        orderNoEdit.setOnEditorActionListener(this::onEditorSearch);
        searchIcon.setOnClickListener(this);
        filterArrow.setOnClickListener(this);
        sendCompanyLayout.setOnClickListener(this);
        receiveCompanyLayout.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
        // Only onPageSelected has a body; the scroll callbacks do nothing.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Every fragment in the adapter is cast to YunDanItemFragment, so any other page
                // type would throw here.
                currentItemFragment = (YunDanItemFragment) pagerAdapter.getFragments().get(position);
                // All cached filters plus the current box text go to the new page before its
                // status is set.
                currentItemFragment.updateFilters(sendCompanyId, receiveCompanyId, timeType, getOrderNo(),
                        startTime, endTime, getCurrentToken());
                // Page position maps to status 0→"1", 1→"2", 2→"4", 3→"5", 4→"3"; e.g. the last
                // tab (position 4) loads status "3", not "5".
                switch (position) {
                    case 0:
                        tabIndex = 0;
                        currentItemFragment.setStatus("1");
                        break;
                    case 1:
                        tabIndex = 1;
                        currentItemFragment.setStatus("2");
                        break;
                    case 2:
                        tabIndex = 2;
                        currentItemFragment.setStatus("4");
                        break;
                    case 3:
                        tabIndex = 3;
                        currentItemFragment.setStatus("5");
                        break;
                    case 4:
                        tabIndex = 4;
                        currentItemFragment.setStatus("3");
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initView() {
        orderNoEdit = rootView.findViewById(R.id.orderNoEdit);                          // 输入框
        searchIcon = rootView.findViewById(R.id.searchIcon);                            // 搜索
        filterArrow = rootView.findViewById(R.id.filterArrow);                          // 筛选
        filterLayout = rootView.findViewById(R.id.filter_layout);                       // 筛选布局
        sendCompanyLayout = rootView.findViewById(R.id.send_layout);                    // LAYOUT : 发货方
        receiveCompanyLayout = rootView.findViewById(R.id.receive_layout);              // LAYOUT : 收货方
        timeLayout = rootView.findViewById(R.id.time);                                  // LAYOUT : 时间
        sendCompanyText = rootView.findViewById(R.id.send_company);                     // TEXT : 发货方
        receiveCompanyText = rootView.findViewById(R.id.receive_company);               // TEXT : 收货方
        timeText = rootView.findViewById(R.id.time_text);                               // TEXT : 时间
        sendArrow = rootView.findViewById(R.id.send_arrow);                             // IMAGE : 发货方
        receiveArrow = rootView.findViewById(R.id.receive_arrow);                       // IMAGE : 收货方
        timeArrow = rootView.findViewById(R.id.time_arrow);                             // IMAGE : 时间
        TabLayout tabLayout = rootView.findViewById(R.id.tab);                          // TAB
        viewPager = rootView.findViewById(R.id.viewPager);                              // 切页
        pagerAdapter = new HomePageAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // A limit of 5 keeps up to five pages on each side alive, so pages keep their state when
        // the user moves between tabs.
        viewPager.setOffscreenPageLimit(5);
        // Selected and unselected tabs get two different text appearance styles via
        // setTabTextAppearance.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setTabTextAppearance(tab, 2131951957);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabTextAppearance(tab, 2131951955);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Tabs are created from the adapter's pages, one per page.
        tabLayout.setupWithViewPager(viewPager);
        if (null != getActivity()) {
            tabLayout.setTabRippleColor(ColorStateList.valueOf(getActivity().getResources().getColor(2131099978)));
        }
        initCompanyPopup();
        initTimePopup();
        // tabIndex is 0 on first creation, so the first page gets filter changes until the user
        // switches tabs.
        currentItemFragment = (YunDanItemFragment) pagerAdapter.getFragments().get(tabIndex);
        // openAnimation uses fastrotate and closeAnimation fastrotate2; rotateArrow picks between
        // them.
        openAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fastrotate);
        closeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fastrotate2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filterArrow:
                // Toggles the filter bar; the analytics event fires only when it opens, and the
                // arrow icon is swapped to match.
                filterLayout.setVisibility(filterLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                if (filterLayout.getVisibility() == View.VISIBLE) {
                    JEventUtils.onCountEvent(getContext(), "DRIVER-YDLB01");
                    filterArrow.setImageResource(2131230947);
                } else {
                    filterArrow.setImageResource(2131230949);
                }
                break;
            case R.id.searchIcon:
                // INVISIBLE rather than GONE, so the hidden search box still keeps its space in
                // the layout.
                if (orderNoEdit.getVisibility() == View.VISIBLE) {
                    orderNoEdit.setVisibility(View.INVISIBLE);
                } else {
                    orderNoEdit.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.send_layout:
                // The keyboard is hidden and the box loses focus before the popup opens over it.
                if (null != getActivity()) {
                    CommonUtils.hideKeyboard(getActivity());
                }
                orderNoEdit.clearFocus();
                // With no shipper data the popup is not shown and the arrow and flags stay as they
                // are.
                if (null != sendCompanies && null != sendCompanies.getData() && sendCompanies.getData().size() > 0) {
                    popItems.clear();
                    // "全部" is always the first row with id "0", followed by each company with its
                    // id turned into a string.
                    popItems.add(new PopBean("0", "全部"));
                    for (Cbean.DataBean d : sendCompanies.getData()) {
                        popItems.add(new PopBean(d.getCompanyId() + "", d.getCompanyName()));
                    }
                    companyPopup.setData(popItems);
                    pickerType = 0;
                    // Drops below the tapped layout, shifted 3 pixels down.
                    companyPopup.showAsDropDown(v, 0, 3);
                    rotateArrow(sendArrow, sendArrowOpen);
                    sendArrowOpen = !sendArrowOpen;
                    pickerMode = 1;
                } else {
                    toast("暂无发货方");
                }
                break;
            // Same flow as the shipper case, using the receiver list with pickerType 1 and
            // pickerMode 2.
            case R.id.receive_layout:
                if (null != getActivity()) {
                    CommonUtils.hideKeyboard(getActivity());
                }
                orderNoEdit.clearFocus();
                if (null != receiveCompanies && null != receiveCompanies.getData() && receiveCompanies.getData().size() > 0) {
                    popItems.clear();
                    popItems.add(new PopBean("0", "全部"));
                    for (Cbean.DataBean d : receiveCompanies.getData()) {
                        popItems.add(new PopBean(d.getCompanyId() + "", d.getCompanyName()));
                    }
                    companyPopup.setData(popItems);
                    companyPopup.showAsDropDown(v, 0, 3);
                    pickerType = 1;
                    rotateArrow(receiveArrow, receiveArrowOpen);
                    receiveArrowOpen = !receiveArrowOpen;
                    pickerMode = 2;
                } else {
                    toast("暂无收货方");
                }
                break;
            case R.id.time:
                if (null != getActivity()) {
                    CommonUtils.hideKeyboard(getActivity());
                }
                orderNoEdit.clearFocus();
                // The time popup opens no matter what, since its range does not depend on loaded
                // data.
                timePopupWindow.showAsDropDown(v);
                rotateArrow(timeArrow, timeArrowOpen);
                timeArrowOpen = !timeArrowOpen;
                break;
        }
    }

    String getOrderNo() {
        // Raw text, not trimmed, so leading or trailing spaces are sent to pages as typed.
        return orderNoEdit.getText().toString();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FixInputManager.fixFocusedViewLeak();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This passes an empty token, while onPageSelected passes getCurrentToken(). The guard skips the
        // call if the view has not been set up yet.
        if (null != currentItemFragment) {
            currentItemFragment.updateFilters(sendCompanyId, receiveCompanyId, timeType, getOrderNo(),
                    startTime, endTime, "");
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void success(int reqResult, Base result) {
        // The request codes match those passed in initListener.
        switch (reqResult) {
            case 34:
                sendCompanies = (Cbean) result;
                // An empty list leaves the label unchanged, though the empty result is still
                // stored and makes the click handler show its toast.
                if (sendCompanies.getData().size() <= 0) {
                    break;
                }
                // The count label here has no inner spaces, e.g. two shippers gives "发货方(2) ".
                sendCompanyText.setText("发货方(" + sendCompanies.getData().size() + ") ");
                break;
            case 35:
                receiveCompanies = (Cbean) result;
                if (receiveCompanies.getData().size() <= 0) {
                    break;
                }
                receiveCompanyText.setText("收货方(" + receiveCompanies.getData().size() + ") ");
                break;
        }
    }

}
