package com.garlazo.kgc.bean;

/**
 * 首页底部/顶部 tab: made on the client, e.g. HomeIconData("0", "AI工具", icon, selectedIcon,
 * false, "（语言模型）"). type "0" means icon and selectedIcon are drawable resources;
 * isSelected marks the current tab.
 *
 * Written from its callers (MainActivity, MainLayout, HomeTabLayout, HomeIconAdapter).
 */
public class HomeIconData {

    public String type;

    public String title;

    public int icon;

    public int selectedIcon;

    public boolean isSelected;

    /** 副标题, "" for none */
    public String describe = "";

    public HomeIconData(String type, String title, int icon, int selectedIcon) {
        this.type = type;
        this.title = title;
        this.icon = icon;
        this.selectedIcon = selectedIcon;
    }

    public HomeIconData(String type, String title, int icon, int selectedIcon, boolean isSelected, String describe) {
        this(type, title, icon, selectedIcon);
        this.isSelected = isSelected;
        this.describe = describe;
    }
}
