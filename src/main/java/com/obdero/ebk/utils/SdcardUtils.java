/*
 * File helpers rooted at external storage. An instance captures that root with a trailing slash in
 * SDPATH, and the create, exists and write methods prepend it to the names they get.
 * write2SDFromInput combines them: it creates the directory, then the file, then copies the stream
 * in 4 KB chunks. The static delete methods take full paths, and deleteFolder dispatches to
 * deleteFile for files and to the recursive deleteDirectory for directories.
 */
package com.obdero.ebk.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** * sd卡操作 * */

public class SdcardUtils {
    /**
     * Set once in the constructor; names are appended directly, so "books/" becomes the storage
     * root + "/books/".
     */
    private String SDPATH;

    public String getSDPATH() {
        return SDPATH;
    }

    public SdcardUtils() {
        SDPATH = Environment.getExternalStorageDirectory() + "/";
    }

    public static boolean existSdcard() {
        // True only for MEDIA_MOUNTED; a read-only mount counts as absent.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 在SD卡上创建文件
     *
     * @throws IOException
     */

    public File creatSDFile(String fileName) throws IOException {
        File file = new File(SDPATH + fileName);
        // The boolean result is ignored, so an existing file is returned as is; a missing parent
        // directory makes this throw IOException.
        file.createNewFile();
        return file;
    }

    /**
     * 在SD卡上创建目录
     *
     * @param dirName 目录名
     * @return 目录
     */

    public File creatSDDir(String dirName) {
        File dir = new File(SDPATH + dirName);
        // mkdir creates only the last path element, and its result is ignored; an existing
        // directory is returned unchanged.
        dir.mkdir();
        return dir;
    }


    /**
     * 在指定路径下获取目录，不存在时创建
     *
     * @param path 父路径
     * @param dirName 目录名
     * @return 目录
     */

    public File creatFileDir(String path, String dirName) {
        // Unlike creatSDDir, path is used as given and is not prefixed with SDPATH.
        File dir = new File(path + "/" + dirName);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir;
    }

    /**
     * 判断指定路径的文件是否存在
     *
     * @param path 文件路径
     * @return 是否存在
     */

    public boolean fileExit(String path) {
        // Takes a full path, while isFileExist takes a name relative to SDPATH.
        File file = new File(path);
        return file.exists();
    }

    public boolean isFileExist(String fileName) {

        File file = new File(SDPATH + fileName);

        return file.exists();

    }

    /**
     * 将一个InputStream里面的数据写入到SD卡中
     *
     * @param path 目录
     * @param fileName 文件名
     * @param input 输入流
     * @return 写入的文件
     */

    public File write2SDFromInput(String path, String fileName,
                                  InputStream input) {
        File file = null;
        OutputStream output = null;


        try {

            // The directory is created first because creatSDFile needs its parent to exist. path
            // is joined directly to fileName, so it needs a trailing separator: "dl/" + "a.txt"
            // gives "dl/a.txt".
            creatSDDir(path);

            file = creatSDFile(path + fileName);
            output = new FileOutputStream(file);
            byte[] buffer = new byte[1024 * 4];

            int temp = 0;

            // read returns the number of bytes filled, and only that many are written, so a last
            // partial chunk of, for example, 100 bytes writes 100.
            while ((temp = input.read(buffer)) != -1) {

                output.write(buffer, 0, temp);

            }



            output.flush();


        } catch (Exception e) {

            // Errors are printed, any partly written file is removed and null is returned.
            e.printStackTrace();
            if (file != null) {
                file.delete();
            }
            file = null;

        } finally {

            try {

                // Only the output is closed; the caller keeps ownership of input.
                output.close();

            } catch (Exception e) {

                e.printStackTrace();

            }

        }



        return file;

    }


    /**
     * 删除文件
     *
     * @param filePath 文件路径
     * @return 文件删除结果
     */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        // Returns false for directories and for missing paths.
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * 删除目录及目录下的文件
     *
     * @param dir 要删除的目录的文件路径
     * @return 目录删除结果
     */
    public static boolean deleteDirectory(String dir) {
        // 如果dir不以文件分隔符结尾，自动添加文件分隔符
        if (!dir.endsWith(File.separator)) {
            dir = dir + File.separator;
        }
        File dirFile = new File(dir);
        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if ((!dirFile.exists()) || (!dirFile.isDirectory())) {
            return false;
        }
        boolean flag = true;
        // 删除文件夹中的所有文件包括子目录
        File[] files = dirFile.listFiles();
        // Stops at the first entry that fails to delete and returns false, leaving the remaining
        // entries and the directory in place.
        for (int i = 0; i < files.length; i++) {
            // 删除子文件
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
            // 删除子目录
            else {
                // Recurses into subdirectories, so the tree is emptied bottom-up before each
                // directory is deleted.
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
        }
        if (!flag) {
            return false;
        }
        // 删除当前目录
        return dirFile.delete();
    }

    /**
     * 根据路径删除指定的目录或文件
     *
     * @param filePath 要删除的目录或文件
     * @return 删除成功返回 true，否则返回 false。
     */
    public static boolean deleteFolder(String filePath) {
        File file = new File(filePath);
        // A missing path counts as a failure, not as already deleted.
        if (!file.exists()) {
            return false;
        } else {
            if (file.isFile()) {
                // 为文件时调用删除文件方法
                return deleteFile(filePath);
            } else {
                // 为目录时调用删除目录方法
                return deleteDirectory(filePath);
            }
        }
    }

}
