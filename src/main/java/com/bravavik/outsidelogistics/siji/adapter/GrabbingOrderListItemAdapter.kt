package com.bravavik.outsidelogistics.siji.adapter

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ruffian.library.widget.RTextView
import com.bravavik.baselibrary.bean.grabbingandbidding.GrabbingBean
import com.bravavik.baselibrary.utils.ScoreUtils
import com.bravavik.baselibrary.utils.StringUtils
import com.bravavik.outsidelogistics.siji.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class GrabbingOrderListItemAdapter(layoutResId: Int) :
    BaseQuickAdapter<GrabbingBean.DataBean, BaseViewHolder>(layoutResId), LoadMoreModule {
    /**
     * One formatter instance per adapter is reused for every bound row.
     */
    private val fullDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
    private val shortDateFormat = SimpleDateFormat("MM-dd HH:mm", Locale.getDefault())

    /**
     *   0. 发布 1.议价中 2.成交 3.撤销 4.结束 6.待确认
     */
    override fun convert(
        holder: BaseViewHolder,
        item: GrabbingBean.DataBean
    ) {
        // An allocationTime or appTime of 0L is treated as "no time" and shown as 无, not as a
        // formatted epoch date.
        holder.setText(R.id.tv_pick_up, item.pickupCity)
        holder.setText(R.id.tv_send, item.unloadCity)
            .setText(R.id.tv_city, "货主：" + item.shipperName)
            .setText(
                R.id.tv_appTime,
                "预提：${if (item.allocationTime == 0L) "无" else fullDateFormat.format(Date(item.allocationTime))}"
            )
            .setText(
                R.id.tv_pickUp_Time,
                "预卸：${if (item.appTime == 0L) "无" else fullDateFormat.format(Date(item.appTime))}"
            )
            .setText(R.id.tv_note, "备注：${item.remarks}")

        var extraPrice = ""
        val freightFormula: String? =item.freightFormula
        if (!TextUtils.isEmpty(freightFormula)) {
            var formula = freightFormula
            // The "+" is appended only when a "#" is present. The split then looks for the literal
            // "#+". For example, "x#" becomes "x#+" and splits into "x" and "", so extraPrice
            // stays empty. "x#+y" becomes "x#+y+" and yields extraPrice "+y+". If "#+" appears
            // twice the result has three parts and extraPrice stays empty.
            if (formula!!.contains("#")) {
                formula += "+"
            }
            val split =formula.split("#+")
            if (split.size == 2 && !TextUtils.isEmpty(split[1])) {
                extraPrice = "+" + split[1]
            }
        }
        // 暂无预算 is shown only when freight is exactly 0.0 and the formula adds no suffix. Otherwise
        // a zero freight still prints with the suffix.
        val price = if (item.freight == 0.0 && TextUtils.isEmpty(extraPrice)) {
            "暂无预算"
        } else {
            "预算：" + "¥" + StringUtils.getNumberString(item.freight) + extraPrice
        }
        holder.setText(R.id.tv_price, price)

        // At most two goods lines are shown, and a third or later item only adds "...". With no
        // goods, tv_name is emptied, as a recycled row may hold another order's goods.
        if (item.goods.size > 0) {
            if (item.goods.size == 1) {
                holder.setText(
                    R.id.tv_name,
                    item.goods[0].name + " | " + item.goods[0].num + "件"
                )
            } else if (item.goods.size == 2) {
                holder.setText(
                    R.id.tv_name,
                    item.goods[0].name + " | " + item.goods[0].num + "件" + "\n" + item.goods[1].name + " | " + item.goods[1].num + "件"
                )
            } else if (item.goods.size > 2) {
                holder.setText(
                    R.id.tv_name,
                    item.goods[0].name + " | " + item.goods[0].num + "件" + "\n" + item.goods[1].name + " | " + item.goods[1].num + "件..."
                )
            }
        } else {
            holder.setText(R.id.tv_name, "")
        }
        val rTextView = holder.getView<RTextView>(R.id.tv_order_status)
        val tv_status = holder.getView<TextView>(R.id.tv_status)
        val img_status = holder.getView<ImageView>(R.id.img_status)
        val helper = rTextView.helper
        // Defaults to grabbingTime. State 0 overwrites this with releaseTime below, so this line
        // must stay before the when.
        holder.setText(R.id.tv_date, shortDateFormat.format(Date(item.grabbingTime)))
        // States not listed here, such as 5, leave the status texts and colours as they were from
        // the previous binding.
        when (item.state) {
            0 -> {
                //0. 发布 1.议价中 2.成交 3.撤销 4.结束
                holder.setText(R.id.tv_order_status, "参与抢单")
                holder.setText(R.id.tv_status, "刚发布")
                ScoreUtils.setStateColor(context, tv_status, img_status, R.color.color_E8B30A)
                // helper.setBackgroundColorNormal gets the same colour that is passed to
                // setStateColor, so the two stay in step for each state.
                helper.setBackgroundColorNormal(context.resources.getColor(R.color.color_E8B30A))

                holder.setText(R.id.tv_date, shortDateFormat.format(Date(item.releaseTime)))

            }
            1 -> {
                //0. 发布 1.议价中 2.成交 3.撤销 4.结束
                holder.setText(
                    R.id.tv_order_status, "议价中"
                )
                holder.setText(R.id.tv_status, "议价中")
                ScoreUtils.setStateColor(context, tv_status, img_status, R.color.color_33CC99)
                helper.setBackgroundColorNormal(context.resources.getColor(R.color.color_33CC99))


            }
            2 -> {
                //0. 发布 1.议价中 2.成交 3.撤销 4.结束
                holder.setText(
                    R.id.tv_order_status, "已成交"
                )
                holder.setText  (R.id.tv_status, "已成交")
                ScoreUtils.setStateColor(context, tv_status, img_status, R.color.color_226699)
                helper.setBackgroundColorNormal(context.resources.getColor(R.color.color_226699))


            }
            3 -> {
                //0. 发布 1.议价中 2.成交 3.撤销 4.结束
                holder.setText(
                    R.id.tv_order_status, "已撤销"
                )
                holder.setText(R.id.tv_status, "已撤销")
                ScoreUtils.setStateColor(context, tv_status, img_status, R.color.color_669999)
                helper.setBackgroundColorNormal(context.resources.getColor(R.color.color_669999))

            }
            4 -> {
                //0. 发布 1.议价中 2.成交 3.撤销 4.结束
                holder.setText(
                    R.id.tv_order_status, "已结束"
                )
                holder.setText(R.id.tv_status,"已结束")
                ScoreUtils.setStateColor(context, tv_status, img_status, R.color.color_666666)
                helper.setBackgroundColorNormal(context.resources.getColor(R.color.color_666666))

            }
            6 -> {
                //6.待确认
                holder.setText(
                    R.id.tv_order_status, "待确认"
                )
                holder.setText(R.id.tv_status,"待确认")
                ScoreUtils.setStateColor(context, tv_status, img_status, R.color.color_1D1D1D)
                helper.setBackgroundColorNormal(context.resources.getColor(R.color.color_1D1D1D))

            }
        }
    }

}
