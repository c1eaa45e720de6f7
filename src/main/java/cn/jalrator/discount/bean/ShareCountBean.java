package cn.jalrator.discount.bean;

/**
 * getShareCount 的回复；界面不读取其中的字段。
 */
public class ShareCountBean {
}
