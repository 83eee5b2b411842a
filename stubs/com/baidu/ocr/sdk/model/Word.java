/*
 * Stand-in for the Baidu OCR SDK (com.baidu.ocr, not served), written from the calls in the project:
 * model.Word, one recognised text field.
 */
package com.baidu.ocr.sdk.model;

public class Word {
    private final String words;

    public Word(String words) {
        this.words = words == null ? "" : words;
    }

    public String getWords() {
        return words;
    }

    @Override
    public String toString() {
        return words;
    }
}
