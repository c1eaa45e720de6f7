/*
 * Holds a parcel tracking reply: express name, takeNo, state text and a list of TracesBean steps.
 * Both classes are Serializable, so the whole reply, traces included, can go through Java
 * serialization as long as the list object itself is Serializable.
 */
package cn.jalrator.discount.bean;

import java.io.Serializable;
import java.util.List;

public class ExpressQueryBean implements Serializable {
    private String expressName;

    public String getExpressName() {
        return expressName;
    }

    public void setExpressName(String expressName) {
        this.expressName = expressName;
    }

    private String takeNo;
    private String state;

    public String getTakeNo() {
        return takeNo;
    }

    public void setTakeNo(String takeNo) {
        this.takeNo = takeNo;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public List<TracesBean> getTraces() {
        return traces;
    }

    public void setTraces(List<TracesBean> traces) {
        this.traces = traces;
    }

    private List<TracesBean> traces;

    /**
     * A static nested class, so a TracesBean can exist without an outer ExpressQueryBean. Its
     * fields keep the capitalised key names of the sample, and AcceptTime stays an unparsed
     * String.
     */
    public static class TracesBean implements Serializable {
        /**
         * AcceptTime : 2018/8/19 18:05:37
         * AcceptStation : 包裹正在等待揽收
         */

        private String AcceptTime;
        private String AcceptStation;

        public String getAcceptTime() {
            return AcceptTime;
        }

        public void setAcceptTime(String AcceptTime) {
            this.AcceptTime = AcceptTime;
        }

        public String getAcceptStation() {
            return AcceptStation;
        }

        public void setAcceptStation(String AcceptStation) {
            this.AcceptStation = AcceptStation;
        }
    }
}
