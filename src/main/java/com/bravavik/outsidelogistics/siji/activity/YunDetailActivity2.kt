/*
 * Shows a waybill's details as tabs over a ViewPager, passing the carCode and status extras to the
 * fragment adapter. initData attaches the adapter and registers two tab listeners, and both
 * receive each tab event. The anonymous listener restyles tab titles, while the activity itself
 * lets linearLayout scroll only on the first tab. initListener builds a one-item URL list, and
 * showWindow hands it to the inherited popup.
 */
package com.bravavik.outsidelogistics.siji.activity

import android.content.res.ColorStateList
import android.text.SpannableString
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.bravavik.baselibrary.base.Base
import com.bravavik.baselibrary.constant.Ids
import com.bravavik.baselibrary.widget.MyLinearLayout
import com.bravavik.outsidelogistics.siji.LookPhotoActivity
import com.bravavik.outsidelogistics.siji.R
import com.bravavik.outsidelogistics.siji.adapter.YunDanDetailFragmentAdapter

class YunDetailActivity2<T : Base> : LookPhotoActivity<T>(), TabLayout.OnTabSelectedListener {
    private var yundannumber: String = ""
    private var status: String = ""
    private var listData: MutableList<String> = mutableListOf()
    override fun success(requestCode: Int, t: T) {}
    override fun getLayoutId(): Int {
        return R.layout.activity_yun_detail
    }

    override fun initData() {
        // Missing extras become empty strings, so the adapter and the URL below never receive
        // null.
        yundannumber = intent.getStringExtra("carCode") ?: ""
        status = intent.getStringExtra("status") ?: ""

        findViewById<ViewPager>(R.id.viewPager2).adapter = YunDanDetailFragmentAdapter(supportFragmentManager, yundannumber, status)

        // This listener only restyles titles; the activity, added as a second listener below,
        // handles scrolling.
        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {}

            override fun onTabSelected(tab: TabLayout.Tab) {
                changeTitleStyle(tab, R.style.ytsyf_titleStyle_checked)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                changeTitleStyle(tab, R.style.ytsyf_titleStyle_uncheck)
            }
        })

        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewPager2))
        findViewById<TabLayout>(R.id.tabLayout).setTabRippleColor(ColorStateList.valueOf(resources.getColor(R.color.color_home)))
        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(this)
    }

    /**
     * 更改tabLayout选中样式
     */

    private fun changeTitleStyle(tab: TabLayout.Tab?, style: Int) {
        // Tabs with no title are left unchanged; otherwise the whole title, from 0 to its length,
        // is wrapped in a TextAppearanceSpan of the given style.
        if (tab == null || tab.text == null) return
        val title = tab.text!!.toString()
        val sp = SpannableString(title)
        sp.setSpan(TextAppearanceSpan(this, style), 0, title.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        tab.text = sp
    }


    override fun initView() {

    }
    override fun initListener() {
        super.initListener()
        // The URL embeds yundannumber as it stands when initListener runs, so it holds the car
        // code only if initData has already run.
        listData.add("${Ids.URL_WAYBILL}$yundannumber&width=250&height=600")
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }
    override fun onTabReselected(tab: TabLayout.Tab?) {

    }
    override fun onTabSelected(tab: TabLayout.Tab?) {
        // Only position 0 makes linearLayout scrollable; any other tab, or a null tab, turns
        // scrolling off.
        if (tab != null && tab.position == 0) {
            findViewById<MyLinearLayout>(R.id.linearLayout).setScrollable(true)
        }else {
            findViewById<MyLinearLayout>(R.id.linearLayout).setScrollable(false)
        }
    }
    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }
    fun showWindow() {
        // Shows the list built in initListener, which is empty if initListener has not run.
        showPopWindow(listData, 0, 1)
    }
}
