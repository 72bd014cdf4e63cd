// Stand-in for the Upyun upload SDK (a cloud file store that can't be had here).
package com.upyun.library.listener;

public interface UpCompleteListener {
    void onComplete(boolean isSuccess, String result);
}
