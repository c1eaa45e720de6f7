// Stand-in for the ICBC pay SDK's Constants (com.icbc.paysdk.constants), which no registry serves:
// the addresses of ICBC's payment list and B2C gateways that the app sets before each payment.
// The stand-in reaches neither.
package com.icbc.paysdk.constants;

public class Constants {
    public static String PAY_LIST_IP = "";
    public static String Start_B2C_IP = "";
}
