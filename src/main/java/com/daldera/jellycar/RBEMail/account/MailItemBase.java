package com.daldera.jellycar.RBEMail.account;

/**
 * Common fields for mail items; read defaults to false and the strings to null.
 */
public class MailItemBase {
    private boolean read;
    private String title;
    private String category;

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isRead() {
        return read;
    }

    public String getTitle() {
        return title;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }
}
