/*
 * Holds string constants: a server base address, relative endpoint paths, and key names. Apart
 * from the base address and the paths, every constant holds a string equal to its own identifier,
 * for example version_code holds "version_code". All fields are public static and not final, so
 * any code can reassign them while the app runs.
 */
package com.melsarel.rcip.bok.utils;

public class Constants {

    //Main server

    public static  String MainUrl = "https://ads-backend.example/";
    /**
     * A relative path with no leading slash; MainUrl ends with a slash, so plain concatenation
     * yields a complete address.
     */
    public static  String GetApplication = "Application/GetApplication";
    public static  String GetApplication_Copy = "Application/GetApplication_Copy";
    public static String version_code="version_code";
    public static String key1="key1";
    public static String key2="key2";
    public static String key3="key3";
    public static String key4="key4";
    public static String flag="flag";
    public static String version="version";
    public static String message="message";
    public static String data="data";
    public static String banner="banner";
    public static String fullscreen="fullscreen";
    public static String min_ad_second="min_ad_second";
    public static String max_ad_second="max_ad_second";
    public static String impression_second="impression_second";
    public static String userstatus="userstatus";
    public static String mob_imei="mob_imei";
    public static String mob_imei2="mob_imei2";


    public static String key="key";
    public static String second="second";
    public static String package_name="package_name";
    public static String app_name="app_name";
    public static String code="code";
    public static String advertising_id="advertising_id";
    public static String hardware="hardware";
    public static String serial="serial";
    public static String device_id="device_id";
    public static String mac_address="mac_address";
    public static String device_name="device_name";
    public static String current_click="current_click";
    public static String max_click="max_click";


    /**
     * Further relative paths in the same two-segment form as GetApplication, to be joined to
     * MainUrl the same way.
     */
    public static  String impression_view = "Impression/impression_view";
    public static  String advertise_view = "Credit/advertise_view";
    public static  String advertise_fack_view = "Credit/advertise_fack_view";
    public static  String AdsDownloadApplication = "Application/AdsDownloadApplication";
    public static String ads_package_name="ads_package_name";
    public static String ads_app_name="ads_app_name";

    public static String katha_id="katha_id";
    public static String katha_list="katha_list";
    public static String katha_desc="katha_desc";
    public static String favourite="favourite";


}
