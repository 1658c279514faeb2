/*
 * Gives a FragmentStatePagerAdapter three top-level pages, each a fragment created once in init
 * and paired by index with a title. getItem and getPageTitle index both lists by position, and
 * getCount takes its size from titles, so the two lists must stay equal in length.
 */
package com.bravavik.outsidelogistics.siji.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.bravavik.outsidelogistics.siji.fragment.HomeFragment
import com.bravavik.outsidelogistics.siji.fragment.MeFragment
import com.bravavik.outsidelogistics.siji.fragment.YunDanFragment

class MainActivityPageAdapter(fm: FragmentManager) :
    FragmentStatePagerAdapter(fm) {
    private var fragments = ArrayList<Fragment>()
    private var titles = ArrayList<String>()

    init {
        titles.add("运单列表")
        titles.add("货源")
        titles.add("个人中心")
        fragments.add(YunDanFragment())
        fragments.add(HomeFragment())
        fragments.add(MeFragment())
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
