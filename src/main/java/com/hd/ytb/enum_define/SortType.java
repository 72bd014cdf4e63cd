/*
 * Three sort states with no attached codes; their ordinal order is NONE, ORDER, REVERSE_ORDER.
 */
package com.hd.ytb.enum_define;

public enum SortType {
    NONE,
    ORDER,
    REVERSE_ORDER;
}
