/*
 * Supplies five waybill tabs to a FragmentStatePagerAdapter, with titles and YunDanItemFragment
 * instances filled in init at matching indices. getCount reads its size from titles, so both lists
 * must keep the same length. getFragments returns the held list, whose instances the pager
 * receives from getItem.
 */
package com.bravavik.outsidelogistics.siji.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.bravavik.outsidelogistics.siji.fragment.YunDanItemFragment

class HomePageAdapter(fm: FragmentManager) :
    FragmentStatePagerAdapter(fm) {
    private var fragments = ArrayList<Fragment>()
    private var titles = ArrayList<String>()

    init {
        titles.add("待提货")
        titles.add("运输中")
        titles.add("异常")
        titles.add("拒收")
        titles.add("已收货")

        // The arguments go 1, 2, 4, 5, 3, so they do not follow the tab index; the last tab, 已收货,
        // gets 3.
        fragments.add(YunDanItemFragment(1))
        fragments.add(YunDanItemFragment(2))
        fragments.add(YunDanItemFragment(4))
        fragments.add(YunDanItemFragment(5))
        fragments.add(YunDanItemFragment(3))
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
