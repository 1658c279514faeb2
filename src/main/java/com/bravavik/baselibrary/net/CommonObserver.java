package com.bravavik.baselibrary.net;

import com.bravavik.baselibrary.base.Base;
import com.bravavik.baselibrary.base.BaseView;

import java.io.IOException;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import retrofit2.HttpException;

/**
 * Hands a reply with code 200 to success and any other to error. A failed call reaches error as a
 * Base with the HTTP status (401 when the token is refused), 9901 when the server can't be
 * reached, or 9902 when its answer can't be read. isShow shows the loading dialog meanwhile.
 */
public class CommonObserver<T extends Base> implements Observer<T> {
    public static final int NETWORK_ERROR = 9901;
    public static final int PARSE_ERROR = 9902;

    private final BaseView<T> view;
    private final int iDataId;
    private final boolean isShow;
    private Disposable disposable;

    public CommonObserver(BaseView<T> view, int iDataId) {
        this(view, iDataId, false);
    }

    public CommonObserver(BaseView<T> view, int iDataId, Boolean isShow) {
        this.view = view;
        this.iDataId = iDataId;
        this.isShow = isShow != null && isShow;
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
        if (isShow) {
            view.loading();
        }
    }

    @Override
    public void onNext(T t) {
        if (t.getCode() == 200) {
            view.success(iDataId, t);
        } else {
            view.error(iDataId, t);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onError(Throwable e) {
        if (isShow) {
            view.finishLoading();
        }
        Base base = new Base();
        if (e instanceof HttpException) {
            base.setCode(((HttpException) e).code());
            base.setMsg(((HttpException) e).message());
            base.setDesc("服务器异常");
        } else if (e instanceof IOException) {
            base.setCode(NETWORK_ERROR);
            base.setDesc("网络连接失败，请稍后重试");
        } else {
            base.setCode(PARSE_ERROR);
            base.setDesc("数据解析失败");
        }
        view.error(iDataId, (T) base);
    }

    @Override
    public void onComplete() {
        if (isShow) {
            view.finishLoading();
        }
    }

    public void cancel() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
