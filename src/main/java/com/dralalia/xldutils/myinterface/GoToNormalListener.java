/*
 * Callback pair with no arguments for confirm and cancel.
 */
package com.dralalia.xldutils.myinterface;

/**
 * 对话框确定/取消回调
 */
public interface GoToNormalListener {
    void sure();

    void cancle();
}
