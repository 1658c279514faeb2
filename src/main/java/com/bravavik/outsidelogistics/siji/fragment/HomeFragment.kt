/*
 * Home screen with three entries: the grabbing list, the driver's own grabbed orders and the
 * messages screen. initData makes this fragment the click listener for all three views, and
 * onClick picks the target activity by view id. Every branch first asks
 * RepeatClickFilterUtil.isFastClick and returns early when it reports a fast click, so a quick
 * double tap opens at most one screen. The success, initListener and initView overrides are left
 * empty.
 */
package com.bravavik.outsidelogistics.siji.fragment

import android.content.Intent
import android.view.View
import com.bravavik.baselibrary.base.Base
import com.bravavik.baselibrary.utils.RepeatClickFilterUtil
import com.bravavik.outsidelogistics.siji.BaseFragment
import com.bravavik.outsidelogistics.siji.R
import com.bravavik.outsidelogistics.siji.activity.GrabbingActivity
import com.bravavik.outsidelogistics.siji.activity.GrabbingMineActivity
import com.bravavik.outsidelogistics.siji.activity.MessageActivity
import kotlinx.android.synthetic.main.fragment_home.*

class HomeFragment : BaseFragment<Base>(), View.OnClickListener {
    override fun success(code: Int, base: Base) {

    }

    override fun getLayoutId(): Int = R.layout.fragment_home

    override fun initListener() {

    }

    override fun initData() {
        ll_grabbing.setOnClickListener(this)
        ll_grabbing_mine.setOnClickListener(this)
        watch_order.setOnClickListener(this)
    }

    override fun initView() {

    }

    override fun onClick(v: View?) {
        // A null view matches no branch, so nothing happens.
        when (v?.id) {
            R.id.ll_grabbing -> {
                if (RepeatClickFilterUtil.isFastClick()) return
                val intent = Intent(context, GrabbingActivity::class.java)
                // GrabbingActivity receives the status extra as the Int 0.
                intent.putExtra("status", 0)
                startActivity(intent)
            }
            R.id.ll_grabbing_mine -> {
                if (RepeatClickFilterUtil.isFastClick()) return
                val intent = Intent(context, GrabbingMineActivity::class.java)
                startActivity(intent)
            }
            R.id.watch_order -> {
                if (RepeatClickFilterUtil.isFastClick()) return
                // Uses the host activity as the Intent context instead of context; both refer to
                // the same host while the fragment is attached.
                startActivity(Intent(activity, MessageActivity::class.java))
            }
        }
    }
}
