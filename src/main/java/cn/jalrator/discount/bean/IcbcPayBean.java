/*
 * Holds five strings, namely interface version and name, transaction data, a signature message and
 * certificates, in a Serializable holder. Each setter stores its value and each getter returns it
 * unchanged, null if never set. This class neither encodes nor verifies tranData or signMsg.
 */
package cn.jalrator.discount.bean;

import java.io.Serializable;

public class IcbcPayBean implements Serializable {
    private String interfaceVersion;
    private String tranData;
    private String interfaceName;
    private String signMsg;
    private String certs;

    public String getInterfaceVersion() {
        return interfaceVersion;
    }

    public void setInterfaceVersion(String interfaceVersion) {
        this.interfaceVersion = interfaceVersion;
    }

    public String getTranData() {
        return tranData;
    }

    public void setTranData(String tranData) {
        this.tranData = tranData;
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    public String getSignMsg() {
        return signMsg;
    }

    public void setSignMsg(String signMsg) {
        this.signMsg = signMsg;
    }

    public String getCerts() {
        return certs;
    }

    public void setCerts(String certs) {
        this.certs = certs;
    }
}
