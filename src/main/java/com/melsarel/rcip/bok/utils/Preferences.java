/*
 * Wraps one private SharedPreferences file named "MyApplication", opened through the application
 * context, with a static getter and setter for each stored value. Every setter writes with commit,
 * so the value is on disk before the call returns, and the setters that return boolean pass on
 * commit's result. Key lists are stored as strings produced by ObjectSerializer and are
 * deserialized when read. Time values are kept in milliseconds. Each getter falls back to a fixed
 * default when its key is absent.
 */
package com.melsarel.rcip.bok.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.melsarel.rcip.bok.MyApplication;

import java.io.IOException;
import java.util.ArrayList;

public class Preferences {
    private static final String LANGUAGE = "Language";
    private static final String BANNERKEY = "BannerKey";
    private static final String FULLSCREENKEY = "FullScreenkey";
    private static final String Today_30MinDialogOpen = "Today30MinuteDialogOpen";
    private static final String KEY1 = "key1";
    private static final String KEY2 = "key2";
    private static final String KEY3 = "key3";
    private static final String KEY4 = "key4";
    private static final String userstatus = "userstatus";
    private static final String ImpressionSecond = "ImpressionSecond";
    private static final String MinSecond = "MinSecond";
    private static final String MaxSecond = "MaxSecond";
    private static final String timer = "timer";
    private static final String IMEI1 = "IMEI1";
    private static final String IMEI2 = "IMEI2";



    private static final String FontStyle = "FontStyle";


    /**
     * Fetched on every call rather than cached, so MyApplication.getAppContext must return a
     * context before any method here runs.
     */
    private static SharedPreferences get(){
        return MyApplication.getAppContext().getSharedPreferences("MyApplication",Context.MODE_PRIVATE);
    }

    public static boolean setBannerKeyList(ArrayList<String> listType) throws IOException {
        return get().edit().putString(BANNERKEY, ObjectSerializer.serialize(listType)).commit();
    }
    public static ArrayList<String> getBannerKeyList() throws ClassNotFoundException, IOException {
        // When no list is stored, the default is itself a serialized empty list, so the
        // deserialize path runs the same way before anything has been saved.
        return (ArrayList<String>)ObjectSerializer.deserialize(get().getString(BANNERKEY, ObjectSerializer.serialize(new ArrayList<String>())));
    }

    public static boolean setFullScreenKeyList(ArrayList<String> listType) throws IOException {
        return get().edit().putString(FULLSCREENKEY, ObjectSerializer.serialize(listType)).commit();
    }
    public static ArrayList<String> getFullScreenKeyList() throws ClassNotFoundException, IOException {
        return (ArrayList<String>)ObjectSerializer.deserialize(get().getString(FULLSCREENKEY, ObjectSerializer.serialize(new ArrayList<String>())));
    }
    public static void setDateDialogOpen(String CurrDate) {
        get().edit().putString(Today_30MinDialogOpen, CurrDate).commit();
    }
    public static String getDateDialogOpen() {
        return get().getString(Today_30MinDialogOpen, "");
    }
    public static boolean setLanguage(String Language) throws IOException {
        return get().edit().putString(LANGUAGE, Language).commit();
    }

    /**
     * Declares checked exceptions that getString does not throw, yet callers must still handle
     * them; the default when unset is Utils.english.
     */
    public static String getLanguage() throws ClassNotFoundException, IOException {
        return get().getString(LANGUAGE, Utils.english);
    }

    public static String getKey1() {
        return get().getString(KEY1, "");
    }
    public static void setKey1(String key1) {
        get().edit().putString(KEY1, key1).commit();
    }


    public static String getKey2() {
        return get().getString(KEY2, "");
    }
    public static void setKey2(String key2) {
        get().edit().putString(KEY2, key2).commit();
    }


    public static String getKey3() {
        return get().getString(KEY3, "");
    }
    public static void setKey3(String key3) {
        get().edit().putString(KEY3, key3).commit();
    }


    public static String getKey4() {
        return get().getString(KEY4, "");
    }
    public static void setKey4(String key4) {
        get().edit().putString(KEY4, key4).commit();
    }


    public static String getuserstatus() {
        return get().getString(userstatus, "");
    }
    public static void setuserstatus(String status) {
        get().edit().putString(userstatus, status).commit();
    }




    /**
     * Input is in seconds and is stored multiplied by 1000, so the getter returns milliseconds;
     * for example, setImpressionSecond(5) stores 5000.
     */
    public static void setImpressionSecond(long impressionSecond) {
        get().edit().putLong(ImpressionSecond, impressionSecond*1000).commit();
    }
    public static long getImpressionSecond() {
        return get().getLong(ImpressionSecond, 0);
    }

    public static void setMinSecond(long minSecond) {
        get().edit().putLong(MinSecond, minSecond*1000).commit();
    }
    public static long getMinSecond() {
        // Defaults when never set: 30000 ms (30 s) for the minimum, and 8*60*1000 = 480000 ms (8
        // minutes) for the maximum below. The impression default above is 0.
        return get().getLong(MinSecond, 30000);
    }

    public static void setMaxSecond(long maxSecond) {
        get().edit().putLong(MaxSecond, maxSecond*1000).commit();
    }
    public static long getMaxSecond() {
        return get().getLong(MaxSecond, 8*60*1000);
    }

    /**
     * Unlike the three second-based setters above, the timer value is stored exactly as given,
     * with no scaling.
     */
    public static void setTimer(long time) {
        get().edit().putLong(timer, time).commit();
    }
    public static long getTimer() {
        return get().getLong(timer, 0);
    }



    /**
     * The IMEI values are plain strings in the same preferences file as the other settings.
     */
    public static String getIMEI1() {
        return get().getString(IMEI1, "");
    }
    public static void setIMEI1(String imei1) {
        get().edit().putString(IMEI1, imei1).commit();
    }



    public static String getIMEI2() {
        return get().getString(IMEI2, "");
    }
    public static void setIMEI2(String imei2) {
        get().edit().putString(IMEI2, imei2).commit();
    }


}
