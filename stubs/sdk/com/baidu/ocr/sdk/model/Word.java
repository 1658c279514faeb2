/*
 * Stand-in for the Baidu OCR SDK's com.baidu.ocr.sdk.model.Word: one recognised field's text
 * (toString gives the text).
 */
package com.baidu.ocr.sdk.model;

public class Word {
    private final String words;

    public Word(String words) {
        this.words = words;
    }

    @Override
    public String toString() {
        return words;
    }
}
