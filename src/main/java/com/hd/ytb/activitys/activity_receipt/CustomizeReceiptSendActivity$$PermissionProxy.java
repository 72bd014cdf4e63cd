/*
 * Routes permission results for CustomizeReceiptSendActivity by request code. Code 0 reaches the
 * camera callbacks and code 1 the storage callbacks, matching PERMISSIONS_REQUEST_CAMERA and
 * PERMISSIONS_REQUEST_SD in that activity. Any other code falls to the default branches and is
 * ignored.
 */
package com.hd.ytb.activitys.activity_receipt;

import com.zhy.m.permission.PermissionProxy;

public class CustomizeReceiptSendActivity$$PermissionProxy implements PermissionProxy<CustomizeReceiptSendActivity> {

  @Override
  public void grant(CustomizeReceiptSendActivity source, int requestCode) {
    switch (requestCode) {
      case 0:
        source.requestCameraSuccess();
        break;
      case 1:
        source.requestSdcardSuccess();
        break;
      default:
        break;
    }
  }

  @Override
  public void denied(CustomizeReceiptSendActivity source, int requestCode) {
    switch (requestCode) {
      case 0:
        source.requestCameraFailed();
        break;
      case 1:
        source.requestSdcardFailed();
        break;
      default:
        break;
    }
  }

  @Override
  public void rationale(CustomizeReceiptSendActivity source, int requestCode) {
    switch (requestCode) {
      case 0:
        source.showCameraMSG();
        break;
      default:
        break;
    }
  }

  /**
   * Only code 0 has a rationale handler, so only it reports true here; code 1 never leads to
   * showCameraMSG or any other rationale call.
   */
  @Override
  public boolean needShowRationale(int requestCode){
    boolean needShow;
    switch (requestCode) {
      case 0:
        needShow = true;
        break;
      default:
        needShow = false;
    }
    return needShow;
  }
}
