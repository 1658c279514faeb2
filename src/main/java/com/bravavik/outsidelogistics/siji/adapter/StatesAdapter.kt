/*
 * Draws each entry of a vertical status timeline from TimeZhouBean.DataBean: its title, an
 * optional description, a date and hour split from time, and an optional icon. The connector above
 * or below the entry is hidden at the ends of the list.
 */
package com.bravavik.outsidelogistics.siji.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bravavik.baselibrary.bean.waybillCode.TimeZhouBean
import com.bravavik.outsidelogistics.siji.R

class StatesAdapter(layoutResId: Int) :
    BaseQuickAdapter<TimeZhouBean.DataBean, BaseViewHolder>(layoutResId) {

    override fun convert(
        holder: BaseViewHolder,
        item: TimeZhouBean.DataBean
    ) {
        holder.setText(R.id.tv_state, item.title)
            .setText(R.id.tv_address, item.describe)
        // The top connector is hidden on the entry marked last and the bottom one on the entry
        // marked first.
        holder.setVisible(R.id.tv_image_top, !item.last)
        holder.setVisible(R.id.tv_image_bottom, !item.first)
        holder.setGone(R.id.tv_address, TextUtils.isEmpty(item.describe))
        if (!TextUtils.isEmpty(item.time)) {
            // time must hold a space followed by text with a colon. For example, a second part of
            // "13:45" puts "13" in tv_state_time. Without a space or a colon, the indexing here
            // throws.
            val times = item.time!!.split(" ")
            holder.setText(R.id.tv_date, times[0])
            val timeA = times[1]
            val pos = timeA.indexOf(":")
            val timeTop = timeA.substring(0, pos)
            holder.setText(R.id.tv_state_time, timeTop)

        }
        val tv_image = holder.getView<ImageView>(R.id.tv_image)
        // Only a positive resource id is applied, so an entry with icon 0 keeps the image the view
        // already had.
        if (item.icon > 0) {
            tv_image.setImageResource(item.icon)
        }
    }

}
