/*
 * Turns script calls into dialer, SMS and phone-book actions, answering each through JsReply.
 * makePhoneCall and sms parse a CallPhoneBean from the JSON parameters, reject a missing number,
 * build a tel: or smsto: intent and hand it to start, which reports the outcome. contacts reads
 * the phone data rows and answers a list of name and number maps.
 */
package com.teldatro.weex.lib.module.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.teldatro.weex.lib.bean.contact.CallPhoneBean;
import com.teldatro.weex.lib.util.JsonUtil;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * fund.makePhoneCall and fund.sms open the dialer / SMS app filled in; fund.contacts answers the
 * phone book (needs the contacts permission).
 */
public class PhoneHelper {
    private static final PhoneHelper INSTANCE = new PhoneHelper();

    public static PhoneHelper getInstance() {
        return INSTANCE;
    }

    /**
     * A context that is not an Activity needs a new task to start an activity; success is answered
     * as soon as startActivity returns, not when the user is done in the other app, and only a
     * missing handler becomes a failure.
     */
    private static void start(Context context, Intent intent, String params, JSCallback callback) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            JsReply.success(callback, params, null);
        } catch (ActivityNotFoundException e) {
            JsReply.fail(callback, params, "no app to handle it");
        }
    }

    public void makePhoneCall(Context context, String params, JSCallback callback) {
        CallPhoneBean bean = JsonUtil.fromJson(params, CallPhoneBean.class);
        if (bean == null || TextUtils.isEmpty(bean.getPhoneNumber())) {
            JsReply.fail(callback, params, "phoneNumber is empty");
            return;
        }
        // ACTION_DIAL only fills in the dialer and does not place the call; for example
        // phoneNumber "12345" becomes the uri tel:12345.
        start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bean.getPhoneNumber())), params, callback);
    }

    public void sms(Context context, String params, JSCallback callback) {
        CallPhoneBean bean = JsonUtil.fromJson(params, CallPhoneBean.class);
        if (bean == null || TextUtils.isEmpty(bean.getPhoneNumber())) {
            JsReply.fail(callback, params, "phoneNumber is empty");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + bean.getPhoneNumber()));
        // The content is put as the sms_body extra as it is, so the SMS app opens with that text
        // for the number.
        intent.putExtra("sms_body", bean.getContent());
        start(context, intent, params, callback);
    }

    /**
     * Answers {contacts: [{name, phoneNumber}]}.
     */
    public void contacts(Context context, JSCallback callback) {
        List<HashMap<String, Object>> contacts = new ArrayList<>();
        // The cursor is closed by try-with-resources even if reading throws; a null cursor is
        // allowed and simply gives an empty list.
        try (Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                HashMap<String, Object> contact = new HashMap<>();
                // Indices follow the projection order, 0 the display name and 1 the number; Phone
                // rows are one per number, so a contact with two numbers gives two entries.
                contact.put("name", cursor.getString(0));
                contact.put("phoneNumber", cursor.getString(1));
                contacts.add(contact);
            }
        } catch (SecurityException e) {
            JsReply.fail(callback, null, "no permission to read contacts");
            return;
        }
        HashMap<String, Object> data = new HashMap<>();
        data.put("contacts", contacts);
        JsReply.success(callback, null, data);
    }
}
