/*
 * Stand-in for the Baidu OCR UI's camera screen com.baidu.ocr.ui.camera.CameraActivity. The camera
 * is a device: the picture it "takes" is the file the setting stub.camera.picture (a Java system
 * property) names. It is copied to the intent's output path, together with its sidecar text file
 * (same path + ".txt", what the OCR stand-in reads) when there is one; a stale sidecar at the
 * output is removed otherwise. The screen answers RESULT_OK with the content type, or
 * RESULT_CANCELED when no picture is set (the user backed out).
 */
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class CameraActivity extends Activity {
    public static final String KEY_OUTPUT_FILE_PATH = "outputFilePath";
    public static final String KEY_CONTENT_TYPE = "contentType";
    public static final String CONTENT_TYPE_GENERAL = "general";
    public static final String CONTENT_TYPE_ID_CARD_FRONT = "IDCardFront";
    public static final String CONTENT_TYPE_ID_CARD_BACK = "IDCardBack";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String outputPath = getIntent().getStringExtra(KEY_OUTPUT_FILE_PATH);
        String picturePath = System.getProperty("stub.camera.picture");
        if (outputPath == null || picturePath == null || !new File(picturePath).isFile()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        try {
            File output = new File(outputPath);
            File parent = output.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            Files.copy(new File(picturePath).toPath(), output.toPath(), StandardCopyOption.REPLACE_EXISTING);
            File sidecar = new File(picturePath + ".txt");
            File outputSidecar = new File(outputPath + ".txt");
            if (sidecar.isFile()) {
                Files.copy(sidecar.toPath(), outputSidecar.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } else {
                outputSidecar.delete();
            }
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent data = new Intent();
        data.putExtra(KEY_CONTENT_TYPE, getIntent().getStringExtra(KEY_CONTENT_TYPE));
        data.putExtra(KEY_OUTPUT_FILE_PATH, outputPath);
        setResult(RESULT_OK, data);
        finish();
    }
}
