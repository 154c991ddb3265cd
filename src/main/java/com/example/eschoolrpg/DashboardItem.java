/*
 * Holds one dashboard tile: an icon resource id, a title, a permission string and the activity
 * class to open. Every field is set only in the constructor and read through getters, with no
 * setters.
 */
package com.example.eschoolrpg;

public class DashboardItem {
    private int icon;
    private String title;
    private String permission;
    private Class<?> activity;

    public DashboardItem(int icon, String title, String permission, Class<?> activity) {
        this.icon = icon;
        this.title = title;
        this.permission = permission;
        this.activity = activity;
    }


    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getPermission() {
        return permission;
    }


    public Class<?> getActivity() {
        return activity;
    }


}
