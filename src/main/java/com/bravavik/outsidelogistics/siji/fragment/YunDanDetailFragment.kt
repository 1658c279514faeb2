/*
 * Shows the details of one waybill. initListener asks the server for the freight data under
 * requestCode, and the reply arrives in success or error. success fills the page from the
 * YunDanDetail reply and keeps the plate number and the shipper and receiver coordinates in
 * fields. The click handlers later pass those fields, along with orderNumber, to the map, cost,
 * receipt and other detail screens. success writes into the two lateinit adapters, so initView
 * must have created them before the reply arrives. Every click handler goes through
 * RepeatClickFilterUtil, so a quick second tap opens nothing.
 */
package com.bravavik.outsidelogistics.siji.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bravavik.baselibrary.base.Base
import com.bravavik.baselibrary.bean.waybillCode.EvaluateBean
import com.bravavik.baselibrary.bean.waybillCode.YunDanDetail
import com.bravavik.baselibrary.net.CommonApi
import com.bravavik.baselibrary.utils.RepeatClickFilterUtil
import com.bravavik.baselibrary.utils.ScoreUtils
import com.bravavik.baselibrary.utils.StringUtils
import com.bravavik.outsidelogistics.siji.BaseFragment
import com.bravavik.outsidelogistics.siji.R
import com.bravavik.outsidelogistics.siji.activity.FeiYongDetailActivity
import com.bravavik.outsidelogistics.siji.activity.LookDetailActivity
import com.bravavik.outsidelogistics.siji.activity.LookHuiDanActivity
import com.bravavik.outsidelogistics.siji.activity.LookJuShouDetailActivity
import com.bravavik.outsidelogistics.siji.activity.LookMap3Activity
import com.bravavik.outsidelogistics.siji.activity.LookShouHuoActivity
import com.bravavik.outsidelogistics.siji.activity.TimeAxisActivity
import com.bravavik.outsidelogistics.siji.adapter.GoodsItemUneditableAdapter
import com.bravavik.outsidelogistics.siji.adapter.YundanFujiafeiAdapter
import com.bravavik.outsidelogistics.siji.push.JEventUtils
import kotlinx.android.synthetic.main.yundandetail_v2.*

class YunDanDetailFragment(orderNumber: String, status: String) : BaseFragment<Base>() {

    // Last reply from the query; null until success runs. openMap reads it with safe calls so it
    // can still open before any reply.
    private var detail: YunDanDetail? = null

    // Tag sent with the query; success and error act only on replies carrying this value, so
    // replies for other requests are ignored.
    private val requestCode = 23456
    private var orderNumber = ""
    // Filled in success from the reply and empty until then, so a screen opened before the reply
    // gets an empty carCode.
    private var vehicleNumber = ""
    // The four coordinate strings are set in success, either from the part after '#' in an address
    // or from the data's own latitude and longitude getters, and are read only by openMap.
    private var shipperLat = ""
    private var shipperLon = ""
    private var receiverLat = ""
    private var receiverLon = ""
    // Set only by the constructor (kept in the arguments for a recreated fragment) and read by
    // openMap. It is passed on to the map screen.
    var status = ""
        private set
    // Created in initView; touching it before then throws, because it is lateinit.
    lateinit var adapter: GoodsItemUneditableAdapter
    private lateinit var fujiafeiAdapter: YundanFujiafeiAdapter

    // Both values are also put into the arguments so that onCreate can read them back when the
    // system rebuilds the fragment with the no-argument constructor.
    init {
        this.orderNumber = orderNumber
        this.status = status
        arguments = bundleOf("orderNumber" to orderNumber, "status" to status)
    }

    // The system recreates the fragment through this constructor; onCreate takes the values back
    // from the arguments that the other one sets.
    constructor() : this("", "")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws without a bundle; the init block sets one on every construction
        // path. A missing key falls back to an empty string.
        orderNumber = requireArguments().getString("orderNumber", "")
        status = requireArguments().getString("status", "")
    }

    // Null or empty input leaves the view's current text in place, so a field absent from the
    // reply keeps whatever the layout shows instead of being blanked.
    fun setTextIfNotEmpty(s: String?, textView: TextView) {
        if (!TextUtils.isEmpty(s)) {
            textView.text = s
        }
    }

    // Fills every part of the page from one reply. Most reads use !!, so a reply without data
    // throws here rather than showing a partial page.
    @SuppressLint("SetTextI18n")
    override fun success(code: Int, result: Base) {
        if (code == requestCode) {
            detail = result as YunDanDetail
            //----------------------------------评价-----------------------------------
            val data = detail!!.data
            tv_codeDesc!!.text = "运单号：" + data!!.waybillCodeDisplay
            val evaluationList: List<EvaluateBean>? = data.evaluationList

            // The comment block is shown only when isPing is exactly "1"; any other value, null
            // included, hides it.
            val isPingOne = TextUtils.equals("1", detail!!.data!!.isPing)

            if (isPingOne) {// 是否评价，1：是
                cl_comment.visibility = View.VISIBLE
                //评价
                if (!TextUtils.isEmpty(data.headImage)) {
                    Glide.with(this)
                        .load(data.headImage)
                        .error(R.mipmap.iv_head)
                        .into(iv_head)
                }

                val vehicleNumberHead = data.vehicleNumber
                setTextIfNotEmpty(vehicleNumberHead, tv_plate_head!!)

                // Only the first evaluation is shown. With a null or empty list the block stays
                // visible, but the stars and remark keep their layout defaults.
                if (evaluationList != null && evaluationList.size > 0) {
                    val bean = evaluationList[0]
                    // Each rating is drawn with false and then made non-clickable, so the stars
                    // are display-only here.
                    rbv_timeliness.setStar(bean.timeliness, false)
                    rbv_timeliness.mClickable = false

                    rbv_attitude.setStar(bean.serverAtti, false)
                    rbv_attitude.mClickable = false

                    rbv_carProperty.setStar(bean.carCondition, false)
                    rbv_carProperty.mClickable = false

                    // A commentType of 2 switches the title to the complaint label and shows
                    // iv_iv_star; any other value uses the evaluation label and hides it.
                    if (bean.commentType === 2) {
                        tv_remarkTitle!!.text = "投诉内容"
                        iv_iv_star!!.visibility = View.VISIBLE
                    } else {
                        tv_remarkTitle!!.text = "评价内容"
                        iv_iv_star!!.visibility = View.GONE
                    }
                    if (!TextUtils.isEmpty(bean.remark)) {
                        cl_comment_remark!!.visibility = View.VISIBLE
                        setTextIfNotEmpty(bean.remark, tv_content!!)
                    } else {
                        cl_comment_remark!!.visibility = View.GONE
                    }
                }
            } else {
                cl_comment.visibility = View.GONE
            }

            //----------------------------------------------------------------------------
            vehicleNumber = detail!!.data!!.vehicleNumber

            // The registration label and its value are shown or hidden together, depending on
            // whether getOrderCodeDisplay is empty.
            if (TextUtils.isEmpty(detail!!.data!!.getOrderCodeDisplay())) {
                tv_registrationNum!!.visibility = View.GONE
                tv_registrationNumCode!!.visibility = View.GONE
            } else {
                tv_registrationNum!!.visibility = View.VISIBLE
                tv_registrationNumCode!!.visibility = View.VISIBLE
                tv_registrationNumCode!!.text = detail!!.data!!.getOrderCodeDisplay()
            }

            setTextIfNotEmpty(
                detail!!.data!!.pickupCity,
                tv_shipper_city!!
            )
            // An empty company name is replaced by the fixed "none" label, so this row is never
            // left at its layout default.
            if (TextUtils.isEmpty(detail!!.data!!.companyName)) {
                setTextIfNotEmpty("物流公司：暂无", tv_company!!)
            } else {
                setTextIfNotEmpty(detail!!.data!!.companyName, tv_company!!)
            }
            setTextIfNotEmpty(detail!!.data!!.unloadCity, tv_receiver_city!!)

            // Both times are cut at their first colon by stripAfterColon; for example, "12:30" is
            // shown as "12".
            val trans = stripAfterColon(detail!!.data!!.shipermentTime)
            val arrival = stripAfterColon(detail!!.data!!.recTime)

            // Both time views are coloured blue even when their text is left unchanged because the
            // value was empty.
            tv_time_ti!!.setTextColor(resources.getColor(R.color.blue_0099FF))
            tv_time_xie!!.setTextColor(resources.getColor(R.color.blue_0099FF))

            setTextIfNotEmpty(trans, tv_time_ti!!)
            setTextIfNotEmpty(arrival, tv_time_xie!!)
            setTextIfNotEmpty(detail!!.data!!.vehicleNumber, tv_plate!!)
            setTextIfNotEmpty(detail!!.data!!.getUserName(), tv_driver!!)
            setTextIfNotEmpty(detail!!.data!!.getReasonDes(), tv_other_z!!)

            setTextIfNotEmpty(detail!!.data!!.getShippingName(), tv_shipper_company!!)
            var fahuoAddress = detail!!.data!!.getShipperAddr()
            // An address may carry its coordinates after '#'. For "Addr#31.2,121.5" the view shows
            // "Addr", and shipperLat and shipperLon become "31.2" and "121.5". Without '#', split
            // returns the whole string as one element, so the else-if branch takes the coordinates
            // from the getters. Parts after a second '#' are ignored.
            val addrs = fahuoAddress.split("#").toTypedArray()
            if (addrs.size >= 2) {
                val shipperLatLon = addrs[1].split(",").toTypedArray()
                shipperLat = shipperLatLon[0]
                shipperLon = shipperLatLon[1]
                fahuoAddress = addrs[0]
            } else if (addrs.size == 1) {
                fahuoAddress = addrs[0]
                shipperLat = detail!!.data!!.getShipperLatitude()
                shipperLon = detail!!.data!!.getShipperLongitude()
            }
            setTextIfNotEmpty(fahuoAddress, tv_shipper_address!!)

            setTextIfNotEmpty(detail!!.data!!.getReceiverName(), tv_receiver_company!!)

            // Same parsing as the shipper address, feeding receiverLat and receiverLon.
            var shouhuoAddress = detail!!.data!!.getReceiverAddr()
            val added = shouhuoAddress.split("#").toTypedArray()
            if (added.size >= 2) {
                val latlon = added[1].split(",").toTypedArray()
                receiverLat = latlon[0]
                receiverLon = latlon[1]
                shouhuoAddress = added[0]
            } else if (added.size == 1) {
                shouhuoAddress = added[0]
                receiverLat = detail!!.data!!.getReciverLatitude()
                receiverLon = detail!!.data!!.getReciverLongitude()
            }
            setTextIfNotEmpty(shouhuoAddress, tv_receiver_address!!)

            //运费
            setTextIfNotEmpty(StringUtils.getNumberString(detail!!.data!!.freight) + "元", tv_fee_budget!!)
            //总计
            setTextIfNotEmpty(
                StringUtils.getNumberString(detail!!.data!!.totalFreight),
                tv_fee_total!!
            )

            // The amount text has "元" appended, so the value passed is never empty and this view
            // is always overwritten.
            setTextIfNotEmpty(
                (StringUtils.getNumberString(detail!!.data!!.intransCostMoney)).toString() + "元",
                tv_other_f!!
            )
            // A payer of 0 shows the shipper-pays label; any other value shows the receiver-pays
            // label.
            setTextIfNotEmpty( (if ( detail!!.data!!.payer== 0) "（发货方支付运费）" else "（收货方支付运费）")  , fee_pay!!)

            setTextIfNotEmpty(detail!!.data!!.getConsignor(), tv_shipper_name!!)
            setTextIfNotEmpty(detail!!.data!!.getSignName(), tv_receiver_name!!)

            // Each receipt row is shown only when it has something behind it: a non-zero
            // in-transit cost, a non-empty reason, getFlag equal to 0, or getFlag1 equal to 0.
            if (detail!!.data!!.getIntransCostMoney() == 0.0) {
                ll_addCostClick!!.visibility = View.GONE
            } else {
                ll_addCostClick!!.visibility = View.VISIBLE
            }
            if (TextUtils.isEmpty(detail!!.data!!.getReasonDes())) {
                ll_complainClick!!.visibility = View.GONE
            } else {
                ll_complainClick!!.visibility = View.VISIBLE
            }
            if (detail!!.data!!.getFlag() === 0) {
                ll_serverReceiptClick!!.visibility = View.VISIBLE
            } else {
                ll_serverReceiptClick!!.visibility = View.GONE
            }
            if (detail!!.data!!.getFlag1() === 0) {
                ll_checkReceiptClick!!.visibility = View.VISIBLE
            } else {
                ll_checkReceiptClick!!.visibility = View.GONE
            }
            // 如果，圈上的都没有，则也不显示回单信息
            if (detail!!.data!!.getIntransCostMoney() == 0.0 && TextUtils.isEmpty(detail!!.data!!.getReasonDes()) && detail!!.data!!.getFlag() != 0 && detail!!.data!!.getFlag1() != 0) {
                // ll_bill is hidden only when all four rows above are hidden; nothing here makes
                // it visible again.
                ll_bill!!.visibility = View.GONE
            }


            // Any exception from reading getTemp1 or setting the text is dropped, leaving tv_value
            // as the layout has it; the money field below is treated the same way.
            try {
                tv_value!!.text = detail!!.data!!.getTemp1().toString()
            } catch (e: Exception) {
            }


            try {
                tv_stae!!.text = StringUtils.getNumberString(detail!!.data!!.getMoney()) + "元"
            } catch (e: Exception) {
            }




            //货物表格内容
            if (detail!!.data != null && detail!!.data != null && detail!!.data!!.goodList != null && detail!!.data!!.goodList!!.size > 0) {
                // Lists are handed over only when non-empty, so a null or empty list leaves the
                // adapter's current contents.
                adapter.setList(detail!!.data!!.goodList)
            }
            if (detail!!.data != null && detail!!.data != null && detail!!.data!!.coreCost != null && detail!!.data!!.coreCost!!.size > 0) {
                fujiafeiAdapter.setList(detail!!.data!!.coreCost)
            }
        }

    }

    // super.error runs first; then, for this request only, desc is shown if present, otherwise
    // msg, and nothing is shown when both are empty.
    override fun error(code: Int, result: Base) {
        super.error(code, result)
        if (code == requestCode) {
            if (!TextUtils.isEmpty(result.desc)) {
                toast(result.desc)
            } else if (!TextUtils.isEmpty(result.msg)) {
                toast(result.msg)
            }
        }
    }

    // The receiving screen gets only the order number, under the "yundannumber" key used by every
    // detail screen here.
    private fun openJuShouDetail(v: View) {
        if (!RepeatClickFilterUtil.isFastClick()) {
            val intent = Intent(getAttachedActivity(), LookJuShouDetailActivity::class.java)
            intent.putExtra("yundannumber", orderNumber)
            startActivity(intent)
        }
    }

    private fun openTimeAxis(v: View) {
        if (!RepeatClickFilterUtil.isFastClick()) {
            // The analytics event is counted before the screen opens.
            JEventUtils.onCountEvent(context, "DRIVER-YDXQ02")
            val intent = Intent(getAttachedActivity(), TimeAxisActivity::class.java)
            intent.putExtra("yundannumber", orderNumber)
            startActivity(intent)
        }
    }

    private fun openMap(v: View) {
        if (!RepeatClickFilterUtil.isFastClick()) {
            JEventUtils.onCountEvent(context, "DRIVER-YDXQ03")
            // The event is already counted before this check; a status of "1" shows a toast and
            // stops, so the map screen never opens for that status.
            if (status == "1") {
                toast("订单未提货,无法查看位置与轨迹")
                return
            }
            // The coordinates and names come from the last reply; before any reply they are empty
            // strings or null.
            val intent = Intent(activity, LookMap3Activity::class.java)
            intent.putExtra("yundannumber", orderNumber)
            intent.putExtra("carCode", vehicleNumber)
            intent.putExtra("status", status)
            intent.putExtra("shipperLat", shipperLat)
            intent.putExtra("shipperLon", shipperLon)
            intent.putExtra("receiverLat", receiverLat)
            intent.putExtra("receiverLon", receiverLon)
            intent.putExtra("shipperName", detail?.data?.getShippingName())
            intent.putExtra("receiverName", detail?.data?.getReceiverName())
            intent.putExtra(
                "time",
                if (detail != null) {
                    // When a reply exists, its data is read with !!; an empty shipment time is
                    // sent as "" and the time is not cut at the colon here, unlike on the page.
                    if (TextUtils.isEmpty(detail!!.data!!.getShipermentTime()))
                        ""
                    else
                        detail!!.data!!.getShipermentTime()
                } else {
                    ""
                }
            )
            startActivity(intent)
        }
    }

    private fun openDetail(v: View) {
        if (!RepeatClickFilterUtil.isFastClick()) {
            val intent = Intent(activity, LookDetailActivity::class.java)
            intent.putExtra("yundannumber", orderNumber)
            startActivity(intent)
        }
    }

    private fun openShouHuoDetail(v: View) {
        if (!RepeatClickFilterUtil.isFastClick()) {
            val intent = Intent(activity, LookShouHuoActivity::class.java)
            intent.putExtra("yundannumber", orderNumber)
            startActivity(intent)
        }
    }

    // Like openHuiDan, this passes the plate number as carCode besides the order number.
    private fun openFeiYongDetail(v: View) {
        if (!RepeatClickFilterUtil.isFastClick()) {
            val intent = Intent(activity, FeiYongDetailActivity::class.java)
            intent.putExtra("yundannumber", orderNumber)
            intent.putExtra("carCode", vehicleNumber)
            startActivity(intent)
        }
    }

    private fun openHuiDan(v: View) {
        if (!RepeatClickFilterUtil.isFastClick()) {
            val intent = Intent(activity, LookHuiDanActivity::class.java)
            intent.putExtra("yundannumber", orderNumber)
            intent.putExtra("carCode", vehicleNumber)
            startActivity(intent)
        }
    }

    //取出字符串里冒号之前的所有字符
    private fun stripAfterColon(sub: String?): String {
        // Null becomes an empty string. Everything from the first colon onward is removed, so
        // "ab:cd:ef" gives "ab", and text without a colon is returned unchanged.
        var sub: String = sub?:""
        if (sub.contains(":")) {
            sub = sub.substring(0, sub.indexOf(":"))
        }
        return sub
    }


    // Sets a fixed received-status label with green colouring and creates both list adapters that
    // success later fills. Nested scrolling is disabled on both lists so they do not take part in
    // nested scrolling with their parent.
    override fun initView() {
        iv_reviewdeDone!!.visibility = View.GONE
        tv_statuteText!!.text = "已收货"
        ScoreUtils.setStateColor(
            context,
            tv_statuteText!!,
            iv_status!!,
            R.color.text_color_green
        )
        tv_allRejectSee!!.text = "拒收详情"
        adapter = GoodsItemUneditableAdapter(R.layout.list_item_luhual_viewonly)//货物信息的列表
        recyclerView2!!.adapter = adapter
        recyclerView2.layoutManager = LinearLayoutManager(getAttachedActivity())
        recyclerView2.isNestedScrollingEnabled = false

        fujiafeiAdapter = YundanFujiafeiAdapter()
        recyclerview_fujiafei.adapter = fujiafeiAdapter
        recyclerview_fujiafei.layoutManager = LinearLayoutManager(getAttachedActivity())
        recyclerview_fujiafei.isNestedScrollingEnabled = false
    }


    override fun getLayoutId(): Int {
        return R.layout.yundandetail_v2
    }

    // Starts the freight query for orderNumber with this fragment as the callback. activity!!
    // throws if the fragment is not attached at this point.
    override fun initListener() {
        super.initListener()
        CommonApi.getInstance(activity!!.applicationContext)
            .queryOrderFreight(orderNumber, "", this, requestCode)
    }

    // Wires each tappable view to its handler. The handlers read the fields at tap time, so they
    // use whatever the latest success stored.
    override fun initData() {
        tv_allRejectSee!!.setOnClickListener { openJuShouDetail(it) }
        tv_checkTimeReceipt!!.setOnClickListener { openTimeAxis(it) }
        checkMap!!.setOnClickListener { openMap(it) }
        ll_complainClick!!.setOnClickListener { openDetail(it) }
        ll_serverReceiptClick!!.setOnClickListener { openShouHuoDetail(it) }
        ll_addCostClick!!.setOnClickListener { openFeiYongDetail(it) }
        ll_checkReceiptClick!!.setOnClickListener { openHuiDan(it) }
    }

}
