/*
 * RxJava Subscriber for ResultData responses. It counts started requests in a static field, sends
 * result_code 0 to onSuccess and any other code to onError(int, String). Throwables go to
 * onError(Throwable). Error messages are shown through the owning activity or fragment, and its
 * loading dialog is dismissed when the stream completes or fails.
 */
package com.dralalia.xldutils.net.utils;

import com.dralalia.xldutils.activitys.BaseActivity;
import com.dralalia.xldutils.bean.ResultData;
import com.dralalia.xldutils.fragment.BaseLazyFragment;

import rx.Subscriber;

/**
 * 接口回调：result_code 为 0 时 onSuccess(message, data)，否则 onError(code, message)，网络等异常走
 * onError(Throwable)。出错时提示错误（shouldShowErrorToast() 为 false 时不提示），结束后关闭界面的加载框。
 */
public abstract class ResultDataSubscriber<T> extends Subscriber<ResultData<T>> {
    /**
     * 已发起的请求数，列表界面据此判断一次刷新有没有发请求
     */
    public static int started;
    /**
     * Each constructor sets exactly one of activity and fragment; showToast and dismissDialog use
     * the activity when it is set and otherwise the fragment.
     */
    private BaseActivity activity;
    private BaseLazyFragment fragment;

    public ResultDataSubscriber(BaseActivity activity) {
        this.activity = activity;
    }

    public ResultDataSubscriber(BaseLazyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        // Runs on subscribe, before any result arrives. The counter only grows, so callers compare
        // values taken before and after a call rather than reading absolute counts.
        started++;
    }

    @Override
    public void onNext(ResultData<T> result) {
        if (result.getResult_code() == 0) {
            onSuccess(result.getMessage(), result.getData());
        } else {
            onError(result.getResult_code(), result.getMessage());
        }
    }

    @Override
    public void onCompleted() {
        // Ends the loading state after a successful stream, since onNext does not dismiss on the
        // success path.
        dismissDialog();
    }

    /**
     * 网络或解析异常
     */
    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        if (shouldShowErrorToast()) {
            // ResultException carries the server's own message; any other throwable gets the
            // generic network text.
            showToast(e instanceof ResultException ? e.getMessage() : "网络异常，请稍后重试");
        }
        dismissDialog();
    }

    public abstract void onSuccess(String message, T data);

    /**
     * 服务器返回失败
     */
    protected void onError(int code, String message) {
        if (shouldShowErrorToast()) {
            showToast(message);
        }
        dismissDialog();
    }

    /**
     * Override and return false to handle errors silently.
     */
    protected boolean shouldShowErrorToast() {
        return true;
    }

    private void showToast(String message) {
        if (activity != null) {
            activity.showToast(message);
        } else {
            fragment.showToast(message);
        }
    }

    private void dismissDialog() {
        if (activity != null) {
            activity.dismissDialog();
        } else {
            fragment.dismissDialog();
        }
    }
}
