/*
 * Fragment that inflates its layout once and turns three visibility sources into lazy callbacks:
 * the ViewPager hint, show/hide, and resume after pause. isPrepared blocks them until
 * onActivityCreated and is cleared in onDestroyView. dispatchVisible sends the first visible event
 * to onFirstVisibleToUser and later ones to onVisibleToUser. It also offers lookup through the
 * kept root, toasts and one reused ProgressDialog.
 */
package com.dralalia.xldutils.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * 懒加载 Fragment：布局建好且对用户可见时，第一次调用 onFirstVisibleToUser()，之后每次可见调用
 * onVisibleToUser()，不可见时调用 onInvisibleToUser()。可见性来自 setUserVisibleHint（ViewPager）和
 * show/hide（FragmentTabHost），以及从别的界面返回。布局只创建一次，再次 attach 时复用。
 */
public abstract class BaseLazyFragment extends Fragment {
    protected Context context;
    /**
     * Kept past onDestroyView, so a re-attached fragment returns the same views with their state.
     */
    private View mRootView;
    private boolean isPrepared;
    private boolean isFirstVisible = true;
    private boolean isPaused;
    private ProgressDialog mLoadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On re-creation the cached root may still hang in the old container; it is detached
        // first, since a view can have only one parent.
        if (mRootView == null) {
            mRootView = inflater.inflate(getContentViewLayoutID(), container, false);
        } else if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared = true;
        // Covers a hint set true before the view existed: setUserVisibleHint returned early then,
        // so visibility is dispatched here.
        if (getUserVisibleHint() && !isHidden()) {
            dispatchVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isPrepared) {
            return;
        }
        if (isVisibleToUser) {
            dispatchVisible();
        } else {
            onInvisibleToUser();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!isPrepared) {
            return;
        }
        if (hidden) {
            onInvisibleToUser();
        } else {
            dispatchVisible();
        }
    }

    /**
     * 从别的界面返回时（onPause 之后的 onResume），正对用户显示的页面也算再次可见
     */
    @Override
    public void onResume() {
        super.onResume();
        // isPaused separates a return from another screen from the first resume, which
        // onActivityCreated already handled.
        if (isPaused && isPrepared && getUserVisibleHint() && !isHidden()) {
            dispatchVisible();
        }
        isPaused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
    }

    private void dispatchVisible() {
        if (isFirstVisible) {
            // Cleared before the callback and never reset, so a re-created view gets
            // onVisibleToUser rather than a second first-visible call.
            isFirstVisible = false;
            onFirstVisibleToUser();
        } else {
            onVisibleToUser();
        }
    }

    @Override
    public void onDestroyView() {
        // Later hint or hidden changes are ignored until onActivityCreated prepares the view
        // again.
        isPrepared = false;
        // The loading dialog is closed along with the view.
        dismissDialog();
        super.onDestroyView();
    }

    protected abstract int getContentViewLayoutID();

    /**
     * 第一次可见：绑定控件、加载数据
     */
    protected abstract void onFirstVisibleToUser();

    protected abstract void onVisibleToUser();

    protected abstract void onInvisibleToUser();

    @SuppressWarnings("unchecked")
    public <T extends View> T bind(int id) {
        // Searches the kept root, so it only works after onCreateView.
        return (T) mRootView.findViewById(id);
    }

    public View findViewById(int id) {
        return mRootView.findViewById(id);
    }

    public void showToast(String message) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showDialog() {
        showDialog("加载中...");
    }

    /**
     * 显示加载框，已显示时只更新文字
     */
    public void showDialog(String message) {
        // The call is dropped when the fragment has no activity or its activity is finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(getActivity());
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        mLoadingDialog.setMessage(message);
        mLoadingDialog.show();
    }

    public void dismissDialog() {
        // Does nothing when no dialog exists or it is already hidden.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
