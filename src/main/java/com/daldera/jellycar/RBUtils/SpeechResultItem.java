package com.daldera.jellycar.RBUtils;

// One recognized phrase of the result dialog and the number that picks it
public class SpeechResultItem {
    private String title;
    private String number;

    public SpeechResultItem(String title, String number) {
        this.title = title;
        this.number = number;
    }

    public String getTitle() {
        return title;
    }

    public String getNumber() {
        return number;
    }
}
