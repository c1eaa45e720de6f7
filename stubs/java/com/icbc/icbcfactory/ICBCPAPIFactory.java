// Stand-in for the ICBC pay SDK's ICBCPAPIFactory (com.icbc.icbcfactory), which no registry serves:
// makes the ICBCAPI stand-in (see com.icbc.paysdk.ICBCAPI: every payment answers cancelled).
package com.icbc.icbcfactory;

import android.content.Context;

import com.icbc.paysdk.ICBCAPI;

public class ICBCPAPIFactory {
    /** Version of this stand-in. */
    public String getVersion() {
        return "stand-in 1.0";
    }

    public ICBCAPI createICBCAPI(Context context) {
        return new ICBCAPI();
    }

    /** The stand-in's ICBCAPI holds nothing to release. */
    public void releaseICBCAPI(Context context) {
    }
}
