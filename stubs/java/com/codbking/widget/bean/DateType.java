// Stand-in for the codbking date picker's DateType (com.codbking.widget.bean), which no registry
// serves: which fields the DatePickDialog asks for. The app asks for year, month and day.
package com.codbking.widget.bean;

public enum DateType {
    TYPE_YMD
}
