package com.bravavik.outsidelogistics.siji.face;

/**
 * Result of a call to the face-verification API, on the main thread.
 */
public interface OnResultListener<T> {
    void onResult(T result);

    void onError(FaceException error);
}
