/*
 * Callback contract for opening a given seller's shop.
 */
package com.hyphenate.easeui.utils;

/**
 * 跳转到指定店铺
 */
public interface JumpToShopUtils {
    void jumpto(String sellerId);
}
