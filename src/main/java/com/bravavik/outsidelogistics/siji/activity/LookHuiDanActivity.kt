/*
 * Lists the paper receipts of one waybill in reverse of the order the response gives them.
 * initView reads the waybill number from the intent, sets the title and attaches a HuiDanAdapter.
 * initData requests receipts through CommonApi, tagged with getCode. The callbacks either hand the
 * list to the adapter or show a placeholder whose tap calls initData again.
 */
package com.bravavik.outsidelogistics.siji.activity

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bravavik.baselibrary.base.Base
import com.bravavik.baselibrary.bean.waybillCode.HuiDanBean
import com.bravavik.baselibrary.net.CommonApi
import com.bravavik.outsidelogistics.siji.LookPhotoActivity
import com.bravavik.outsidelogistics.siji.R
import com.bravavik.outsidelogistics.siji.adapter.HuiDanAdapter
import kotlinx.android.synthetic.main.activity_page.*

class LookHuiDanActivity : LookPhotoActivity<Base>() {
    // Request code tying the lookReceipt call to the branches in success and error.
    private val getCode = 234
    private lateinit var adapter: HuiDanAdapter
    private var bean: HuiDanBean? = null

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
        CommonApi.getInstance(applicationContext).lookReceipt(yundannumber, this, getCode)
    }

    override fun error(requestCode: Int, t: Base) {
        super.error(requestCode, t)
        if (requestCode == getCode) {
            adapter.setEmptyView(getErrorView())
        }
    }

    override fun success(requestCode: Int, base: Base?) {
        when (requestCode) {
            getCode -> {
                // The safe cast leaves bean null for a response of any other type, which then
                // falls through to the empty placeholder.
                bean = base as? HuiDanBean
                // Null data and an empty list are both treated as having no receipts.
                if (bean?.data != null && bean!!.data.size > 0) {
                    // The reversal happens in place on the bean's own list, so [a, b, c] reaches
                    // the adapter as [c, b, a].
                    bean!!.data.reverse()//list倒序
                    adapter.setList(bean!!.data)
                } else {
                    adapter.setEmptyView(getEmptyDataView())
                }
            }
        }
    }

    override fun initView() {
        yundannumber = intent.getStringExtra("yundannumber") ?: ""
        navigationBar.setBackIcon(R.drawable.ic_arrow_back_hei)
        navigationBar.tv_title.text = "纸质回单详情"
        adapter = HuiDanAdapter(R.layout.item_huidang)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(this)
    }
}
