/*
 * Confirm and cancel callbacks, each receiving the entered text.
 */
package com.dralalia.xldutils.myinterface;

/**
 * 带输入内容的对话框确定/取消回调
 */
public interface GoToNormalTwoListener {
    void sure(String text);

    void cancle(String text);
}
