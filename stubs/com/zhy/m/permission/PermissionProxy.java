// Stand-in for the MPermissions library (no registry serves it): the per-activity class
// (<Activity>$$PermissionProxy) that sends permission outcomes to the activity's marked methods.
package com.zhy.m.permission;

public interface PermissionProxy<T> {

    void grant(T source, int requestCode);

    void denied(T source, int requestCode);

    void rationale(T source, int requestCode);

    boolean needShowRationale(int requestCode);
}
