// Stand-in for the Baidu location SDK (a location device that can't be had here):
// the street address of a fix.
package com.baidu.location;

public class Address {
    public String street;
    public String streetNumber;
}
