/*
 * Feeds a four-tab pager with a title and a GrabbingOrderListItemFragment for each tab, all built
 * once in init at matching indices. The pager looks up getCount, getItem and getPageTitle by
 * position. getFragments hands out the held list itself, so callers reach the same tab instances
 * the pager shows.
 */
package com.bravavik.outsidelogistics.siji.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.bravavik.outsidelogistics.siji.fragment.GrabbingOrderListItemFragment

class GrabbingMineFragmentAdapter(fm: FragmentManager) :
    FragmentPagerAdapter(fm) {
    private var fragments = ArrayList<Fragment>()
    private var titles = ArrayList<String>()

    init {
        titles.add("议价中")
        titles.add("已成交")
        titles.add("已撤销")
        titles.add("已结束")

        // The second argument runs 1 to 4 in step with the titles, so tab i gets i+1.
        fragments.add(GrabbingOrderListItemFragment(1, 1))
        fragments.add(GrabbingOrderListItemFragment(1, 2))
        fragments.add(GrabbingOrderListItemFragment(1, 3))
        fragments.add(GrabbingOrderListItemFragment(1, 4))

    }

    /**
     * 获取所有子Fragment
     */
    fun getFragments(): ArrayList<Fragment> {
        return fragments;
    }

    override fun getCount(): Int {
        return titles.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getPageTitle(position: Int): CharSequence {
        return titles[position]
    }

}
