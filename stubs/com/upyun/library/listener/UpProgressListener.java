// Stand-in for the Upyun upload SDK (a cloud file store that can't be had here).
package com.upyun.library.listener;

public interface UpProgressListener {
    void onRequestProgress(long bytesWrite, long contentLength);
}
