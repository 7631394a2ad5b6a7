package com.lantavel.adapter;

/**
 * One image of a theme folder, as an asset URI that Glide loads.
 */
public class StaticKeypadThemeModelGreen {
    public String itemPath;
}
