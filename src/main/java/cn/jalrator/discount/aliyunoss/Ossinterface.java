/*
 * Result callback for UpLoadImageUtils: it gets the whole uploaded list on success, or a failure
 * that carries no details.
 */
package cn.jalrator.discount.aliyunoss;

import java.util.List;

public interface Ossinterface {
    void onSuccess(List<OssBean> retList);
    void onFailure();
}
