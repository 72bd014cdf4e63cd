/*
 * Builds the app's file paths under one folder on external storage, rootPath + DIR_NAME, with Log
 * and Image subfolders, and does the file work on them: making folders and files, appending UTF-8
 * text, copying, naming temporary images and reading extensions. A log write runs writeCrashLog or
 * writeLog, then mkDirs, then writeTextToFile, then createNewFile, so each write makes its own
 * folder and file first. Image paths come from getImageDir, which also makes the folder, and
 * loadImage hands an image that is not on disk to SaveImageTask. I/O errors are printed and
 * swallowed, so callers never get an exception.
 */
package com.hd.ytb.utils;

import com.hd.ytb.app.MyApp;
import com.hd.ytb.service.SaveImageTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;

/**
 * 存放文件工具类
 */
public class FileUtils {

    /**
     * Read once when the class loads. Each path below joins it straight to DIR_NAME with no
     * separator, so it must end with one: "/sdcard/" gives "/sdcard/JYKJ_YTB".
     */
    private static String rootPath = SDCardUtils.getSDCardPath();

    /**
     * 图片格式
     */
    public static final String IMAGE_FORMAT = ".jpg";

    /**
     * 保存的文件夹名
     */
    public static final String DIR_NAME = "JYKJ_YTB";

    /**
     * 保存Log的文件夹名
     */
    public static final String DIR_LOG_NAME = "Log";

    /**
     * 保存Image的文件夹
     */
    public static final String DIR_IMAGE_NAME = "Image";


    /**
     * 初始化文件夹
     */
    public static void initDir(){
        // Only the top folder is made here; the Log and Image subfolders are made by the methods
        // that use them.
        mkDirs(rootPath + DIR_NAME);
    }

    /**
     * 创建多级目录
     * @param dirName 目录路径
     */
    public static void mkDirs(String dirName){

        File dir = new File(dirName);
        if (!dir.exists()){
            // mkdirs also makes any missing parent folders; its boolean result is not checked.
            dir.mkdirs();
        }
    }


    /**
     * 创建新文件
     * @param fileName 文件路径
     * @return 文件已存在或创建成功时返回true
     */
    public static boolean createNewFile(String fileName){

        // Starts true so that a file that already exists counts as success; only an IOException
        // from createNewFile turns it false, because the boolean createNewFile returns is not
        // read.
        boolean isSuccess = true;
        File file = new File(fileName);
        Lg.d("fileName:"+fileName);
        if (!file.exists()){
            try {
                file.createNewFile();
            } catch (IOException ex) {
                ex.printStackTrace();
                isSuccess = false;
            }
        }

        return isSuccess;
    }


    /**
     * 以String的形式写入TXT文件中
     * @param text 写入的内容
     * @param fileName 文件路径
     */
    public static void writeTextToFile(String text, String fileName) {

        // The whole write is skipped when the file cannot be made, for example when createNewFile
        // throws an IOException.
        if (createNewFile(fileName)) {

            File file = new File(fileName);
            Writer writer = null;
            PrintWriter printWriter = null;
            try {
                // The true flag opens the file in append mode, so each call adds to the end rather
                // than replacing the contents; writeLog relies on this to gather a whole day's
                // lines in one file.
                writer = new OutputStreamWriter(new FileOutputStream(file, true),"UTF-8");
                printWriter = new PrintWriter(writer);
                printWriter.write(text);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {

                // Closing the PrintWriter also closes the writer and stream it wraps, so the
                // second close below finds them already closed.
                if (printWriter != null) {
                    printWriter.close();
                }
                if (writer != null){
                    try {
                        writer.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 将Crash日志输出到文本
     * @param content 日志内容
     */
    public static void writeCrashLog(String content) {
        String dirName = rootPath + DIR_NAME + File.separator + DIR_LOG_NAME;
        mkDirs(dirName);
        // The stamp has second precision, so each second gets a new crash file, and two crashes in
        // the same second are appended to one file.
        String fileName = dirName + File.separator + "crash_" + DateUtils.getDateByFormat("yyyyMMddHHmmss") + ".log";
        writeTextToFile(content, fileName);
    }

    /**
     * Appends one line to the day's file, log_ plus yyyyMMdd. Each line is the yyyyMMddHHmmss
     * time, then ***, then the content and a newline, so all the calls made on one day share a
     * single file.
     */
    public static void writeLog(String content) {
        String dirName = rootPath + DIR_NAME + File.separator + DIR_LOG_NAME;
        mkDirs(dirName);
        String fileName = dirName + File.separator + "log_" + DateUtils.getDateByFormat("yyyyMMdd") + ".log";
        writeTextToFile(DateUtils.getDateByFormat("yyyyMMddHHmmss") + "***" + content + "\n", fileName);
    }

    /**
     * 获取图片存放的文件夹路径
     * @return 返回文件夹路径
     */
    public static String getImageDir(){
        // The folder is made on every call, so a caller can write to a path built from the result
        // straight away.
        String dirName = rootPath + DIR_NAME + File.separator + DIR_IMAGE_NAME;
        mkDirs(dirName);
        return dirName;
    }
    /**
     * 创建临时文件
     */
    public static File getTempImagePath() {

        // Named after the current millisecond plus .jpg. Only the File object is built and nothing
        // is created on disk, so two calls in the same millisecond get the same name.
        String fileName = System.currentTimeMillis() + IMAGE_FORMAT;
        File file = new File(getImageDir(), fileName);
        return file;
    }

    /**
     * 下载图片
     * @param fileName 图片的文件名
     */
    public static void loadImage(String fileName) {

        String dirName = getImageDir();
        mkDirs(dirName);
        // The id is also the file's base name: id abc is looked for as Image/abc.jpg.
        String userDir = dirName + File.separator + fileName + IMAGE_FORMAT;
        File file = new File(userDir);

        // An existing file is kept and no task starts; otherwise the id is turned into a URL, and
        // the URL and the id are both passed to SaveImageTask.
        if (!file.exists()) {
            String imageUrl = ImageUtils.getImageUrlById(fileName);
            new SaveImageTask(MyApp.getAppContext()).execute(imageUrl, fileName);
        }
    }

    /**
     * 复制文件到某一路径
     *
     * @param oldPath 源文件路径
     * @param newPath 目标路径
     */
    public static void copyFile(String oldPath, String newPath) {

        InputStream inStream = null;
        OutputStream fs = null;
        try {

            File oldFile = new File(oldPath);
            // When the source is missing, no stream is opened, the target is left as it is, and
            // the method returns without a sign.
            if (oldFile.exists()) {
                inStream = new FileInputStream(oldPath);
                // Opened without append, so an existing target is cut to zero and overwritten.
                fs = new FileOutputStream(newPath);
                byte[] buffer = new byte[1024];
                int length;
                // Copies in 1024-byte chunks until read returns -1 at end of stream; a 2500-byte
                // file takes writes of 1024, 1024 and 452 bytes.
                while ((length = inStream.read(buffer)) > 0) {
                    fs.write(buffer, 0, length);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inStream != null){
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fs != null){
                try {
                    fs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取文件后缀名
     *
     * @param filePath 文件路径
     * @return 文件后缀名
     */
    public static String getFileFormat(String filePath) {

        File file = new File(filePath);
        String fileName = file.getName();
        int typeIndex = fileName.lastIndexOf(".");
        // Only the last dot in the file name counts, never one in a folder name:
        // "a/b/photo.tar.gz" gives ".gz", "dir.v2/readme" gives "", and "note." gives ".".
        return typeIndex < 0 ? "" : "." + fileName.substring(typeIndex + 1);
    }
}
