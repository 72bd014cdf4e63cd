/*
 * Downloads the image at the given URL through Glide at its original size on a background thread,
 * then on the UI thread copies the downloaded file into the app's image directory as the given id
 * plus ".jpg".
 */
package com.hd.ytb.service;

import android.content.Context;
import android.os.AsyncTask;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.hd.ytb.utils.FileUtils;

import java.io.File;

public class SaveImageTask extends AsyncTask<String, Void, File> {
    private Context context;
    private String id;

    public SaveImageTask(Context context) {
        super();
        this.context = context;
    }

    @Override
    protected File doInBackground(String... params) {
        // Expects two execute arguments, URL then id. The id is kept in a field because
        // onPostExecute only receives the file, and a failed download returns null so nothing is
        // copied.
        String url = params[0];
        id=params[1];
        File file=null;
        try {
            file = Glide.with(context).load(url).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get(); // needs to be called on background thread
        }catch (Exception e){
        }
        return file;
    }

    @Override
    protected void onPostExecute(File file) {
        if (file!= null) {
            String path=file.getPath();
            String albumName = FileUtils.getImageDir();
            FileUtils.copyFile(path,albumName+ File.separator +id+".jpg");
        }
    }
}
