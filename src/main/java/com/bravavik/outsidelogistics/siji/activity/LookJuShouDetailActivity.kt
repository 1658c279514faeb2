/*
 * Shows the refusal details of one waybill. initData reads the waybill number from the intent and
 * requests the details. success copies reason, time, description and solution into the layout's
 * text views, and error shows a toast.
 */
package com.bravavik.outsidelogistics.siji.activity

import com.bravavik.baselibrary.base.Base
import com.bravavik.baselibrary.bean.waybillCode.RefuseDetailBean
import com.bravavik.baselibrary.net.CommonApi
import com.bravavik.outsidelogistics.siji.BaseActivity
import com.bravavik.outsidelogistics.siji.R
import kotlinx.android.synthetic.main.activity_jushou_detail.*
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class LookJuShouDetailActivity : BaseActivity<Base>() {
    private val jushouDetailCode = 23421
    private var yundannumber = ""
    /**
     * Formats antiTime, passed to Date(Long) as epoch milliseconds, using the device's default
     * locale.
     */
    private val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

    override fun getLayoutId(): Int {
        return R.layout.activity_jushou_detail
    }

    override fun initData() {
        // A missing extra becomes an empty string, which is still sent with the request.
        yundannumber = intent.getStringExtra("yundannumber") ?: ""
        CommonApi.getInstance(applicationContext).lookRefuseFreight(
            yundannumber,
            this, jushouDetailCode
        )
    }

    override fun initView() {
        navigationBar.setBackIcon(R.drawable.ic_arrow_back_hei)
    }

    override fun success(requestCode: Int, base: Base?) {
        when (requestCode) {
            jushouDetailCode -> {
                // A response of any other type ends the callback without touching the views.
                val bean: RefuseDetailBean = base as? RefuseDetailBean
                    ?: return
                if (bean.data != null) {
                    tvReason.text = bean.data.antiReason
                    // A zero time shows as blank instead of the formatted epoch origin. Any other
                    // value follows the yyyy-MM-dd HH:mm:ss pattern.
                    tvTime.text = if (bean.data.antiTime == 0L) "" else df.format(
                        Date(bean.data.antiTime)
                    )
                    tvDescription.text = bean.data.antiDescription
                    tvSolve.text = bean.data.antiSolve
                }
            }
        }
    }

    override fun error(requestCode: Int, t: Base) {
        super.error(requestCode, t)
        // Uses the response's msg and falls back to desc only when msg is null.
        toast(if (t.msg != null) t.msg else t.desc)
    }
}
