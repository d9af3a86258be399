/*
 * Carries one string set at construction; a null is kept as given.
 */
package com.sysalio.indong.holder;

public class TextWrapper {
    private String text;

    public TextWrapper(String textToSend) {
        this.text = textToSend;
    }

    public String getText() {
        return text;
    }
}
