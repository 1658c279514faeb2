/*
 * Shows the waybill image for one order and lets a tap on it open a window in the hosting detail
 * screen. The order number is stored in the fragment arguments when the fragment is built and is
 * read back from them in onCreate. initView then puts it into the image URL, and initData hooks
 * the image tap to onImageClick.
 */
package com.bravavik.outsidelogistics.siji.fragment

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bravavik.baselibrary.base.Base
import com.bravavik.baselibrary.constant.Ids
import com.bravavik.outsidelogistics.siji.BaseFragment
import com.bravavik.outsidelogistics.siji.R
import com.bravavik.outsidelogistics.siji.activity.YunDetailActivity2
import kotlinx.android.synthetic.main.fragment_danzi.*

class DanZiOrderFragment(private var orderNumber: String, status: String) : BaseFragment<Base>() {
    // The system recreates the fragment through this constructor; onCreate takes the order number
    // back from the arguments that the other one sets.
    constructor() : this("", "")

    init {
        // Runs for both constructors, so the no-argument one stores an empty order number here.
        arguments = bundleOf("orderNumber" to orderNumber)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The "" default keeps orderNumber non-null if the key is absent.
        orderNumber = requireArguments().getString("orderNumber", "")
    }

    override fun success(code: Int, base: Base?) {

    }

    override fun getLayoutId(): Int = R.layout.fragment_danzi

    override fun initData() {
        super.initData()
        iv_waybill.setOnClickListener(this::onImageClick)
    }

    override fun initView() {
        // For an order "A1" this requests URL_WAYBILL + "A1&width=250&height=600"; with no memory
        // or disk cache the image is fetched again on every load.
        Glide.with(this).load(Ids.URL_WAYBILL + orderNumber + "&width=250&height=600")
            .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv_waybill)
    }

    // The as? cast makes a tap do nothing when the host is not a YunDetailActivity2.
    private fun onImageClick(view: View) {
        (activity as? YunDetailActivity2<*>)?.showWindow()
    }
}
