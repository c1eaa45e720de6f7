/*
 * Holds a total kept as a String plus a list of rows, each with a long updateTime, an int
 * shareType and a String shareMoney. The list is null when the reply has no resultList key.
 */
package cn.jalrator.discount.bean;

import java.util.List;

public class ProfitListBean {
    private String totalMoney;
    private List<ResultListBean> resultList;

    public String getTotalMoney() {
        return totalMoney;
    }

    public List<ResultListBean> getResultList() {
        return resultList;
    }

    public static class ResultListBean {
        private long updateTime;
        private int shareType;
        private String shareMoney;

        public long getUpdateTime() {
            return updateTime;
        }

        public int getShareType() {
            return shareType;
        }

        public String getShareMoney() {
            return shareMoney;
        }
    }
}
