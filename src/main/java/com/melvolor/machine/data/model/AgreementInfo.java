/*
 * Holds an agreement's text in the single content field read from an answer.
 */
package com.melvolor.machine.data.model;

public class AgreementInfo {
    private String content;

    public String getContent() {
        return content;
    }
}
