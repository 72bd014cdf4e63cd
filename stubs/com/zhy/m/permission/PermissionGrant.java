// Stand-in for the MPermissions library (no registry serves it): marks a method to run when the permissions of a request code are granted.
package com.zhy.m.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
public @interface PermissionGrant {
    int value();
}
