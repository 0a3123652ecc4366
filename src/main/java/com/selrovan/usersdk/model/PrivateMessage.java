/*
 * Builds private messages, a kind of NoticeBase, from the "data" object of a server reply or as
 * demo samples. The JSON keys differ from the field names: "mid" becomes id, "subtitle" becomes
 * title and "sublink" becomes link.
 */
package com.selrovan.usersdk.model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivateMessage extends NoticeBase {

    public static PrivateMessage createSample(int index) {
        PrivateMessage notice = new PrivateMessage();
        Locale locale = Locale.US;
        notice.title = String.format(locale, "这是一条私信 %d", index + 1);
        notice.content = String.format(locale, "这是sdk demo中的私信测试数据 %d", index + 1);
        SimpleDateFormat dateFormater = new SimpleDateFormat("MM-dd HH:mm", locale);
        notice.time = dateFormater.format(new Date());
        // Even indexes get a link and odd ones an empty link. Type is 1 for multiples of 3, so
        // index 0 gets both, while index 3 gets type 1 and no link.
        notice.link = (index % 2 == 0) ? "http://www.demo-market.example" : "";
        notice.type = index % 3 == 0 ? 1 : 0;
        return notice;
    }

    public static ApiResponse<PrivateMessage> parseResponse(String jsonInput) {
        ApiResponse<PrivateMessage> response = null;
        try {
            response = ApiResponse.parseObjectResponse(jsonInput,
                    new ApiResponse.ObjectParser<PrivateMessage>() {

                        @Override
                        public PrivateMessage parse(JSONObject object) {
                            return parseJson(object);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    private static PrivateMessage parseJson(JSONObject object) {
        // A data object with no keys yields null, just as a missing one does. Text that is not
        // JSON makes parseResponse return a null response.
        if (object == null || object.length() == 0) {
            return null;
        }
        PrivateMessage privateMessage = new PrivateMessage();
        privateMessage.id = object.optLong("mid");
        privateMessage.title = object.optString("subtitle");
        privateMessage.content = object.optString("content");
        privateMessage.link = object.optString("sublink");
        privateMessage.time = object.optString("time");
        return privateMessage;
    }

}
