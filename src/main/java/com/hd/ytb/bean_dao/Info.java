/*
 * Declares an empty public class with no fields or methods.
 */
package com.hd.ytb.bean_dao;

public class Info {
}
