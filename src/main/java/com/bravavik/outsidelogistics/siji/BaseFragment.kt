/*
 * Base for fragments that inflate their layout from getLayoutId and run initView, initListener and
 * initData once the view exists. They report page start and end to JAnalytics. A page counts as
 * shown only while it is resumed, not hidden and its user-visible hint is set. onResume/onPause,
 * onHiddenChanged and setUserVisibleHint each send the matching start or end from their side of
 * that rule. The host Activity is kept from onAttach until onDetach, the token is read when the
 * view is created, and a 401 in error sends the user to login.
 */
package com.bravavik.outsidelogistics.siji

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import cn.jiguang.analytics.android.api.JAnalyticsInterface
import com.bravavik.baselibrary.base.Base
import com.bravavik.baselibrary.base.BaseView
import com.bravavik.baselibrary.base.MyApplication
import com.bravavik.baselibrary.constant.Ids
import com.bravavik.baselibrary.utils.ToastUtil
import com.bravavik.outsidelogistics.siji.activity.LoginActivity
import com.bravavik.outsidelogistics.siji.utils.sharedpreferences.SharedPreferencesWraper

abstract class BaseFragment<T:Base> : Fragment(), BaseView<T> {
    lateinit var rootView: View
    private var attachedActivity: Activity? = null
    private var token: String = ""

    @LayoutRes
    abstract fun getLayoutId(): Int

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host Context is not an Activity.
        this.attachedActivity = context as Activity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With a null root the layout's own root LayoutParams are dropped. rootView is only set
        // here, so reading it before onCreateView throws UninitializedPropertyAccessException.
        rootView = inflater.inflate(getLayoutId(), null)
        token = SharedPreferencesWraper.getToken()
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are attached before data loads, which is the reverse of BaseActivity's order.
        initView()
        initListener()
        initData()
    }

    protected open fun initData() {}

    protected open fun initListener() {

    }

    /**
     * 初始化控件
     */
    abstract fun initView()

    override fun onDetach() {
        super.onDetach()
        this.attachedActivity = null
    }

    /**
     * 获取Activity
     */
    fun getAttachedActivity(): Activity? {
        return attachedActivity
    }

    fun toast(content: String) {
        ToastUtil.showShortToast(content)
    }


    /**
     * Fires on show and hide transactions, which the resume and pause callbacks don't see.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            JAnalyticsInterface.onPageEnd(activity, getPageName())
        } else {
            JAnalyticsInterface.onPageStart(activity, getPageName())
        }
    }

    protected open fun getPageName(): String {
        return javaClass.getSimpleName()
    }

    override fun onPause() {
        super.onPause()
        // A hidden or hint-off fragment never sent a start, so no end is sent for it either.
        if (!isHidden && userVisibleHint) {
            JAnalyticsInterface.onPageEnd(activity, getPageName())
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isHidden && userVisibleHint) {
            JAnalyticsInterface.onPageStart(activity, getPageName())
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Only a resumed fragment reports here; before resume, onResume sends the start itself.
        if (isResumed) {
            if (isVisibleToUser) {
                JAnalyticsInterface.onPageStart(activity, getPageName())
            } else {
                JAnalyticsInterface.onPageEnd(activity, getPageName())
            }
        }
    }

    /**
     * Left empty together with finishLoading, so fragments show no progress indicator.
     */
    override fun loading() {
    }

    val currentToken: String get() {
        // Same precedence as BaseActivity.getTokens: a non-empty Ids.TOKEN_STR wins over the
        // cached token.
        return if (TextUtils.isEmpty(Ids.TOKEN_STR)) token else Ids.TOKEN_STR
    }

    override fun error(errorCode: Int, t: T) {
        if (t.code == 401) {
            // Both references are cleared by detaching, so a 401 that arrives after onDetach does
            // nothing.
            if (activity != null) {
                startActivity(Intent(activity, LoginActivity::class.java))
                activity?.finish()
                (MyApplication.getInstance() as App).ordersBean= ArrayList()
            } else if (attachedActivity != null) {
                startActivity(Intent(attachedActivity, LoginActivity::class.java))
                attachedActivity?.finish()
                (MyApplication.getInstance() as App).ordersBean= ArrayList()
            }
        }
    }

    override fun finishLoading() {
    }
}
