// Stand-in for the codbking date picker's OnSureLisener (com.codbking.widget): handed the date
// picked when the DatePickDialog's 确定 is tapped.
package com.codbking.widget;

import java.util.Date;

public interface OnSureLisener {
    void onSure(Date date);
}
