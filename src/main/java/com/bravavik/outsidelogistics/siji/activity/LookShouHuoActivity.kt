/*
 * Fetches the list for one waybill number taken from the launching intent and shows it in a
 * RecyclerView. initView reads the "yundannumber" extra and sets up the adapter. initData sends
 * the request through CommonApi, tagged with getCode, and the result comes back through success or
 * error. Non-empty data fills the adapter, empty or null data shows an empty view, and a failure
 * shows an error view. Tapping either view calls initData again.
 */
package com.bravavik.outsidelogistics.siji.activity

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bravavik.baselibrary.base.Base
import com.bravavik.baselibrary.bean.waybillCode.DaiShouKuanBean
import com.bravavik.baselibrary.net.CommonApi
import com.bravavik.baselibrary.widget.MyNavigationBar
import com.bravavik.outsidelogistics.siji.LookPhotoActivity
import com.bravavik.outsidelogistics.siji.R
import com.bravavik.outsidelogistics.siji.adapter.DaiShouAdapter

class LookShouHuoActivity : LookPhotoActivity<Base>() {
    private lateinit var adapter: DaiShouAdapter
    /**
     * success and error compare against this code, so they only react to the request sent from
     * initData.
     */
    private val getCode = 23423
    private var yundannumber=""

    private fun getEmptyDataView(): View {
        // Passing the RecyclerView as root with attachToRoot false resolves the layout params from
        // the XML without adding the view. The adapter then shows it as its empty view.
        val noDataView: View = layoutInflater.inflate(R.layout.empty_view, findViewById<RecyclerView>(R.id.recyclerView), false)
        noDataView.setOnClickListener {
            initData()
        }
        return noDataView
    }

    private fun getErrorView(): View {
        val errorView: View = layoutInflater.inflate(R.layout.empty_error_view, findViewById<RecyclerView>(R.id.recyclerView), false)
        errorView.setOnClickListener {
            initData()
        }
        return errorView
    }
    /**
     * The base handling runs first. The error view is shown only for this screen's request code.
     */
    override fun error(requestCode: Int, error: Base) {
        super.error(requestCode, error)
        if (requestCode==getCode){
            adapter.setEmptyView( getErrorView())
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_xuyao_daishou
    }

    override fun initData() {
        CommonApi.getInstance(applicationContext)
            .lookDaiShouFear(yundannumber,this, getCode)
    }

    override fun initView() {
        // A missing extra becomes an empty string, and that string is still sent by initData.
        yundannumber=intent.getStringExtra("yundannumber")?:""
        findViewById<MyNavigationBar>(R.id.navigationBar).setBackIcon(R.drawable.left_write)
        findViewById<MyNavigationBar>(R.id.navigationBar).tv_title.text="代收货款详情"
        adapter= DaiShouAdapter( R.layout.item_daijiedan)
        findViewById<RecyclerView>(R.id.recyclerView).adapter=adapter
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager=LinearLayoutManager(this)
    }

    override fun success(requestCode: Int, response: Base?) {
        if (requestCode==getCode){
            val bean=response as DaiShouKuanBean
            if (bean.data != null&&bean.data.size>0){
                // toMutableList gives the adapter a new list built from the response data.
                adapter.setList(bean.data.toMutableList())
            }else{
                adapter.setEmptyView(getEmptyDataView())
            }
        }
    }

}
