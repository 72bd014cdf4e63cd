/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.hd.ytb.interfaces;

public class EditBaseListener {

}
