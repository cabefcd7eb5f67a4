package com.sydetia.communicationcrafts.render;

/**
 * Paths shared by the screens: the Videos folder and the downloaded zip, both empty until set.
 */
public class AppConstants {

    public static String videoDirPath = "";

    public static String zipFilePath = "";
}
