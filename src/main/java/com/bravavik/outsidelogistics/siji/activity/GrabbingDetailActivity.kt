/*
 * Shows one grab order, fetched by the order code passed in under "orderNumber", and lets the
 * driver submit a price for it. initView reads the code and sets up the goods list. initData sends
 * the detail query, and success routes each reply by its request code. A detail reply is stored
 * and rendered by showDetail, which also fills the coordinates, the state and the extra-fee suffix
 * that onClick later reads. A successful bid posts an event and re-fetches, so the page redraws
 * from fresh data; adapter is lateinit, so initView must run before any detail reply is rendered.
 */
package com.bravavik.outsidelogistics.siji.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.bravavik.baselibrary.base.Base
import com.bravavik.baselibrary.bean.grabbingandbidding.GrabbingDetailBean
import com.bravavik.baselibrary.dialog.EditDialog
import com.bravavik.baselibrary.dialog.TipDialog
import com.bravavik.baselibrary.net.CommonApi
import com.bravavik.baselibrary.utils.RepeatClickFilterUtil
import com.bravavik.baselibrary.utils.ScoreUtils
import com.bravavik.baselibrary.utils.StringUtils
import com.bravavik.outsidelogistics.siji.BaseActivity
import com.bravavik.outsidelogistics.siji.R
import com.bravavik.outsidelogistics.siji.adapter.GoodsItemUneditableAdapter
import com.bravavik.outsidelogistics.siji.push.JEventUtils
import com.bravavik.outsidelogistics.siji.utils.sharedpreferences.SharedPreferencesWraper

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.activity_grabbing_detail.*

import org.greenrobot.eventbus.EventBus

/**
 * @Description：抢单详情
 */
class GrabbingDetailActivity<T : Base> : BaseActivity<T>(), View.OnClickListener {
    /**
     * Latest detail reply; null until the first getCode success, which is why the map button
     * checks it while showDetail, called only after assignment, uses !!.
     */
    private var detailBean: GrabbingDetailBean? = null
    /**
     * Request codes handed to CommonApi and echoed back to success and error to tell the detail
     * query and the bid apart.
     */
    private val getCode = 23456
    private val joinGrabOrderCode = 110
    /**
     * Empty when the intent carries no "orderNumber"; used by the detail query, the bid request
     * and the time-axis screen.
     */
    private var grabOrderCode: String = ""
    /**
     * These six are set by showDetail and stay empty strings until a detail reply arrives, so
     * opening the map earlier passes empty coordinates.
     */
    private var shipperLat = ""
    private var shipperLon = ""
    private var receiveLat = ""
    private var receiveLon = ""
    private var shipperAddress = ""
    private var receiveAddress = ""
    /**
     * Starts at 5, which matches no listed state, so before the first load the bid dialog uses the
     * generic "确认报价" hint.
     */
    private var state: Int = 5 //0:刚发布 1:议价中 2:已成交 3:已撤销 4:已结束 6:待确认
    /**
     * Either "+" plus the extra-fee part of the freight formula, or empty; appended to every shown
     * price and handed to the bid dialog.
     */
    private var fujiaStr = ""
    private val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
    private lateinit var adapter: GoodsItemUneditableAdapter

    @SuppressLint("SetTextI18n")
    override fun success(requestCode: Int, t: T) {
        // Any other request code is ignored here; failures go to error instead.
        if (requestCode == getCode) {
            detailBean = t as GrabbingDetailBean
            showDetail()
        } else if (requestCode == joinGrabOrderCode) {
            toast("报价成功")
            // Broadcasts the plain string "Grabbing_Join_Success" on the default EventBus to any
            // subscriber registered for String events.
            EventBus.getDefault().post("Grabbing_Join_Success")
            // Re-queries the detail so state, the driver's offer and bid-button visibility reflect
            // the new quote.
            initData()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showDetail() {
        this.state = detailBean!!.data.state
        if (this.state == 0) {
            tv_order_state.text = "刚发布"
            // Each known state passes its own color resource id; any other value leaves the label
            // and colors as they were.
            ScoreUtils.setStateColor(this, tv_order_state, iv_state, 2131099817)
        } else if (this.state == 1) {
            tv_order_state.text = "议价中"
            ScoreUtils.setStateColor(this, tv_order_state, iv_state, 2131099790)
        } else if (this.state == 2) {
            tv_order_state.text = "已成交"
            ScoreUtils.setStateColor(this, tv_order_state, iv_state, 2131099792)
        } else if (this.state == 3) {
            tv_order_state.text = "已撤销"
            ScoreUtils.setStateColor(this, tv_order_state, iv_state, 2131099789)
        } else if (this.state == 4) {
            tv_order_state.text = "已结束"
            ScoreUtils.setStateColor(this, tv_order_state, iv_state, 2131099788)
        } else if (this.state == 6) {
            tv_order_state.text = "待确认"
            ScoreUtils.setStateColor(this, tv_order_state, iv_state, 2131099793)
        }
        // Only "刚发布" (0) and "议价中" (1) accept quotes, so every other state, including the initial
        // 5, hides the bid button.
        if (this.state != 0 && this.state != 1) {
//只有刚发布和议价中显示报价按钮
            tv_bid.visibility = View.GONE
        } else {
            tv_bid.visibility = View.VISIBLE
        }
//判断运单编号是否为空 orderCodeDisplay
        if (TextUtils.isEmpty(detailBean!!.data.orderCodeDisplay)) {
            line_order_code.visibility = View.GONE
            tv_order_code.visibility = View.GONE
        } else {
            line_order_code.visibility = View.VISIBLE
            tv_order_code.visibility = View.VISIBLE
            tv_order_code.text = "订单号：" + detailBean!!.data.orderCodeDisplay
        }
//始发城市
        val pickupCity = detailBean!!.data.pickupCity
        setText(pickupCity, tv_shipper_city)
//目的城市
        val unloadCity = detailBean!!.data.unloadCity
        setText(unloadCity, tv_receiver_city)
//发货方地址
        var shipperAddressDetail = detailBean!!.data.shipperAddr ?: ""
        // Address may carry coordinates after "#", e.g. "Dock 3#31.2,121.4" gives address "Dock
        // 3", lat "31.2", lon "121.4"; without "#" there is one part and the separate
        // latitude/longitude fields are used instead.
        var addressParts: List<String> = shipperAddressDetail.split("#")
        if (addressParts.size >= 2) {
            val latLon = addressParts[1].split(",")
            shipperLat = latLon[0]
            shipperLon = latLon[1]
            shipperAddressDetail = addressParts[0]
            shipperAddress = addressParts[0]
        } else if (addressParts.size == 1) {
            shipperAddressDetail = addressParts[0]
            shipperAddress = addressParts[0]
            shipperLat = detailBean!!.data.shipperLatitude
            shipperLon = detailBean!!.data.shipperLongitude
        }
        setText(shipperAddressDetail, tv_shipper_address)
//收货方地址
        var receiverAddrDetail = detailBean!!.data.receiverAddr
        // Same "address#lat,lon" parsing as the shipper side, filling the receiver fields.
        addressParts = receiverAddrDetail.split("#")
        if (addressParts.size >= 2) {
            val latLon = addressParts[1].split(",")
            receiveLat = latLon[0]
            receiveLon = latLon[1]
            receiverAddrDetail = addressParts[0]
            receiveAddress = addressParts[0]
        } else if (addressParts.size == 1) {
            receiverAddrDetail = addressParts[0]
            receiveAddress = addressParts[0]
            receiveLat = detailBean!!.data.reciverLatitude
            receiveLon = detailBean!!.data.reciverLongitude
        }
        setText(receiverAddrDetail, tv_receiver_address)
//发货方名称
        val shipperName = detailBean!!.data.shipperName
        setText(shipperName, tv_shipper_company)
//收货方名称
        val receiverName = detailBean!!.data.receiverName
        setText(receiverName, tv_receiver_company)
//发布时间
        if (detailBean!!.data.allocationTime != 0L) {
            val allocationTime = simpleDateFormat.format(Date(detailBean!!.data.allocationTime))
            setText(allocationTime, tv_shipper_time)
        }
//截止报价时间
        if (detailBean!!.data.appTime != 0L) {
            val appTime = simpleDateFormat.format(Date(detailBean!!.data.appTime))
            setText(appTime, tv_receiver_time)
        } else {
            setText("无", tv_receiver_time)
        }
//运费公式中 "#+" 之后的部分为附加费用
        var freightFormula = detailBean!!.data.freightFormula
        freightFormula = if (freightFormula.endsWith("#")) freightFormula + "+" else freightFormula
        val fujias = freightFormula.split("#+")
        // For "x#+20" the parts are ["x","20"] and the suffix is "+20"; for "x#" (made "x#+") or a
        // formula without "#+", the suffix is empty.
        fujiaStr = if (fujias.size == 2 && !TextUtils.isEmpty(fujias[1])) "+" + fujias[1] else ""
        val plat = StringUtils.getNumberString(detailBean!!.data.freight) + fujiaStr
        setText(plat, tv_fee_budget)//平台价格
        // A grabbingPrice of 0.0 means the driver has not quoted yet, so the "my offer" row is
        // hidden.
        if (detailBean!!.data.grabbingPrice!=0.0){
            ll_offer.visibility=View.VISIBLE
            val myPrice =StringUtils.getNumberString(detailBean!!.data.grabbingPrice) + fujiaStr
            setText(myPrice, tv_offer)
        }else{
            ll_offer.visibility=View.GONE
        }
        // The deal price shows only when non-zero and the state is 2 or 6; it then replaces the
        // offer row, and the label tells a final deal from one awaiting confirmation.
        if (detailBean!!.data.dealPrice != 0.0) {
//成交或待确认
            if (state == 2 || state == 6) {
                ll_deal_price.visibility = View.VISIBLE
                ll_offer.visibility=View.GONE
                val dealPrice = StringUtils.getNumberString(detailBean!!.data.dealPrice) + fujiaStr
                setText(dealPrice, tv_dealPrice) //成交价格
                tv_deal_price_label.text = if (state == 2) "成交价格" else "待成交价格"
            } else {
                ll_deal_price.visibility = View.GONE
            }
        } else {
            ll_deal_price.visibility = View.GONE
        }

        val remarks = detailBean!!.data.remarks
        setText(remarks, tv_remarks)

        if (detailBean?.data != null) {
            if (detailBean?.data?.goodList != null) {
                // Items are locked with canEdit = false before display; when the list is null or
                // empty the adapter is not updated.
                if (detailBean?.data?.goodList?.size!! > 0) {
                    val goodsList = detailBean?.data?.goodList
                    for (goodsVo in goodsList!!) {
                        goodsVo.canEdit = false
                    }
                    adapter.setList(goodsList)
                }
            }

        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_grabbing_detail
    }

    override fun initData() {
        // The third argument is always empty here; the reply returns to success or error under
        // getCode.
        CommonApi.getInstance().queryGrabbingDetail(getTokens(), grabOrderCode, "", this, getCode)
    }

    override fun error(requestCode: Int, t: T) {
        super.error(requestCode, t)
        // Shows the server's msg, falling back to desc when msg is null.
        toast(if (t.msg == null) t.desc else t.msg)
    }

    override fun initView() {
        navigation_bar.setBackIcon(R.drawable.white_back)
        iv_icon.visibility = View.GONE
        grabOrderCode = intent.getStringExtra("orderNumber") ?: ""
        adapter = GoodsItemUneditableAdapter(R.layout.item_goods)
        rv_goods.adapter = adapter
        rv_goods.layoutManager = LinearLayoutManager(this)
        rv_goods.isNestedScrollingEnabled = false
    }

    override fun initListener() {
        tv_time_axis.setOnClickListener(this)
        tv_look_map.setOnClickListener(this)
        tv_bid.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_bid -> {
                // Ignores a tap that RepeatClickFilterUtil reports as a fast repeat; the other two
                // buttons use the same guard.
                if (RepeatClickFilterUtil.isFastClick()) {
                    return
                }
                JEventUtils.onCountEvent(this, "DRIVER-HY10")
                // Before quoting, individual drivers need a non-zero car-info flag and other
                // drivers a non-empty vehicle number; otherwise a dialog explains and the bid
                // stops.
                if (SharedPreferencesWraper.isIndividualDriver()) {
                    if (SharedPreferencesWraper.getCarInfoFlag() == 0) {
                        TipDialog(this, "需要完善车辆信息之后，才能进行此操作，是否去完善？", "取消", "去完善", "")
                                .setSureListener(object : TipDialog.TipSureListener {
                                    override fun onCancel() {

                                    }

                                    override fun onSure() {
                                        val intent = Intent(this@GrabbingDetailActivity, RegisterCarInfoActivity::class.java)
                                        // extraType 3 is what this screen passes to
                                        // RegisterCarInfoActivity when sending the driver to
                                        // complete car info.
                                        intent.putExtra("extraType", 3)
                                        startActivity(intent)
                                    }
                                })
                                .show()
                        return
                    }
                } else {
                    if (SharedPreferencesWraper.getVehicleNumber() == "") {
                        TipDialog(this, "请通知物流公司相关责任人，完善车辆信息。", "", "确定")
                                .setSureListener(object : TipDialog.TipSureListener {
                                    override fun onCancel() {
                                    }

                                    override fun onSure() {
                                    }
                                })
                                .show()
                        return
                    }
                }
                // The hint wording depends on whether this is a first grab (0), a re-quote while
                // bargaining (1), or anything else.
                val hint = when (state) {
                    0 -> {
                        "确认参与抢单？请填写抢单价格"
                    }
                    1 -> {
                        "确认重新报价？请填写报价"
                    }
                    else -> {
                        "确认报价？请填写报价"
                    }
                }
                // fujiaStr is passed so the dialog can show the extra-fee suffix next to the typed
                // price.
                val editDialog = EditDialog(this, hint, "取消", "确认", fujiaStr)
                editDialog.setTipSureListener(object : EditDialog.TipSureListener {
                    override fun onCancel() {
                        JEventUtils.onCountEvent(this@GrabbingDetailActivity, "DRIVER-HY11")
                        editDialog.dismiss()
                    }

                    override fun onSure() {
                        JEventUtils.onCountEvent(this@GrabbingDetailActivity, "DRIVER-HY12")
                        // Empty input keeps the dialog open and shows a toast; otherwise the quote
                        // is sent and its reply comes back to success under joinGrabOrderCode.
                        if (editDialog.hasInput()) {
                            CommonApi.getInstance()
                                    .grabOrder(getTokens(), grabOrderCode, editDialog.inputText, this@GrabbingDetailActivity, joinGrabOrderCode)
                            editDialog.dismiss()
                        } else {
                            toast("请填写报价")
                        }
                    }
                }).show()
            }
            R.id.tv_time_axis -> {
                if (RepeatClickFilterUtil.isFastClick()) {
                    return
                }
                val intent = Intent(this, TimeAxisActivity::class.java)
                // The time-axis screen gets the grab order code under "yundannumber" together with
                // type 2.
                intent.putExtra("yundannumber", grabOrderCode)
                intent.putExtra("type", 2)
                startActivity(intent)
            }
            R.id.tv_look_map -> {
                if (RepeatClickFilterUtil.isFastClick()) {
                    return
                }
                JEventUtils.onCountEvent(this, "DRIVER-HY09")
                val intent = Intent(this, GandBLookMapActivity::class.java)
                // Coordinates come from showDetail's parsing; the shipper and receiver names are
                // added only when a detail has been loaded.
                intent.putExtra("shipperLat", shipperLat)
                intent.putExtra("shipperLon", shipperLon)
                intent.putExtra("receiverLat", receiveLat)
                intent.putExtra("receiverLon", receiveLon)
                if(detailBean!=null){
                    intent.putExtra("shipperName",detailBean!!.data?.shipperName)
                    intent.putExtra("receiverName",detailBean!!.data?.receiverName)
                }
                startActivity(intent)
            }
        }
    }
}
