/*
 * Shows a vehicle's registration record and lets the driver edit and resubmit it. The "extraType"
 * intent extra sets type: 1 loads the saved record read-only, and 2 or 3 unlock the fields. Plate
 * and vehicle licence data come from camera captures read by RecognizeService, while permit photos
 * are uploaded through CommonApi and the returned paths are kept in the path fields. Each
 * successful reply reaches success with the request code it was sent with, and that code decides
 * how the Base is cast and which views are filled. Form state lives in the views, the path and
 * date fields, and carBean, which verifyAndSubmit overwrites before changeCarInfo sends it.
 */
package com.bravavik.outsidelogistics.siji.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import com.baidu.ocr.ui.camera.CameraActivity
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bravavik.baselibrary.base.Base
import com.bravavik.baselibrary.bean.register.CarTypeBean
import com.bravavik.baselibrary.bean.register.PicLoadBean
import com.bravavik.baselibrary.bean.register.RegisterCarBean
import com.bravavik.baselibrary.bean.register.RegisterCarResponseBean
import com.bravavik.baselibrary.dialog.AddressPopupWindow
import com.bravavik.baselibrary.net.CommonApi
import com.bravavik.baselibrary.utils.CommonUtils
import com.bravavik.baselibrary.utils.DateUtils
import com.bravavik.baselibrary.utils.FileUtils
import com.bravavik.baselibrary.utils.FilterFactoryUtil
import com.bravavik.baselibrary.utils.LogUtils
import com.bravavik.baselibrary.utils.RepeatClickFilterUtil
import com.bravavik.baselibrary.utils.StringUtils
import com.bravavik.baselibrary.widget.timepicker.CustomTimePickerBuilder
import com.bravavik.baselibrary.widget.timepicker.CustomTimePickerView
import com.bravavik.outsidelogistics.siji.BaseOCRActivity
import com.bravavik.outsidelogistics.siji.R
import com.bravavik.outsidelogistics.siji.utils.RecognizeService
import com.bravavik.outsidelogistics.siji.utils.sharedpreferences.SharedPreferencesWraper
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.android.synthetic.main.activity_register_car_new.*
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import org.json.JSONTokener

/**
 * Acts as the click listener for its own views: initListener registers this for each tappable
 * view, and onClick dispatches on the view id.
 */
class RegisterCarInfoActivity : BaseOCRActivity<Base>(), View.OnClickListener {
    //车牌识别
    private val requestPlateCode = 122
    //车辆证件识别
    private val requestVehicleCode = 120
    //公路证件识别
    private val requestRoadCode = 124
    //道路危险货物证件识别
    private val requestDangerCode = 125
    //车辆运营经营许可证识别
    private val requestRoadRunCode = 126

    /**
     * Codes handed to CommonApi and echoed back to success and error. Camera captures use the
     * separate 12x codes above, which only onActivityResult sees, so the two ranges never meet in
     * one callback.
     */
    private val requestPicLoadCode = 1100
    private val requestSubmitCode = 1101
    private val requestCarTypeCode = 1102
    private val requestCarInfoCode = 1104

    /**
     * Type 2 keeps plate number and colour disabled while 3 enables them, and type 3 also submits
     * carBean.type 0. A missing extra leaves 0, which initEdit treats as read-only but which gets
     * no right-button label. submitDone moves 2 and 3 back to 1.
     */
    private var type = 0 //1:详情（不可编辑），2、3:可编辑
    /**
     * Built in initAddressPopupWindow from initData. The three line views show it on tap, so it
     * must exist before any of them can be clicked.
     */
    private lateinit var addressPopWindow: AddressPopupWindow
    /**
     * Built in initData with no items; setPicker gives it the car type list only when the
     * requestCarTypeCode reply arrives.
     */
    private lateinit var pvOptions: OptionsPickerView<Any>
    /**
     * Replaced by the car type reply. The picker's selected index reads from it, so it must hold
     * the same list the picker was given.
     */
    private var options1Items = ArrayList<CarTypeBean.DataBean>()
    /**
     * Starts as an empty bean and is replaced whole by a loaded record. verifyAndSubmit then
     * overwrites its fields, so any field it does not set keeps the loaded value.
     */
    private var carBean: RegisterCarBean = RegisterCarBean()

    private lateinit var pvTime: CustomTimePickerView
    //1主营，2兼营，3兼营
    private var lineType = 1
    /**
     * Set by the type picker or by the loaded record and submitted unchanged. It stays empty if
     * neither happens, even when tv_vehicleType shows text.
     */
    private var vehicleTypeClassId = ""
    /**
     * The four path fields are filled from upload replies or from the loaded record. An empty path
     * means there is no photo: onClick then refuses to preview it, and verifyAndSubmit pairs it
     * with the typed number.
     */
    private var vehicleLicensePath = "" //行驶证正面路径
    private var roadCardPath = ""   //公路运营许可证路径
    private var dangerCardPath = "" //道路危险货物运输许可证路径
    private var roadRunCardPath = ""    //道路运输经营许可证路径

    /**
     * Filled by vehicle licence recognition or with the loaded record's vehicleNumber, and cleared
     * when a recognised licence plate disagrees with the plate view.
     */
    private var vehicleLicensePlate = ""    //行驶证上的车牌，以车辆证件识别为主
    /**
     * Both formats picked dates and parses stored date strings for the order checks, so a stored
     * date must be in yyyy-MM-dd form for parse to succeed. Otherwise SimpleDateFormat.parse
     * throws.
     */
    internal var df : SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    //行驶证有效期开始日期
    private var drivingStartTime = ""
    //行驶证有效期结束日期
    private var drivingEndTime = ""
    //道路资质开始日期
    private var roadStartTime = ""
    //道路资质结束日期
    private var roadEndTime = ""
    /**
     * Written by the four date views just before pvTime.show(). The picker callback reads it to
     * choose which start/end pair the picked date updates.
     */
    private var timePosition = 0 //选择日期1：行驶证开始，2：行驶证结束，3：营运证开始，4：营运证结束
    //省市区选取
    @SuppressLint("SetTextI18n")
    private fun initAddressPopupWindow() {
        // The popup's result goes through the listener below and not back to the caller, so
        // lineType must be set before the popup is shown.
        addressPopWindow = AddressPopupWindow(this)
        addressPopWindow.setTipSureListener(object : AddressPopupWindow.TipSureListener {
            // The chosen city and area are written as "city-area" into whichever line lineType
            // last selected.
            override fun onItemClick(position: String?,
                                     cityName: String?, citycode: String?,
                                     areaName: String?) {
                if (lineType == 1) {
                    tv_lineA.text = "$cityName-$areaName"
                } else if (lineType == 2) {
                    tv_lineB.text = "$cityName-$areaName"
                } else if (lineType == 3) {
                    tv_lineC.text = "$cityName-$areaName"
                }
                // Dismisses only while the popup is showing, so a callback that comes after the
                // popup has closed does not dismiss it again.
                if (addressPopWindow.isShowing) {
                    addressPopWindow.dismiss()
                }
            }

            override fun onReset() {}
        })
    }

    /**
     * Sets each field's enabled state and icon visibility from type. It then calls initLine and
     * initRightText so the line rows and the right button label match the same mode. It runs at
     * start, on "修改", and after a successful submit.
     */
    private fun initEdit() {
        if (type == 2 || type == 3) {
            // Disabled views deliver no clicks. So under type 2 the plate number and colour cannot
            // be recognised again, while type 3 allows it.
            if (type == 2) {
                tv_vehicleNumber.isEnabled = false
                tv_vehicleColor.isEnabled = false
            } else {
                tv_vehicleNumber.isEnabled = true
                tv_vehicleColor.isEnabled = true
            }
            tv_taskCode.isEnabled = true
            et_roadCard.isEnabled = true
            aciv_roadperation.visibility = View.VISIBLE
            aciv_dacgerperation.visibility = View.VISIBLE
            aciv_roadRunRemove.visibility = View.VISIBLE
            et_dangerCard.isEnabled = true
            et_roadRunCard.isEnabled = true
            tv_vehicleType.isEnabled = true
            et_vehicleName.isEnabled = true
            et_vehicleParamLength.isEnabled = true
            et_vehicleParamHigh.isEnabled = true

            et_vehicleParamWidth.isEnabled = true
            et_vehicleSelfWeight.isEnabled = true
            et_vehicleAxis.isEnabled = true
            et_vehicleTonage.isEnabled = true
            et_vehicleOwner.isEnabled = true
            tv_lineA.isEnabled = true
            tv_lineB.isEnabled = true
            tv_lineC.isEnabled = true
            tv_drivingStart.isEnabled = true
            tv_drivingEnd.isEnabled = true
            tv_roadStart.isEnabled = true
            tv_roadEnd.isEnabled = true
            et_vehicleTrailerNumber.isEnabled = true
        } else {
            tv_vehicleNumber.isEnabled = false
            tv_vehicleColor.isEnabled = false
            tv_taskCode.isEnabled = false

            aciv_roadperation.visibility = View.GONE
            aciv_dacgerperation.visibility = View.GONE
            aciv_roadRunRemove.visibility = View.GONE
            et_roadCard.isEnabled = false
            et_dangerCard.isEnabled = false
            et_roadRunCard.isEnabled = false
            tv_vehicleType.isEnabled = false
            et_vehicleName.isEnabled = false
            et_vehicleParamLength.isEnabled = false
            et_vehicleParamHigh.isEnabled = false

            et_vehicleParamWidth.isEnabled = false
            et_vehicleSelfWeight.isEnabled = false
            et_vehicleAxis.isEnabled = false
            et_vehicleTonage.isEnabled = false
            et_vehicleOwner.isEnabled = false
            tv_lineA.isEnabled = false
            tv_lineB.isEnabled = false
            tv_lineC.isEnabled = false
            aciv_addA.visibility = View.GONE
            aciv_removeB.visibility = View.GONE
            tv_drivingStart.isEnabled = false
            tv_drivingEnd.isEnabled = false
            tv_roadStart.isEnabled = false
            tv_roadEnd.isEnabled = false
            et_vehicleTrailerNumber.isEnabled = false
        }
        // Must come after the toggles above, because initLine sets aciv_addA and aciv_removeB
        // visibility again from type and the saved lines.
        initLine()
        initRightText()
    }

    /**
     * Assigning filters replaces any filters from the layout. Trailer number gets a plate filter
     * capped at 10 characters and owner a name filter capped at 15. The three size fields share
     * the range argument 100, and self weight and tonnage share 1000000.
     */
    private fun initFilter() {
        et_vehicleTrailerNumber.filters = arrayOf(FilterFactoryUtil.createPlateFilter(), InputFilter.LengthFilter(10))
        et_vehicleParamLength.filters = arrayOf(FilterFactoryUtil.createNumRangeFilter(100))
        et_vehicleParamHigh.filters = arrayOf(FilterFactoryUtil.createNumRangeFilter(100))
        et_vehicleParamWidth.filters = arrayOf(FilterFactoryUtil.createNumRangeFilter(100))
        et_vehicleSelfWeight.filters = arrayOf(FilterFactoryUtil.createNumRangeFilter(1000000))
        et_vehicleTonage.filters = arrayOf(FilterFactoryUtil.createNumRangeFilter(1000000))
        et_vehicleOwner.filters = arrayOf(FilterFactoryUtil.createNameFilter(), InputFilter.LengthFilter(15))
    }

    /**
     * Spreads the comma-separated carBean.adeline over up to three line rows. For example, "X,Y"
     * splits into two parts, which shows tv_lineB and view_border2, hides tv_lineC and, under type
     * 2, shows only the remove icon.
     */
    private fun initLine() {
        // Type 3 always starts with only line A, whatever adeline holds. The add icon appears only
        // in the editable types 2 and 3.
        if (type == 3 || TextUtils.isEmpty(carBean.adeline)) {
            tv_lineB.visibility = View.GONE
            aciv_removeB.visibility = View.GONE
            view_border2.visibility = View.GONE
            tv_lineC.visibility = View.GONE

            aciv_addA.visibility = if (type == 3 || type == 2) View.VISIBLE else View.GONE
            return
        }
        val adeline = carBean.adeline
        // Split always returns at least one part. Four or more parts match no branch below, and
        // the views keep their current state.
        val split = adeline.split(",")
        if (split.size == 1) {
            tv_lineB.visibility = View.GONE
            aciv_removeB.visibility = View.GONE
            view_border2.visibility = View.GONE
            tv_lineC.visibility = View.GONE

            //编辑状态的对线增减图标设置
            if (type == 2) {
                aciv_addA.visibility = View.VISIBLE
                aciv_removeB.visibility = View.GONE
            }
            tv_lineA.text = split[0]
        } else if (split.size == 2) {
            tv_lineB.visibility = View.VISIBLE
            view_border2.visibility = View.VISIBLE
            tv_lineC.visibility = View.GONE

            //编辑状态的对线增减图标设置
            if (type == 2) {
                aciv_addA.visibility = View.GONE
                aciv_removeB.visibility = View.VISIBLE
            }
            tv_lineA.text = split[0]
            tv_lineB.text = split[1]
        } else if (split.size == 3) {
            tv_lineB.visibility = View.VISIBLE
            view_border2.visibility = View.VISIBLE
            tv_lineC.visibility = View.VISIBLE
            //编辑状态的对线增减图标设置
            if (type == 2) {
                aciv_addA.visibility = View.GONE
                aciv_removeB.visibility = View.GONE
            }
            tv_lineA.text = split[0]
            tv_lineB.text = split[1]
            tv_lineC.text = split[2]
        }
    }

    /**
     * The label also records the mode: onClick compares this text to decide between editing and
     * submitting. Type 0 sets no label, so the layout's own text stays.
     */
    private fun initRightText() {
        if (type == 1) {
            navigation_bar.tv_right.text = "修改"
        } else if (type == 2 || type == 3) {
            navigation_bar.tv_right.text = "完成"
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_register_car_new
    }

    /**
     * A missing extra yields 0.
     */
    override fun initView() {
        navigation_bar.setBackIcon(R.drawable.new_back)
        type = intent.getIntExtra("extraType", 0)
    }

    /**
     * Car types are always requested, but the saved record only under type 1, so types 2 and 3
     * start from an empty form and an empty carBean.
     */
    override fun initData() {
        CommonApi.getInstance(applicationContext).lookCarType(this, requestCarTypeCode)
        if (type == 1) {
            CommonApi.getInstance(applicationContext).lookCarInfo(
                    getTokens(),
                    this, requestCarInfoCode)
        }
        initAddressPopupWindow()
        pvOptions = OptionsPickerBuilder(this,
                OnOptionsSelectListener { options1, option2, options3, v ->
                    val typeText = options1Items[options1].pickerViewText
                    tv_vehicleType.text = typeText.split("：")[0]
                    vehicleTypeClassId = options1Items[options1].vehicleTypeClassId.toString()
                })
                .setSubmitColor(resources.getColor(R.color.mainTextColor))
                .setCancelColor(resources.getColor(R.color.disableTextColor))
                .setContentTextSize(16).setLineSpacingMultiplier(2f).build<Any>()
        // initEdit runs after carBean is still the empty default. initLine runs again once the
        // record arrives.
        initEdit()
        initFilter()
    }

    /**
     * initTimePicker runs here, so pvTime exists only after initListener. The date views
     * registered above call pvTime.show() when tapped.
     */
    override fun initListener() {
        navigation_bar.tv_right.setOnClickListener(this)
        tv_vehicleNumber.setOnClickListener(this)
        tv_vehicleColor.setOnClickListener(this)
        rv_vehicleLicense.setOnClickListener(this)
        aciv_roadperation.setOnClickListener(this)
        aciv_dacgerperation.setOnClickListener(this)
        aciv_roadRunRemove.setOnClickListener(this)
        rv_roadCard.setOnClickListener(this)
        rv_vehicleDangerCard.setOnClickListener(this)
        rv_roadRunCard.setOnClickListener(this)
        tv_taskCode.setOnClickListener(this)
        tv_vehicleType.setOnClickListener(this)
        tv_lineA.setOnClickListener(this)
        tv_lineB.setOnClickListener(this)
        tv_lineC.setOnClickListener(this)
        aciv_addA.setOnClickListener(this)
        aciv_removeB.setOnClickListener(this)
        tv_drivingStart.setOnClickListener(this)
        tv_drivingEnd.setOnClickListener(this)
        tv_roadStart.setOnClickListener(this)
        tv_roadEnd.setOnClickListener(this)
        initTimePicker()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            navigation_bar.tv_right.id -> {
                // Drops a tap that follows the previous one too quickly, so the switch to edit
                // mode or a submit is not triggered twice.
                if (RepeatClickFilterUtil.isFastClick()) return
                CommonUtils.hideKeyboard(this)
                // "修改" switches to type 2 and reruns initEdit, which changes the label to "完成". A
                // later tap then validates and submits.
                if (TextUtils.equals("修改", navigation_bar.tv_right.text.toString())) {
                    type = 2
                    initEdit()
                } else if (TextUtils.equals("完成", navigation_bar.tv_right.text.toString())) {
                    verifyAndSubmit()
                }
            }
        //车牌识别
            R.id.tv_vehicleNumber, R.id.tv_vehicleColor -> {
                if (RepeatClickFilterUtil.isFastClick()) return
                CommonUtils.hideKeyboard(this)
                // Returns before opening the camera when checkTokenStatus is false.
                if (!checkTokenStatus()) return
                val intent = Intent(this, CameraActivity::class.java)
                // Capture and recognition share the file from FileUtils.getSaveFile: the camera
                // writes there and onActivityResult reads the same path, so each capture replaces
                // the last one.
                intent.putExtra("outputFilePath",
                        FileUtils.getSaveFile(application).absolutePath)
                intent.putExtra("contentType", "general")
                startActivityForResult(intent, requestPlateCode)
            }
        //行驶证正面
            R.id.rv_vehicleLicense -> {
                // Previews the single stored photo at index 0. Without a path there is nothing to
                // show, so only a toast appears.
                if (!TextUtils.isEmpty(vehicleLicensePath)) {
                    val list = ArrayList<String>()
                    list.add(vehicleLicensePath)
                    showPopWindow(list, 0, 4)
                } else {
                    toast("对不起，暂时无法查看")
                }
            }
        //公路
            R.id.rv_roadCard -> {
                if (!TextUtils.isEmpty(roadCardPath)) {
                    val list = ArrayList<String>()
                    list.add(roadCardPath)
                    showPopWindow(list, 0, 4)
                } else {
                    toast("对不起，暂时无法查看")
                }
            }
        //危险
            R.id.rv_vehicleDangerCard -> {
                if (!TextUtils.isEmpty(dangerCardPath)) {
                    val list = ArrayList<String>()
                    list.add(dangerCardPath)
                    showPopWindow(list, 0, 4)
                } else {
                    toast("对不起，暂时无法查看")
                }
            }
        //道路运输
            R.id.rv_roadRunCard -> {
                if (!TextUtils.isEmpty(roadRunCardPath)) {
                    val list = ArrayList<String>()
                    list.add(roadRunCardPath)
                    showPopWindow(list, 0, 4)
                } else {
                    toast("对不起，暂时无法查看")
                }
            }
        //行驶证识别
            R.id.tv_taskCode -> {
                if (RepeatClickFilterUtil.isFastClick()) return
                CommonUtils.hideKeyboard(this)
                // Vehicle licence recognition is gated on the same token check as plate
                // recognition.
                if (!checkTokenStatus()) return
                val intent = Intent(this, CameraActivity::class.java)
                intent.putExtra("outputFilePath",
                        FileUtils.getSaveFile(application).absolutePath)
                intent.putExtra("contentType", "general")
                startActivityForResult(intent, requestVehicleCode)
            }
        //公路
            R.id.aciv_roadperation -> {
                if (RepeatClickFilterUtil.isFastClick()) return
                CommonUtils.hideKeyboard(this)
                // The road, danger and road run captures skip the token check and go straight to
                // the camera. Their results are uploaded without recognition.
                val intent = Intent(this, CameraActivity::class.java)
                intent.putExtra("outputFilePath",
                        FileUtils.getSaveFile(application).absolutePath)
                intent.putExtra("contentType", "general")
                startActivityForResult(intent, requestRoadCode)
            }
        //危险
            R.id.aciv_dacgerperation -> {
                if (RepeatClickFilterUtil.isFastClick()) return
                CommonUtils.hideKeyboard(this)
                val intent = Intent(this, CameraActivity::class.java)
                intent.putExtra("outputFilePath",
                        FileUtils.getSaveFile(application).absolutePath)
                intent.putExtra("contentType", "general")
                startActivityForResult(intent, requestDangerCode)
            }
        //道路运输
            R.id.aciv_roadRunRemove -> {
                if (RepeatClickFilterUtil.isFastClick()) return
                CommonUtils.hideKeyboard(this)
                val intent = Intent(this, CameraActivity::class.java)
                intent.putExtra("outputFilePath",
                        FileUtils.getSaveFile(application).absolutePath)
                intent.putExtra("contentType", "general")
                startActivityForResult(intent, requestRoadRunCode)
            }
        //车辆类型
            R.id.tv_vehicleType -> {
                CommonUtils.hideKeyboard(this)
                // Anchored to tv_vehicleType. It lists nothing until the car type reply has filled
                // the picker.
                pvOptions.show(tv_vehicleType, true)
            }
            R.id.et_vehicleName -> {
                CommonUtils.hideKeyboard(this)
            }
        //专线一
            R.id.tv_lineA -> {
                CommonUtils.hideKeyboard(this)
                // Records which line row the address popup's result is written to.
                lineType = 1
                addressPopWindow.showAsDropDown(navigation_bar)
            }
        //专线二
            R.id.tv_lineB -> {
                CommonUtils.hideKeyboard(this)
                lineType = 2
                addressPopWindow.showAsDropDown(navigation_bar)
            }
        //专线三
            R.id.tv_lineC -> {
                CommonUtils.hideKeyboard(this)
                lineType = 3
                addressPopWindow.showAsDropDown(navigation_bar)
            }
            R.id.aciv_addA -> {
                if (RepeatClickFilterUtil.isFastClick()) return
                CommonUtils.hideKeyboard(this)
                // A second line can be revealed only after line A has a value. Revealing it hides
                // the add icon and shows line B, its border and the remove icon.
                if (TextUtils.isEmpty(tv_lineA.text.toString())) {
                    toast("请选择主营专线")
                    return
                }
                aciv_addA.visibility = View.GONE
                tv_lineB.visibility = View.VISIBLE
                aciv_removeB.visibility = View.VISIBLE
                view_border2.visibility = View.VISIBLE
            }
            R.id.aciv_removeB -> {
                if (RepeatClickFilterUtil.isFastClick()) return

                CommonUtils.hideKeyboard(this)
                // Needs line B filled. Tapping it hides itself and reveals line C, so at most
                // three rows appear.
                if (TextUtils.isEmpty(tv_lineB.text.toString())) {
                    toast("请选择主营专线")
                    return
                }
                aciv_removeB.visibility = View.GONE
                tv_lineC.visibility = View.VISIBLE
            }
            R.id.tv_drivingStart -> {
                // Each date view sets its timePosition code before opening the shared picker.
                timePosition = 1
                pvTime.show()
            }
            R.id.tv_drivingEnd -> {
                timePosition = 2
                pvTime.show()
            }
            R.id.tv_roadStart -> {
                timePosition = 3
                pvTime.show()
            }
            R.id.tv_roadEnd -> {
                timePosition = 4
                pvTime.show()
            }
        }
    }

    /**
     * Builds one shared date picker for all four date views. It offers twenty years either side of
     * now, and the setType flags show only year, month and day columns.
     */
    private fun initTimePicker() {
        val startDate = DateUtils.getDateTimeCalendar() //起始日期
        val endDate = DateUtils.getDateTimeCalendar() //终止日期
        startDate.add(Calendar.YEAR, -20)
        endDate.add(Calendar.YEAR, 20)
        pvTime = CustomTimePickerBuilder(this,
                OnTimeSelectListener { date, v ->
                    //选中事件回调
                    if (date == null) return@OnTimeSelectListener
                    // Formatted first but stored only when the order check passes. A rejected pick
                    // leaves both the field and the view unchanged.
                    val format = df.format(date)
                    if (timePosition == 1) {
                        // A start date is accepted when no end exists or the parsed end is
                        // strictly later. A pick that does not come before the stored end is
                        // refused with a toast.
                        if (TextUtils.isEmpty(drivingEndTime) || df.parse(drivingEndTime).time > date!!.time) {
                            drivingStartTime = format
                            tv_drivingStart.text = drivingStartTime
                        } else {
                            toast("开始日期应在结束日期之前")
                        }
                    } else if (timePosition == 2) {
                        // An end date is accepted only when no start exists or the stored start
                        // parses strictly earlier than the picked date.
                        if (TextUtils.isEmpty(drivingStartTime) ||
                                df.parse(drivingStartTime).time < date!!.time) {
                            drivingEndTime = format
                            tv_drivingEnd.text = drivingEndTime
                        } else {
                            toast("结束日期应在开始日期之后")
                        }
                    } else if (timePosition == 3) {
                        // Applies the same start-before-end rule to the road permit dates,
                        // independent of the driving licence pair.
                        if (TextUtils.isEmpty(roadEndTime) || df.parse(roadEndTime).time > date!!.time) {
                            roadStartTime = format
                            tv_roadStart.text = roadStartTime
                        } else {
                            toast("开始日期应在结束日期之前")
                        }
                    } else if (timePosition == 4) {
                        if (TextUtils.isEmpty(roadStartTime) || df.parse(roadStartTime).time < date!!.time) {
                            roadEndTime = format
                            tv_roadEnd.text = roadEndTime
                        } else {
                            toast("结束日期应在开始日期之后")
                        }
                    }
                })
                .setSubmitColor(resources.getColor(R.color.mainTextColor))//确定按钮文字颜色
                .setCancelColor(resources.getColor(R.color.disableTextColor))//取消按钮文字颜色
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setRangDate(startDate, endDate) //起始终止年月日设定
                .setContentTextSize(16)
                .setDate(DateUtils.getDateTimeCalendar())
                .setLineSpacingMultiplier(2.5f)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .build()
    }

    //完成按钮，校验后提交
    private fun verifyAndSubmit() {
        // Checks run in order, and the first failure shows a toast and returns, so nothing is
        // sent. Only when every check passes is carBean filled and submitted.
        val vehicleNumber = tv_vehicleNumber.text.toString().trim()
        val vehicleColor = tv_vehicleColor.text.toString().trim()
        if (TextUtils.isEmpty(vehicleNumber) || TextUtils.isEmpty(vehicleColor)) {
            toast("请识别车牌号")
            return
        }
        val taskCode = tv_taskCode.text.toString().trim()
        if (TextUtils.isEmpty(taskCode)) {
            toast("请识别行驶证号")
            return
        }

        // Submission needs the plate to equal vehicleLicensePlate. That value is set only by
        // vehicle license recognition or by a loaded record. So a freshly recognised
        // plate is rejected until the vehicle license has also been recognised and matched.
        if (!TextUtils.equals(vehicleNumber, vehicleLicensePlate)) {
            toast("行驶证车牌号比对错误，请重新识别或使用正确资质证件识别")
            return
        }
        //行驶证有效期填写不完全
        if (TextUtils.isEmpty(drivingStartTime) && !TextUtils.isEmpty(drivingEndTime) ||
                !TextUtils.isEmpty(drivingStartTime) && TextUtils.isEmpty(drivingEndTime)) {
            toast("请将行驶证有效期填写完整")
            return
        }

        // The road card number and its photo are both required. The danger and road run cards
        // below are optional but must have both number and photo or neither.
        val roadCard = et_roadCard.text.toString().trim()
        if (TextUtils.isEmpty(roadCard)) {
            toast("请输入公路运输营运证")
            return
        }
        if (TextUtils.isEmpty(roadCardPath)) {
            toast("请拍摄公路运输营运证")
            return
        }
        //营运证有效期填写不完全
        if (TextUtils.isEmpty(roadStartTime) && !TextUtils.isEmpty(roadEndTime) ||
                !TextUtils.isEmpty(roadStartTime) && TextUtils.isEmpty(roadEndTime)) {
            toast("请将营运证有效期填写完整")
            return
        }

        val dangerCard = et_dangerCard.text.toString().trim()
        if (TextUtils.isEmpty(dangerCard) && !TextUtils.isEmpty(dangerCardPath)) {
            toast("请输入道路危险货物运输许可证号")
            return
        }
        if (!TextUtils.isEmpty(dangerCard) && TextUtils.isEmpty(dangerCardPath)) {
            toast("请拍摄道路危险货物运输许可证")
            return
        }

        //道路运输经营许可证号与照片需同时提供
        val roadRunCard = et_roadRunCard.text.toString().trim()
        if (TextUtils.isEmpty(roadRunCard) && !TextUtils.isEmpty(roadRunCardPath)) {
            toast("请输入道路运输经营许可证")
            return
        }
        if (!TextUtils.isEmpty(roadRunCard) && TextUtils.isEmpty(roadRunCardPath)) {
            toast("请拍摄道路运输经营许可证")
            return
        }
        val vehicleType = tv_vehicleType.text.toString().trim()
        if (TextUtils.isEmpty(vehicleType)) {
            toast("请选择车辆基本类型")
            return
        }
        // Checked without trimming. An empty trailer number skips the format check and is
        // submitted as "".
        val trailerNumber = et_vehicleTrailerNumber.text.toString()
        if (!TextUtils.isEmpty(trailerNumber)) {
            if (!StringUtils.isPlate(trailerNumber)) {
                toast("挂车车牌格式不正确")
                return
            }
        }

        val vehicleAxis = et_vehicleAxis.text.toString().trim()
        if (TextUtils.isEmpty(vehicleAxis)) {
            toast("请输入车辆轴数")
            return
        }
        // Zero is caught after the empty check. For example, "0" and "00" both parse to 0 and are
        // rejected.
        if (et_vehicleAxis.text.toString().toInt() == 0) {
            toast("车辆轴数不能为0")
            return
        }

        val vehicleParamLength = et_vehicleParamLength.text.toString().trim()
        val vehicleParamHigh = et_vehicleParamHigh.text.toString().trim()
        val vehicleParamWidth = et_vehicleParamWidth.text.toString().trim()
        if (TextUtils.isEmpty(vehicleParamLength) ||
                TextUtils.isEmpty(vehicleParamHigh) || TextUtils.isEmpty(vehicleParamWidth)) {
            toast("车辆的长宽高请补充完整")
            return
        }
        // Compared as doubles, so "0", "0.0" and "00" all equal 0.0 and are rejected.
        if (et_vehicleParamLength.text.toString().toDouble() == 0.0 ||
                et_vehicleParamHigh.text.toString().toDouble() == 0.0 ||
                et_vehicleParamWidth.text.toString().toDouble() == 0.0) {
            toast("车辆的长宽高不能为0")
            return
        }

        val vehicleSelfWeight = et_vehicleSelfWeight.text.toString().trim()
        if (TextUtils.isEmpty(vehicleSelfWeight)) {
            toast("请输入车辆自重")
            return
        }
        if (et_vehicleSelfWeight.text.toString().toDouble() == 0.0) {
            toast("车辆自重不能为0")
            return
        }

        val vehicleTonage = et_vehicleTonage.text.toString().trim()
        if (TextUtils.isEmpty(vehicleTonage)) {
            toast("请输入车辆载重")
            return
        }
        if (et_vehicleTonage.text.toString().toDouble() == 0.0) {
            toast("车辆载重不能为0")
            return
        }
        val vehicleOwner = et_vehicleOwner.text.toString().trim()
        if (TextUtils.isEmpty(vehicleOwner)) {
            toast("请输入车辆产权所有人")
            return
        }

        // Type 3 submits 0 and both 1 and 2 submit 1.
        carBean.type = if (type == 3) 0 else 1
        carBean.vehicleNumber = tv_vehicleNumber.text.toString().trim()
        // Blue maps to 1 and yellow to 2. Any other colour text leaves carBean.vehicleColor at its
        // earlier value, from the loaded record or the bean's default.
        if (TextUtils.equals("蓝色", tv_vehicleColor.text.toString())) {
            carBean.vehicleColor = 1
        } else {
            val color = tv_vehicleColor.text.toString().trim()
            if (TextUtils.equals("黄色", color)) {
                carBean.vehicleColor = 2
            }
        }

        carBean.vehicleLicense = taskCode
        carBean.roadCard = roadCard
        carBean.dangerCard = dangerCard
        carBean.roadRunCard = roadRunCard
        carBean.vehicleTypeClassId = vehicleTypeClassId
        carBean.vehicleTypeName = et_vehicleName.text.toString().trim()
        // Stored as "length,high,width". The record loader reads the three parts back in the same
        // order.
        carBean.vehicleParam = "$vehicleParamLength,$vehicleParamHigh,${vehicleParamWidth.trim()}"
        carBean.selfWeight = vehicleSelfWeight
        carBean.vehicleAxis = vehicleAxis
        carBean.vehicleTonnage = vehicleTonage
        carBean.vehicleOwner = vehicleOwner
        // Only leading filled rows are joined. For example, A="p", B="", C="q" gives the cases
        // A+B+C false and A+B false, so adeline becomes just "p".
        val lineA = tv_lineA.text.toString()
        val lineB = tv_lineB.text.toString()
        val lineC = tv_lineC.text.toString()
        if (!TextUtils.isEmpty(lineA) && !TextUtils.isEmpty(lineB) && !TextUtils.isEmpty(lineC)) {
            carBean.adeline = "$lineA,$lineB,$lineC"
        } else if (!TextUtils.isEmpty(lineA) && !TextUtils.isEmpty(lineB)) {
            carBean.adeline = "$lineA,$lineB"
        } else if (!TextUtils.isEmpty(lineA)) {
            carBean.adeline = lineA
        } else {
            carBean.adeline = ""
        }

        carBean.vehicleLicensePath = vehicleLicensePath
        carBean.roadCardPath = roadCardPath
        carBean.dangerCardPath = dangerCardPath
        carBean.roadRunCardPath = roadRunCardPath
        carBean.token = getTokens()
        // An empty trailer number is submitted as "" and not as the loaded value.
        if (!TextUtils.isEmpty(trailerNumber)) {
            carBean.trailerNumber = trailerNumber
        } else {
            carBean.trailerNumber = ""
        }
        carBean.vehicleLicenseStartTime = drivingStartTime
        carBean.vehicleLicenseExpireTime = drivingEndTime
        carBean.roadCardStartTime = roadStartTime
        carBean.roadCardExpireTime = roadEndTime
        // The reply comes back to success under requestSubmitCode, which switches the screen to
        // read-only.
        CommonApi.getInstance(applicationContext).changeCarInfo(carBean, this, requestSubmitCode)
    }

    /**
     * Each request code routes its response to its own branch, so the request codes above must stay
     * distinct.
     */
    override fun success(requestNum: Int, base: Base?) {
        if (requestNum == requestSubmitCode) {
            // The screen goes read-only before the toast. base!! assumes the submit reply always
            // carries a body.
            submitDone()
            toast(base!!.msg)
            EventBus.getDefault().post("SaveCarInfo")
        } else if (requestNum == requestCarTypeCode) {
            // The cast relies on CommonApi returning a CarTypeBean for this request code.
            val carTypeBean = base as CarTypeBean
            options1Items.clear()
            // The old list is emptied and then replaced by the reply's list, which the picker
            // shows from now on.
            options1Items = carTypeBean.data
            pvOptions.setPicker(options1Items as MutableList<Any>)
        } else if (requestNum == requestCarInfoCode) {
            val registerCarBean = base as RegisterCarResponseBean
            // From here on carBean is the server record, so the next submit starts from these
            // values.
            carBean = registerCarBean.data
            // The plate also goes into vehicleLicensePlate below, so an unchanged loaded record
            // passes the plate match in verifyAndSubmit.
            tv_vehicleNumber.text = carBean.vehicleNumber
            if ( carBean.vehicleColor == 1) {
                tv_vehicleColor.text = "蓝色"
            } else if (carBean.vehicleColor == 2) {
                tv_vehicleColor.text = "黄色"
            }
            //行驶证车牌号
            vehicleLicensePlate = carBean.vehicleNumber
            vehicleLicensePath = carBean.vehicleLicensePath
            // Preview views are only made visible here, never hidden, so an empty path leaves them
            // in their layout state.
            if (!TextUtils.isEmpty(vehicleLicensePath)) {
                rv_vehicleLicense.visibility = View.VISIBLE
            }
            tv_taskCode.text = carBean.vehicleLicense
            vehicleTypeClassId = carBean.vehicleTypeClassId
            roadCardPath = carBean.roadCardPath
            if (!TextUtils.isEmpty(roadCardPath)) {
                rv_roadCard.visibility = View.VISIBLE
            }
            et_roadCard.setText(carBean.roadCard)
            dangerCardPath = carBean.dangerCardPath
            if (!TextUtils.isEmpty(dangerCardPath)) {
                rv_vehicleDangerCard.visibility = View.VISIBLE
            }
            et_dangerCard.setText(carBean.dangerCard)
            roadRunCardPath = carBean.roadRunCardPath
            if (!TextUtils.isEmpty(roadRunCardPath)) {
                rv_roadRunCard.visibility = View.VISIBLE
            }
            et_roadRunCard.setText(carBean.roadRunCard)
            // Cut at the same full-width colon as the picker text, so loaded and picked types
            // display alike.
            tv_vehicleType.text = carBean.vehicleTypeClassName.split("：")[0]
            et_vehicleName.setText(carBean.vehicleTypeName)
            //处理车辆参数
            if (!TextUtils.isEmpty(carBean.vehicleParam)) {
                // For example, "4.2,2.5,2.0" fills length 4.2, high 2.5 and width 2.0. Any other
                // part count leaves all three fields as they were.
                val split = carBean.vehicleParam.split(",")
                if (split.size == 3) {
                    et_vehicleParamLength.setText(split[0])
                    et_vehicleParamHigh.setText(split[1])
                    et_vehicleParamWidth.setText(split[2])
                }
            }
            et_vehicleSelfWeight.setText(carBean.selfWeight)
            et_vehicleAxis.setText(carBean.vehicleAxis)
            et_vehicleTonage.setText(carBean.vehicleTonnage)
            et_vehicleOwner.setText(carBean.vehicleOwner)
            et_vehicleTrailerNumber.setText(carBean.trailerNumber)
            // The date fields are set as well as the views, because the picker's order checks read
            // the fields and not the view text.
            drivingStartTime = carBean.vehicleLicenseStartTime
            drivingEndTime = carBean.vehicleLicenseExpireTime
            roadStartTime = carBean.roadCardStartTime
            roadEndTime = carBean.roadCardExpireTime
            tv_drivingStart.text = carBean.vehicleLicenseStartTime
            tv_drivingEnd.text = carBean.vehicleLicenseExpireTime
            tv_roadStart.text = carBean.roadCardStartTime
            tv_roadEnd.text = carBean.roadCardExpireTime
            //处理线路
            initLine()
        } else if (requestNum == requestPicLoadCode) {
            // The cast relies on CommonApi returning a PicLoadBean for upload replies.
            val picLoadBean = base as PicLoadBean
            // Each upload reports back the type string it was sent with, which routes the returned
            // path. "10" is the vehicle license, "3" the road card, "5" the danger card and
            // "6" the road run card. A new upload kind needs a branch here,
            // or its path is dropped.
            val type = picLoadBean.data.type
            // Each branch also shows the matching preview view, which enables the tap-to-view
            // branch in onClick for that photo.
            if (type == 3) {
                rv_roadCard.visibility = View.VISIBLE
                roadCardPath = picLoadBean.data.paths
            } else if (type == 10) {
                rv_vehicleLicense.visibility = View.VISIBLE
                vehicleLicensePath = picLoadBean.data.paths
            } else if (type == 5) {
                rv_vehicleDangerCard.visibility = View.VISIBLE
                dangerCardPath = picLoadBean.data.paths
            } else if (type == 6) {
                rv_roadRunCard.visibility = View.VISIBLE
                roadRunCardPath = picLoadBean.data.paths
            }
        }
    }

    /**
     * Shows msg, or desc when msg is null, after the base class has handled the failure.
     */
    override fun error(requestNum: Int, base: Base) {
        super.error(requestNum, base)
        toast(if (base.msg != null) base.msg else base.desc)
    }

    /**
     * Only editable modes change. Returning to type 1 reruns initEdit, which locks the fields and
     * sets the label back to "修改".
     */
    private fun submitDone() {
        if (type == 2 || type == 3) {
            type = 1
            initEdit()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs only for a completed capture that returned an Intent. Recognition reads the shared
        // save file, not the Intent.
        if (requestCode == requestPlateCode && resultCode == Activity.RESULT_OK && data != null) {
            RecognizeService.recLicensePlate(this@RegisterCarInfoActivity, FileUtils.getSaveFile(applicationContext)
                    .absolutePath
            ) { result ->
                if (result != null) {
                    LogUtils.i("==============", result)
                    // nextValue shows whether the top-level value is an object. Any other value,
                    // such as an array, gets the retry toast before JSONObject parses the text
                    // again.
                    val firstValue: Any = JSONTokener(result).nextValue()

                    if (firstValue !is JSONObject) {
                        toast("对不起，识别有误，请重新识别")
                        return@recLicensePlate
                    }
                    val jsonObject = JSONObject(result)
                    // A reply without words_result ends the callback with no toast and no change.
                    val jsonWordsResult = jsonObject.optJSONObject("words_result") ?: return@recLicensePlate
                    val number = jsonWordsResult.optString("number")
                    val color = jsonWordsResult.optString("color")
                    tv_vehicleNumber.text = number
                    // Only "blue" and "yellow" change the colour text. Any other value keeps the
                    // previous colour, while the number is always overwritten.
                    if (TextUtils.equals(color, "blue")) {
                        tv_vehicleColor.text = "蓝色"
                    }
                    if (TextUtils.equals(color, "yellow")) {
                        tv_vehicleColor.text = "黄色"
                    }
                }
            }
        }
        // Unlike the permit photos, this capture is recognised first and uploaded only after the
        // plate check below passes.
        if (requestCode == requestVehicleCode && resultCode == Activity.RESULT_OK && data != null) {
            RecognizeService.recVehicleLicense(this@RegisterCarInfoActivity, FileUtils.getSaveFile(applicationContext)
                    .absolutePath) { result ->
                if (result != null) {
                    val firstValue: Any = JSONTokener(result).nextValue()
                    if (firstValue !is JSONObject) {
                        toast("对不起，识别有误，请重新识别")
                        return@recVehicleLicense
                    }
                    val jsonObject = JSONObject(result)
                    val jsonWordsResult = jsonObject.optJSONObject("words_result") ?: return@recVehicleLicense
                    val jsonPlateNum = jsonWordsResult.optJSONObject("号牌号码")
                    if (null != jsonPlateNum) {
                        val plateNumber = jsonPlateNum.optString("words")
                        // The recognised plate is kept only if it agrees with a plate already
                        // shown. On a mismatch it is cleared and the callback returns before the
                        // upload and before tv_taskCode is filled.
                        vehicleLicensePlate = plateNumber
                        // An empty plate view accepts any recognised plate. The comparison then
                        // happens in verifyAndSubmit once a plate is recognised.
                        if (!TextUtils.isEmpty(tv_vehicleNumber.text.toString()) &&
                                !TextUtils.equals(tv_vehicleNumber.text.toString(), vehicleLicensePlate)) {
                            toast("行驶证车牌号比对错误，请重新识别或使用正确资质证件识别")
                            vehicleLicensePlate = ""
                            return@recVehicleLicense
                        }
                    }
                    //车辆证件识别，直接请求后台获取图片地址
                    CommonApi.getInstance()
                            .driverRegisterFileUpload(SharedPreferencesWraper
                                    .getPhone(), "", "10", FileUtils.getSaveFile(applicationContext)
                                    .absolutePath,
                                    this@RegisterCarInfoActivity,
                                    requestPicLoadCode)
                    // tv_taskCode is filled only from this entry. Without it the field keeps its
                    // old text.
                    val jsonCarType = jsonWordsResult.optJSONObject("车辆识别代号")
                    if (null != jsonCarType) {
                        val carType = jsonCarType.optString("words")
                        tv_taskCode.text = carType
                    }
                }
            }
        }
        // The permit captures check only the result code, not the Intent. The file saved by the
        // camera is uploaded directly, and each type string routes the returned path in success.
        if (requestCode == requestRoadCode && resultCode == Activity.RESULT_OK) {
            CommonApi.getInstance()
                    .driverRegisterFileUpload(SharedPreferencesWraper.getPhone(),
                            "", "3", FileUtils.getSaveFile(applicationContext)
                            .absolutePath, this@RegisterCarInfoActivity,
                            requestPicLoadCode)
        }
        if (requestCode == requestDangerCode && resultCode == Activity.RESULT_OK) {
            CommonApi.getInstance()
                    .driverRegisterFileUpload(SharedPreferencesWraper.getPhone(),
                            "", "5", FileUtils.getSaveFile(applicationContext).absolutePath,
                            this@RegisterCarInfoActivity,
                            requestPicLoadCode)
        }
        if (requestCode == requestRoadRunCode && resultCode == Activity.RESULT_OK) {
            CommonApi.getInstance()
                    .driverRegisterFileUpload(SharedPreferencesWraper.getPhone(),
                            "", "6", FileUtils.getSaveFile(applicationContext)
                            .absolutePath, this@RegisterCarInfoActivity, requestPicLoadCode)
        }
    }

}
