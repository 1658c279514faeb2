package com.bravavik.baselibrary.base;

/**
 * Receives the results of CommonApi calls, tagged with the request code the caller passed.
 */
public interface BaseView<T extends Base> {
    void success(int requestCode, T t);

    void error(int requestCode, T t);

    void loading();

    void finishLoading();
}
