/*
 * A drawer menu item that pairs an int image selector with a name. Both come from the constructor,
 * and the setters can change them afterwards.
 */
package com.cytavo.jmessage.bean;

/**
 * @ClassName MenuListItemBean
 * @Description 左侧抽屉菜单Item
 */
public class MenuListItemBean {
    private int imageSelector;

    private String menuItemName;

    public MenuListItemBean(int imageSelector, String menuItemName) {
        super();
        this.imageSelector = imageSelector;
        this.menuItemName = menuItemName;
    }

    public int getImageSelector() {
        return imageSelector;
    }

    public void setImageSelector(int imageSelector) {
        this.imageSelector = imageSelector;
    }

    public String getMenuItemName() {
        return menuItemName;
    }

    public void setMenuItemName(String menuItemName) {
        this.menuItemName = menuItemName;
    }
}
