/*
 * Small helpers: adding an http scheme to image paths, checking an 11-digit mobile number against
 * a fixed set of prefixes, and reading a whole file into Base64 text. file2Base64 uses the DEFAULT
 * flag and imageToBase64 uses NO_WRAP; both return null when reading fails.
 */
package com.ixtato.clouder.util;

import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 常用方法类
 */
public class Util {
    /**
     * 图片加载添加http:
     */
    public static String getImageHttp(final String path) {
        String url;
        if (!path.startsWith("http:") && !path.startsWith("https:")) {
            url = String.format("http:%s", path);
        } else {
            url = path;
        }
        return url;
    }

    /**
     * 验证手机格式
     */
    public static boolean isChinaPhoneLegal(String str) throws PatternSyntaxException {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // The regex needs a three-digit prefix from the listed ranges followed by exactly eight
        // digits: "13812345678" matches, while "12012345678" and any number starting 154 do not.
        String regExp = "^((13[0-9])|(14[4-9])|(15[0-35-9])|(16[6-7])|(17[0-8])|(18[0-9])|(19[189]))\\d{8}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * 将图片转换为base64处理
     *
     * @param file 文件
     */
    public static String file2Base64(File file) {
        if (file == null) {
            return null;
        }
        FileInputStream inputFile = null;
        try {
            inputFile = new FileInputStream(file);
            // The buffer is sized from available() and filled by a single read call.
            byte[] buff = new byte[inputFile.available()];
            inputFile.read(buff);
            // DEFAULT inserts line breaks into the Base64 output, unlike the single-line NO_WRAP
            // used by imageToBase64.
            return new String(Base64.encode(buff, Base64.DEFAULT));

        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (inputFile!=null){
                try {
                    inputFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 将图片转换为base64处理
     */
    public static String imageToBase64(File file) {
        InputStream in = null;
        byte[] data = null;
        String encode = null;
        try {
            in = new FileInputStream(file);
            data = new byte[in.available()];
            in.read(data);
            encode = Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (in!=null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return encode;
    }
}
