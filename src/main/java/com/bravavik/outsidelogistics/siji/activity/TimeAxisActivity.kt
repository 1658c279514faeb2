/*
 * Shows a waybill's status history as a vertical timeline. initData reads the waybill number and a
 * type from the intent and, for type 0 or 2, requests the timeline from CommonApi tagged with
 * timeAxisCode. success receives the response and gives each entry an icon chosen by its title. It
 * marks the first and last entries, swaps the first entry's icon for its paired variant, and hands
 * the list to the StatesAdapter that initView created. error shows the server's message as a
 * toast.
 */
package com.bravavik.outsidelogistics.siji.activity

import android.text.TextUtils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bravavik.baselibrary.base.Base
import com.bravavik.baselibrary.bean.waybillCode.TimeZhouBean
import com.bravavik.baselibrary.net.CommonApi
import com.bravavik.baselibrary.widget.MyNavigationBar
import com.bravavik.outsidelogistics.siji.BaseActivity
import com.bravavik.outsidelogistics.siji.R
import com.bravavik.outsidelogistics.siji.adapter.StatesAdapter

class TimeAxisActivity : BaseActivity<Base>() {

    /**
     * Chooses the endpoint in initData; any value other than 0 or 2 sends no request, so the list
     * stays empty.
     */
    private var type = 0
    /**
     * Request code sent with each call; success only handles a response carrying this same code.
     */
    private val timeAxisCode = 242
    /**
     * Replaced wholesale by each response rather than appended to.
     */
    private var listStatusData: MutableList<TimeZhouBean.DataBean> = ArrayList()
    /**
     * Assigned in initView; success needs it set before any response arrives.
     */
    private lateinit var statesAdapter: StatesAdapter
    override fun getLayoutId(): Int {
        return 2131558453
    }

    override fun initData() {
        // Missing extras fall back to an empty string and 0, and an empty number is still sent for
        // types 0 and 2.
        val yunDanNumber = intent?.getStringExtra("yundannumber")?: ""
        type = intent?.getIntExtra("type", 0)?: 0

        if (type == 0) {
            CommonApi.getInstance().lookFrightInfo(yunDanNumber, this, timeAxisCode)
        } else if (type == 2) {
            CommonApi.getInstance().garbOrderTimerShaft(getTokens(),yunDanNumber, this, timeAxisCode)
        }
    }

    override fun initView() {
        findViewById<MyNavigationBar>(R.id.A0).setBackIcon(2131230812)
        statesAdapter = StatesAdapter(2131558633)
        findViewById<RecyclerView>(R.id.S0).adapter = statesAdapter
        findViewById<RecyclerView>(R.id.S0).layoutManager = LinearLayoutManager(this)
    }

    override fun success(code: Int, base: Base?) {
        if (code == timeAxisCode) {
            listStatusData.clear()
            listStatusData = (base as TimeZhouBean).data
            // pick an icon for each status by its title
            for (i in listStatusData.indices) {
                val dataBean = listStatusData[i]
                // With a single entry, that entry gets both flags, so it is first and last at
                // once.
                if (i == 0) dataBean.isFirst = true
                if (i == listStatusData.size - 1) dataBean.isLast = true
                // A title not listed here leaves the entry's icon at whatever value it already
                // had.
                when (dataBean.title) {
                    "抢单已发布" -> dataBean.icon = 2131231172
                    "抢单已成交" -> dataBean.icon = 2131231168
                    "抢单已撤销" -> dataBean.icon = 2131231180
                    "订单已导入" -> dataBean.icon = 2131231176
                    "产生附加费用" -> dataBean.icon = 2131231187
                    "运单已发布" -> dataBean.icon = 2131231170
                    "运单已发货" -> dataBean.icon = 2131231183
                    "代收货款" -> dataBean.icon = 2131231166
                    "回单拍照" -> dataBean.icon = 2131231174
                    "运单异常" -> dataBean.icon = 2131231185
                    "运单拒收" -> dataBean.icon = 2131231178
                    "运单收货" -> dataBean.icon = 2131231182
                }
            }
            // the first entry gets the highlighted variant of its icon
            if (listStatusData.size >= 1) {
                listStatusData[0].isFirst = true
                val dataBean = listStatusData[0]
                // For example, an entry whose icon became 2131231183 in the loop is switched here
                // to 2131231184; an icon with no case, such as 2131231182, stays unchanged.
                when (dataBean.icon) {
                    2131231166 -> dataBean.icon = 2131231167
                    2131231168 -> dataBean.icon = 2131231169
                    2131231170 -> dataBean.icon = 2131231171
                    2131231172 -> dataBean.icon = 2131231173
                    2131231174 -> dataBean.icon = 2131231175
                    2131231176 -> dataBean.icon = 2131231177
                    2131231178 -> dataBean.icon = 2131231179
                    2131231180 -> dataBean.icon = 2131231181
                    2131231183 -> dataBean.icon = 2131231184
                    2131231185 -> dataBean.icon = 2131231186
                    2131231187 -> dataBean.icon = 2131231188
                }
            }
            // The loop has already set this flag, so this only sets it again for lists of two or
            // more.
            if (listStatusData.size >= 2) {
                listStatusData[listStatusData.size - 1].isLast = true
            }
            statesAdapter.setList(listStatusData)

        }
    }

    override fun error(code: Int, t: Base) {
        super.error(code, t)
        // Prefers msg, then desc; when both are empty it returns without a toast, after
        // super.error has already run.
        val err: String = if (!TextUtils.isEmpty(t.msg)) {
            t.msg
        } else if (!TextUtils.isEmpty(t.desc)) {
            t.desc
        } else {
            return
        }
        toast(err)
    }
}
