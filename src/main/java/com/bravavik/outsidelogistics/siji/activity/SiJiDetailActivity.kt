/*
 * Shows the logged-in driver's profile: phone, name, company name, bank name and bank card number.
 * initData sends three independent requests with the same token, each tagged with its own request
 * code. success routes each response by that code and casts it to the bean type of that request.
 * Each branch updates only its own views, so the responses can arrive in any order.
 */
package com.bravavik.outsidelogistics.siji.activity

import com.bravavik.baselibrary.base.Base
import com.bravavik.baselibrary.bean.info.BankInfoBean
import com.bravavik.baselibrary.bean.info.CompanyOwnBean
import com.bravavik.baselibrary.bean.info.DriverCenterBean
import com.bravavik.baselibrary.net.CommonApi
import com.bravavik.outsidelogistics.siji.BaseActivity
import com.bravavik.outsidelogistics.siji.R

import kotlinx.android.synthetic.main.activity_si_ji_detail.*

class SiJiDetailActivity : BaseActivity<Base>() {
    // One code per request sent in initData; success matches on these to pick the right cast.
    private val getDriverCenterCode = 0xEA
    private val getCompanyInfoCode = 0xED
    private val getBankInfoCode = 0xEE
    override fun getLayoutId() = R.layout.activity_si_ji_detail

    override fun initView() {
        my_nav.setBackIcon(R.mipmap.icon_back)
    }

    override fun initData() {
        CommonApi.getInstance(applicationContext).queryCompanyInformation(getTokens(), this, getCompanyInfoCode)
        CommonApi.getInstance(applicationContext).lookDriverCenter(getTokens(), this, getDriverCenterCode)
        CommonApi.getInstance(applicationContext).lookUserBankInfo(getTokens(), this, getBankInfoCode)
    }

    override fun success(requestCode: Int, base: Base?) {
        when (requestCode) {
            getDriverCenterCode -> {
                val driverBean = base as DriverCenterBean
                tv_phone.text = driverBean.data.userPhone
                tv_name.text = driverBean.data.userName
            }

            getCompanyInfoCode -> {
                val companyBean = base as CompanyOwnBean
                tv_company.text = companyBean.data.companyName
            }

            getBankInfoCode -> {
                val bankInfoBean = base as BankInfoBean
                tv_bank_name.text = bankInfoBean.data.bankName
                // The bankCode value is what fills the card-number view.
                tv_bank_card_no.text = bankInfoBean.data.bankCode
            }

        }
    }
}
