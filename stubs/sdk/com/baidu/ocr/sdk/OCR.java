/*
 * Stand-in for the Baidu OCR SDK's com.baidu.ocr.sdk.OCR. Recognition reads what a picture shows
 * from the small text file beside it (picture path + ".txt", one "key=value" a line, keys being the
 * SDK's field names: name, idNumber, signDate, expiryDate for ID cards; the words_result keys of
 * the licence and plate answers, e.g. 证号, 有效期限, 至, 号牌号码, 车辆识别代号, number, color).
 * A picture without that file is one the SDK cannot read: onError with an OCRError. Results
 * reach the listener later on the main thread.
 */
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class OCR {
    private static OCR instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OCR() {
    }

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    public void initAccessToken(OnResultListener<AccessToken> listener, Context context) {
        AccessToken token = new AccessToken(UUID.randomUUID().toString());
        mainHandler.post(() -> listener.onResult(token));
    }

    public void recognizeIDCard(IDCardParams params, OnResultListener<IDCardResult> listener) {
        try {
            IDCardResult result = new IDCardResult(readFields(params.getImageFile()));
            mainHandler.post(() -> listener.onResult(result));
        } catch (OCRError error) {
            mainHandler.post(() -> listener.onError(error));
        }
    }

    public void recognizeDrivingLicense(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        recognizeWords(params, true, listener);
    }

    public void recognizeVehicleLicense(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        recognizeWords(params, true, listener);
    }

    public void recognizeLicensePlate(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        recognizeWords(params, false, listener);
    }

    /**
     * Answers {"words_result_num":n,"words_result":{..}}: each field as {"words":text} for the
     * licences (wordObjects), as plain text for the plate.
     */
    private void recognizeWords(OcrRequestParams params, boolean wordObjects,
                                OnResultListener<OcrResponseResult> listener) {
        try {
            Map<String, String> fields = readFields(params.getImageFile());
            JSONObject words = new JSONObject();
            for (Map.Entry<String, String> field : fields.entrySet()) {
                words.put(field.getKey(), wordObjects
                        ? new JSONObject().put("words", field.getValue()) : field.getValue());
            }
            JSONObject json = new JSONObject()
                    .put("words_result_num", fields.size())
                    .put("words_result", words);
            OcrResponseResult result = new OcrResponseResult(json.toString());
            mainHandler.post(() -> listener.onResult(result));
        } catch (OCRError error) {
            mainHandler.post(() -> listener.onError(error));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The fields beside the picture; OCRError when there is no picture or nothing readable on it. */
    private static Map<String, String> readFields(File image) throws OCRError {
        if (image == null || !image.isFile()) {
            throw new OCRError("Image file does not exist: " + image);
        }
        File sidecar = new File(image.getPath() + ".txt");
        if (!sidecar.isFile()) {
            throw new OCRError("No text recognised in the image");
        }
        Map<String, String> fields = new LinkedHashMap<>();
        try {
            for (String line : Files.readAllLines(sidecar.toPath(), StandardCharsets.UTF_8)) {
                line = line.replace("\uFEFF", "");
                int eq = line.indexOf('=');
                if (eq > 0) {
                    fields.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                }
            }
        } catch (IOException e) {
            throw new OCRError("Image file could not be read: " + e.getMessage());
        }
        return fields;
    }
}
