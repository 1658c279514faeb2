/*
 * Shows GrabbingOrderListItemFragment pages in a ViewPager tied to a TabLayout, restyling tab
 * titles on selection and telling the newly shown fragment which state to filter by. initView
 * wires the adapter, tab listener and pager, and caches the first fragment; initData then adds the
 * page listener that keeps currentFragment and currentPage in step with the visible page.
 * onLeftToRight reads currentPage, so a left-to-right gesture closes the screen only from the
 * first page.
 */
package com.bravavik.outsidelogistics.siji.activity

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.text.SpannableString
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.bravavik.baselibrary.base.Base
import com.bravavik.baselibrary.widget.MyLinearLayout
import com.bravavik.outsidelogistics.siji.BaseActivity
import com.bravavik.outsidelogistics.siji.R
import com.bravavik.outsidelogistics.siji.adapter.GrabbingMineFragmentAdapter
import com.bravavik.outsidelogistics.siji.fragment.GrabbingOrderListItemFragment

class GrabbingMineActivity<T : Base> : BaseActivity<T>(), MyLinearLayout.OnGestureListener {

    private lateinit var pageAdapter: GrabbingMineFragmentAdapter
    /**
     * Set only by onPageSelected, and only for indexes 0 to 3; it stays 0 until then, which
     * matches the pager's first page.
     */
    private var currentPage: Int = 0
    private lateinit var currentFragment: GrabbingOrderListItemFragment

    @SuppressLint("ResourceAsColor")
    override fun initView() {
        findViewById<MyLinearLayout>(R.id.z0).setOnGestureListener(this)
        pageAdapter = GrabbingMineFragmentAdapter(supportFragmentManager)
        findViewById<ViewPager>(R.id.K2).adapter = pageAdapter
        // Added before setupWithViewPager, so the first-tab selection that call makes is styled
        // too.
        findViewById<TabLayout>(R.id.o1).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                changeTitleStyle(tab, 2131951955)
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                changeTitleStyle(tab, 2131951957)
            }

        })
        findViewById<TabLayout>(R.id.o1).setupWithViewPager(findViewById(R.id.K2))
        findViewById<TabLayout>(R.id.o1).setTabRippleColor(ColorStateList.valueOf(resources.getColor(2131099978)))
        // Needs at least one fragment in the adapter; a fragment of another type would make this
        // cast throw.
        currentFragment = pageAdapter.getFragments()[currentPage] as GrabbingOrderListItemFragment
    }

    /**
     * On any page after the first, the gesture does nothing.
     */
    override fun onLeftToRight() {
        if (currentPage == 0) {
            finish()
        }
    }

    @SuppressLint("ResourceAsColor")
    private fun changeTitleStyle(tab: TabLayout.Tab?, style: Int) {
        if (tab != null) {
            tab.text?.let {
                val ssb = SpannableString(it.toString())
                ssb.setSpan(
                    TextAppearanceSpan(this@GrabbingMineActivity, style),
                    0,
                    it.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                tab.text = ssb
            }
        }
    }

    override fun initData() {
        findViewById<ViewPager>(R.id.K2).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Fetched before the switch so filterByState reaches the page just selected; a
                // position above 3 updates only currentFragment.
                currentFragment = pageAdapter.getFragments()[position] as GrabbingOrderListItemFragment
                // each page filters its list by the state numbered page index + 1
                when (position) {
                    0 -> {
                        currentPage = 0
                        currentFragment.filterByState(1)
                    }
                    1 -> {
                        currentPage = 1
                        currentFragment.filterByState(2)
                    }
                    2 -> {
                        currentPage = 2
                        currentFragment.filterByState(3)
                    }
                    3 -> {
                        currentPage = 3
                        currentFragment.filterByState(4)
                    }
                }
            }

        })
    }

    override fun success(requestCode: Int, bean: T) {

    }

    override fun getLayoutId(): Int {
        return 2131558436
    }

    override fun getStatusBarColor(): Int {
        return 2131099817
    }
}
