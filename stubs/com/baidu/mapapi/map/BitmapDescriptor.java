// Stand-in for the Baidu map SDK (a map renderer that can't be had here):
// the image of a marker.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
