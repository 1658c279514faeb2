/*
 * Binds message rows into a dated timeline. Each row gets its content, plus an icon and a coloured
 * label chosen by its title. It also gets a header made of an MM-dd date, a year and a vertical
 * line. Whether the header shows depends on the row before it, read back through getItem, so the
 * order of the adapter's data decides which rows start a new day.
 */
package com.bravavik.outsidelogistics.siji.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bravavik.baselibrary.bean.info.MessageBean
import com.bravavik.baselibrary.utils.DateUtils
import com.bravavik.outsidelogistics.siji.R

class MessageItemAdapter(layoutResId: Int) :
    BaseQuickAdapter<MessageBean.DataBean, BaseViewHolder>(layoutResId) {

    override fun convert(
        holder: BaseViewHolder,
        item: MessageBean.DataBean
    ) {
        holder.setText(R.id.tv_message_content, item.content)

        // The icon, colour and label are set only for the two titles matched below; for any other
        // title these views keep what they already held.
        val img_icon = holder.getView<ImageView>(R.id.img_status)
        val tv_item_value = holder.getView<TextView>(R.id.tv_item_value)
        if(TextUtils.equals("运单拒收", item.title)){
            img_icon.setImageResource(R.drawable.ic_reject)
            tv_item_value.setTextColor(context.resources.getColor(R.color.color_226699))
            tv_item_value.setText("运单拒收")
        }
        else if(TextUtils.equals("异常报警", item.title)){
            img_icon.setImageResource(R.drawable.ic_alarm)
            tv_item_value.setTextColor(context.resources.getColor(R.color.color_E65A5A))
            tv_item_value.setText("运单异常")
        }
        val tv_date = holder.getView<TextView>(R.id.tv_state_time)
        val tv_year = holder.getView<TextView>(R.id.tv_year)
        val img_vertical_line = holder.getView<ImageView>(R.id.img_vertical_line)
        //上一条
        val position = holder.bindingAdapterPosition
        // An empty createTime gives empty strings here, and the check below then treats the row as
        // needing no header.
        val date_ = if (TextUtils.isEmpty(item.createTime)) "" else DateUtils.getSelfFormat(item.createTime, "MM-dd")
        val year = if (TextUtils.isEmpty(item.createTime)) "" else DateUtils.getSelfFormat(item.createTime, "yyyy")
        // The header shows only when the row's MM-dd differs from the previous row's. For example,
        // "03-05" after "03-05" is hidden and "03-05" after "03-04" is shown. The year is not
        // compared, so the same day in different years also hides it.
        if (position >= 1 ) {
            val preData = getItem(position - 1)
            var preDate_ =
                if (TextUtils.isEmpty(preData.createTime)) "" else DateUtils.getSelfFormat(
                    preData.createTime, "MM-dd"
                )
            if (TextUtils.isEmpty(preDate_) || TextUtils.isEmpty(date_) || preDate_ == date_) {
                // INVISIBLE rather than GONE keeps the header's space, so each row's height stays
                // the same whether or not it shows a date.
                tv_date.visibility = View.INVISIBLE
                tv_date.text = date_
                tv_year.visibility = View.INVISIBLE
                tv_year.text = year
                img_vertical_line.visibility = View.INVISIBLE
            } else {
                tv_date.visibility = View.VISIBLE
                tv_date.text = date_
                tv_year.visibility = View.VISIBLE
                tv_year.text = year
                img_vertical_line.visibility = View.VISIBLE
            }
        }
        else if(position == 0){
            tv_date.visibility = View.VISIBLE
            tv_date.text = date_
            tv_year.visibility = View.VISIBLE
            tv_year.text = year
            img_vertical_line.visibility = View.VISIBLE
        }
    }

}
