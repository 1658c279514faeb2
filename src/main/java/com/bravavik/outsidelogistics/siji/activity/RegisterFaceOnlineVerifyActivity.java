/*
 * Runs a face-liveness capture and then has an online service check the best captured face against
 * the name and ID number received in the intent extras, opening RegisterPersonInfoActivity with
 * the same extras when the check passes. onCreate reads the extras, applies ConsoleConfig
 * thresholds to the face SDK and initializes it, and starts OCR token setup once that succeeds.
 * When liveness completes, getBestImage picks the highest-scoring image, getAccessTokenFromServer
 * fetches a token, and policeVerifyFromServer sends the image and decides the outcome. Each
 * failure path ends in alertText, whose dialog finishes the activity on confirm.
 */
package com.bravavik.outsidelogistics.siji.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.idl.face.platform.listener.IInitCallback;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.exception.OCRError;
import com.bravavik.baselibrary.dialog.TipDialog;
import com.bravavik.baselibrary.utils.ToastUtil;
import com.bravavik.outsidelogistics.siji.face.APIService;
import com.bravavik.outsidelogistics.siji.face.AccessToken;
import com.bravavik.outsidelogistics.siji.face.Config;
import com.bravavik.outsidelogistics.siji.face.ConsoleConfig;
import com.bravavik.outsidelogistics.siji.face.ConsoleConfigManager;
import com.bravavik.outsidelogistics.siji.face.DynamicParams;
import com.bravavik.outsidelogistics.siji.face.FaceException;
import com.bravavik.outsidelogistics.siji.face.LivenessVsIdcardResult;
import com.bravavik.outsidelogistics.siji.face.OnResultListener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能:注册 人工网络核实受权
 */
public class RegisterFaceOnlineVerifyActivity extends FaceLivenessActivity {

    /**
     * Filled from intent extras in onCreate and passed on unchanged to the next screen on success;
     * username is also URL-decoded for the request.
     */
    private String username;
    private String idCard;
    private String idCardValidityDate;

    private TipDialog tipDialog;

    /**
     * Static and shared by every instance; addActionLive clears and refills it with Eye then Mouth
     * on each onCreate.
     */
    public static List<LivenessTypeEnum> livenessList = new ArrayList<>();
    /**
     * Copied into the face config's sound setting by setFaceConfig.
     */
    public static boolean isOpenSound = true;


    /**
     * Assigned in setFaceConfig; when it comes back null, initialization stops at the toast in
     * initLicense.
     */
    private ConsoleConfig mConsoleConfig;


    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            username = intent.getStringExtra("extraName");
            idCard = intent.getStringExtra("extraIdNumber");
            idCardValidityDate = intent.getStringExtra("extraValidityDate");

        }
        // The extras are read before this point, so they are in place when the verification
        // callback later forwards them.
        addActionLive();
        initLicense();
        tipDialog = new TipDialog(RegisterFaceOnlineVerifyActivity.this, "", "", "确定", "检测结果");
    }


    private void addActionLive() {
        livenessList.clear();
        livenessList.add(LivenessTypeEnum.Eye);
        livenessList.add(LivenessTypeEnum.Mouth);
    }

    private void initLicense() {
        // The config must be applied before initialize; if ConsoleConfig is missing the SDK is
        // never initialized and only a toast is shown.
        if (!setFaceConfig()) {
            ToastUtil.showShortToast("初始化失败 = json配置文件解析出错");
            return;
        }
        FaceSDKManager.getInstance().initialize(this, Config.licenseId, Config.licenseFileName,
                new IInitCallback() {
                    @Override
                    public void initSuccess() {
                        // OCR setup starts only after the face SDK reports success, so an SDK
                        // failure skips it.
                        initOCRSDK();
                    }

                    @Override
                    public void initFailure(final int errCode, final String errMsg) {
                        // The toast is posted through runOnUiThread so it shows on the UI thread,
                        // whichever thread delivers the callback.
                        runOnUiThread(() -> {
                            ToastUtil.showShortToast("初始化失败 = " + errCode + ", " + errMsg);
                        });
                    }
                });
    }

    private void initOCRSDK() {
        // Uses the application context; on success the token is only logged, and on failure a
        // toast shows the OCR error message.
        OCR.getInstance(this).initAccessToken(
                new com.baidu.ocr.sdk.OnResultListener<com.baidu.ocr.sdk.model.AccessToken>() {
            @Override
            public void onResult(final com.baidu.ocr.sdk.model.AccessToken result) {
                runOnUiThread(() -> {
                    result.getAccessToken();
                    Log.e(TAG, "result = " + result.toString());
                });
            }

            @Override
            public void onError(final OCRError error) {
                runOnUiThread(() -> {
                    ToastUtil.showShortToast("初始化失败 = " + error.getMessage());
                });
            }
        }, getApplicationContext());
    }

    /**
     * Re-initializes APIService on every call and fetches a token with Config.apiKey and
     * Config.secretKey. Verification continues only when both the result and its token are
     * non-null; otherwise the method returns and no dialog is shown.
     */
    private void getAccessTokenFromServer(final int secType, final String base64) {
        APIService.getInstance().init();// 初始化
        APIService.getInstance().initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                if (result == null) {
                    return;
                } else if (result.getAccessToken() == null) {
                    return;
                }
                policeVerifyFromServer(base64, secType, getApplicationContext());
            }

            @Override
            public void onError(FaceException error) {
                if (error == null) {
                    return;
                }
                alertText("核身失败", "公安身份核实失败:" + error.getMessage());
            }
        }, Config.apiKey, Config.secretKey);

    }

    /**
     * An empty image returns before any request; getBestImage passes an empty string when the
     * output type or secType matches none of its cases.
     */
    private void policeVerifyFromServer(String base64, int secType, Context context) {
        if (TextUtils.isEmpty(base64)) {
            return;
        }
        // Fetched again here and captured by the callback below, which reads the risk flag and
        // score threshold from it.
        ConsoleConfig consoleConfig = ConsoleConfigManager.getInstance(getApplicationContext()).getConfig();
        DynamicParams params = new DynamicParams();
        params.setImageType("BASE64");
        params.setImage(base64);
        try {
            // The name is URL-decoded as UTF-8 before sending; if decoding throws, the raw value
            // is sent instead.
            params.setName(URLDecoder.decode(username, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            params.setName(username);
            e.printStackTrace();
        }
        params.setIdCardNumber(idCard);
        params.setQualityControl(consoleConfig.getOnlineImageQuality());
        params.setLivenessControl(consoleConfig.getOnlineLivenessQuality());
        // Quality and liveness control come from the console config, while spoofing control is
        // fixed.
        params.setSpoofingControl("NONE");

        APIService.getInstance().policeVerify(params, secType, new OnResultListener<LivenessVsIdcardResult>() {
            @Override
            public void onResult(LivenessVsIdcardResult result) {
                // Checks run in a fixed order: the risk flag, then verifyStatus (only when secType
                // is 1), then the score. For example, with a threshold of 80, a risk level other
                // than "1" and secType 0, a score of 85 opens the next screen and a score of 70
                // shows the low-score dialog.
                if (result != null && consoleConfig != null) {


                    if (consoleConfig.isRiskCheckEnabled() && "1".equals(result.getRiskLevel())) {
                        alertText("核身失败", "公安身份核实失败:verifyStatus ="
                                + result.getVerifyStatus());
                    } else if (secType == 1 && result.getVerifyStatus() != 0) {
                        alertText("核身失败", "公安身份核实失败:verifyStatus ="
                                + result.getVerifyStatus());
                    } else if (result.getScore() >= consoleConfig.getScoreThreshold()) {
                        // On a pass the same three extras are forwarded and this screen finishes,
                        // so Back does not return to the capture.
                        Intent intent = new Intent(RegisterFaceOnlineVerifyActivity.this, RegisterPersonInfoActivity.class);
                        intent.putExtra("extraName", username);
                        intent.putExtra("extraIdNumber", idCard);
                        intent.putExtra("extraValidityDate", idCardValidityDate);
                        startActivity(intent);
                        finish();
                    } else {
                        // 认证不通过，分数过低
                        alertText("核身失败", "公安验证分数过低：" + result.getScore());
                    }
                }
            }

            @Override
            public void onError(FaceException error) {
                // A null error is ignored. Codes 10000, 222361 and 282105 all get the
                // network-load-failure message, and any other code shows the SDK message.
                if (error == null) {
                    return;
                } else if (error.getErrorCode() == 10000
                        || error.getErrorCode() == 222361
                        || error.getErrorCode() == 282105) {
                    alertText("核身失败", "公安身份核实失败:网络加载失败");
                } else {
                    alertText("核身失败", "公安身份核实失败:" + error.getMessage());
                }
            }
        });
    }

    @Override
    public void onLivenessCompletion(FaceStatusNewEnum status, String message,
                                     HashMap<String, ImageInfo> base64ImageCache, HashMap<String, ImageInfo> images, int currentLivenessCount) {
        super.onLivenessCompletion(status, message, base64ImageCache,
                images, currentLivenessCount);
        // super runs first. Only an OK status with mIsCompletion set goes on to verification; a
        // timeout shows mViewBg and a dialog, and any other status does nothing here.
        if (status == FaceStatusNewEnum.OK && mIsCompletion) {
            getBestImage(base64ImageCache, images);
        } else if (status == FaceStatusNewEnum.DetectRemindCodeTimeout) {
            if (mViewBg != null) {
                mViewBg.setVisibility(View.VISIBLE);
            }
            alertText("检测结果", "活体检测采集超时");
        }
    }

    /**
     * Each map is copied to a list and sorted by score, highest first, and only the top entry is
     * kept. base64ImageCache supplies bestImage and bestSecurityImage, and images supplies the "0"
     * variants. The face config's output type and secType then pick one string, which may be
     * empty, to send.
     */
    private void getBestImage(HashMap<String, ImageInfo> base64ImageCache,
                              HashMap<String, ImageInfo> images) {
        String chosenImage = null;
        String bestImage = null;
        String bestSecurityImage = null;
        String bestImage0 = null;
        String bestSecurityImage0 = null;
        if (base64ImageCache != null && base64ImageCache.size() > 0) {
            List<Map.Entry<String, ImageInfo>> list =
                    new ArrayList<Map.Entry<String, ImageInfo>>(
                            base64ImageCache.entrySet());
            Collections.sort(list,
                    new Comparator<Map.Entry<String, ImageInfo>>() {
                        @Override
                        public int compare(final Map.Entry<String, ImageInfo> o1,
                                           final Map.Entry<String, ImageInfo> o2) {
                            // The score is the third underscore-separated field of the key, parsed
                            // as a float. A key such as "a_b_0.92" sorts ahead of "a_b_0.87". A
                            // key with fewer than three fields throws
                            // ArrayIndexOutOfBoundsException, and a non-numeric field throws
                            // NumberFormatException.
                            String scoreStr1 = o1.getKey().split("_")[2];
                            String scoreStr2 = o2.getKey().split("_")[2];
                            Float score1 = Float.valueOf(scoreStr1);
                            Float score2 = Float.valueOf(scoreStr2);
                            return score2.compareTo(score1);
                        }
                    });
            bestImage = list.get(0).getValue().getBase64();
            bestSecurityImage = list.get(0).getValue().getSecBase64();
        }

        if (images != null && images.size() > 0) {
            List<Map.Entry<String, ImageInfo>> list =
                    new ArrayList<Map.Entry<String, ImageInfo>>(
                            images.entrySet());
            Collections.sort(list,
                    new Comparator<Map.Entry<String, ImageInfo>>() {
                        @Override
                        public int compare(final Map.Entry<String, ImageInfo> o1,
                                           final Map.Entry<String, ImageInfo> o2) {
                            String scoreStr1 = o1.getKey().split("_")[2];
                            String scoreStr2 = o2.getKey().split("_")[2];
                            Float score1 = Float.valueOf(scoreStr1);
                            Float score2 = Float.valueOf(scoreStr2);
                            return score2.compareTo(score1);
                        }
                    });
            bestImage0 = list.get(0).getValue().getBase64();
            bestSecurityImage0 = list.get(0).getValue().getSecBase64();

        }
        int outputImageType = mFaceConfig.getOutputImageType();
        int secType = mFaceConfig.getSecType();
        // Output type 1 uses the base64ImageCache picks: secType 0 keeps the plain image, 1 takes
        // the security image, and anything else gives "". Output type 0 does the same with the
        // images picks, and any other output type sends "".
        if (outputImageType == 1) {
            // secType 为 0 时沿用普通图片
            if (secType == 1) {
                bestImage = bestSecurityImage;
            } else if (secType != 0) {
                bestImage = "";
            }
            chosenImage = bestImage;
        } else if (outputImageType == 0) {
            if (secType == 0) {
                bestImage = bestImage0;
            } else if (secType == 1) {
                bestImage = bestSecurityImage0;
            } else {
                bestImage = "";
            }
            chosenImage = bestImage;
        } else {
            chosenImage = "";
        }
        // secType travels on to the verification call, where a value of 1 also makes verifyStatus
        // decide the result.
        getAccessTokenFromServer(secType, chosenImage);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with initialize in initLicense.
        FaceSDKManager.getInstance().release();
    }

    /**
     * Copies blur, brightness, occlusion, pose, liveness-list and secType settings from
     * ConsoleConfig onto the SDK's FaceConfig, sets the remaining values to fixed constants, and
     * writes the config back. It returns false without touching the SDK when no ConsoleConfig
     * exists.
     */
    private boolean setFaceConfig() {
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        ConsoleConfig  _mConsoleConfig = ConsoleConfigManager.getInstance(this).getConfig();
        mConsoleConfig = _mConsoleConfig;
        if (_mConsoleConfig == null) {
            return false;
        }

        // 模糊度
        config.setBlurnessValue(mConsoleConfig.getBlur());
        // 光照
        config.setBrightnessValue(mConsoleConfig.getBrightness());
        config.setBrightnessMaxValue(mConsoleConfig.getMaxBrightness());
        // 左眼遮挡
        config.setOcclusionLeftEyeValue(mConsoleConfig.getOcclusionLeftEye());
        // 右眼遮挡
        config.setOcclusionRightEyeValue(mConsoleConfig.getOcclusionRightEye());
        // 鼻子遮挡
        config.setOcclusionNoseValue(mConsoleConfig.getOcclusionNose());


        // 嘴巴遮挡
        config.setOcclusionMouthValue(mConsoleConfig.getOcclusionMouth());

        // 左脸颊遮挡
        config.setOcclusionLeftContourValue(mConsoleConfig.getOcclusionLeftContour());
        // 右脸颊遮挡
        config.setOcclusionRightContourValue(mConsoleConfig.getOcclusionRightContour());
        // 下巴遮挡
        config.setOcclusionChinValue(mConsoleConfig.getOcclusionChin());

        // 人脸姿态角
        config.setHeadPitchValue(mConsoleConfig.getPitch());
        config.setHeadYawValue(mConsoleConfig.getYaw());
        config.setHeadRollValue(mConsoleConfig.getRoll());

        // 动作检测list
        config.setLivenessTypeList(mConsoleConfig.getLivenessTypeList());
        config.setLivenessRandom(mConsoleConfig.isLivenessRandom());

        config.setSecType(mConsoleConfig.getSecType());

        // These thresholds are constants and are not taken from the console config.
        config.setMinFaceSize(200);
        config.setNotFaceValue(0.6F);
        config.setEyeClosedValue(0.7F);

        config.setCacheImageNum(3);

        config.setSound(isOpenSound);

        // 拼接的图片放大比例
        config.setScale(1.0F);
        // 人脸截图大小640*480
        config.setCropHeight(640);
        config.setCropWidth(480);

        // 抠图大小
        config.setEnlargeRatio(1.5F);

        // Output type 1 corresponds to the base64ImageCache branch in getBestImage.
        config.setOutputImageType(1);

        // 超时15s
        config.setTimeDetectModule(15000L);

        // 远截断阈值
        config.setFaceFarRatio(0.4F);

        // 近截断阈值
        config.setFaceClosedRatio(1.0F);

        // The edited config takes effect only after it is written back here.
        FaceSDKManager.getInstance().setFaceConfig(config);
        return true;
    }

    /**
     * Posts to the UI thread because it is called from network callbacks. A single TipDialog is
     * reused; confirming finishes the activity, and cancel leaves it open.
     */
    private void alertText(String title, String message) {
        runOnUiThread(() -> {
            tipDialog.setTitleText(title)
                    .setMessage(message)
                    .setSureListener(new TipDialog.TipSureListener() {
                        @Override
                        public void onSure() {
                            finish();
                        }

                        @Override
                        public void onCancel() {

                        }
                    })
                    .show();
        });
    }

}
