// Stand-in for the picker library's Type: which fields the time picker shows.
package com.jzxiang.pickerview.data;

public enum Type {
    YEAR_MONTH_DAY, HOURS_MINS
}
