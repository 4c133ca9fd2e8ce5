package com.bratador.trakomadmin.models;

/**
 * A tile of a home grid: its drawable and its label, which the screens dispatch on.
 */
public class MenuItem {
    private int imageId;
    private String menuName;

    public MenuItem(int imageId, String menuName) {
        this.imageId = imageId;
        this.menuName = menuName;
    }

    public int getImageId() {
        return imageId;
    }

    public String getMenuName() {
        return menuName;
    }
}
