/*
 * Stand-in for aFinal's net.tsz.afinal.http.AjaxCallBack: the callbacks of a FinalHttp request
 * (progress, success, failure), called on the main thread.
 */
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {
    /** count: the whole size in bytes; current: the bytes done so far. */
    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    /** errorNo: the HTTP status of a refused request, 0 when none came. */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
