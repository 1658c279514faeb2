/*
 * Shows the home message list, fetched as a single page of up to 2000 entries. isRequesting blocks
 * overlapping initData calls until success or error clears it. success replaces the contents of
 * messages and gives that list to the adapter, or shows an empty view when no data arrives. Item
 * taps read yunDanNumber in the form "type@number" and open one of two detail screens, chosen by
 * the type text.
 */
package com.bravavik.outsidelogistics.siji.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bravavik.baselibrary.base.Base
import com.bravavik.baselibrary.bean.info.MessageBean
import com.bravavik.baselibrary.net.CommonApi
import com.bravavik.baselibrary.net.CommonObserver
import com.bravavik.baselibrary.utils.RepeatClickFilterUtil
import com.bravavik.baselibrary.widget.MyNavigationBar
import com.bravavik.outsidelogistics.siji.BaseActivity
import com.bravavik.outsidelogistics.siji.R
import com.bravavik.outsidelogistics.siji.adapter.MessageItemAdapter

class MessageActivity : BaseActivity<Base>() {
    private val listCode = 202
    /**
     * currentPage stays 1 in this code, so one request asks for up to this many messages.
     */
    private var pageSize = 2000
    private var currentPage = 1
    /**
     * The same list instance is handed to the adapter, and it is cleared on each successful
     * response, so a reload replaces entries rather than appending them.
     */
    private var messages: MutableList<MessageBean.DataBean> = ArrayList()
    private lateinit var adapter: MessageItemAdapter

    //防止重复请求数据
    private var isRequesting = false

    /**
     * Each access inflates a new view whose click calls initData again.
     */
    private val emptyDataView: View
        get() {
            val noDataView: View = layoutInflater.inflate(R.layout.empty_view, findViewById<RecyclerView>(R.id.recyclerView), false)
            noDataView.setOnClickListener { v: View? -> initData() }
            return noDataView
        }

    private val errorView: View
        get() {
            val view: View = layoutInflater.inflate(R.layout.empty_error_view, findViewById<RecyclerView>(R.id.recyclerView), false)
            view.setOnClickListener { v: View? -> initData() }
            return view
        }

    /**
     * The flag is reset first so a retry can go through. Only network and parse errors show a
     * toast and the retry view; other error codes leave the current list unchanged.
     */
    override fun error(requestCode: Int, error: Base) {
        isRequesting = false
        super.error(requestCode, error)
        if (error.code == CommonObserver.NETWORK_ERROR || error.code == CommonObserver.PARSE_ERROR) {
            toast(error.desc)
            adapter.setEmptyView(errorView)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_message
    }

    override fun initData() {
        // This drops taps on the empty or error view while a request is still pending.
        if (isRequesting) {
            return
        }
        isRequesting = true
        CommonApi.getInstance(applicationContext)
            .lookHomeMessage(getTokens(), currentPage, pageSize, this, listCode)
    }

    override fun initListener() {
        super.initListener()
        adapter.setOnItemClickListener { adapter, view, position ->
            if (RepeatClickFilterUtil.isFastClick()) return@setOnItemClickListener
            val dataBean = adapter.getItem(position) as MessageBean.DataBean
            var yundan=""
            if (TextUtils.isEmpty(dataBean.yunDanNumber)) return@setOnItemClickListener
            yundan=dataBean.yunDanNumber
            // For example, "运单拒收@123" gives type "运单拒收" and number "123". dropLastWhile removes
            // trailing empty pieces. A value with no "@", or with more than one non-trailing "@",
            // gives a count other than 2, and the tap is ignored.
            val parts = yundan.split("@".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (parts.size == 2) {
                val 运单号 = parts[1]
                val type = parts[0]
                // The type only has to contain the text. If it contains both, the exception branch
                // is checked first and wins.
                when {
                    //运单异常
                    type.contains("运单异常") -> {
                        val intent = Intent(this, LookDetailActivity::class.java)
                        intent.putExtra("yundannumber", 运单号)
                        startActivity(intent)
                    }
                    type.contains("运单拒收") -> {
                        startActivity(Intent(this,LookJuShouDetailActivity::class.java).putExtra("yundannumber",运单号))
                    }
                    else -> return@setOnItemClickListener
                }
            }
        }
    }

    override fun initView() {
        findViewById<MyNavigationBar>(R.id.navigationBar).setBackIcon(R.drawable.left_write)
        adapter = MessageItemAdapter(R.layout.item_tipmessage)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
    }

    /**
     * The flag is cleared for every response, even one with another request code, so initData can
     * run again.
     */
    override fun success(requestCode: Int, response: Base?) {
        isRequesting = false
        if (requestCode == listCode) {
            messages.clear()
            val messageBean = response as MessageBean
            if (messageBean.data != null && messageBean.data.size > 0) {
                messages.addAll(messageBean.data)
                adapter.setList(messages)
            } else {
                adapter.setEmptyView(emptyDataView)
            }
        }
    }
}
