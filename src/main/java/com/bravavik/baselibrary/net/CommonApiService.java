package com.bravavik.baselibrary.net;

import com.bravavik.baselibrary.base.Base;
import com.bravavik.baselibrary.bean.GpsBean;
import com.bravavik.baselibrary.bean.UploadOrderBean;
import com.bravavik.baselibrary.bean.grabbingandbidding.BiddingRequestBean;
import com.bravavik.baselibrary.bean.grabbingandbidding.GrabbingBean;
import com.bravavik.baselibrary.bean.grabbingandbidding.GrabbingDetailBean;
import com.bravavik.baselibrary.bean.grabbingandbidding.GrabbingRequestBean;
import com.bravavik.baselibrary.bean.grabbingandbidding.IssueGrabbingBean;
import com.bravavik.baselibrary.bean.info.ApkUpBean;
import com.bravavik.baselibrary.bean.info.BankInfoBean;
import com.bravavik.baselibrary.bean.info.CompanyOwnBean;
import com.bravavik.baselibrary.bean.info.DriverCenterBean;
import com.bravavik.baselibrary.bean.info.LoginBean;
import com.bravavik.baselibrary.bean.info.MessageBean;
import com.bravavik.baselibrary.bean.order.Cbean;
import com.bravavik.baselibrary.bean.register.CarTypeBean;
import com.bravavik.baselibrary.bean.register.PicLoadBean;
import com.bravavik.baselibrary.bean.register.RegisterCarBean;
import com.bravavik.baselibrary.bean.register.RegisterCarResponseBean;
import com.bravavik.baselibrary.bean.register.RegisterDriverInfoBean;
import com.bravavik.baselibrary.bean.register.RegisterPersonBean;
import com.bravavik.baselibrary.bean.statistics.PdfExportBean;
import com.bravavik.baselibrary.bean.waybillCode.BdListBean;
import com.bravavik.baselibrary.bean.waybillCode.CarBean;
import com.bravavik.baselibrary.bean.waybillCode.DaiShouKuanBean;
import com.bravavik.baselibrary.bean.waybillCode.FeiYongBean;
import com.bravavik.baselibrary.bean.waybillCode.GpsListBean;
import com.bravavik.baselibrary.bean.waybillCode.HuiDanBean;
import com.bravavik.baselibrary.bean.waybillCode.PayTypeBean;
import com.bravavik.baselibrary.bean.waybillCode.RefuseDetailBean;
import com.bravavik.baselibrary.bean.waybillCode.ShouFaCompanyBean;
import com.bravavik.baselibrary.bean.waybillCode.TimeZhouBean;
import com.bravavik.baselibrary.bean.waybillCode.YiChangBean;
import com.bravavik.baselibrary.bean.waybillCode.YunDanBean;
import com.bravavik.baselibrary.bean.waybillCode.YunDanDetail;

import io.reactivex.rxjava3.core.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The company's HTTP API, relative to NetWorkUrl.getServerUrl(). Every call is a POST answered with
 * the JSON envelope of Base ({"code":200,"msg":..,"desc":..,"data":..}) read into the named bean.
 * Plain parameters go as form fields named like the parameters, beans as a JSON body, uploads as
 * multipart forms whose part names CommonApi sets (listed at each upload). Where CommonApi's own
 * parameter names don't say what the screens send, the names here follow what is sent.
 */
public interface CommonApiService {

    // ---------------------------------------------------------------- driver account

    /** Login: LoginActivity calls CommonApi.queryUserList(phone, psw, "2", cid); type "2" is the driver app, cid the push id. */
    @FormUrlEncoded
    @POST("driver/login")
    Observable<LoginBean> queryUserlist(@Field("phone") String phone, @Field("password") String password,
                                        @Field("type") String type, @Field("cid") String cid);

    /** SMS code to the phone (first login). */
    @FormUrlEncoded
    @POST("driver/sendCode")
    Observable<Base> verificationCode(@Field("phone") String phone);

    /** SMS for a forgotten password. */
    @FormUrlEncoded
    @POST("driver/forgetPassword")
    Observable<Base> forgetPassword(@Field("phone") String phone);

    /** Change of password: the phone (username), the old password and the new one. */
    @FormUrlEncoded
    @POST("driver/updatePassword")
    Observable<Base> updatePassWord(@Field("username") String username, @Field("password") String password,
                                    @Field("newPassword") String newPassword);

    /** Sign-up of an individual driver. */
    @POST("driver/register")
    Observable<Base> driverRegister(@Body RegisterPersonBean registerPersonBean);

    /** Picture upload of sign-up and vehicle papers; parts: file, userPhone, idCard, type (photo type). */
    @POST("driver/uploadFile")
    Observable<PicLoadBean> driverRegisterFileUpload(@Body MultipartBody body);

    /** The logged-in driver's own data. */
    @FormUrlEncoded
    @POST("driver/info")
    Observable<RegisterDriverInfoBean> queryDriverInfo(@Field("token") String token);

    /** Edit of the driver's own data (individual drivers); bankName/bankCode are "" unless payType is 3. */
    @FormUrlEncoded
    @POST("driver/updateInfo")
    Observable<Base> updateDriverInfo(@Field("token") String token, @Field("driverLicense") String driverLicense,
                                      @Field("driverLicensePath") String driverLicensePath,
                                      @Field("bankName") String bankName, @Field("bankCode") String bankCode,
                                      @Field("driverValidityDate") String driverValidityDate,
                                      @Field("payType") Integer payType);

    /** Personal centre figures. */
    @FormUrlEncoded
    @POST("driver/center")
    Observable<DriverCenterBean> lookDriverCenter(@Field("token") String token);

    /** Avatar upload; parts: file, token. */
    @POST("driver/uploadHeader")
    Observable<Base> uploadHeaderPhoto(@Body MultipartBody body);

    /** The logistics company the driver works for. */
    @FormUrlEncoded
    @POST("driver/company")
    Observable<CompanyOwnBean> queryCompanyInformation(@Field("token") String token);

    /** The driver's bank account. */
    @FormUrlEncoded
    @POST("driver/bankInfo")
    Observable<BankInfoBean> lookUserBankInfo(@Field("token") String token);

    /** The driver's messages, page by page. */
    @FormUrlEncoded
    @POST("driver/messages")
    Observable<MessageBean> lookHomeMessage(@Field("token") String token, @Field("page") Integer page,
                                            @Field("pageSize") Integer pageSize);

    /** Newest build for the arch (organizationType 1 = 32-bit, 2 = 64-bit); apkUrl is empty when none is newer. */
    @FormUrlEncoded
    @POST("app/version")
    Observable<ApkUpBean> queryApkUrl(@Field("organizationType") Integer organizationType,
                                      @Field("versionnumber") Integer versionnumber,
                                      @Field("platform") Integer platform);

    // ---------------------------------------------------------------- vehicle

    @POST("car/types")
    Observable<CarTypeBean> lookCarType();

    /** The driver's vehicle. */
    @FormUrlEncoded
    @POST("car/info")
    Observable<RegisterCarResponseBean> lookCarInfo(@Field("token") String token);

    /** Registers or edits the driver's vehicle (type 0 new, 1 edit). */
    @POST("car/save")
    Observable<Base> changeCarInfo(@Body RegisterCarBean registerCarBean);

    /** A vehicle by its number (plate), for truck navigation. */
    @FormUrlEncoded
    @POST("car/byNumber")
    Observable<CarBean> queryVehicleByCarNumber(@Field("vehicleNumber") String vehicleNumber);

    // ---------------------------------------------------------------- waybills

    /**
     * One page of the driver's waybills. status 1 to pick up, 2 in transit, 3 received, 4 exception,
     * 5 refused; sendCity/receiveCity carry the sender/receiver company ids picked in YunDanFragment;
     * start is the page (1-based). Empty or missing filters mean all.
     */
    @FormUrlEncoded
    @POST("waybill/list")
    Observable<YunDanBean> lookDriverFreightList(@Field("sendCity") String sendCity, @Field("receiveCity") String receiveCity,
                                                 @Field("keyword") String keyword, @Field("status") String status,
                                                 @Field("token") String token, @Field("start") Integer start,
                                                 @Field("pageSize") int pageSize, @Field("orderNo") String orderNo,
                                                 @Field("startTime") String startTime, @Field("endTime") String endTime);

    /** The driver's orders in transit (the in-transit watch and location reporting). */
    @FormUrlEncoded
    @POST("waybill/inTransit")
    Observable<UploadOrderBean> lookOrders(@Field("token") String token);

    /** Sender companies of the driver's waybills. */
    @FormUrlEncoded
    @POST("waybill/senders")
    Observable<Cbean> querySendCompanyByToken(@Field("token") String token);

    /** Receiver companies of the driver's waybills. */
    @FormUrlEncoded
    @POST("waybill/receivers")
    Observable<Cbean> queryRecieveCompanyByToken(@Field("token") String token);

    /** Detail of a waybill (the screens send id ""). */
    @FormUrlEncoded
    @POST("waybill/detail")
    Observable<YunDanDetail> queryOrderFreight(@Field("waybillCode") String waybillCode, @Field("id") String id);

    /** Sender and receiver of a waybill, for the map. */
    @FormUrlEncoded
    @POST("waybill/parties")
    Observable<ShouFaCompanyBean> queryFreightCompany(@Field("waybillCode") String waybillCode);

    /** Status timeline of a waybill. */
    @FormUrlEncoded
    @POST("waybill/timeline")
    Observable<TimeZhouBean> lookFrightInfo(@Field("waybillCode") String waybillCode);

    /** Exception reports of a waybill. */
    @FormUrlEncoded
    @POST("waybill/exceptions")
    Observable<YiChangBean> lookWayException(@Field("waybillCode") String waybillCode);

    /** Reports an exception; parts: files (photos), token, waybillCode, abnormal, content, detailAddr. */
    @POST("waybill/reportException")
    Observable<Base> abnormalReporting(@Body MultipartBody body);

    /** Kinds of extra fee a waybill can take. */
    @FormUrlEncoded
    @POST("waybill/feeTypes")
    Observable<PayTypeBean> queryPayType(@Field("waybillCode") String waybillCode);

    /** Extra fees of a waybill. */
    @FormUrlEncoded
    @POST("waybill/fees")
    Observable<FeiYongBean> lookWayPay(@Field("waybillCode") String waybillCode);

    /** Uploads an extra fee; parts: file (photos), token, waybillCode, money, type (fee kind). */
    @POST("waybill/uploadFee")
    Observable<Base> uploadWayPay(@Body MultipartBody body);

    /** Cash-on-delivery records of a waybill. */
    @FormUrlEncoded
    @POST("waybill/collections")
    Observable<DaiShouKuanBean> lookDaiShouFear(@Field("waybillCode") String waybillCode);

    /** Uploads cash on delivery; parts: file (photos), token, waybillCode, money, mark. */
    @POST("waybill/uploadCollection")
    Observable<Base> uploadDaiShouFear(@Body MultipartBody body);

    /** Receipt photos of a waybill. */
    @FormUrlEncoded
    @POST("waybill/receipts")
    Observable<HuiDanBean> lookReceipt(@Field("waybillCode") String waybillCode);

    /** Uploads receipt photos; parts: driverPhoto (photos), token, waybillCode. */
    @POST("waybill/uploadReceipt")
    Observable<Base> uploadHuiDan(@Body MultipartBody body);

    /** Rejection detail of a waybill. */
    @FormUrlEncoded
    @POST("waybill/refusal")
    Observable<RefuseDetailBean> lookRefuseFreight(@Field("waybillCode") String waybillCode);

    // ---------------------------------------------------------------- location

    /** One GPS point of a waybill; certificateNo is the vehicle number, gpsTime in milliseconds. */
    @FormUrlEncoded
    @POST("gps/save")
    Observable<Base> saveGpsAddress(@Field("token") String token, @Field("waybillCode") String waybillCode,
                                    @Field("certificateNo") String certificateNo, @Field("gpsTime") Long gpsTime,
                                    @Field("latitude") Double latitude, @Field("longitude") Double longitude,
                                    @Field("address") String address, @Field("speed") Float speed,
                                    @Field("direction") Float direction);

    /** Stored points sent again in one go (the offline queue). */
    @POST("gps/saveBatch")
    Observable<Base> saveBatchGpsAddress(@Body GpsBean gpsBean);

    /** GPS track of a waybill from startTime (LookMapGPSFragment). */
    @FormUrlEncoded
    @POST("gps/track")
    Observable<GpsListBean> gpsOrbitQuery(@Field("startTime") String startTime, @Field("waybillCode") String waybillCode,
                                          @Field("type") String type);

    /** BeiDou track of a waybill from startTime (LookMapBdFragment). */
    @FormUrlEncoded
    @POST("gps/bdTrack")
    Observable<BdListBean> queryBdAddressList(@Field("startTime") String startTime, @Field("waybillCode") String waybillCode,
                                              @Field("region") String region, @Field("type") String type);

    // ---------------------------------------------------------------- grab orders

    /** One page of the grab pool (status 0) or of my grabs (status 1..4 with state). */
    @POST("grab/list")
    Observable<GrabbingBean> queryGrabbingList(@Body GrabbingRequestBean grabbingRequestBean);

    /** Detail of a grab order (the screen sends lookType ""). */
    @FormUrlEncoded
    @POST("grab/detail")
    Observable<GrabbingDetailBean> queryGrabbingDetail(@Field("token") String token, @Field("grabOrderCode") String grabOrderCode,
                                                       @Field("lookType") String lookType);

    /** Joins a grab order, or quotes again, with the driver's price (freight). */
    @FormUrlEncoded
    @POST("grab/offer")
    Observable<Base> grabOrder(@Field("token") String token, @Field("grabOrderCode") String grabOrderCode,
                               @Field("freight") String freight);

    /** Answer to the shipper's deal price: payType 1 accepts, 3 refuses; identityNumber is the item's driverId. */
    @FormUrlEncoded
    @POST("grab/answer")
    Observable<Base> sureGrabbingPrice(@Field("token") String token, @Field("grabOrderCode") String grabOrderCode,
                                       @Field("name") String name, @Field("identityNumber") String identityNumber,
                                       @Field("payType") int payType);

    /** Status timeline of a grab order. */
    @FormUrlEncoded
    @POST("grab/timeline")
    Observable<TimeZhouBean> garbOrderTimerShaft(@Field("token") String token, @Field("grabOrderCode") String grabOrderCode);

    // ---------------------------------------------------------------- not called by the driver app's screens

    @FormUrlEncoded
    @POST("company/lookWuLiuCompanyInfo")
    Observable<Base> lookWuLiuCompanyInfo(@Field("token") String token);

    @FormUrlEncoded
    @POST("gps/queryGpsAddress")
    Observable<Base> queryGpsAddress(@Field("certificateNo") String certificateNo);

    @FormUrlEncoded
    @POST("company/querySendInformation")
    Observable<Base> querySendInformation(@Field("token") String token);

    @FormUrlEncoded
    @POST("company/queryTakeInformation")
    Observable<Base> queryTakeInformation(@Field("token") String token);

    @FormUrlEncoded
    @POST("company/queryFreightInformation")
    Observable<Base> queryFreightInformation(@Field("token") String token);

    @FormUrlEncoded
    @POST("gps/queryNewBdLocation")
    Observable<Base> queryNewBdLocation(@Field("token") String token);

    @FormUrlEncoded
    @POST("freight/queryOrderInformation")
    Observable<Base> queryOrderInformation(@Field("token") String token, @Field("keyWord") String keyWord,
                                           @Field("takeEndDate") String takeEndDate, @Field("takeStartDate") String takeStartDate,
                                           @Field("pageSize") int pageSize, @Field("pageNum") Integer pageNum,
                                           @Field("flowStatus") String flowStatus, @Field("cargoName") String cargoName,
                                           @Field("distributionType") String distributionType,
                                           @Field("billingType") String billingType, @Field("billType") String billType);

    @FormUrlEncoded
    @POST("car/queryVehicleInformation")
    Observable<Base> queryVehicleInformation(@Field("token") String token, @Field("carBlu") String carBlu,
                                             @Field("carLong") String carLong, @Field("carNumber") String carNumber,
                                             @Field("carSize") String carSize, @Field("carType") String carType,
                                             @Field("pageNum") Integer pageNum, @Field("pageSize") int pageSize);

    @FormUrlEncoded
    @POST("freight/batchPickGoods")
    Observable<Base> batchPickGoods(@Field("token") String token, @Field("orderIds") String orderIds);

    @FormUrlEncoded
    @POST("company/queryCompanyInfo")
    Observable<Base> queryCompanyInfo(@Field("token") String token);

    @FormUrlEncoded
    @POST("freight/operateFreightStatus")
    Observable<Base> operateFreightStatus(@Field("token") String token, @Field("waybillCode") String waybillCode,
                                          @Field("payType") Integer payType, @Field("type") Integer type);

    @FormUrlEncoded
    @POST("company/queryRelationCompanyList")
    Observable<Base> queryRelationCompanyList(@Field("token") String token);

    @FormUrlEncoded
    @POST("company/queryFreightReceInformation")
    Observable<Base> queryFreightReceInformation(@Field("token") String token);

    @FormUrlEncoded
    @POST("company/queryFreightLInformation")
    Observable<Base> queryFreightLInformation(@Field("token") String token);

    @FormUrlEncoded
    @POST("company/queryFreightReceLInformation")
    Observable<Base> queryFreightReceLInformation(@Field("token") String token);

    @FormUrlEncoded
    @POST("freight/queryCargoList")
    Observable<Base> queryCargoList(@Field("token") String token);

    @FormUrlEncoded
    @POST("freight/queryCargoPage")
    Observable<Base> queryCargoList(@Field("token") String token, @Field("certificateNo") String certificateNo,
                                    @Field("dataType") int dataType, @Field("pageSize") int pageSize);

    @FormUrlEncoded
    @POST("statistics/queryTransportStatic")
    Observable<Base> queryTransportStatic(@Field("token") String token);

    @FormUrlEncoded
    @POST("statistics/queryCargoStatic")
    Observable<Base> queryCargoStatic(@Field("token") String token);

    @FormUrlEncoded
    @POST("statistics/queryLastTime")
    Observable<Base> queryLastTime(@Field("token") String token);

    @FormUrlEncoded
    @POST("company/queryCommonCompanyOperation")
    Observable<Base> queryCommonCompanyOperation(@Field("token") String token, @Field("keyword") String keyword,
                                                 @Field("ids") String ids, @Field("type") int type,
                                                 @Field("phone") String phone, @Field("name") String name);

    @FormUrlEncoded
    @POST("grab/selectAllParameter")
    Observable<Base> selectAllParameter(@Field("token") String token);

    @POST("grab/issueGrabbing")
    Observable<Base> issueGrabbing(@Body IssueGrabbingBean issueGrabbingBean);

    @FormUrlEncoded
    @POST("company/queryCommonCompany")
    Observable<Base> queryCommonCompany(@Field("token") String token, @Field("cabals") String cabals,
                                        @Field("type") String type);

    @POST("bidding/queryBiddingList")
    Observable<Base> queryBiddingList(@Body BiddingRequestBean biddingRequestBean);

    @FormUrlEncoded
    @POST("bidding/queryBiddingDetail")
    Observable<Base> queryBiddingDetail(@Field("token") String token, @Field("id") String id);

    @FormUrlEncoded
    @POST("grab/deleteGrabbing")
    Observable<Base> deleteGrabbing(@Field("token") String token, @Field("id") String id);

    @FormUrlEncoded
    @POST("freight/orderFreightFormula")
    Observable<Base> orderFreightFormula(@Field("token") String token, @Field("weight") String weight,
                                         @Field("volume") String volume, @Field("price") String price);

    @FormUrlEncoded
    @POST("bidding/deleteBidding")
    Observable<Base> deleteBidding(@Field("token") String token, @Field("id") String id);

    @POST("bidding/issueBidding")
    Observable<Base> issueBidding(@Body IssueGrabbingBean issueGrabbingBean);

    @FormUrlEncoded
    @POST("bidding/sureBiddingPrice")
    Observable<Base> sureBiddingPrice(@Field("token") String token, @Field("certificateNo") String certificateNo,
                                      @Field("name") String name, @Field("identityCard") String identityCard,
                                      @Field("payType") int payType);

    @FormUrlEncoded
    @POST("freight/queryLComponyInformation")
    Observable<Base> queryLComponyInformation(@Field("token") String token, @Field("keyWord") String keyWord,
                                              @Field("receiveCompanyName") String receiveCompanyName,
                                              @Field("startDate") String startDate, @Field("endDate") String endDate,
                                              @Field("pageNo") Integer pageNo, @Field("pageSize") int pageSize,
                                              @Field("status") String status, @Field("companyName") String companyName,
                                              @Field("cargoName") String cargoName);

    @FormUrlEncoded
    @POST("bidding/queryBiddingLogisticsList")
    Observable<Base> queryBiddingLogisticsList(@Field("token") String token, @Field("certificateNo") String certificateNo,
                                               @Field("dataType") int dataType, @Field("pageNo") int pageNo,
                                               @Field("pageSize") int pageSize);

    @FormUrlEncoded
    @POST("freight/queryShipInformation")
    Observable<Base> queryShipInformation(@Field("token") String token, @Field("keyWord") String keyWord,
                                          @Field("mobile") String mobile, @Field("beginTime") String beginTime,
                                          @Field("endTime") String endTime, @Field("pageNo") Integer pageNo,
                                          @Field("pageSize") int pageSize, @Field("companyName") String companyName,
                                          @Field("receiveCompany") String receiveCompany, @Field("cargoName") String cargoName);

    @FormUrlEncoded
    @POST("statistics/queryStaticLcompanyList")
    Observable<Base> queryStaticLcompanyList(@Field("token") String token);

    @POST("statistics/pdfExport")
    Observable<Base> pdfExport(@Body PdfExportBean pdfExportBean);

    @FormUrlEncoded
    @POST("bidding/companyBidding")
    Observable<Base> companyBidding(@Field("token") String token, @Field("intentionList") String intentionList,
                                    @Field("message") String message);

    @FormUrlEncoded
    @POST("company/homeMessage")
    Observable<Base> homeMessage(@Field("token") String token, @Field("page") Integer page,
                                 @Field("pageSize") Integer pageSize);

    @FormUrlEncoded
    @POST("driver/lookDriverDetail")
    Observable<Base> lookDriverDetail(@Field("token") String token, @Field("certificateNo") String certificateNo);

    @FormUrlEncoded
    @POST("company/lookCompanyCenter")
    Observable<Base> lookCompanyCenter(@Field("token") String token, @Field("status") Integer status);

    @FormUrlEncoded
    @POST("freight/addComment")
    Observable<Base> addComment(@Field("token") String token, @Field("certificateNo") Integer certificateNo,
                                @Field("scoreType") Integer scoreType, @Field("scoreValue") Integer scoreValue,
                                @Field("commentLabel") String commentLabel, @Field("anonymously") int anonymously,
                                @Field("commentRemark") String commentRemark);

    @FormUrlEncoded
    @POST("freight/freightAddressHistory")
    Observable<Base> freightAddressHistory(@Field("token") String token, @Field("userId") String userId,
                                           @Field("fullAddress") String fullAddress, @Field("province") String province,
                                           @Field("city") String city, @Field("county") String county);

    @FormUrlEncoded
    @POST("freight/refuseOrderFreight")
    Observable<Base> refuseOrderFreight(@Field("token") String token, @Field("fullAddress") String fullAddress,
                                        @Field("pointId") String pointId, @Field("resultType") String resultType,
                                        @Field("remark") String remark);
}
