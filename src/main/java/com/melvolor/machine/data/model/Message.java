/*
 * Models one message or check notice read from an answer. All its fields are read-only, and the
 * times stay the text that was sent.
 */
package com.melvolor.machine.data.model;

/**
 * A message or a check notice; type picks the screen it opens and orderid the record there.
 */
public class Message {
    private int id;
    private String title;
    private String content;
    private String editTime;
    private String checkTime;
    /**
     * checks is kept as text, not parsed as a number.
     */
    private String checks;
    /**
     * 2 marks a message already looked at.
     */
    private int state;
    private int type;
    private int orderid;
    /**
     * An int read as sent; nothing in this class interprets it.
     */
    private int logistic;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getEditTime() {
        return editTime;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public String getChecks() {
        return checks;
    }

    public int getState() {
        return state;
    }

    public int getType() {
        return type;
    }

    public int getOrderid() {
        return orderid;
    }

    public int getLogistic() {
        return logistic;
    }
}
