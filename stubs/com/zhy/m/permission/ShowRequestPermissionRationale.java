// Stand-in for the MPermissions library (no registry serves it): marks a method that explains why the permissions of a request code are needed.
package com.zhy.m.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
public @interface ShowRequestPermissionRationale {
    int value();
}
