/*
 * Constants for list item view types and map keys; the view types run from 1 to 6, so TypeItemN
 * equals N plus 1.
 */
package com.valsalio.xasq.ui.home.mine;

public class ListItemType {
    public static final String TypeKey = "type";

    public static final int TypeItem0 = 1;
    public static final int TypeItem1 = 2;
    public static final int TypeItem2 = 3;
    public static final int TypeItem3 = 4;
    public static final int TypeItem4 = 5;
    public static final int TypeItem5 = 6;

    public static final String ImgUserHeader = "ImgUserHeader";
    public static final String TvChicangName = "TvChicangName";
    public static final String TvUpDown= "TvUpDown";
}
