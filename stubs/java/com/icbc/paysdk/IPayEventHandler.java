// Stand-in for the ICBC pay SDK's IPayEventHandler (com.icbc.paysdk), which no registry serves: the
// app's receiver of an ICBC payment's outcome (ICBCAPI.handleIntent).
package com.icbc.paysdk;

import com.icbc.paysdk.model.PayResp;
import com.icbc.paysdk.model.ReqErr;

public interface IPayEventHandler {
    void onResp(PayResp resp);

    void onErr(ReqErr req);
}
