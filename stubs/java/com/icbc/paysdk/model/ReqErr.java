// Stand-in for the ICBC pay SDK's ReqErr (com.icbc.paysdk.model), which no registry serves: handed
// to IPayEventHandler.onErr when an intent carries no payment outcome.
package com.icbc.paysdk.model;

public class ReqErr {
}
