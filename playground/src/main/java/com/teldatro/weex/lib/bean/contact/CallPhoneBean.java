package com.teldatro.weex.lib.bean.contact;

/**
 * Parameters of fund.makePhoneCall and fund.sms (content is the SMS text).
 */
public class CallPhoneBean {
    private String phoneNumber;
    private String content;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getContent() {
        return content;
    }
}
