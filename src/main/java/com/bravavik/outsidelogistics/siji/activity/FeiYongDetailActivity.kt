/*
 * Lists the extra-fee lines for one waybill, with empty and error views that reload when tapped.
 * initView reads the waybill code from the "yundannumber" extra and attaches the adapter. initData
 * then calls lookWayPay with that code, so initView must run first; otherwise an empty code is
 * requested and the adapter is still uninitialized. The reply arrives in success or error under
 * getCode.
 */
package com.bravavik.outsidelogistics.siji.activity

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bravavik.baselibrary.base.Base
import com.bravavik.baselibrary.bean.waybillCode.FeiYongBean
import com.bravavik.baselibrary.net.CommonApi
import com.bravavik.baselibrary.widget.MyNavigationBar
import com.bravavik.outsidelogistics.siji.LookPhotoActivity
import com.bravavik.outsidelogistics.siji.R
import com.bravavik.outsidelogistics.siji.adapter.FeiYongItemItemAdapter

class FeiYongDetailActivity : LookPhotoActivity<Base>() {
    override fun getLayoutId(): Int {
        return R.layout.activity_fey
    }

    private val getCode = 23423
    private  var yundannumber =""
    private lateinit var adapter: FeiYongItemItemAdapter
    override fun initData() {
        CommonApi.getInstance(applicationContext)
            .lookWayPay(yundannumber, this, getCode)
    }
    /**
     * Each access inflates a fresh view measured against the list but not attached to it; tapping
     * the view reruns initData.
     */
    private val emptyDataView: View
        private get() {
            val view = layoutInflater.inflate(
                R.layout.item_fey_emptyview,  findViewById<RecyclerView>(R.id.S0), false)
            view.setOnClickListener(View.OnClickListener { initData() })
            return view
        }
    private val errorView: View
        private get() {
            val view = layoutInflater.inflate(
                R.layout.item_fey_errorview,   findViewById<RecyclerView>(R.id.S0), false)
            view.setOnClickListener(View.OnClickListener { initData() })
            return view
        }

    override fun error(requestCode: Int, t: Base) {
        super.error(requestCode, t)
        // Only failures under getCode swap in the retry error view.
        if (requestCode == getCode) adapter.setEmptyView(errorView)
    }

    override fun initView() {
        yundannumber = intent.getStringExtra("yundannumber") ?:""
        findViewById<MyNavigationBar>(R.id.A0).setBackIcon(R.mipmap.zj_icon_back)
        // The title reads "Additional fee details".
        findViewById<MyNavigationBar>(R.id.A0).tv_title.setText("附加费用详情")
        adapter = FeiYongItemItemAdapter(R.layout.item_feiyong_item)

        findViewById<RecyclerView>(R.id.S0).adapter = adapter
        findViewById<RecyclerView>(R.id.S0).layoutManager = LinearLayoutManager(this)
    }

    override fun success(requestCode: Int, base: Base?) {
        if (requestCode == getCode) {
            // The cast expects replies under getCode to be FeiYongBean. Null or empty data shows
            // emptyDataView; otherwise a mutable copy of data replaces the adapter's list.
            val bean = base as FeiYongBean
            if (bean.data != null && bean.data.size > 0) {
                for (data in bean.data) {
                    data.imgPath.toMutableList()
                }
                adapter.setList(bean.data.toMutableList())
            } else adapter.setEmptyView(emptyDataView)
        }
    }
}
