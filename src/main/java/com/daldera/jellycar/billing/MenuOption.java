package com.daldera.jellycar.billing;

/**
 * A purchasable module: its store sku id and its formatted price. Stored with Gson under
 * SKU_DETAILS, so the field names are the stored keys.
 */
public class MenuOption {

    private String sku;
    private String price;

    public MenuOption(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    public String getId() {
        return sku;
    }

    public String getKey() {
        return sku;
    }

    public String getModuleId() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    public String getValue() {
        return price;
    }

    public String getCode() {
        return price;
    }
}
