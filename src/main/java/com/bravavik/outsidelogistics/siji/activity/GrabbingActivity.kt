/*
 * Shows one order-list fragment under a filter bar whose drop-down popups send region,
 * publish-time and status filters to that fragment. initView reads the "status" extra to pick page
 * 0 or 1, adds the fragment, loads the arrow animations and then builds the three popups, so every
 * lateinit field is set before any click or callback can use it. Each popup has a closed flag and
 * an arrow image: opening plays one rotation and flips the flag, and the dismiss listener plays
 * the other rotation and flips it back. Chosen filter values are kept in fields and passed to the
 * fragment's filterBy methods, and some actions log count events through JEventUtils.
 */
package com.bravavik.outsidelogistics.siji.activity

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bravavik.baselibrary.adapter.PopAdapter
import com.bravavik.baselibrary.base.Base
import com.bravavik.baselibrary.bean.PopBean
import com.bravavik.baselibrary.dialog.AddressPopupWindow
import com.bravavik.baselibrary.dialog.TimePopupWindow
import com.bravavik.outsidelogistics.siji.BaseActivity
import com.bravavik.outsidelogistics.siji.R
import com.bravavik.outsidelogistics.siji.fragment.GrabbingOrderListItemFragment
import com.bravavik.outsidelogistics.siji.push.JEventUtils
import kotlinx.android.synthetic.main.activity_grabbing.*

//未抢单列表,已抢单列表
class GrabbingActivity<T : Base> : BaseActivity<T>(), View.OnClickListener {
    // Created once in initView. Every filter callback calls into it, so nothing may reach those
    // callbacks before initView runs.
    private lateinit var currentFragment: GrabbingOrderListItemFragment
    private lateinit var addressPopWindow: AddressPopupWindow
    private lateinit var timePopWindow: TimePopupWindow
    // Passed to resetImage as isOpen, so true means the next animation is the opening one.
    // Starting from true, a click plays the open rotation and sets false, and the dismiss plays
    // the close rotation and sets true again.
    private var addressPopClosed = true//计算出发省市筛选打开还是关闭,默认关闭箭头向下
    private var timePopClosed = true//计算时间筛选打开还是关闭,默认关闭箭头向下
    private var statePopClosed = true//计算状态筛选打开还是关闭,默认关闭箭头向下
    private lateinit var openArrowAnimation: Animation//popupWindow打开箭头动画
    private lateinit var closeArrowAnimation: Animation//popupWindow关闭箭头动画
    private var originatingProvince = ""//出发地省
    private var originatingCity = ""//出发地市
    private var destinationProvince = ""//目的地省
    private var destinationCity = ""//目的市

    // 0 is the grab pool and 1 is my grabbed orders. It picks the title, the fragment's
    // constructor argument and which filter rows showFilter shows.
    private var currentPage = 0//页面状态

    private lateinit var popAdapter: PopAdapter
    private lateinit var popupWindow: PopupWindow
    private lateinit var recyclerViewPop: RecyclerView
    // Rebuilt on every status click. Adapter positions index into it in the item click listener.
    private val popData = arrayListOf<PopBean>()
    private var state = 5//5:全部 1:议价中 2:抢单成功 3:已撤销 4:已结束

    // Kept from the last time choice and passed unchanged to filterByTime, with empty strings
    // standing in for a null selection.
    private var timeFlag = ""//发布时间flag
    private var startTime = ""//发布时间 开始时间
    private var endTime = ""//发布时间 结束时间

    override fun getLayoutId() = R.layout.activity_grabbing

    override fun getStatusBarColor() = R.color.actionbar_bg

    override fun initData() {

    }

    override fun initListener() {
        llAddress.setOnClickListener(this)
        llTime.setOnClickListener(this)
        llState.setOnClickListener(this)
        llExtraFilter.setOnClickListener(this)
    }

    override fun initView() {
        // Without the extra the page stays 0.
        if (intent.hasExtra("status")) {//0未抢单列表 1已抢单列表
            currentPage = intent.getIntExtra("status", 0)
        }
        navigationBar.setTitle(if (currentPage == 0) "抢单池" else "我的抢单")
        currentFragment = GrabbingOrderListItemFragment(currentPage)
        supportFragmentManager.beginTransaction()
            .add(R.id.fragmentContainer, currentFragment, "LookMapGPSFragment")
            .show(currentFragment)
            .commit()
        // The selected icon marks the hidden filter bar. onClick swaps it with filt_ic when the
        // bar is toggled.
        navigationBar.setRightIcon(R.drawable.filt_selected_ic)
        navigationBar.iv_right.setOnClickListener(this)
        openArrowAnimation = AnimationUtils.loadAnimation(this, R.anim.fastrotate)
        closeArrowAnimation = AnimationUtils.loadAnimation(this, R.anim.fastrotate2)

        // The animations are loaded above, because the dismiss listeners and onClick call
        // resetImage with them.
        initAddressPopupWindow()
        initTimePopupWindow()
        initPopupWindow()
    }

    override fun success(requestCode: Int, t: T) {
    }

    //区域筛选
    private fun initAddressPopupWindow() {
        addressPopWindow = AddressPopupWindow(this)
        addressPopWindow.setTipSureListener(object : AddressPopupWindow.TipSureListener {
            override fun onItemClick(
                start_province: String?,
                start_city: String?,
                end_province: String?,
                end_city: String?
            ) {
                // Null parts are stored as empty strings before they are forwarded, so the
                // fragment never gets null.
                originatingProvince = start_province ?: ""
                originatingCity = start_city ?: ""
                destinationProvince = end_province ?: ""
                destinationCity = end_city ?: ""
                currentFragment.filterByRegion(
                    originatingProvince,
                    originatingCity,
                    destinationProvince,
                    destinationCity
                )
                // Dismissing here fires the dismiss listener, which plays the close arrow and
                // flips addressPopClosed.
                if (addressPopWindow.isShowing) {
                    addressPopWindow.dismiss()
                }
            }

            // Clears all four region fields and re-filters with empty values. The popup is left
            // open.
            override fun onReset() {
                originatingProvince = ""
                originatingCity = ""
                destinationProvince = ""
                destinationCity = ""
                currentFragment.filterByRegion("", "", "", "")
            }

        })
        // Runs on every dismiss, whether it comes from a selection or from an outside touch, so
        // the arrow and flag stay paired with the open in onClick.
        addressPopWindow.setOnDismissListener { resetImage(image1, addressPopClosed);addressPopClosed = !addressPopClosed }
    }

    //时间筛选
    private fun initTimePopupWindow() {
        timePopWindow = TimePopupWindow(this)
        timePopWindow.setTipSureListener(object : TimePopupWindow.TipSureListener {
            override fun onItemClick(flag: String?,
                                     start_time: String?,
                                     end_time: String?,
                                     tip: String?) {

                timeFlag = flag ?: ""
                startTime = start_time ?: ""
                endTime = end_time ?: ""
                // The generic tip "时间" restores the default label. Any other tip is shown as
                // given.
                if (tip == "时间") {
                    tvTime.text = "发布时间"
                } else {
                    tvTime.text = tip
                }
                // A "自定义" tip logs one event name, and every other tip logs the other.
                JEventUtils.onCountEvent(
                    this@GrabbingActivity,
                    if (tip == "自定义") "DRIVER-HY04" else "DRIVER-HY02"
                )
                currentFragment.filterByTime(timeFlag, startTime, endTime)
                if (timePopWindow.isShowing) {
                    timePopWindow.dismiss()
                }

            }

            // Logs the reset and clears only the start and end times. timeFlag and the fragment's
            // filter are not touched here.
            override fun onReset() {
                JEventUtils.onCountEvent(this@GrabbingActivity, "DRIVER-HY03")
                startTime = ""
                endTime = ""
            }
        })
        timePopWindow.setOnDismissListener { resetImage(image2, timePopClosed);timePopClosed = !timePopClosed }
    }

    private fun initPopupWindow() {
        val contentView = View.inflate(this, R.layout.popupwindow_layout, null)
        recyclerViewPop = contentView.findViewById(R.id.recyclerViewpop)
        popAdapter = PopAdapter(R.layout.item_pop_type)
        recyclerViewPop.adapter = popAdapter
        recyclerViewPop.layoutManager = LinearLayoutManager(this)
        // The fourth argument makes the window focusable, and together with isOutsideTouchable a
        // touch outside closes it.
        popupWindow =
            PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow.animationStyle = R.style.AnimationPreview
        popupWindow.isOutsideTouchable = true
        popupWindow.isTouchable = true
        popupWindow.isClippingEnabled = true
        popupWindow.isSplitTouchEnabled = true
        // A tap on the content view outside the list items closes the popup.
        contentView.setOnClickListener {
            if (popupWindow.isShowing) {
                popupWindow.dismiss()
            }
        }
        popupWindow.setOnDismissListener { resetImage(image4, statePopClosed);statePopClosed = !statePopClosed }
        popAdapter.setOnItemClickListener { _, _, position ->
            JEventUtils.onCountEvent(this@GrabbingActivity, "DRIVER-HY05")
            val name = popData[position].name
            // The label "全部" maps to state 5 and resets the label. Any other item uses its id, so
            // tapping "已撤销" (id "3") shows that text and sets state to 3.
            state = if (TextUtils.equals("全部", name)) {
                tvState.text = "状态"
                5
            } else {
                tvState.text = name
                popData[position].id.toInt()
            }
            currentFragment.filterByState(state)
            if (popupWindow.isShowing) {
                popupWindow.dismiss()
            }
        }
    }

    //popupwindow打开收回增加箭头动画
    private fun resetImage(iv: ImageView, isOpen: Boolean) {
        if (isOpen) {
            iv.startAnimation(openArrowAnimation)
        } else {
            iv.startAnimation(closeArrowAnimation)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            navigationBar.iv_right.id -> {
                // Toggles first, then reads the new visibility. Shown gets filt_ic and a count
                // event, and hidden gets filt_selected_ic back.
                llFilter.visibility = if (llFilter.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                if (llFilter.visibility == View.VISIBLE) {
                    JEventUtils.onCountEvent(this, "DRIVER-HY01")
                    navigationBar.setRightIcon(R.drawable.filt_ic)
                } else {
                    navigationBar.setRightIcon(R.drawable.filt_selected_ic)
                }
                // Runs on both show and hide, and only sets which rows are visible inside the bar.
                showFilter()
            }
            R.id.llAddress -> {
                // Anchored below the clicked row. The arrow flip follows, and the dismiss listener
                // undoes it.
                addressPopWindow.showAsDropDown(v)
                resetImage(image1, addressPopClosed)
                addressPopClosed = !addressPopClosed
            }
            R.id.llTime -> {
                timePopWindow.showAsDropDown(v)
                resetImage(image2, timePopClosed)
                timePopClosed = !timePopClosed
            }
            R.id.llState -> {
                // Cleared before refilling so repeated opens don't stack duplicates. The ids here
                // are the same codes that state uses.
                popData.clear()
                popData.add(PopBean("5", "全部"))
                popData.add(PopBean("1", "议价中"))
                popData.add(PopBean("2", "抢单成功"))
                popData.add(PopBean("3", "已撤销"))
                popData.add(PopBean("4", "已结束"))
                popAdapter.setList(popData)
                // Drops 3 pixels below the status row.
                popupWindow.showAsDropDown(v, 0, 3)
                resetImage(image4, statePopClosed)
                statePopClosed = !statePopClosed
            }
        }
    }

    // Page 1 shows only the status row and page 0 only the region row, while time and extra stay
    // hidden on both. Any other page value leaves the rows as they were.
    private fun showFilter() {
        when (currentPage) {
            1 -> {//我的抢单
                llAddress.visibility = View.GONE
                llTime.visibility = View.GONE
                llState.visibility = View.VISIBLE
                llExtraFilter.visibility = View.GONE
            }
            0 -> {//抢单池
                llAddress.visibility = View.VISIBLE
                llTime.visibility = View.GONE
                llState.visibility = View.GONE
                llExtraFilter.visibility = View.GONE
            }
        }
    }
}
