/*
 * Shows a paged, filterable list of grabbing orders fetched through CommonApi.queryGrabbingList,
 * and lets the driver grab an order, confirm a deal or open its details. Every fetch goes through
 * requestList, which cancels the previous request and tags the new one with a request code. The
 * shared success and error callbacks branch on that code: they replace the list on refresh or
 * reload, append to it on load more, or react to grab and deal results. pageIndex, dataList and
 * grabbingBean are the shared state: filters, swipes, events and reconnection reset pageIndex to
 * 1, while loadMore advances it. EventBus string events and network reconnection also trigger
 * refetches.
 */
package com.bravavik.outsidelogistics.siji.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.google.gson.Gson
import com.bravavik.baselibrary.base.Base
import com.bravavik.baselibrary.base.BaseDialog
import com.bravavik.baselibrary.bean.grabbingandbidding.GrabbingBean
import com.bravavik.baselibrary.bean.grabbingandbidding.GrabbingRequestBean
import com.bravavik.baselibrary.dialog.EditDialog
import com.bravavik.baselibrary.dialog.TipDialog
import com.bravavik.baselibrary.net.CommonApi
import com.bravavik.baselibrary.net.CommonObserver
import com.bravavik.baselibrary.service.NetWorkConnectStatusManager
import com.bravavik.baselibrary.utils.LogUtils
import com.bravavik.baselibrary.utils.RepeatClickFilterUtil
import com.bravavik.outsidelogistics.siji.BaseFragment
import com.bravavik.outsidelogistics.siji.R
import com.bravavik.outsidelogistics.siji.activity.GrabbingDetailActivity
import com.bravavik.outsidelogistics.siji.activity.RegisterCarInfoActivity
import com.bravavik.outsidelogistics.siji.adapter.GrabbingOrderListItemAdapter
import com.bravavik.outsidelogistics.siji.push.JEventUtils
import com.bravavik.outsidelogistics.siji.utils.sharedpreferences.SharedPreferencesWraper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.ceil

class GrabbingOrderListItemFragment : BaseFragment<Base>, NetWorkConnectStatusManager.NetWorkConnectStatusListener {
    @JvmOverloads
    constructor(status: Int = 0, state: Int = 5) {
        this.status = status
        this.state = state
    }

    private var adapter: GrabbingOrderListItemAdapter? = null
    private var grabbingBean: GrabbingBean? = null
    private var observer: CommonObserver<*>? = null
    /**
     * Request codes are handed to CommonApi and come back in success and error, which dispatch on
     * them with an if-else chain, so each value must stay distinct.
     */
    private val refreshCode = 10
    private val reloadCode = 11
    private val loadMoreCode = 12
    /**
     * These codes tag the grab and deal actions rather than list fetches; their success branches
     * show feedback instead of filling the list.
     */
    private val joinSuccessCode = 110
    private val dealSuccessCode = 120
    private val unsuccessCode = 121
    private var originatingProvince = ""
    private var originatingCity = ""
    private var destinationProvince = ""
    private var destinationCity = ""
    /**
     * Stays null until filterByTime is called, and is sent as null in the request until then.
     */
    private var timeFlag: String? = null
    /**
     * Only reaches the request when status is not 0; see the state line in requestList.
     */
    private var state: Int
    /**
     * One-based page number of the last page requested; it is saved and restored across instance
     * state.
     */
    private var pageIndex = 1
    private var status: Int
    private var startTime = ""
    private var endTime = ""
    /**
     * Backing list given to adapter.setList; click positions in initData index straight into it,
     * so it must match what the adapter shows.
     */
    private val dataList = ArrayList<GrabbingBean.DataBean>()

    /**
     * Cancels any in-flight request first, so that a slower earlier response cannot overwrite the
     * list after a filter or refresh. It returns without requesting when the fragment has no
     * activity, though the cancel has already happened.
     */
    private fun requestList(startPage: Int, requestCode: Int) {
        if (observer != null) {
            observer!!.cancel()
        }
        if (activity == null) return
        val bean = GrabbingRequestBean()
        bean.timeFlag = timeFlag
        bean.startTime = startTime
        bean.endTime = endTime
        bean.originatingProvince = originatingProvince
        bean.originatingCity = originatingCity
        bean.destinationProvince = destinationProvince
        bean.destinationCity = destinationCity
        bean.startPage = startPage
        bean.status = status
        // With status 0 the request always carries state 5, ignoring filterByState. For example,
        // status 0 with state 3 sends 5, while status 1 with state 3 sends 3.
        bean.state = if (status == 0) 5 else state
        LogUtils.i("==================>", Gson().toJson(bean))
        // The token is set after the log call, so the logged JSON does not contain it.
        bean.token = currentToken
        // The returned observer is kept only so the next requestList can cancel it.
        observer = CommonApi.getInstance(activity!!.applicationContext).queryGrabbingList(bean, this, requestCode)
    }

    /**
     * Pages hold 20 items. With currTotal 45, ceil(45 / 20.0) is 3, so pages 2 and 3 are requested
     * and at pageIndex 3 the adapter is told the end is reached. Before any response has set
     * grabbingBean, the call does nothing.
     */
    private fun loadMore() {
        if (grabbingBean != null) {
            if (pageIndex.toDouble() < ceil(grabbingBean!!.currTotal * 1.0 / 20)) {
                // pageIndex is advanced before the response arrives, and stepped back by a failure.
                requestList(++pageIndex, loadMoreCode)
            } else {
                adapter!!.loadMoreModule.loadMoreEnd()
            }
        }
    }

    private fun createNotDataView(): View {
        val inflater = layoutInflater
        // The RecyclerView is passed only as the parent for layout parameters; false keeps the
        // view unattached so the adapter can install it as its empty view.
        val notDataView = inflater.inflate(R.layout.layout_not_data_row, if (view == null) null else view!!.findViewById<ViewGroup>(R.id.recyclerView), false)
        // Tapping the empty placeholder reloads from page 1 with reloadCode, the same path as a
        // swipe refresh.
        notDataView.setOnClickListener {
            pageIndex = 1
            requestList(pageIndex, reloadCode)
        }
        return notDataView
    }

    /**
     * Built like the empty view, but shown by error after a failed refresh or reload; tapping it
     * retries page 1.
     */
    private fun createErrorView(): View {
        val inflater = layoutInflater
        val errorView = inflater.inflate(R.layout.layout_error_view, if (view == null) null else view!!.findViewById<ViewGroup>(R.id.recyclerView), false)
        errorView.setOnClickListener {
            pageIndex = 1
            requestList(pageIndex, reloadCode)
        }
        return errorView
    }

    /**
     * Each filter method replaces only its own fields, so region, state and time filters combine;
     * each one restarts from page 1 with reloadCode.
     */
    fun filterByRegion(originatingProvince: String, originatingCity: String, destinationProvince: String, destinationCity: String) {
        this.originatingProvince = originatingProvince
        this.originatingCity = originatingCity
        this.destinationProvince = destinationProvince
        this.destinationCity = destinationCity
        pageIndex = 1
        requestList(pageIndex, reloadCode)
    }

    fun filterByState(state: Int) {
        this.state = state
        pageIndex = 1
        requestList(pageIndex, reloadCode)
    }

    fun filterByTime(timeFlag: String, startTime: String, endTime: String) {
        this.timeFlag = timeFlag
        this.startTime = startTime
        this.endTime = endTime
        pageIndex = 1
        requestList(pageIndex, reloadCode)
    }

    override fun getPageName(): String {
        // Appends status so that fragments for different statuses report different page names.
        return super.getPageName() + status
    }

    override fun getLayoutId(): Int {
        // Registration happens here, guarded so a second call does not register twice. Because the
        // subscriber is sticky, the last posted string is delivered as soon as it registers.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        return R.layout.layout_base_recycle_view
    }

    override fun initListener() {
        // The first load uses refreshCode, whose success branch does not touch the swipe spinner.
        requestList(pageIndex, refreshCode)
    }

    /**
     * The adapter!! calls here need initView to have created the adapter first.
     */
    override fun initData() {
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setColorSchemeResources(R.color.colorPrimary)
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener(OnRefreshListener {
            pageIndex = 1
            requestList(pageIndex, reloadCode)
        })
        adapter!!.loadMoreModule.setOnLoadMoreListener(OnLoadMoreListener { loadMore() })
        adapter!!.loadMoreModule.isEnableLoadMore = false
        adapter!!.addChildClickViewIds(R.id.tv_status)
        // Only the status button reacts. The driver's vehicle data is checked before any action is
        // offered.
        adapter!!.setOnItemChildClickListener(OnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.tv_status) {
                val isIndividualDriver = SharedPreferencesWraper.isIndividualDriver()
                //个体司机
                if (isIndividualDriver) {
                    if (SharedPreferencesWraper.getCarInfoFlag() == 0) {
                        //未完善车辆信息
                        val tipDialog = TipDialog(activity, "需要完善车辆信息之后，才能进行此操作，是否去完善？", "取消", "去完善", "")
                        tipDialog.setSureListener(object : TipDialog.TipSureListener {
                            override fun onCancel() {}
                            override fun onSure() {
                                startActivity(Intent(context, RegisterCarInfoActivity::class.java).putExtra("extraType", 3))
                            }
                        })
                        tipDialog.show()
                        return@OnItemChildClickListener
                    }
                } else {
                    if (SharedPreferencesWraper.getVehicleNumber() == "") {
                        val tipDialog = TipDialog(activity, "请通知物流公司相关责任人，完善车辆信息。", "", "确定")
                        tipDialog.setSureListener(object : TipDialog.TipSureListener {
                            override fun onCancel() {}
                            override fun onSure() {}
                        })
                        tipDialog.show()
                        return@OnItemChildClickListener
                    }
                }
                var alertDialog: BaseDialog? = null
                // Only states 0, 2 and 6 build a dialog; for any other state alertDialog stays
                // null and the tap does nothing.
                when (dataList[position]!!.getState()) {
                    0 -> {
                        JEventUtils.onCountEvent(context, "DRIVER-HY06")//抢单
                        var extraPrice = ""
                        // The text after "#+" in the freight formula becomes a "+" suffix in the
                        // price dialog. "x#+5" splits into ["x","5"] and gives "+5". "x#" first
                        // becomes "x#+", then splits into ["x",""], so no suffix is added. A
                        // formula without "#+" yields one part and no suffix.
                        if (!TextUtils.isEmpty(dataList[position]!!.freightFormula)) {
                            var formula = dataList[position]!!.freightFormula
                            if (formula!!.endsWith("#")) {
                                formula += "+"
                            }
                            val split = formula.split("#\\+".toRegex()).toTypedArray()
                            if (split.size == 2 && !TextUtils.isEmpty(split[1])) {
                                extraPrice = "+" + split[1]
                            }
                        }
                        val editDialog = EditDialog(activity, "确认参与抢单？请填写抢单价格", "取消", "确认", extraPrice)
                        alertDialog = editDialog
                                .setTipSureListener(object : EditDialog.TipSureListener {
                                    override fun onCancel() {
                                        //取消
                                        JEventUtils.onCountEvent(context, "DRIVER-HY07")//取消抢单
                                        editDialog.dismiss()
                                    }

                                    override fun onSure() {
                                        //确定
                                        JEventUtils.onCountEvent(context, "DRIVER-HY08")//提交抢单价格
                                        // Without input the dialog stays open and only a toast is
                                        // shown; with input the price text is sent under
                                        // joinSuccessCode.
                                        if (editDialog.hasInput()) {
                                            CommonApi.getInstance().grabOrder(
                                                    currentToken,
                                                    dataList[position]!!.grabOrderCode,
                                                    editDialog.getInputText(),
                                                    this@GrabbingOrderListItemFragment, joinSuccessCode)
                                            editDialog.dismiss()
                                        } else {
                                            toast("请填写抢单价格")
                                        }
                                    }
                                })
                    }
                    2 -> {
                        JEventUtils.onCountEvent(context, "DRIVER-HY13")//成交
                        // This dialog has no listener; it only informs.
                        alertDialog = TipDialog(activity, "抢单成功，请移步到“运单列表-待提货”查看详情。", "", "确定", "确认成交！")
                    }
                    6 -> {
                        JEventUtils.onCountEvent(context, "DRIVER-HY13")//成交
                        // Both buttons call sureGrabbingPrice with the same order and driver. They
                        // differ only in the integer argument, 3 for cancel and 1 for sure, and in
                        // the request code, which selects the message shown in success.
                        alertDialog = TipDialog(activity, "成交价格为" + dataList[position]!!.dealPrice + "，是否确认成交？", "不成交", "成交", "货主确认成交！").setSureListener(object : TipDialog.TipSureListener {
                            override fun onCancel() {
                                CommonApi.getInstance().sureGrabbingPrice(currentToken, dataList[position]!!.getGrabOrderCode(), "", dataList[position]!!.getDriverId(), 3, this@GrabbingOrderListItemFragment, unsuccessCode)
                            }

                            override fun onSure() {
                                CommonApi.getInstance().sureGrabbingPrice(currentToken, dataList[position]!!.getGrabOrderCode(), "", dataList[position]!!.getDriverId(), 1, this@GrabbingOrderListItemFragment, dealSuccessCode)
                            }
                        })
                    }
                }
                if (alertDialog != null) {
                    alertDialog.show()
                }
            }
        })
        // The fast-click filter drops repeated taps, so several detail screens are not opened; the
        // grab order code is passed under the key "orderNumber".
        adapter!!.setOnItemClickListener { adapter, view, position ->
            if (RepeatClickFilterUtil.isFastClick()) {
                return@setOnItemClickListener
            }
            val intent = Intent(activity, GrabbingDetailActivity::class.java)
            intent.putExtra("orderNumber", dataList[position]!!.grabOrderCode)
            startActivity(intent)
        }
    }

    override fun initView() {
        // The adapter is created here and shared by every handler; success recreates it only if it
        // is null.
        adapter = GrabbingOrderListItemAdapter(R.layout.layout_grabbing_order_item)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
    }

    /**
     * Undoes both registrations made in getLayoutId and onViewCreated, so this fragment receives
     * no callbacks after destruction.
     */
    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        NetWorkConnectStatusManager.getInstance().removeListener(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onHandleEvent(event: String) {
        if (TextUtils.isEmpty(event)) {
            return
        }
        when (event) {
            "Grabbing_Join_Success", "TabChange2HomeFragment" -> {
                pageIndex = 1
                requestList(pageIndex, refreshCode)
            }
        }
    }

    override fun onNetWorkConnected() {
        // A reconnect refetches only if nothing has loaded yet or the last response reported a
        // total of zero, so a filled list is not reset.
        if (grabbingBean == null || grabbingBean!!.currTotal == 0) {
            pageIndex = 1
            requestList(pageIndex, reloadCode)
        }
    }

    override fun onNetWorkDisconnected() {}
    /**
     * Only status and pageIndex are saved; onViewStateRestored reads them back under the same
     * keys.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("status", status)
        outState.putInt("startIndex", pageIndex)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        NetWorkConnectStatusManager.getInstance().addListener(this)
    }

    public override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (savedInstanceState != null && savedInstanceState.containsKey("status")) {
            status = savedInstanceState.getInt("status", 0)
        }
        if (savedInstanceState != null && savedInstanceState.containsKey("startIndex")) {
            pageIndex = savedInstanceState.getInt("startIndex", 1)
        }
    }

    /**
     * The cast to GrabbingBean throws for any other Base subtype. Refresh and reload both clear
     * dataList before filling it, so old rows disappear; reload additionally stops the swipe
     * spinner and recreates a missing adapter.
     */
    override fun success(code: Int, base: Base) {
        if (code == refreshCode) {
            grabbingBean = base as GrabbingBean
            dataList.clear()
            if (grabbingBean != null) {
                //解析订单列表
                if (grabbingBean!!.data != null && grabbingBean!!.data.size > 0) {
                    dataList.addAll(grabbingBean!!.data)
                } else {
                    // An empty or missing data list installs the empty-data view, whose tap
                    // reloads page 1.
                    adapter!!.setEmptyView(createNotDataView())
                }
            } else {
                adapter!!.setEmptyView(createNotDataView())
            }
            adapter?.setList(dataList)
        } else if (code == reloadCode) {
            grabbingBean = base as GrabbingBean
            dataList.clear()
            if (grabbingBean != null) {
                //解析订单列表
                if (grabbingBean!!.data != null && grabbingBean!!.data.size > 0) {
                    dataList.addAll(grabbingBean!!.data)
                } else {
                    adapter!!.setEmptyView(createNotDataView())
                }
            } else {
                adapter!!.setEmptyView(createNotDataView())
            }
            if (view?.findViewById<View>(R.id.swipeRefreshLayout) != null) {
                view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
            }
            if (adapter == null) {
                adapter = GrabbingOrderListItemAdapter(R.layout.layout_grabbing_order_item)
                view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
            }
            adapter!!.setList(dataList)
        } else if (code == loadMoreCode) {
            // Load more appends to dataList instead of clearing it. A page with no data leaves the
            // list unchanged, but loadMoreComplete still lets the next load-more trigger fire.
            grabbingBean = base as GrabbingBean
            if (grabbingBean != null) {
                //解析订单列表
                if (grabbingBean!!.data != null && grabbingBean!!.data.size > 0) {
                    dataList.addAll(grabbingBean!!.data)
                }
            }
            if (adapter == null) {
                adapter = GrabbingOrderListItemAdapter(R.layout.layout_grabbing_order_item)
                view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
            }
            adapter!!.setList(dataList)
            adapter!!.loadMoreModule.loadMoreComplete()
        } else if (code == joinSuccessCode) {
            toast("参与抢单成功，请移步到“我的抢单”中查看")
            // Posting this string reaches onHandleEvent in every registered instance, which
            // refreshes their lists.
            EventBus.getDefault().post("Grabbing_Join_Success")
        } else if (code == dealSuccessCode) {
            TipDialog(activity, "已成交，生成运单，请移步到“运单列表——待提货”中查看。", "", "确认").show()
            // After either deal outcome the list reloads from page 1, so the row shows the order's
            // new state.
            pageIndex = 1
            requestList(pageIndex, reloadCode)
        } else if (code == unsuccessCode) {
            TipDialog(activity, "未成交，请重新联系货主公司确认。", "", "确认").show()
            pageIndex = 1
            requestList(pageIndex, reloadCode)
        }
    }

    override fun error(code: Int, base: Base) {
        super.error(code, base)
        // The toast text is msg, falling back to desc when msg is null.
        toast(if (base.msg != null) base.msg else base.desc)
        // For refresh and reload the list area shows the error view, whose tap retries page 1, and
        // any running swipe spinner is stopped.
        if (code == refreshCode) {
            adapter!!.setEmptyView(createErrorView())
            if (view?.findViewById<View>(R.id.swipeRefreshLayout) != null) {
                view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
            }
        } else if (code == reloadCode) {
            adapter!!.setEmptyView(createErrorView())
            if (view?.findViewById<View>(R.id.swipeRefreshLayout) != null) {
                view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
            }
        } else if (code == loadMoreCode) {
            // A failed page is reported to the adapter, which lets the user retry loading more;
            // pageIndex steps back so the retry asks for the failed page again.
            pageIndex--
            adapter!!.loadMoreModule.loadMoreFail()
        }
    }
}
