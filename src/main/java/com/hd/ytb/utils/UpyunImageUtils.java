/*
 * Uploads a local file to UPYUN storage through the upyun library's form upload and reports the
 * outcome to an XAPIServiceListener. The file is saved under a year/month folder with a random
 * UUID name plus the format of the source path. On every path the listener gets onError or
 * onSuccess, then onFinished. An empty path or a missing file is reported at once, before any
 * upload starts. Upload progress is only logged.
 */
package com.hd.ytb.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hd.ytb.bean.bean_base.ImageUploadResultBean;
import com.hd.ytb.request.XAPIServiceListener;
import com.upyun.library.common.UploadManager;
import com.upyun.library.listener.UpCompleteListener;
import com.upyun.library.listener.UpProgressListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UpyunImageUtils {

    /**
     * Shared by every upload; it only logs bytes written against the total length and never
     * touches the caller's listener.
     */
    private static UpProgressListener upProgressListener = new UpProgressListener() {

        @Override
        public void onRequestProgress(long bytesWrite, long contentLength) {
            Lg.d("图片上传bytesWrite：" + bytesWrite + ";contentLength:" + contentLength);
        }
    };

    public static void uploadFile(String filePath, XAPIServiceListener xapiServiceListener) {
        // Both checks report through the listener on the calling thread and return before
        // UploadManager is reached.
        if (MyStringUtils.isEmpty(filePath)) {
            xapiServiceListener.onError("文件地址为空");
            xapiServiceListener.onFinished();
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            xapiServiceListener.onError("文件不存在");
            xapiServiceListener.onFinished();
            return;
        }

        String savePath = getSavePath(filePath);
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("bucket", "YOUR_UPYUN_BUCKET");
        paramsMap.put("path", savePath);
        // The map carries the bucket and the target path built by getSavePath; the outcome arrives
        // later through the UpCompleteListener.
        UploadManager.getInstance().formUpload(file, paramsMap, "YOUR_UPYUN_FORM_API_SECRET",
                new UpCompleteListener() {
                    @Override
                    public void onComplete(boolean isSuccess, String result) {
                        // isSuccess false means the upload itself failed; when it is true the JSON
                        // body is still checked, and only code 200 counts as success, so a
                        // server-side refusal passes its message to onError.
                        if (isSuccess) {
                            ImageUploadResultBean resultBean = new Gson().fromJson(result, new TypeToken<ImageUploadResultBean>() {
                            }.getType());
                            if (resultBean.getCode() == 200) {
                                xapiServiceListener.onSuccess(resultBean.getUrl());
                            } else {
                                xapiServiceListener.onError(resultBean.getMessage());
                            }
                        } else {
                            xapiServiceListener.onError("文件上传失败");
                        }
                        // Called after both the success and error branches, so callers can rely on
                        // onFinished to close any progress state.
                        xapiServiceListener.onFinished();
                    }
                }, upProgressListener);
    }

    /**
     * Builds the stored path as "/" + year + "/" + month + "/" + UUID + the format string
     * FileUtils extracts from filePath, so two uploads of the same file get different names.
     */
    private static String getSavePath(String filePath) {
        return DateUtils.getDateByFormat("/yyyy/MM/") + MyStringUtils.getUUID() + FileUtils.getFileFormat(filePath);
    }
}
