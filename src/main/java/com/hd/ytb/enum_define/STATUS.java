package com.hd.ytb.enum_define;

/**
 * What a search looks for: styles (款号), customers, or both.
 */
public enum STATUS {
    STYLE, CLIENT, BOTH
}
