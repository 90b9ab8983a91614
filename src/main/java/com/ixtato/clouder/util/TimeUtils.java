/*
 * Converts between date strings, second and millisecond timestamps and relative-time text, all
 * through one shared SimpleDateFormat that getDf creates once and re-patterns on every call. Each
 * method calls getDf just before formatting or parsing, so the pattern set by an earlier call
 * never carries over. getOdTime turns a string into milliseconds and returns 0 on parse failure,
 * and getOrderTime treats that 0 as failure. getCodeTime parses with the ymd pattern and splits
 * the elapsed time into days, hours, minutes and seconds before comparing against a limit.
 */
package com.ixtato.clouder.util;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间转换
 */
public class TimeUtils {

    /**
     * Created by the first getDf call and reused by every method here; it holds whatever pattern
     * the last getDf call applied.
     */
    private static SimpleDateFormat sharedFormat;//format

    public static final String hms = "HH:mm:ss";  //转换日期格式

    public static final String nyr = "yyyy-MM-dd"; //转换日期格式

    /**
     * getCodeTime parses its input with this pattern.
     */
    public static final String ymd = "yyyy-MM-dd HH:mm:ss"; //转换日期时间格式

    /**
     * 通过时间戳生成时间字符串
     *
     * @param timestamp 时间戳 秒
     */

    public static String getTimeStamp(String format, long timestamp) {
        SimpleDateFormat df = getDf(format);
        // The timestamp is in seconds, so it is multiplied by 1000 for Date; for example, 60
        // becomes 60000 ms, formatted in the default time zone.
        return df.format(new Date(timestamp * 1000));
    }

    /**
     * 将字符串转为日期，再输出成字符串，解析失败时原样返回
     *
     * @param input 需要转换的时间字符串
     */
    public static String StrToDateToStr(String pattern, String input) {

        SimpleDateFormat sdf = getDf(pattern);
        try {
            // Parsing and then formatting rewrites the input into the pattern's layout; with nyr,
            // "2020-1-5" becomes "2020-01-05", and trailing text after the pattern, as in
            // "2020-01-05 12:00", is dropped.
            input = sdf.format(sdf.parse(input));
        } catch (ParseException e) {
            // On a parse failure the original input is returned unchanged.
            e.printStackTrace();
        }
        return input;
    }

    /**
     * 获取指定格式的共享SimpleDateFormat
     *
     * @param pattern 格式
     */
    public static SimpleDateFormat getDf(String pattern) {
        if (sharedFormat == null) {
            sharedFormat = new SimpleDateFormat();
        }
        // This replaces the pattern on every call, so the returned object must be used before
        // another getDf call changes it.
        sharedFormat.applyPattern(pattern);
        return sharedFormat;
    }

    /**
     * 将秒级时间戳字符串按格式转换为时间字符串
     *
     * @param format 格式
     */
    public static String getStampTime(String timestamp, String format) {
        if (timestamp != null) {
            // A non-numeric string throws NumberFormatException here, while null is handled by the
            // else branch, which returns null.
            long time = Long.parseLong(timestamp);
            SimpleDateFormat ft = getDf(format);
            return ft.format(new Date(time * 1000));
        } else {
            return null;
        }
    }

    //将字符串转为时间戳，为毫秒
    public static long getOdTime(String createTime, String pattern) {
        SimpleDateFormat sdf = getDf(pattern);
        try {
            Date d = sdf.parse(createTime);
            long odT = d.getTime();
            return odT;
        } catch (ParseException e) {

        }
        // Parse failure yields 0, the same value a string naming the epoch instant would give.
        return 0;
    }


    /**
     * 将时间字符串按格式解析后格式化为本地日期时间，解析失败返回null
     *
     * @param times 需要被转化的时间
     */
    public static String getOrderTime(Context context, String times, String pattern) {
        long odT = getOdTime(times, pattern);
        // 0 is the failure signal from getOdTime.
        if (odT == 0) {
            return null;
        }
        // Shows both date and time with abbreviated month and weekday names, formatted for the
        // context's locale.
        return DateUtils.formatDateTime(context, odT,
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
    }


    /**
     * 按指定格式获取当前时间
     *
     * @param pattern 时间格式
     * @return 当前时间字符串
     */
    public static String getDataTime(String pattern) {
        SimpleDateFormat sdf = getDf(pattern);
        String myDate = sdf.format(new Date());
        return myDate;
    }


    /**
     * 判断当前时间和上一次获取验证码时间的间隔是否超过给定的分钟数或秒数，调用之前需要判断时间格式
     * @param createTime 上一次获取验证码的时间
     */
    public static boolean getCodeTime(String createTime,long minutes,long sec) {
        boolean tl=false;
        try {
            // Null or "0" means no earlier request, so the interval counts as passed.
            if(null==createTime||"0".equals(createTime)){
                return true;
            }
            Date now = new Date();
            SimpleDateFormat sdf2 = getDf(ymd);
            Date d = sdf2.parse(createTime);
            // Example: a diff of 125000 ms gives days 0, hours 0, minute 2 and second 5.
            long diff = now.getTime() - d.getTime();//这样得到的差值是毫秒级别
            long days = diff / (1000 * 60 * 60 * 24);
            long hours = (diff / (60 * 60 * 1000) - days * 24);
            long minute = (diff / (60 * 1000) - days * 24 * 60 - hours * 60);
            long second = (diff / 1000 - days * 24 * 60 * 60 - hours * 60 * 60 - minute * 60);
            // Any whole elapsed day or hour returns true whatever the limits are.
            if (days != 0)
                return true;
            if (hours != 0)
                return true;
            // Minute mode passes only when whole minutes strictly exceed the limit: with
            // minutes=1, 1m59s gives false and 2m0s gives true; under one minute gives false.
            if (minutes!=0&&sec==0) {
                if (minute != 0) {
                    if(minute>minutes){
                        return true;
                    }else{
                        return false;
                    }
                }
                return false;
            }
            // Second mode: any whole minute passes; otherwise the seconds must strictly exceed
            // sec, so with sec=30, 31s gives true and 30s gives false.
            if (minutes==0&&sec!=0) {
                if (minute != 0) {
                    return true;
                }
                if (second != 0) {
                    if(second>sec){
                        return true;
                    }else{
                        return false;
                    }
                }
                return false;
            }
        }catch (ParseException e){
            return tl;
        }
        // When minutes and sec are both zero or both non-zero and under an hour has passed,
        // neither branch runs and the result is false.
        return tl;
    }

    /**
     * 返回距给定毫秒时间戳的相对时间描述
     */
    public static String getLnow(long timeMillis) {

        Calendar c = Calendar.getInstance();
        long now = c.getTimeInMillis();
        String nowtime = "";
        // Example: 7,300,000 ms gives 7300 s, then 121 minutes, then 2 hours, so the text is
        // "2小时前"; each step truncates, and a future time falls into the under-a-minute case.
        long elapsed = now - timeMillis;
        long seconds = elapsed / 1000;
        if (seconds < 60) {
            nowtime = "1分钟以内";
        } else {
//            分钟
            long minute = seconds / 60;
            if (minute < 60) {
                nowtime = minute + "分钟前";
            } else {
//                小时
                long hour = minute / 60;
                if (hour < 24) {
                    nowtime = hour + "小时前";
                } else {
//                    天
                    long tian = hour / 24;
                    nowtime = tian + "天前";
                }
            }
        }
        return nowtime;
    }


    /**
     * 系统获取当前毫秒时间
     */
    public static long getDateTime() {
        long date = new Date().getTime();
        return date;
    }

}
