/*
 * Provides file helpers that work under a working directory on the internal-storage volume
 * reported by StorageManagerWrapper. The directory starts at a root folder and moves down one
 * level with each creatSDDir call. Methods that take a plain name join it onto mFilePath by string
 * concatenation, so they depend on the trailing separator that the constructor and creatSDDir add;
 * delAllFile, delFiles and delFile take full paths as given. The two-argument constructor sets the
 * static smw, which the mounted-state checks and the static freeStorageSdCard and getCachePath
 * read, so such a FileIO must be built before any of them are called.
 */
package com.evmerel.account.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileIO {

    private static final String TAG = "FileIO";

public static final String IMAGES = "图片";

    /**
     * Top-level folder created under the internal-storage volume path; both the constructor and
     * getCachePath build on it.
     */
    private static final String ROOT = "vivoAccount";

    private static final String HIDE = ".";

    /**
     * Current working directory; when set by the two-argument constructor it ends with a
     * separator, and creatSDDir keeps that property while nesting deeper.
     */
    private String mFilePath;
    /**
     * Static, so it is shared by every instance and replaced by each two-argument construction;
     * static helpers need it to be set already.
     */
    private static StorageManagerWrapper smw;

    private String mRoot;

    /**
     * Leaves mFilePath and mRoot null and does not set smw.
     */
    public FileIO() {
    }

    /**
     * If the volume path is P, mRoot becomes P/ROOT/ with File.separator on both sides of ROOT,
     * and the working directory starts there.
     */
    public FileIO(String dirName, Context c) {
        smw = StorageManagerWrapper.getInstance((StorageManager) c
                .getApplicationContext().getSystemService(Context.STORAGE_SERVICE));
        mRoot = smw.getVolumePathByType(StorageManagerWrapper.StorageType.InternalStorage)
                + File.separator + ROOT + File.separator;
        Log.d(TAG, "mRoot=" + mRoot);
        mFilePath = mRoot;
        // A non-null dirName both creates that subfolder and makes it the working directory.
        if (dirName != null) {
            creatSDDir(dirName);
        }
    }

    /**
     * 在SD卡上创建文件
     * 
     * @throws IOException
     */
    public File creatSDFile(String fileName) throws IOException {
        // createNewFile does not make parent folders, so the working directory must already exist
        // or an IOException reaches the caller.
        File file = new File(mFilePath + fileName);
        if (!file.exists()) {
            file.createNewFile();
        }
        return file;
    }

    /**
     * 在SD卡上创建目录
     * 
     * @param dirName
     */
    public File creatSDDir(String dirName) {
        // mkdirs also creates missing parents; mFilePath advances even when mkdirs fails, so
        // calling with "a" and then "b" makes the working directory root/a/b/.
        File dir = new File(mFilePath + dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        mFilePath = mFilePath + dirName + File.separator;
        return dir;
    }

    /**
     * With isPath false the folder is only created and the working directory stays where it was.
     */
    public File creatSDDir(String dirName, boolean isPath) {
        File dir = new File(mFilePath + dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (isPath) {
            mFilePath = mFilePath + dirName + File.separator;
        }
        return dir;
    }

    /**
     * 判断SD卡上的文件是否存在
     */
    public boolean isFileExist(String fileName) {
        File file = new File(mFilePath + fileName);
        return file.exists();
    }

    /**
     * 读取SD卡上的txt文件
     */
    public String readFile(String fileName) {
        // Lines are joined with no separator between them, so a file holding "a" and "b" on two
        // lines yields "ab"; a missing file yields "".
        File file = new File(mFilePath + fileName);
        StringBuffer result = new StringBuffer();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String line = "";
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
            reader.close();
        } catch (FileNotFoundException e) {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
            Log.v(TAG, "Template File Not Found");
        } catch (IOException e) {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
            e.printStackTrace();
        }
        return result.toString();
    }
    
    /**
     * Returns null when the file cannot be opened; otherwise the caller owns the stream and must
     * close it.
     */
    public InputStream readInputStream(String fileName) {
        File file = new File(mFilePath + fileName);
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return fis;

    }

    /**
     * Overwrites any existing file; returns false when the volume is not mounted or opening or
     * writing throws.
     */
    public boolean writeFile(String fileName, String content) {
        boolean result = false;
        if (smw.getVolumeStateByType(StorageManagerWrapper.StorageType.InternalStorage).equals(
                Environment.MEDIA_MOUNTED)) {
            FileWriter writer = null;
            try {
                writer = new FileWriter(mFilePath + fileName);
                writer.write(content);
                // result is set before close, so an exception thrown only while closing still
                // leaves it true.
                result = true;
                writer.close();
            } catch (IOException e) {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException closeException) {
                        closeException.printStackTrace();
                    }
                }
                e.printStackTrace();
            }
        }
        return result;

    }

    public boolean appendFile(String fileName, String content) {
        // Starts true, so only an unmounted volume or a failure before the append finishes turns
        // it false.
        boolean result = true;
        if (smw.getVolumeStateByType(StorageManagerWrapper.StorageType.InternalStorage).equals(
                Environment.MEDIA_MOUNTED)) {
            FileWriter writer = null;
            boolean written = false;
            try {
                writer = new FileWriter(mFilePath + fileName, true);
                // Each call prefixes a newline, so appending "x" to an empty file stores "\nx".
                writer.append("\n" + content);
                written = true;
                writer.close();
            } catch (IOException e) {
                // a failing close after a successful append still counts as success
                if (!written) {
                    result = false;
                }
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException closeException) {
                        closeException.printStackTrace();
                    }
                }
                e.printStackTrace();
            }
        } else {
            result = false;
        }
        return result;
    }

    // delete folder and files
    public void delFolder(String folderPath) {
        try {
            String filePath = mFilePath + folderPath;
            delAllFile(filePath);
            java.io.File myFilePath = new java.io.File(filePath);
            myFilePath.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // delete folder but not the parent folder
    public boolean delAllFile(String path) {
        // Takes a full path and deletes its contents depth-first; returns true only when at least
        // one subfolder was found, and false for an unmounted volume, a missing path, a
        // non-directory or a folder holding only files.
        boolean flag = false;
        if (smw.getVolumeStateByType(StorageManagerWrapper.StorageType.InternalStorage).equals(
                Environment.MEDIA_MOUNTED)) {
            File file = new File(path);
            if (!file.exists()) {
                return flag;
            }
            if (!file.isDirectory()) {
                return flag;
            }
            String tempList[] = file.list();
            File temp = null;
            for (int i = 0; i < tempList.length; i++) {
                // Accepts paths with or without a trailing separator, so "dir" and "dir/" give the
                // same child path.
                if (path.endsWith(File.separator)) {
                    temp = new File(path + tempList[i]);
                } else {
                    temp = new File(path + File.separator + tempList[i]);
                }
                if (temp.isFile()) {
                    temp.delete();
                }
                // Subfolders are emptied recursively first because File.delete will not remove a
                // folder that still has contents.
                if (temp.isDirectory()) {
                    // 先删除文件夹里面的文件
                    delAllFile(path + "/" + tempList[i]);
                    new File(path + "/" + tempList[i]).delete(); // 再删除空文件夹
                    flag = true;
                }
            }
        }
        return flag;

    }

    /**
     * 删除Sd卡的文件文件
     */
    public void delFiles(String fileName) {
        // Removes only the plain files directly inside fileName; subfolders and everything in them
        // stay.
        if (smw.getVolumeStateByType(StorageManagerWrapper.StorageType.InternalStorage).equals(
                Environment.MEDIA_MOUNTED)) {
            File file = new File(fileName);
            if (!file.exists()) {
                return;
            }
            if (!file.isDirectory()) {
                return;
            }
            String[] tempList = file.list();
            if (tempList == null) {
                return;
            }
            File temp = null;
            for (int j = 0; j < tempList.length; j++) {
                if (fileName.endsWith(File.separator)) {
                    temp = new File(fileName + tempList[j]);
                } else {
                    temp = new File(fileName + File.separator + tempList[j]);
                }
                Log.d(TAG, "temp.getName()=" + temp.getName());
                if (temp.isFile()) {
                    temp.delete();
                }
            }
        }
    }

    /**
     * Returns true whenever the path existed on a mounted volume, without checking whether delete
     * succeeded.
     */
    public boolean delFile(String filePath) {
        boolean result = false;
        if (smw.getVolumeStateByType(StorageManagerWrapper.StorageType.InternalStorage).equals(
                Environment.MEDIA_MOUNTED)) {
            File file = new File(filePath);
            if (!file.exists()) {
                return result;
            } else {
                file.delete();
                result = true;
            }
        }
        return result;
    }

    /**
     * Save Bitmap to Sd
     * @param bitmap
     * @param filename
     * @param format
     * @param rename
     */
    public boolean saveBitmapToSD(Bitmap bitmap, String filename, Bitmap.CompressFormat format,
            boolean rename) {
        // Returns false for a null bitmap, an unmounted volume, or free space of 0.001 bytes or
        // less, which covers the -1 and 0 that freeStorageSdCard returns on failure.
        boolean result = false;
        if (bitmap == null)
            return false;
        if (!smw.getVolumeStateByType(StorageManagerWrapper.StorageType.InternalStorage).equals(
                Environment.MEDIA_MOUNTED))
            return false;
        if (freeStorageSdCard() <= 0.001) {
            return false;
        }
        result = false;
        File file = new File(mFilePath);
        if (!file.exists()) {
            result = file.mkdirs();
        }
        String filePath = mFilePath + File.separator + filename;
        File filed = new File(filePath);
        // Renaming replaces the last character of the base name with a counter until a free name
        // is found: "photo.png" is tried as "phot1.png", then "phot2.png"; a name without a dot
        // makes substring throw, giving "1_name", then "2_1_name".
        if (rename) {
            int i = 1;
            // position of the name part is taken from the original file name only
            int indexTemp = 0;
            while (filed.exists()) {
                int indexExt = filename.lastIndexOf(".");
                try {
                    if (i == 1) {
                        indexTemp = filename.length()
                                - filename.substring(indexExt, filename.length()).length();
                    }
                    filename = filename.substring(0, indexTemp - 1) + String.valueOf(i)
                            + filename.substring(indexExt, filename.length());
                } catch (Exception e) {
                    filename = i + "_" + filename;
                    e.printStackTrace();
                }
                filePath = mFilePath + File.separator + filename;
                filed = new File(filePath);
                i++;
            }
        } else if (filed.exists()) {
            filed.delete();
        }
        try {
            OutputStream output = new FileOutputStream(filePath);
            // Quality 100 is the highest setting; formats without quality settings ignore it.
            bitmap.compress(format, 100, output);
            output.flush();
            output.close();
            result = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Resolves against the current working directory without checking that the file exists.
     */
    public String getAbsPath(String name) {
        return mFilePath + name;
    }

    /**
     * 计算SD卡的剩余空间 ...
     * 
     * @return true if can write data to SDCard
     */
    public boolean canSaveFile() {
        // Free bytes must exceed 6,501,171 by more than 0.01; an unmounted volume reports -1, so
        // it returns false.
        boolean result = true;
        double freesize = freeStorageSdCard();
        if (freesize - 6.501171E06 <= 0.01)
            result = false;
        return result;
    }

    @SuppressWarnings("deprecation")
    public static double freeStorageSdCard() {
        if (!smw.getVolumeStateByType(StorageManagerWrapper.StorageType.InternalStorage).equals(
                Environment.MEDIA_MOUNTED)) {
            return -1;
        }
        double freesize = 0;
        File file = new File(smw
                .getVolumePathByType(StorageManagerWrapper.StorageType.InternalStorage));
        StatFs stat = new StatFs(file.getPath());
        try {
            double sdFreeCount = stat.getAvailableBlocks();
            double sdBlockSize = stat.getBlockSize();
            freesize = sdFreeCount * sdBlockSize;
        } catch (IllegalArgumentException e) {
        }
        return freesize;
    }

    public static final String CAMERA_DIR = ".cache/camera";

    public static final String DOWNLOAD = "download";

    public static final String VSB_DIR = "vsb";

    public static final String LOG_DIR = "log";

    /**
     * Hidden folder under the root that getCachePath returns and ImageCache stores its files in.
     */
    public static final String CACHE = ".cache";

    public static final String USERINFO_TEMP = ".user";

    /**
     * Builds the cache path from smw alone, independent of any instance's working directory.
     */
    public static String getCachePath() {
        String path = smw.getVolumePathByType(StorageManagerWrapper.StorageType.InternalStorage)
                + File.separator + ROOT + File.separator + CACHE + File.separator;
        return path;
    }

    /**
     * Delete a file in the current directory
     * @param fileName 
     */
    public void deleteFile(String fileName) {
        // Joins with "/" and does nothing when the file is absent.
        String filePath = mFilePath + "/" + fileName;
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }
}
