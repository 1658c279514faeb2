/*
 * Shows one waybill in two tabs, a detail fragment and an electronic receipt fragment, both built
 * in init from the same orderNumber and status. The tab count comes from titles, and getItem
 * returns the held instances by position.
 */
package com.bravavik.outsidelogistics.siji.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.bravavik.outsidelogistics.siji.fragment.DanZiOrderFragment
import com.bravavik.outsidelogistics.siji.fragment.YunDanDetailFragment

class YunDanDetailFragmentAdapter(fm: FragmentManager,orderNumber: String,status:String) :
    FragmentPagerAdapter(fm) {
    private var fragments = ArrayList<Fragment>()
    private var titles = ArrayList<String>()

    init {
        titles.add("运单详情")
        titles.add("电子回单")
        fragments.add(YunDanDetailFragment(orderNumber,status))
        fragments.add(DanZiOrderFragment(orderNumber,status))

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
