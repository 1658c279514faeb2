/*
 * Sends the app's network requests and uploads. Most public methods ask the Retrofit service
 * interface for an Observable and pass it, together with a BaseView and an integer id, to one of
 * two private sub helpers. The helpers run the request on a new thread, deliver results on the
 * Android main thread and hand them to a new CommonObserver. Several list queries fix the page
 * size at 20 here. The Uri-based upload methods first turn content Uris into files, compress them
 * with Luban on an io thread, build a multipart form on the main thread and only then call sub. A
 * lazily created shared instance is available through two getInstance methods, and callers may
 * also construct their own instances.
 */
package com.bravavik.baselibrary.net;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.luck.picture.lib.config.PictureMimeType;
import com.bravavik.baselibrary.base.BaseView;
import com.bravavik.baselibrary.bean.FeedbackRequest;
import com.bravavik.baselibrary.bean.GpsBean;
import com.bravavik.baselibrary.bean.grabbingandbidding.BiddingRequestBean;
import com.bravavik.baselibrary.bean.grabbingandbidding.GrabbingRequestBean;
import com.bravavik.baselibrary.bean.grabbingandbidding.IssueGrabbingBean;
import com.bravavik.baselibrary.bean.register.RegisterCarBean;
import com.bravavik.baselibrary.bean.register.RegisterPersonBean;
import com.bravavik.baselibrary.bean.statistics.PdfExportBean;
import com.bravavik.baselibrary.utils.FileUtil;
import com.bravavik.baselibrary.utils.FileUtils;
import com.bravavik.baselibrary.utils.LogUtils;
import com.bravavik.baselibrary.utils.ToastUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import top.zibin.luban.Luban;

/**
 * The class is not final and has public constructors. Besides the shared instance, any number of
 * separate instances can therefore exist, each holding its own service object built in its
 * constructor.
 */
public class CommonApi {
    /**
     * Retrofit proxy created once per instance in the constructor; every request and upload method
     * goes through it.
     */
    private final CommonApiService service;
    /**
     * Each Uri-based upload method replaces this with a new CompositeDisposable on every call, so
     * it only ever holds the compression subscription of the most recent such upload.
     */
    private CompositeDisposable mDisposable;
    /**
     * Shared by both getInstance methods. The url constructor never assigns it, so an instance
     * built with a custom url is not what getInstance returns.
     */
    private static CommonApi instance = null;

    public CommonApi() {
        // Builds the service from HttpUtils' OkHttp client and passes an empty url argument; how
        // that url is used is decided inside HttpUtils.
        this.service = HttpUtils.getRetrofit(HttpUtils.getOkHttp(), "").create(CommonApiService.class);
    }

    public CommonApi(String url) {
        // Same as the no-argument constructor but hands the caller's url to HttpUtils instead of
        // an empty one. The resulting object is never stored in instance.
        this.service = HttpUtils.getRetrofit(HttpUtils.getOkHttp(), url).create(CommonApiService.class);
    }

    public static CommonApi getInstance() {
        // Created lazily on the first call. Later calls from either getInstance method return the
        // same object.
        if (instance == null) {
            instance = new CommonApi();
        }
        return instance;
    }

    public static CommonApi getInstance(Context context) {
        // Only an Application context is accepted. For example, passing an Activity throws a
        // RuntimeException before any instance is created or returned. The context itself is not
        // stored or used further.
        if (context instanceof Application) {
            if (instance == null) {
                instance = new CommonApi();
            }
            return instance;
        } else {
            throw new RuntimeException("context must be Application");
        }
    }

    /**
     * Used by most request methods. subscribeOn with newThread gives every request its own thread
     * for the upstream work, and observeOn moves emissions to the Android main thread before the
     * observer sees them. The observer is returned so list queries can hand it back to their
     * callers. If creating the observer or subscribing throws synchronously, the stack trace is
     * printed and null is returned, so callers that keep the result must allow for null.
     */
    private CommonObserver sub(Observable observable, BaseView view, int iDataId) {
        try {
            CommonObserver observer = new CommonObserver(view, iDataId);
            observable.subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
            return observer;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same scheduling as the three-argument sub, but passes isShow to the CommonObserver
     * constructor. It has no try/catch, so a synchronous failure propagates to the caller instead
     * of producing null.
     */
    private CommonObserver sub(Observable observable, BaseView view, int iDataId, Boolean isShow) {
        CommonObserver observer = new CommonObserver(view, iDataId, isShow);
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        return observer;
    }

    /**
     * 注册车主信息
     */
    public void driverRegister(@NonNull RegisterPersonBean registerPersonBean, @NonNull BaseView view, int iDataId){
        // The whole bean is sent as the request. The observer returned by sub is discarded here,
        // as in every void method below, so the caller keeps no handle to the request.
        sub(service.driverRegister(registerPersonBean), view, iDataId);
    }

    /**
     * 修改车辆信息
     */
    public void changeCarInfo(@NonNull RegisterCarBean registerCarBean, @NonNull BaseView view, int iDataId){
        // Sends the whole car bean as the request; no fields are checked or filled in here.
        sub(service.changeCarInfo(registerCarBean), view, iDataId);
    }

    /**
     * 登录/注册信息
     */
    public void verificationCode(@NonNull String driverPhone, @NonNull BaseView view, int iDataId){
        // Only the phone number is sent. The same description covers forgetPassword below, but the
        // two call different service methods.
        sub(service.verificationCode(driverPhone), view, iDataId);
    }

    /**
     * 登录/注册信息
     */
    public void forgetPassword(@NonNull String phone, @NonNull BaseView view, int iDataId){
        sub(service.forgetPassword(phone), view, iDataId);
    }
    
    /**
     * 查询货运公司
     */
    public void queryFreightCompany(@NonNull String waybillCode, @NonNull BaseView view, int iDataId){
        // Sends the waybill code without any token, unlike most queries in this class, which take
        // one.
        sub(service.queryFreightCompany(waybillCode), view, iDataId);
    }

    public void queryBdAddressList(@NonNull String startTime, @NonNull String waybillCode, String region, @NonNull BaseView view, int iDataId){
        // region has no @NonNull and is passed through exactly as given, so it may be null. The
        // fourth service argument is always the string 0.
        sub(service.queryBdAddressList(startTime, waybillCode, region, "0"), view, iDataId);
    }

    public void queryBdAddressList(@NonNull String startTime, @NonNull String waybillCode, @NonNull BaseView view, int iDataId){
        // Same request as the four-argument overload with region fixed to 1. For example,
        // queryBdAddressList(t, w, view, id) sends (t, w, "1", "0").
        sub(service.queryBdAddressList(startTime, waybillCode, "1", "0"), view, iDataId);
    }

    public void lookWuLiuCompanyInfo(@NonNull String token, @NonNull BaseView view, int iDataId){
        sub(service.lookWuLiuCompanyInfo(token), view, iDataId);
    }

    /**
     * 查询用户是否绑定银行卡
     */
    public void lookUserBankInfo(@NonNull String token, @NonNull BaseView view, int iDataId){
        sub(service.lookUserBankInfo(token), view, iDataId);
    }

    public void lookFrightInfo(@NonNull String waybillCode, @NonNull BaseView view, int iDataId){
        // Looks up by waybill code alone with no token, like queryFreightCompany and queryPayType.
        sub(service.lookFrightInfo(waybillCode), view, iDataId);
    }

    /**
     * 北斗定位
     */
    public void saveBatchGpsAddress(@NonNull GpsBean gpsBean, @NonNull BaseView view, int iDataId){
        // Sends many points at once as a single GpsBean body, whereas saveGpsAddress below sends
        // one point as separate fields.
        sub(service.saveBatchGpsAddress(gpsBean), view, iDataId);
    }

    /**
     * 北斗定位
     */
    public void saveGpsAddress(@NonNull String token, @NonNull String wayBillCode,
                               @NonNull String certificateNo,
                               @NonNull Double longitude,
                               @NonNull Double latitude,
                               @NonNull Long gpsTime,
                               @NonNull String address,
                               @NonNull Float speed,
                               @NonNull Float direction,
                               @NonNull BaseView view, int iDataId){
        // The service receives gpsTime before the coordinates and latitude before longitude. This
        // differs from this method's parameter order, so callers follow the parameter list here,
        // not the service's.
        sub(service.saveGpsAddress(token, wayBillCode, certificateNo, gpsTime, latitude, longitude, address, speed, direction), view, iDataId);
    }

    /**
     * 北斗GPS定位与绑定
     */
    public void queryGpsAddress(@NonNull String certificateNo, @NonNull BaseView view, int iDataId){
        // Queries by certificateNo alone, with no token.
        sub(service.queryGpsAddress(certificateNo), view, iDataId);
    }

    /**
     * 出发地收货人
     */
    public void queryRecieveCompanyByToken(@NonNull String token, @NonNull BaseView view, int iDataId){
        sub(service.queryRecieveCompanyByToken(token), view, iDataId);
    }

    /**
     * 目的地收货人
     */
    public void querySendCompanyByToken(@NonNull String token, @NonNull BaseView view, int iDataId){
        sub(service.querySendCompanyByToken(token), view, iDataId);
    }

    /**
     * 货主信息变动记录
     */
    public void querySendInformation(@NonNull String token, @NonNull BaseView view, int iDataId){
        sub(service.querySendInformation(token), view, iDataId);
    }

    /**
     * 收货人信息变动记录
     */
    public void queryTakeInformation(@NonNull String token, @NonNull BaseView view, int iDataId){
        sub(service.queryTakeInformation(token), view, iDataId);
    }

    /**
     * 运输公司信息变动记录
     */
    public void queryFreightInformation(@NonNull String token, @NonNull BaseView view, int iDataId){
        sub(service.queryFreightInformation(token), view, iDataId);
    }

    /**
     * 司机创建定位单
     */
    public void queryNewBdLocation(@NonNull String token, @NonNull BaseView view, int iDataId){
        // Token is the only input. As in the other single-token queries, the result reaches the
        // view through CommonObserver.
        sub(service.queryNewBdLocation(token), view, iDataId);
    }

    /**
     * 承运对应车辆
     */
    public void queryVehicleByCarNumber(@NonNull String vehicleNumber, @NonNull BaseView view, int iDataId){
        // Looks up by the vehicle number string without any token.
        sub(service.queryVehicleByCarNumber(vehicleNumber), view, iDataId);
    }

    /**
     * 托运单查询
     */
    public CommonObserver queryOrderInformation(@NonNull String token,
                                      @NonNull String keyWord,
                                      @NonNull String takeEndDate,
                                      @NonNull String takeStartDate,
                                      @NonNull Integer pageNum,
                                      @NonNull String flowStatus,
                                      @NonNull String cargoName,
                                      @NonNull String distributionType,
                                      @NonNull String billingType,
                                      @NonNull String billType,
                                      @NonNull BaseView view, int iDataId){
        // The page size 20 is passed just before pageNum. For example, pageNum 3 sends (...,
        // takeStartDate, 20, 3, flowStatus, ...). The observer from the catching sub is returned
        // and may be null.
        return sub(service.queryOrderInformation(token, keyWord, takeEndDate, takeStartDate, 20, pageNum,
                flowStatus, cargoName, distributionType, billingType, billType), view, iDataId);
    }

    /**
     * 司机运单列表
     */
    public CommonObserver lookDriverFreightList(String sendCity, String receiveCity, String keyword,
                                                String status, @NonNull String token,
                                                @NonNull Integer start, String orderNo,
                                                String startTime, String endTime,
                                                @NonNull BaseView view, int iDataId){
        // start is the page number. The page size is fixed at 20 and follows it.
        return sub(service.lookDriverFreightList(sendCity, receiveCity, keyword, status, token, start, 20,
                orderNo, startTime, endTime), view, iDataId);
    }

    /**
     * 司机管理
     */
    public CommonObserver queryUserList(@NonNull String phone,
                                    @NonNull String password,
                                    @NonNull String type,
                                    @NonNull String cid,
                                    @NonNull BaseView view, int iDataId, Boolean isShow){
        // Uses the isShow overload and returns its observer, which is non-null unless subscribing
        // throws, because that sub has no catch. Note that the service method is spelled
        // queryUserlist.
        return sub(service.queryUserlist(phone, password, type, cid), view, iDataId, isShow);
    }

    /**
     * 车辆管理查询
     */
    public CommonObserver queryVehicleInformation(@NonNull String token,
                                    @NonNull String carBlu,
                                    @NonNull String carLong,
                                    @NonNull String carNumber,
                                    @NonNull String carSize,
                                    @NonNull String carType,
                                    @NonNull Integer pageNum,
                                    @NonNull BaseView view, int iDataId){
        // Here the page size 20 comes after pageNum, the reverse of queryOrderInformation. When
        // adding service parameters, each call's own argument order must be kept.
        return sub(service.queryVehicleInformation(token, carBlu, carLong, carNumber, carSize, carType, pageNum, 20), view, iDataId);
    }

    /**
     * 托运单批量分配运单
     */
    public void batchPickGoods(@NonNull String token, @NonNull String orderIds, @NonNull BaseView view, int iDataId){
        // Always passes true for isShow, unlike the plain queries, which use the three-argument
        // sub.
        sub(service.batchPickGoods(token, orderIds), view, iDataId, true);
    }

    /**
     * 修改密码
     */
    public void updatePassWord(@NonNull String username, @NonNull String password, @NonNull String newPassword, @NonNull BaseView view, int iDataId){
        // The user name, current password and new password are forwarded unchanged. No checks are
        // made here; for example, an empty newPassword is sent as is.
        sub(service.updatePassWord(username, password, newPassword), view, iDataId);
    }

    /**
     * 查询公司信息
     */
    public void queryCompanyInfo(@NonNull String token, @NonNull BaseView view, int iDataId){
        // Single-token query; queryCompanyInformation below takes the same input but calls a
        // different service method.
        sub(service.queryCompanyInfo(token), view, iDataId);
    }

    public void operateFreightStatus(@NonNull String token, @NonNull String waybillCode,
                                     @NonNull Integer payType, @NonNull Integer type,
                                     @NonNull BaseView view, int iDataId){
        // Like batchPickGoods, this forwards with isShow fixed to true. payType and type are
        // passed through unchanged in that order.
        sub(service.operateFreightStatus(token, waybillCode, payType, type), view, iDataId, true);
    }

    public void queryRelationCompanyList(@NonNull String token, @NonNull BaseView view, int iDataId){
        sub(service.queryRelationCompanyList(token), view, iDataId);
    }

    public void queryDriverInfo(@NonNull String token, @NonNull BaseView view, int iDataId){
        sub(service.queryDriverInfo(token), view, iDataId);
    }

    /**
     * 修改司机信息
     */
    public void updateDriverInfo(@NonNull String token, @NonNull String driverLicense,
                                 @NonNull String driverLicensePath, @NonNull String bankName,
                                 @NonNull String bankCode, @NonNull String driverValidityDate,
                                 @NonNull Integer payType, @NonNull BaseView view, int iDataId){
        // All seven values are forwarded in declaration order with no validation or formatting.
        // payType is the only non-string value.
        sub(service.updateDriverInfo(token, driverLicense, driverLicensePath, bankName, bankCode,
                driverValidityDate, payType), view, iDataId);
    }

    public void queryPayType(@NonNull String waybillCode, @NonNull BaseView view, int iDataId){
        // Sends only the waybill code, with no token.
        sub(service.queryPayType(waybillCode), view, iDataId);
    }

    /**
     * 查询界面公司信息
     */
    public void queryCompanyInformation(@NonNull String token, @NonNull BaseView view, int iDataId){
        sub(service.queryCompanyInformation(token), view, iDataId);
    }

    public void queryFreightReceInformation(@NonNull String token, @NonNull BaseView view, int iDataId){
        sub(service.queryFreightReceInformation(token), view, iDataId);
    }


    public void queryFreightLInformation(@NonNull String token, @NonNull BaseView view, int iDataId){
        sub(service.queryFreightLInformation(token), view, iDataId);
    }

    public void queryFreightLReceInformation(@NonNull String token, @NonNull BaseView view, int iDataId){
        // Calls the service method queryFreightReceLInformation, whose name orders L and Rece
        // differently from this method's name.
        sub(service.queryFreightReceLInformation(token), view, iDataId);
    }

    public void queryCargoList(@NonNull String token, @NonNull BaseView view, int iDataId){
        // Overloaded by the four-argument queryCargoList further down, which returns its observer;
        // this version returns nothing.
        sub(service.queryCargoList(token), view, iDataId);
    }

    public void queryTransportStatic(@NonNull String token, @NonNull BaseView view, int iDataId){
        sub(service.queryTransportStatic(token), view, iDataId);
    }

    public void queryCargoStatic(@NonNull String token,  @NonNull BaseView view, int iDataId){
        sub(service.queryCargoStatic(token), view, iDataId);
    }

    public void queryLastTime(@NonNull String token,  @NonNull BaseView view, int iDataId){
        sub(service.queryLastTime(token), view, iDataId);
    }

    public void queryCommonCompanyOperation(@NonNull String token, @NonNull String keyword,
                                            @NonNull String ids, int type,
                                            @NonNull String phone, @NonNull String name,
                                            @NonNull BaseView view, int iDataId){
        // type is a primitive int, so it cannot be null, unlike the Integer parameters elsewhere.
        // All six values go to the service in declaration order.
        sub(service.queryCommonCompanyOperation(token, keyword, ids, type, phone, name), view, iDataId);
    }

    public void queryGrabbingDetail(@NonNull String token, @NonNull String grabOrderId,
                                           @NonNull String lookType, @NonNull BaseView view, int iDataId){
        // grabOrderId and lookType are forwarded as strings with no conversion.
        sub(service.queryGrabbingDetail(token, grabOrderId, lookType), view, iDataId);
    }

    /**
     * 抢单时间轴
     */
    public void garbOrderTimerShaft(@NonNull String token, @NonNull String grabOrderCode,
                                    @NonNull BaseView view, int iDataId){
        // Sends the grab order code together with the token; nothing else is added.
        sub(service.garbOrderTimerShaft(token, grabOrderCode), view, iDataId);
    }

    public void selectAllParameter(@NonNull String token, @NonNull BaseView view, int iDataId){
        sub(service.selectAllParameter(token), view, iDataId);
    }

    public void issueGrabbing(@NonNull IssueGrabbingBean issueGrabbingBean, @NonNull BaseView view, int iDataId, boolean isShow){
        // isShow comes from the caller here. issueBidding below sends the same IssueGrabbingBean
        // type to service.issueBidding instead.
        sub(service.issueGrabbing(issueGrabbingBean), view, iDataId, isShow);
    }

    public CommonObserver queryGrabbingList(@NonNull GrabbingRequestBean grabbingRequestBean
            , @NonNull BaseView view, int iDataId){
        // Returns the observer, which may be null if subscribing throws, so the caller can keep a
        // handle to this list request.
        return sub(service.queryGrabbingList(grabbingRequestBean), view, iDataId);
    }

    public void queryCommonCompany(@NonNull String token, @NonNull String cabals, @NonNull String type, @NonNull BaseView view, int iDataId){
        sub(service.queryCommonCompany(token, cabals, type), view, iDataId);
    }

    public CommonObserver queryBiddingList(@NonNull BiddingRequestBean biddingRequestBean,
                                           @NonNull BaseView view, int iDataId){
       // Like queryGrabbingList, the whole request bean is sent and the possibly null observer is
       // returned.
       return sub(service.queryBiddingList(biddingRequestBean), view, iDataId);
    }

    public void queryBiddingDetail(@NonNull String token, @NonNull String id,
                                   @NonNull BaseView view, int iDataId){
        sub(service.queryBiddingDetail(token, id), view, iDataId);
    }

    public void deleteGrabbing(@NonNull String token, @NonNull String id, @NonNull BaseView view, int iDataId){
        // Sends the token and id; deleteBidding below has the same shape but calls a different
        // service method.
        sub(service.deleteGrabbing(token, id), view, iDataId);
    }

    public void queryOrderFreight(@NonNull String waybillCode, @NonNull String id, @NonNull BaseView view, int iDataId){
        sub(service.queryOrderFreight(waybillCode, id), view, iDataId);
    }

    public void orderFreightFormula(@NonNull String token, @NonNull String weight, @NonNull String volume,
                                    @NonNull String price, @NonNull BaseView view, int iDataId){
        // weight, volume and price travel as strings. Nothing is computed here; the four values
        // are forwarded exactly as given.
        sub(service.orderFreightFormula(token, weight, volume, price), view, iDataId);
    }

    public void deleteBidding(@NonNull String token, @NonNull String id, @NonNull BaseView view, int iDataId){
        sub(service.deleteBidding(token, id), view, iDataId);
    }

    public void issueBidding(@NonNull IssueGrabbingBean issueGrabbingBean, @NonNull BaseView view, int iDataId, boolean isShow){
        // Same bean type and isShow handling as issueGrabbing, but calls service.issueBidding.
        sub(service.issueBidding(issueGrabbingBean), view, iDataId, isShow);
    }

    public void sureGrabbingPrice(@NonNull String token,
                                  @NonNull String grabOrderCode,
                                  @NonNull String name,
                                  @NonNull String identityNumber,
                                  @NonNull int payType,
                                  @NonNull BaseView view, int iDataId){
        // payType is a primitive int; the five values are forwarded in declaration order.
        sub(service.sureGrabbingPrice(token, grabOrderCode, name, identityNumber, payType), view, iDataId);
    }

    public void sureBiddingPrice(@NonNull String token,
                                 @NonNull String certificateNo,
                                 @NonNull String name,
                                 @NonNull String identityCard,
                                 @NonNull int payType,
                                 @NonNull BaseView view, int iDataId){
        // Same shape as sureGrabbingPrice, but takes certificateNo and identityCard in place of
        // grabOrderCode and identityNumber.
        sub(service.sureBiddingPrice(token, certificateNo, name, identityCard, payType), view, iDataId);

    }

    public CommonObserver queryLComponyInformation(@NonNull String token,
                                         @NonNull String keyWord,
                                         @NonNull String receiveCompanyName,
                                         @NonNull String startDate,
                                         @NonNull String endDate,
                                         @NonNull Integer pageNo,
                                         @NonNull String status,
                                         @NonNull String companyName,
                                         @NonNull String cargoName,
                                         @NonNull BaseView view, int iDataId){
        // The page size 20 sits right after pageNo. For example, pageNo 1 sends (..., endDate, 1,
        // 20, status, companyName, cargoName).
        return sub(service.queryLComponyInformation(token, keyWord, receiveCompanyName, startDate, endDate, pageNo, 20, status, companyName, cargoName), view, iDataId);
    }

    public  CommonObserver queryBiddingLogisticsList(@NonNull String token,
                                           @NonNull String certificateNo,
                                           @NonNull int dataType,
                                           @NonNull int pageNo,
                                           @NonNull BaseView view, int iDataId){
        // dataType and pageNo are primitives, so callers cannot pass null. The page size is again
        // fixed at 20, after pageNo.
        return sub(service.queryBiddingLogisticsList(token, certificateNo, dataType, pageNo, 20), view, iDataId);
    }

    public  CommonObserver queryCargoList(@NonNull String token,
                                           @NonNull String certificateNo,
                                           @NonNull int dataType,
                                           @NonNull BaseView view, int iDataId){
        // Passes 20 as the last argument and sends no page number at all, unlike
        // queryBiddingLogisticsList above.
        return sub(service.queryCargoList(token, certificateNo, dataType, 20), view, iDataId);
    }

    public  CommonObserver queryShipInformation(@NonNull String token,
                                                        @NonNull String keyWord,
                                                        @NonNull String mobile,
                                                        @NonNull String beginTime,
                                                        @NonNull String endTime,
                                                        @NonNull Integer pageNo,
                                                        @NonNull String companyName,
                                                        @NonNull String receiveCompany,
                                                        @NonNull String cargoName,
                                                        @NonNull BaseView view, int iDataId){
        // Same order as queryLComponyInformation: pageNo, then 20, then the company, receiver and
        // cargo name filters.
        return sub(service.queryShipInformation(token, keyWord, mobile, beginTime, endTime, pageNo, 20,
                companyName, receiveCompany, cargoName), view, iDataId);
    }

    public void queryStaticLcompanyList(@NonNull String token,
                                                        @NonNull BaseView view, int iDataId){
        sub(service.queryStaticLcompanyList(token), view, iDataId);
    }

    public  CommonObserver grabOrder(@NonNull String token,
                                                        @NonNull String grabOrderCode,
                                                        @NonNull String freight,@NonNull BaseView view, int iDataId){
        // freight is a string and is forwarded unchanged; the observer is returned to the caller.
        return sub(service.grabOrder(token, grabOrderCode, freight), view, iDataId);
    }

    public void pdfExport(@NonNull PdfExportBean pdfExportBean
            ,@NonNull BaseView view, int iDataId){
        // Only the export bean is sent, and nothing is returned to the caller.
        sub(service.pdfExport(pdfExportBean), view, iDataId);
    }

    public  CommonObserver companyBidding(@NonNull String token,
                                          @NonNull String intentionList,
                                          @NonNull String message, @NonNull BaseView view, int iDataId){
        // intentionList arrives already as one string; no joining or splitting happens here.
        return sub(service.companyBidding(token, intentionList, message), view, iDataId);
    }

    // 首页消息查询
    public void homeMessage(@NonNull String token,
                            @NonNull Integer page,
                            @NonNull Integer pageSize,
                            @NonNull BaseView view, int iDataId) {
        // Unlike the other paged queries, the caller chooses the page size. For example, page 1
        // with pageSize 10 is sent exactly as given.
        sub(service.homeMessage(token, page, pageSize), view, iDataId);
    }

    public void lookHomeMessage(@NonNull String token,
                            @NonNull Integer page,
                            @NonNull Integer pageSize,
                            @NonNull BaseView view, int iDataId) {
        // Same parameters as homeMessage, but calls service.lookHomeMessage.
        sub(service.lookHomeMessage(token, page, pageSize), view, iDataId);
    }

    // 查看个人详情
    public void lookDriverDetail(@NonNull String token,
                            @NonNull String certificateNo,
                            @NonNull BaseView view, int iDataId) {
    // Sends both the token and certificateNo.
    sub(service.lookDriverDetail(token, certificateNo), view, iDataId);
    }
    // 待收款
    public void lookDaiShouFear(@NonNull String waybillCode,
                                @NonNull BaseView view, int iDataId) {
        // Waybill code only. uploadDaiShouFear below sends the related payment proof as a
        // multipart form.
        sub(service.lookDaiShouFear(waybillCode), view, iDataId);
    }

    // 车主 标签状态统计
    public void lookOrders(@NonNull String token,
                                @NonNull BaseView view, int iDataId) {
        sub(service.lookOrders(token), view, iDataId);
    }

    // 车主 查询个人中心数据
    public void lookDriverCenter(@NonNull String token,
                           @NonNull BaseView view, int iDataId) {
        sub(service.lookDriverCenter(token), view, iDataId);
    }

    // 车主 查询货主 个人中心数据
    public void lookCompanyCenter(@NonNull String token,
                                 @NonNull Integer status,
                                 @NonNull BaseView view, int iDataId) {
        // status is forwarded with the token as an Integer, unchanged.
        sub(service.lookCompanyCenter(token, status), view, iDataId);
    }

    // 车主 查询货主 个人中心拒绝货源
    public void lookRefuseFreight(@NonNull String waybillCode,
                                   @NonNull BaseView view, int iDataId) {
        sub(service.lookRefuseFreight(waybillCode), view, iDataId);
    }

    public void lookReceipt(@NonNull String waybillCode,
                                   @NonNull BaseView view, int iDataId) {
        sub(service.lookReceipt(waybillCode), view, iDataId);
    }

    // 车主 查询货主 个人中心运单异常
    public void lookWayException(@NonNull String waybillCode,
                            @NonNull BaseView view, int iDataId) {
        sub(service.lookWayException(waybillCode), view, iDataId);
    }

    // 车主 查询货主 个人中心支付数据
    public void lookWayPay(@NonNull String waybillCode,
                                 @NonNull BaseView view, int iDataId) {
        sub(service.lookWayPay(waybillCode), view, iDataId);
    }

    // 获取所有车型
    public void lookCarType(
                           @NonNull BaseView view, int iDataId) {
        // Takes no request values; only the view and id are needed.
        sub(service.lookCarType(), view, iDataId);
    }
    
    // 查询版本号及apk地址
    public void queryApkUrl(@NonNull Integer organizationType,
                            @NonNull Integer versionnumber,
                            @NonNull Integer platform,
                            @NonNull BaseView view, int iDataId) {
        // All three integers are forwarded in declaration order without checks.
        sub(service.queryApkUrl(organizationType, versionnumber, platform), view, iDataId);
    }

    // 查看车辆信息详情
    public void lookCarInfo(@NonNull String token, @NonNull BaseView view, int iDataId) {
        sub(service.lookCarInfo(token), view, iDataId);
    }

    // 添加评价
    public void addComment(@NonNull String token, @NonNull Integer certificateNo, @NonNull Integer scoreType,
                            @NonNull Integer scoreValue, @NonNull String commentLabel,
                            @NonNull int anonymously, @NonNull String commentRemark,
                            @NonNull BaseView view, int iDataId) {
        // certificateNo is an Integer here, although other methods take it as a String.
        // anonymously is a primitive int and cannot be null.
        sub(service.addComment(token, certificateNo, scoreType, scoreValue, commentLabel, anonymously, commentRemark), view, iDataId);
    }

    // 保存当前地址信息
    public void freightAddressHistory(@NonNull String token, @NonNull String userId,
                            @NonNull String fullAddress, @NonNull String province,
                            @NonNull String city, @NonNull String county,
                            @NonNull BaseView view, int iDataId) {
        // The address is sent both as fullAddress and split into province, city and county;
        // nothing here checks that they match.
        sub(service.freightAddressHistory(token, userId, fullAddress, province, city, county), view, iDataId);
    }

    // 查看运单异常拒绝

    public void refuseOrderFreight(@NonNull String token, @NonNull String fullAddress,
                                      @NonNull String pointId, @NonNull String resultType,
                                      @NonNull String remark,
                                      @NonNull BaseView view, int iDataId,boolean isShow) {
        // Uses the caller's isShow, unlike the upload methods, which always pass true.
        sub(service.refuseOrderFreight(token, fullAddress, pointId, resultType, remark), view, iDataId, isShow);
    }


    // 货主获取车主轨迹信息
    public void gpsOrbitQuery(@NonNull String waybillCode, @NonNull String startTime,@NonNull BaseView view, int iDataId) {
        // The service takes startTime before waybillCode, the reverse of this method's parameters,
        // plus a fixed third argument "1".
        sub(service.gpsOrbitQuery(startTime, waybillCode, "1"), view, iDataId);
    }

    // 车主上传回单
    public void uploadHuiDan(Context context, List<Uri> paths, FeedbackRequest feedbackRequest
            ,@NonNull BaseView view, int iDataId) {
        // A fresh CompositeDisposable replaces the previous one on every call. Once a new upload
        // starts, this object no longer holds an earlier upload's subscription.
        mDisposable = new CompositeDisposable();
        List<File> fileList = new ArrayList<>();
        // Each Uri becomes a File synchronously on the calling thread, before the Flowable starts.
        // An empty paths list skips the loop, and the chain still runs with an empty list.
        if (paths.size() > 0) {
            for (Uri uri : paths) {
                fileList.add(new FileUtil().uriToFile(context, uri));
            }
        }
        // The map runs on the io scheduler, where Luban compresses each file into
        // FileUtils.getPath(context) and get() blocks until the compressed list is ready. The list
        // is then moved to the main thread for building the form. A compression error skips the
        // form and is passed to onError of a fresh CommonObserver built from the same view and id;
        // the doOnError step itself does nothing.
        mDisposable.add(Flowable.just(fileList)
                .observeOn(Schedulers.io())
                .map((List<File> files) -> Luban.with(context)
                        .setTargetDir(FileUtils.getPath(context))
                        .load(files)
                        .get())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError((Throwable e) -> { })
                .subscribe((List<File> files) -> {
                    // Each compressed file becomes its own driverPhoto part, so three pictures
                    // give three parts with the same name, followed by the token and waybillCode
                    // fields.
                    MultipartBody.Builder builder = new MultipartBody.Builder();

                    for (File file : files) {
                        // Logs the byte length of each compressed file.
                        LogUtils.i("===========压缩后=========", file.length() + "");
                        // Every part is labelled image/jpeg whatever the file's real format, here
                        // and in the other upload methods.
                        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
                        builder.addFormDataPart("driverPhoto", file.getName(), requestBody);
                    }
                    builder.addFormDataPart("token", feedbackRequest.getToken());
                    builder.addFormDataPart("waybillCode", feedbackRequest.getWaybillCode());
                    builder.setType(MultipartBody.FORM);
                    MultipartBody body = builder.build();
                    // The upload itself is a second Observable subscribed through the isShow sub
                    // with true. It therefore runs on its own new thread only after compression
                    // has finished.
                    sub(service.uploadHuiDan(body), view, iDataId, true);
                }, (Throwable e) -> new CommonObserver<>(view, iDataId).onError(e)));
    }

    // 车主上货运费支付凭证
    public void uploadWayPay(Context context, List<Uri> paths, FeedbackRequest feedbackRequest
                                  ,@NonNull BaseView view, int iDataId) {
        // Same compression and threading flow as uploadHuiDan. Only the part name and the extra
        // money and type fields differ.
        mDisposable = new CompositeDisposable();
        List<File> fileList = new ArrayList<>();
        if (paths.size() > 0) {
            for (Uri uri : paths) {
                fileList.add(new FileUtil().uriToFile(context, uri));
            }
        }
        mDisposable.add(Flowable.just(fileList)
                .observeOn(Schedulers.io())
                .map((List<File> files) -> Luban.with(context)
                        .setTargetDir(FileUtils.getPath(context))
                        .load(files)
                        .get())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError((Throwable e) -> { })
                .subscribe((List<File> files) -> {
                    MultipartBody.Builder builder = new MultipartBody.Builder();

                    for (File file : files) {
                        LogUtils.i("===========压缩后=========", file.length() + "");
                        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
                        // Parts are named file here, not driverPhoto. Each upload method uses its
                        // own part name, so changing one string alters only that request.
                        builder.addFormDataPart("file", file.getName(), requestBody);
                    }
                    builder.addFormDataPart("token", feedbackRequest.getToken());
                    builder.addFormDataPart("waybillCode", feedbackRequest.getWaybillCode());
                    // Appending the empty string turns whatever getMoney returns into text. For
                    // example, 12.5 becomes "12.5" and a null becomes "null".
                    builder.addFormDataPart("money", feedbackRequest.getMoney()+"");
                    builder.addFormDataPart("type", feedbackRequest.getType());
                    builder.setType(MultipartBody.FORM);
                    MultipartBody body = builder.build();
                    sub(service.uploadWayPay(body), view, iDataId,true);
                }, (Throwable e) -> new CommonObserver<>(view, iDataId).onError(e)));
    }

    // 车主上传异常上传照片
    public void abnormalReporting(Context context, List<Uri> paths, FeedbackRequest feedbackRequest
            ,@NonNull BaseView view, int iDataId) {
        // Same flow again as uploadHuiDan, with the abnormal, content and detailAddr fields added
        // after the pictures.
        mDisposable = new CompositeDisposable();
        List<File> fileList = new ArrayList<>();
        if (paths.size() > 0) {
            for (Uri uri : paths) {
                fileList.add(new FileUtil().uriToFile(context, uri));
            }
        }
        mDisposable.add(Flowable.just(fileList)
                .observeOn(Schedulers.io())
                .map((List<File> files) -> Luban.with(context)
                        .setTargetDir(FileUtils.getPath(context))
                        .load(files)
                        .get())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError((Throwable e) -> { })
                .subscribe((List<File> files) -> {
                    MultipartBody.Builder builder = new MultipartBody.Builder();

                    for (File file : files) {
                        LogUtils.i("===========压缩后=========", file.length() + "");
                        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
                        // The parts are named files, the third part name used across these upload
                        // methods.
                        builder.addFormDataPart("files", file.getName(), requestBody);
                    }
                    builder.addFormDataPart("token", feedbackRequest.getToken());
                    builder.addFormDataPart("waybillCode", feedbackRequest.getWaybillCode());
                    builder.addFormDataPart("abnormal", feedbackRequest.getAbnormal());
                    builder.addFormDataPart("content", feedbackRequest.getContent());
                    // detailAddr is always this fixed literal; no value from feedbackRequest feeds
                    // it.
                    builder.addFormDataPart("detailAddr", "测试地址");



                    builder.setType(MultipartBody.FORM);
                    MultipartBody body = builder.build();
                    sub(service.abnormalReporting(body), view, iDataId,true);
                }, (Throwable e) -> new CommonObserver<>(view, iDataId).onError(e)));
    }

    // 司机注册
    public void driverRegisterFileUpload(String certificateNo, String identityCard,
                                 String photoType,
                                 String path,
                                 @NonNull BaseView view, int iDataId) {
        // Builds the form directly on the calling thread, with no Uri conversion, no compression
        // and no use of mDisposable.
        MultipartBody.Builder builder = new MultipartBody.Builder();

        // The file part is added only when path is non-empty. For example, a null or empty path
        // sends just the three text fields.
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
            builder.addFormDataPart("file", file.getName(), requestBody);
        }
        // certificateNo is sent under the field name userPhone, and identityCard under idCard.
        builder.addFormDataPart("userPhone", certificateNo);
        builder.addFormDataPart("idCard", identityCard);
        builder.addFormDataPart("type", photoType);
        builder.setType(MultipartBody.FORM);
        MultipartBody body = builder.build();
        sub(service.driverRegisterFileUpload(body), view, iDataId);
    }


    // 车主上传货款收费凭证
    public void uploadDaiShouFear(Context context, List<Uri> paths, FeedbackRequest feedbackRequest
            ,@NonNull BaseView view, int iDataId) {
        // Follows the uploadHuiDan flow, with the differences noted at the size check and in the
        // error step.
        mDisposable = new CompositeDisposable();
        List<File> fileList = new ArrayList<>();
        if (paths.size() > 0) {
            for (Uri uri : paths) {
                fileList.add(new FileUtil().uriToFile(context, uri));
            }
        }
        // Logs how many Uris were turned into files.
        LogUtils.i("=========size=========", "" + fileList.size());
        // Unlike the other Uri-based uploads, nothing is sent when the list is empty: no
        // compression, no request and no callback to the view.
        if (fileList.size() > 0) {
            // Here doOnError shows the error message as a short toast before the subscribe error
            // consumer passes the same error to a fresh CommonObserver.
            mDisposable.add(Flowable.just(fileList)
                    .observeOn(Schedulers.io())
                    .map((List<File> files) -> Luban.with(context)
                            .setTargetDir(FileUtils.getPath(context))
                            .load(files)
                            .get())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError((Throwable e) -> ToastUtil.showShortToast(e.getMessage()))
                    .subscribe((List<File> files) -> {
                        MultipartBody.Builder builder = new MultipartBody.Builder();

                        for (File file : files) {
                            RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
                            builder.addFormDataPart("file", file.getName(), requestBody);
                        }
                        builder.addFormDataPart("token", feedbackRequest.getToken());
                        builder.addFormDataPart("waybillCode", feedbackRequest.getWaybillCode());
                        builder.addFormDataPart("money", feedbackRequest.getMoney() + "");
                        // The mark field carries getAbnormal(), turned into text by appending the
                        // empty string.
                        builder.addFormDataPart("mark", feedbackRequest.getAbnormal() + "");
                        builder.setType(MultipartBody.FORM);
                        MultipartBody body = builder.build();
                        // As in the other uploads, the request starts only after compression,
                        // through the isShow sub with true.
                        sub(service.uploadDaiShouFear(body), view, iDataId, true);
                    }, (Throwable e) -> new CommonObserver<>(view, iDataId).onError(e)));
        }
    }


    /**
     * Uploads one picture together with the token, synchronously on the calling thread and without
     * Luban compression. Only path.get(0) is used, so three paths send just the first. An empty
     * list sends nothing and never reaches the view.
     */
    public void uploadHeaderPhoto(Context context, List<String> path, String token
            ,@NonNull BaseView view, int iDataId) {
        MultipartBody.Builder builder = new MultipartBody.Builder();

        if (path.size() > 0) {
            String realPath = path.get(0);
            File file;
            // Besides content strings, http strings also go through FileUtil.uriToFile; any other
            // string is treated as a local file path.
            if (PictureMimeType.isContent(realPath) || PictureMimeType.isHasHttp(realPath)) {
                // content 形式的地址需先转换为文件
                file = new FileUtil().uriToFile(context, Uri.parse(realPath));
            } else {
                file = new File(realPath);
            }
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
            builder.addFormDataPart("file", file.getName(), requestBody);
            builder.addFormDataPart("token", token);
            builder.setType(MultipartBody.FORM);
            MultipartBody body = builder.build();
            // Sent through the isShow sub with true, the same way as the multipart uploads above.
            sub(service.uploadHeaderPhoto(body), view, iDataId, true);
        }
    }

}
