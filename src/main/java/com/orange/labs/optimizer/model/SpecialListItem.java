package com.orange.labs.optimizer.model;

/**
 * One tile of the special list: a file type, its icon and the total size of its files.
 */
public class SpecialListItem implements IValueObject {
    private int itemId;
    private int itemIcon;
    private String itemName;
    private String itemSize;

    public SpecialListItem(int itemId, int itemIcon, String itemName, String itemSize) {
        this.itemId = itemId;
        this.itemIcon = itemIcon;
        this.itemName = itemName;
        this.itemSize = itemSize;
    }

    public int getItemId() {
        return itemId;
    }

    public int getItemIcon() {
        return itemIcon;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemSize() {
        return itemSize;
    }
}
