/*
 * Stand-in for the Baidu face liveness SDK's screen com.baidu.idl.face.platform.ui.FaceLivenessActivity.
 * The camera is a device: once the screen is resumed, the face it "captures" is the picture the
 * setting stub.face.picture (a Java system property, a file path) names. It is reported through
 * onLivenessCompletion as status OK with the picture in base64 (one entry in each map, key
 * "<name>_<index>_<score>"); without a picture no face is seen and the check ends with
 * DetectRemindCodeTimeout.
 */
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.ImageInfo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;

public class FaceLivenessActivity extends Activity {
    public static final String TAG = FaceLivenessActivity.class.getSimpleName();

    protected View mViewBg;
    protected FaceConfig mFaceConfig;
    protected boolean mIsCompletion = false;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean detectionStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        mViewBg = new View(this);
        mViewBg.setBackgroundColor(Color.DKGRAY);
        mViewBg.setVisibility(View.GONE);
        root.addView(mViewBg, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        mFaceConfig = FaceSDKManager.getInstance().getFaceConfig();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!detectionStarted) {
            detectionStarted = true;
            handler.post(this::detect);
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void detect() {
        if (isFinishing()) {
            return;
        }
        mFaceConfig = FaceSDKManager.getInstance().getFaceConfig();
        HashMap<String, ImageInfo> base64ImageCache = new HashMap<>();
        HashMap<String, ImageInfo> images = new HashMap<>();
        // No camera is opened here: the face comes from the file this system property names, and
        // an unset property, a missing file or a read error all end in the timeout result below.
        String picture = System.getProperty("stub.face.picture");
        byte[] bytes = null;
        if (picture != null && new File(picture).isFile()) {
            try {
                bytes = Files.readAllBytes(new File(picture).toPath());
            } catch (IOException e) {
                bytes = null;
            }
        }
        if (bytes == null) {
            onLivenessCompletion(FaceStatusNewEnum.DetectRemindCodeTimeout, "timeout",
                    base64ImageCache, images, 0);
            return;
        }
        String base64 = Base64.encodeToString(bytes, Base64.NO_WRAP);
        ImageInfo image = new ImageInfo(base64, base64);
        base64ImageCache.put("bestImage_0_1.0", image);
        images.put("bestImage_0_1.0", image);
        // The count passed on is the number of configured liveness types (zero for a null list),
        // since no action is actually checked here.
        int actions = mFaceConfig.getLivenessTypeList() == null ? 0 : mFaceConfig.getLivenessTypeList().size();
        mIsCompletion = true;
        onLivenessCompletion(FaceStatusNewEnum.OK, "OK", base64ImageCache, images, actions);
    }

    public void onLivenessCompletion(FaceStatusNewEnum status, String message,
                                     HashMap<String, ImageInfo> base64ImageCache,
                                     HashMap<String, ImageInfo> images, int currentLivenessCount) {
    }
}
