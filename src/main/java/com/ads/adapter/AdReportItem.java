package com.ads.adapter;

public class AdReportItem {

    public String itemText;
    public String itemData;
    public int itemType;
    public int itemCount;
    public int itemWidth;
    public int itemHeight;
    public int itemDuration;

}
