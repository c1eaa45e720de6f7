// Stand-in for the codbking date picker's OnChangeLisener (com.codbking.widget): told each date
// the DatePickDialog's wheels turn to.
package com.codbking.widget;

import java.util.Date;

public interface OnChangeLisener {
    void onChanged(Date date);
}
