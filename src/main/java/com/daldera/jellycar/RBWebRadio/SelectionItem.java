package com.daldera.jellycar.RBWebRadio;

/**
 * A row of the selection list: its title, which SelectionItemClickListener dispatches on, and its
 * icon.
 */
public class SelectionItem {
    private String title;
    private int imageResource;

    public SelectionItem(String title, int imageResource) {
        this.title = title;
        this.imageResource = imageResource;
    }

    public String getTitle() {
        return title;
    }

    public int getImageResource() {
        return imageResource;
    }
}
