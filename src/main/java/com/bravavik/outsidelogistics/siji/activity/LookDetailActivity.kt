/*
 * Shows a waybill's exception records in a list. initView reads the waybill number from the intent
 * and attaches the adapter. initData sends the request through CommonApi. The success and error
 * callbacks then fill the adapter or show a placeholder that retries initData when tapped. The
 * adapter is lateinit, so initView must run before either callback.
 */
package com.bravavik.outsidelogistics.siji.activity

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bravavik.baselibrary.base.Base
import com.bravavik.baselibrary.bean.waybillCode.YiChangBean
import com.bravavik.baselibrary.net.CommonApi
import com.bravavik.outsidelogistics.siji.LookPhotoActivity
import com.bravavik.outsidelogistics.siji.R
import com.bravavik.outsidelogistics.siji.adapter.YiChangAdapter
import kotlinx.android.synthetic.main.activity_page.*

class LookDetailActivity : LookPhotoActivity<Base>() {
    // Request code passed to lookWayException and checked in both callbacks, so responses carrying
    // other codes are ignored here.
    private val getData = 234
    private lateinit var adapter: YiChangAdapter
    private lateinit var bean: YiChangBean
    // Kept across responses and cleared before each refill, so a retry replaces the rows rather
    // than appending to them.
    private var list: MutableList<YiChangBean.DataBean> = arrayListOf()

    /**运单号 */
    private var yundannumber = ""


    private fun getEmptyDataView(): View {
        val view = layoutInflater.inflate(R.layout.empty_view, recyclerView, false)
        view.setOnClickListener { initData() }
        return view
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_page
    }


    private fun getErrorView(): View {
        val view = layoutInflater.inflate(R.layout.error_view, recyclerView, false)
        view.setOnClickListener {
            initData()
        }
        return view
    }

    override fun initData() {
        CommonApi.getInstance(applicationContext).lookWayException(yundannumber, this, getData)
    }

    override fun error(requestCode: Int, t: Base) {
        super.error(requestCode, t)
        if (requestCode == getData) {
            adapter.setEmptyView(getErrorView())
        }
    }

    override fun success(requestCode: Int, base: Base?) {
        when (requestCode) {
            getData -> {
                bean = base as YiChangBean
                // Only a null data field leads to the empty placeholder. A non-null empty list
                // goes to setList.
                if (bean.data != null) {
                    list.clear()
                    list.addAll(bean.data)
                    adapter.setList(list)
                } else {
                    adapter.setEmptyView(getEmptyDataView())
                }
            }
        }
    }

    override fun initView() {
        // A missing extra becomes an empty string, which initData then sends as the waybill
        // number.
        yundannumber = intent.getStringExtra("yundannumber") ?: ""
        navigationBar.setBackIcon(R.drawable.ic_arrow_back_hei)
        adapter = YiChangAdapter(R.layout.item_yichang)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(this)
    }
}
