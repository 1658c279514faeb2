/*
 * First-launch guide: a pager over three images, one indicator radio button per page, and a start
 * button on the last page. Indicator and pager stay in sync both ways: a tap on an indicator sets
 * the current page, and a page change checks the matching indicator. The start button marks the
 * app as launched via SharedPreferencesWraper.setNotFirst, opens LoginActivity and finishes this
 * screen so Back does not return to it.
 */
package com.bravavik.outsidelogistics.siji.activity

import android.content.Intent
import android.view.View
import android.widget.RadioButton

import androidx.viewpager.widget.ViewPager

import com.bravavik.baselibrary.base.Base
import com.bravavik.outsidelogistics.siji.BaseActivity
import com.bravavik.outsidelogistics.siji.R
import com.bravavik.outsidelogistics.siji.adapter.ImagePagerAdapter
import com.bravavik.outsidelogistics.siji.utils.sharedpreferences.SharedPreferencesWraper

import kotlinx.android.synthetic.main.activity_start.*

class StartActivity : BaseActivity<Base>() {

    // Drives both the adapter and the indicator count, so adding an image adds a dot and moves the
    // start button to the new last page.
    private val ids = intArrayOf(R.mipmap.img_guide1, R.mipmap.img_guide2, R.mipmap.img_guide3)

    override fun getLayoutId() = R.layout.activity_start

    override fun initData() {

    }

    override fun initView() {
        needPermission = false
        view_pager.pageMargin = applicationContext.resources.getDimensionPixelOffset(R.dimen.margin_1)
        view_pager.adapter = ImagePagerAdapter(this, ids)
        rtv_start.setOnClickListener {
            SharedPreferencesWraper.setNotFirst()
            startActivity(Intent(this,LoginActivity::class.java))
            finish()
        }
        for (i in ids.indices){
            // Each page gets its own inflated indicator; i is captured per loop pass, so each
            // click targets its own page.
            val view = View.inflate(this, R.layout.layout_indicator,null) as RadioButton
            rg.addView(view)
            view.setOnClickListener {
                view_pager.currentItem = i
            }
        }
        //默认选中第一个
        rg.getChildAt(0).performClick()

        view_pager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // With three images the button shows only at position 2; INVISIBLE keeps its
                // layout space so the page does not shift.
                rtv_start.visibility = if (position==ids.size-1) View.VISIBLE else View.INVISIBLE
                (rg.getChildAt(position) as RadioButton).isChecked = true
            }

        })
    }

    // No requests are made from this screen, so there is nothing to handle.
    override fun success(requestCode: Int, base: Base) {

    }
}
