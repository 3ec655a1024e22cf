/*
 * Small file helpers used across the app. Most take a name relative to the data path: they rebuild
 * the storage directory list, set canshu.Path_Main, and let canshu.getFilePath turn the name into
 * a full path before reading or writing. On that base sit a counter file, an appendable record
 * file, whole-file overwrite, recursive directory copy and unzip. The rest work on full paths or
 * streams, and the text readers delegate to HttpRequestTool. Most I/O errors are printed and
 * swallowed rather than thrown.
 */
package com.pridero.global.tools;

import android.util.Log;

import com.example.mylibrary.Tool.canshu;
import com.pridero.global.projectInfo.ProjectInfo;
import com.pridero.p21.ZipUtils;
import com.pridero.p21.sdcard;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.ZipException;

public class FileUtils {
    //像文件中写入
    public static void writeStringInTempFile(String str,String tempFile) {
        // A leading slash is added to the name, so pass it without one.
        sdcard isd = new sdcard();//sdcard初始化
        List<String> NowSdPath = isd.GetInitDir();
        canshu.Path_Main = ProjectInfo.getDataPath();
        String dir = canshu.getFilePath(NowSdPath, "/" + tempFile);
        File file = new File(dir);

        // An existing file is deleted and the method runs again, so the write always starts from a
        // new file.
        if (file.exists()) {
            file.delete();
            writeStringInTempFile(str, tempFile);
        } else {
            try {
                file.createNewFile();
                writeToFile(str, file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void deleteFile(String path) {
        sdcard isd = new sdcard();//sdcard初始化
        List<String> NowSdPath = isd.GetInitDir();
        canshu.Path_Main = ProjectInfo.getDataPath();
        // The relative name gets a leading slash, and nothing happens if the file is absent.
        String dir = canshu.getFilePath(NowSdPath, "/" + path);
        //判断是否存在文件
        File file = new File(dir);
        if (file.exists()) {
            file.delete();
        }

    }

    // 将字符串写入到文本文件中
    public static void writeToFile(String tmpStr, File file) {
        // FileOutputStream opened without append truncates, so the string replaces the whole file.
        // getBytes uses the platform default charset, whereas readstring decodes UTF-8.
        try {
            OutputStream os;
            os = new FileOutputStream(file);
            byte[] sourceByte = tmpStr.getBytes();

            os.write(sourceByte);
            os.close();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    // 解压缩文件
    public static boolean unzip(String ZipFile, String UnzipPath) {
        // Returns true only when upZipFileAndPath finishes without a ZipException or IOException.
        boolean flag = false;
        File file = new File(ZipFile);
        try {
            ZipUtils.upZipFileAndPath(file, UnzipPath);
            flag = true;
        } catch (ZipException e) {
            Log.d("url:", "打开更新包失败。请检查sdcard是否已满");
            e.printStackTrace();
        } catch (IOException e) {
            Log.d("url:", "打开更新包失败。");
            e.printStackTrace();
        }
        return flag;
    }

    // 文件复制 深入到子目录及子子目录
    public static void copyDirectiory(String sourceDir, String targetDir) throws IOException {
        // 新建目标目录
        (new File(targetDir)).mkdirs();
        // 获取源文件夹当前下的文件或目录
        File[] file = (new File(sourceDir)).listFiles();
        // sourceDir must be an existing directory, because the listFiles result is iterated
        // without a null check. Files go through copyFile, and subdirectories recurse with
        // "/"-joined paths.
        for (int i = 0; i < file.length; i++) {
            if (file[i].isFile()) {
                // 源文件
                File sourceFile = file[i];
                // 目标文件
                File targetFile = new File(new File(targetDir).getAbsolutePath() + File.separator + file[i].getName());
                copyFile(sourceFile.getAbsolutePath(), targetFile.getAbsolutePath());
            }
            if (file[i].isDirectory()) {
                // 准备复制的源文件夹
                String dir1 = sourceDir + "/" + file[i].getName();
                // 准备复制的目标文件夹
                String dir2 = targetDir + "/" + file[i].getName();
                copyDirectiory(dir1, dir2);
            }
        }
    }

    public static void writeStringFilePath(String str, String path) {
        /*判断路径是否存在*/
        int index = path.lastIndexOf("/");
        sdcard isd = new sdcard();//sdcard初始化
        List<String> NowSdPath = isd.GetInitDir();
        canshu.Path_Main = ProjectInfo.getDataPath();
        // For path "a/b.txt", index is 1, so the folder "/a" is created under the data path before
        // "/a/b.txt" is written. A name without "/" skips this step.
        if (index > -1) {//如下包含某文件夹
            String path2 = path.substring(0, index);
            String filepath = canshu.getFilePath(NowSdPath, "/" + path2);
            File destDir = new File(filepath);
            if (!destDir.exists()) {
                destDir.mkdirs();
            }
        }

        String dir = canshu.getFilePath(NowSdPath, "/" + path);
        File file = new File(dir);
        // Writing truncates, so an existing file is overwritten rather than appended to.
        if (file.exists()) {
            writeToFile(str, file);
        } else {
            try {
                file.createNewFile();
                writeToFile(str, file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies in 1024-byte chunks and prints the running byte count. A missing source file does
     * nothing, and any exception is printed.
     */
    public static void copyFile(String oldPath, String newPath) {
        try {
            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File(oldPath);
            File newfile = new File(newPath);
            if (oldfile.exists()) {
                InputStream inStream = new FileInputStream(oldPath); // 读入原文件
                if (!newfile.exists()) {
                    newfile.createNewFile();
                }
                FileOutputStream fs = new FileOutputStream(newPath);
                byte[] buffer = new byte[1024];
                while ((byteread = inStream.read(buffer)) != -1) {
                    bytesum += byteread; // 字节数 文件大小
                    System.out.println(bytesum);
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                fs.close();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * filepath is passed to getFilePath unchanged, so callers include the leading slash, as
     * postChengji does with "/chengjitemp".
     */
    public static boolean haschengjiTempfile(String filepath) {
        sdcard isd = new sdcard();//sdcard初始化
        List<String> NowSdPath = isd.GetInitDir();
        canshu.Path_Main = ProjectInfo.getDataPath();
        String dir = canshu.getFilePath(NowSdPath, filepath);
        File file = new File(dir);
        return file.exists();
    }

    /**
     * Keeps a per-name counter: a file holding "5" becomes "6", and a missing file is created
     * holding "1". Content that is not an integer makes parseInt throw NumberFormatException to
     * the caller, because that branch has no try.
     */
    public static void setNumToFile(String filename) {
        sdcard isd = new sdcard();
        List<String> NowSdPath = isd.GetInitDir();
        canshu.Path_Main = ProjectInfo.getDataPath();
        String dir = canshu.getFilePath(NowSdPath, "/" + filename);
        File file = new File(dir);
        if (file.exists()) {
            String data = HttpRequestTool.readfromFile(dir);
            int ddd = Integer.parseInt(data);
            writeToFile((ddd + 1) + "", file);
            return;
        } else {
            try {
                file.createNewFile();
                writeToFile("1", file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void oppendStr(String filename, String str, int num) {
        sdcard isd = new sdcard();
        List<String> NowSdPath = isd.GetInitDir();
        canshu.Path_Main = ProjectInfo.getDataPath();
        String dir = canshu.getFilePath(NowSdPath, "/" + filename);
        File file = new File(dir);
        if (file.exists()) {
            String data = HttpRequestTool.readfromFile(dir);
            // Each call adds one "@@num##str" record. For example, existing text "1" with num 3
            // and str "x" becomes "1@@3##x".
            writeToFile(data + "@@" + num + "##" + str, file);
            return;
        } else {
            // A missing file is created holding "1" followed by this call's entry.
            try {
                file.createNewFile();
                writeToFile("1" + "@@" + num + "##" + str, file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the raw file text, or "0" when the file is absent, which matches the counter kept by
     * setNumToFile.
     */
    public static String getNumFromFile(String filename) {
        sdcard isd = new sdcard();
        List<String> NowSdPath = isd.GetInitDir();
        canshu.Path_Main = ProjectInfo.getDataPath();
        String dir = canshu.getFilePath(NowSdPath, "/" + filename);
        File file = new File(dir);
        if (file.exists()) {
            String data = HttpRequestTool.readfromFile(dir);
            return data;
        } else {
            return "0";
        }
    }

    // 覆盖写入（完整路径）
    public static void overrideFile(String path, String str) {
        // Takes a full path, not one relative to the data directory.
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
            writeToFile(str, file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 读取完整路径的文本文件，没有返回 ""
    public static String readfromFile(String path) {
        return HttpRequestTool.readfromFile(path);
    }

    // 读取assets中的文本
    public static String readfromAssert(String fileName) {
        return HttpRequestTool.readfromAssert(fileName);
    }

    // 读取数据目录下的文件（相对路径，以/开头），没有返回 ""
    public static String readDataFileFromFile(String filename) {
        // Unlike the other relative helpers, filename is passed on unchanged, so it must already
        // start with "/".
        sdcard isd = new sdcard();
        List<String> NowSdPath = isd.GetInitDir();
        canshu.Path_Main = ProjectInfo.getDataPath();
        String dir = canshu.CheckFilePath(filename, NowSdPath);
        if (dir == "") {
            return "";
        }
        return readfromFile(dir);
    }

    // 数据目录下文件的输入流（相对路径）
    public static InputStream GetInputStreamFromFile(String filename) {
        sdcard isd = new sdcard();
        List<String> NowSdPath = isd.GetInitDir();
        canshu.Path_Main = ProjectInfo.getDataPath();
        // Here a "/" is prepended, so filename is given without a leading slash.
        return canshu.LoadFileToStream(NowSdPath, "/" + filename);
    }

    // 写入数据目录下的文件（相对路径），自动建目录
    public static void writeDataFileToFile(String str, String filename) {
        // Same as writeStringFilePath, including creation of missing parent folders.
        writeStringFilePath(str, filename);
    }

    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        canshu.deleteFolderFile(filePath, deleteThisPath);
    }

    // 读取流中的文本(UTF-8)
    public static String readstring(InputStream inputStream) {
        // Reads the whole stream into memory and closes it. If reading fails, "" is returned
        // rather than partial text.
        String str = "";
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            inputStream.close();
            str = out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Alias of readstring, with the same UTF-8 decoding and stream closing.
     */
    public static String readStringfromInputstr(InputStream inputStream) {
        return readstring(inputStream);
    }

    // 音标显示格式：两边加 /
    public static String NewYinbiao(String yinbiao) {
        // For example, " ab " becomes "/ab/", while "/ab/" and "[ab]" come back trimmed but
        // otherwise unchanged. null and blank input give "".
        if (yinbiao == null) {
            return "";
        }
        String str = yinbiao.trim();
        if (str.length() == 0 || str.startsWith("/") || str.startsWith("[")) {
            return str;
        }
        return "/" + str + "/";
    }
}
