/*
 * Mutable holder for one row of the recommend list, filled through its setters and read through
 * its getters. It implements IValueObject, and the size is kept as a String rather than as a
 * number.
 */
package com.orange.labs.optimizer.model;

/**
 * One row of the recommend list: what can be cleaned, its icon and the size found.
 */
public class RecommendListItem implements IValueObject {
    private int itemId;
    private int itemIcon;
    private String itemName;
    private String itemSize;

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getItemIcon() {
        return itemIcon;
    }

    public void setItemIcon(int itemIcon) {
        this.itemIcon = itemIcon;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemSize() {
        return itemSize;
    }

    public void setItemSize(String itemSize) {
        this.itemSize = itemSize;
    }
}
