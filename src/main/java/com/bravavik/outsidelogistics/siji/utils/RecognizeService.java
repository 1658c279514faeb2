/*
 * Wraps three Baidu OCR SDK recognitions: driving licence, licence plate and vehicle licence. Each
 * takes an image file path and reports back through a single-method ServiceListener. Every method
 * builds an OcrRequestParams around the file, passes it to the shared OCR instance for the
 * context, and forwards the answer asynchronously. On success the listener gets the raw JSON
 * string; on failure it gets the error's message text. Both outcomes arrive through the same
 * onResult call, so callers receive a String either way and must tell them apart from its content.
 */
package com.bravavik.outsidelogistics.siji.utils;

import android.content.Context;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;

import java.io.File;

public class RecognizeService {


    /**
     * 用于识别驾驶证
     */
    public static void recDrivingLicense(final Context context, String filePath,final ServiceListener listener) {
        OcrRequestParams param = new OcrRequestParams();
        param.setImageFile(new File(filePath));
        // Asks the service to detect the image's rotation; the licence plate request omits this
        // parameter.
        param.putParam("detect_direction", "true");
        OCR.getInstance(context).recognizeDrivingLicense(param, new OnResultListener<OcrResponseResult>() {
            @Override
            public void onResult(OcrResponseResult result) {
                listener.onResult(result.getJsonRes());
            }
            @Override
            public void onError(OCRError error) {

                listener.onResult(error.getMessage());
            }
        });
    }

    /**
     * 用于识别车牌
     */
    public static void recLicensePlate(final Context context, String filePath,final ServiceListener listener) {
        OcrRequestParams param = new OcrRequestParams();
        param.setImageFile(new File(filePath));
        OCR.getInstance(context).recognizeLicensePlate(param, new OnResultListener<OcrResponseResult>() {
            @Override
            public void onResult(OcrResponseResult result) {
                listener.onResult(result.getJsonRes());
            }
            @Override
            public void onError(OCRError error) {

                listener.onResult(error.getMessage());
            }
        });
    }

    /**
     * 用于识别行驶证
     */
    public static void recVehicleLicense(final Context context, String filePath,final ServiceListener listener) {
        OcrRequestParams param = new OcrRequestParams();
        param.setImageFile(new File(filePath));
        param.putParam("detect_direction", "true");
        OCR.getInstance(context).recognizeVehicleLicense(param, new OnResultListener<OcrResponseResult>() {
            @Override
            public void onResult(OcrResponseResult result) {
                listener.onResult(result.getJsonRes());
            }
            @Override
            public void onError(OCRError error) {

                listener.onResult(error.getMessage());
            }
        });
    }

    /**
     * Receives the JSON response text or the error message from the SDK callback.
     */
    public interface ServiceListener {
        public void onResult(String result);
    }
}
