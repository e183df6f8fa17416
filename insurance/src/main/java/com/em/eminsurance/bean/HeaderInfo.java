/*
 * Holds the settings for a page header: title, back and finish events, three show flags and a
 * finish word. The title and finish word are stored URL-encoded and decoded as UTF-8 each time
 * their getters are called, so setters take encoded text and getters return plain text.
 */
package com.em.eminsurance.bean;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class HeaderInfo {

    private static final String ENCODE = "UTF-8";

    /**
     * This is stored as it was set; only getTitle() decodes it.
     */
    private String title;//标题，utf-8
    private String backEvent;
    private String finishEvent;//结束事件
    /**
     * This and the two show flags below are plain ints that default to 0 until they are set.
     */
    private int leftShow;
    private int rightShow;
    private int titleShow;
    private String finishWord;




    public String getBackEvent() {
        return backEvent;
    }

    public void setBackEvent(String backEvent) {
        this.backEvent = backEvent;
    }

    /**
     * A null title returns "". Otherwise the text is URL-decoded on each call, so "a%20b" and
     * "a+b" both give "a b". A malformed escape such as "%zz" throws IllegalArgumentException,
     * which this method does not catch.
     */
    public String getTitle() {
        if(title==null){
            return "";
        }
        String result="";
        try{
            result=URLDecoder.decode(title, ENCODE);
        }catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void setTitle(String title) {

        this.title = title;
    }

    public String getFinishEvent() {
        return finishEvent;
    }

    public void setFinishEvent(String finishEvent) {
        this.finishEvent = finishEvent;
    }

    public int getLeftShow() {
        return leftShow;
    }

    public void setLeftShow(int leftShow) {
        this.leftShow = leftShow;
    }

    public int getRightShow() {
        return rightShow;
    }

    public void setRightShow(int rightShow) {
        this.rightShow = rightShow;
    }

    public int getTitleShow() {
        return titleShow;
    }

    public void setTitleShow(int titleShow) {
        this.titleShow = titleShow;
    }


    /**
     * This decodes the same way as getTitle(): null gives "", and "%20" or "+" becomes a space.
     */
    public String getFinishWord() {
        if(finishWord==null){
            return "";
        }
        String result="";
        try{
            result=URLDecoder.decode(finishWord, ENCODE);
        }catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void setFinishWord(String finishWord) {
        this.finishWord = finishWord;
    }
}
