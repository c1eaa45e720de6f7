/*
 * Declares an empty class with no fields or methods, so its instances carry no data.
 */
package cn.jalrator.discount.bean;

public class RecruitersApplyRecordInfo {
}
