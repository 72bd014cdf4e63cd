/*
 * Serializable base type exposing one public int id field directly, with no accessors.
 */
package com.hd.ytb.bean.bean_base;

import java.io.Serializable;

public class BaseBean implements Serializable {
    public int id;
}
