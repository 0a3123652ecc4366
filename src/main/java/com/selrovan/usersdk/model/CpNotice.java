/*
 * Builds CP notices, a kind of NoticeBase, either from the "data" object of a server reply or as
 * demo samples. parseResponse wraps parseJson in an ObjectParser and returns null when the text is
 * not a JSON object.
 */
package com.selrovan.usersdk.model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CpNotice extends NoticeBase {

    public static CpNotice createSample(int index) {
        CpNotice notice = new CpNotice();
        Locale locale = Locale.US;
        notice.title = String.format(locale, "这是一条CP通知 %d", index + 1);
        notice.content = String.format(locale, "这是sdk demo中的通知测试数据 %d", index + 1);
        // The sample time is the current moment formatted as month-day hour:minute in Locale.US.
        // Even indexes get type 1 and odd ones type 0.
        SimpleDateFormat dateFormater = new SimpleDateFormat("MM-dd HH:mm", locale);
        notice.time = dateFormater.format(new Date());
        notice.type = index % 2 == 0 ? 1 : 0;
        return notice;
    }

    public static ApiResponse<CpNotice> parseResponse(String jsonInput) {
        ApiResponse<CpNotice> response = null;
        try {
            response = ApiResponse.parseObjectResponse(jsonInput,
                    new ApiResponse.ObjectParser<CpNotice>() {

                        @Override
                        public CpNotice parse(JSONObject object) {
                            return parseJson(object);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    private static CpNotice parseJson(JSONObject object) {
        // A data object with no keys is treated like a missing one and yields null. The notice id
        // is read from the "nid" key.
        if (object == null || object.length() == 0) {
            return null;
        }
        CpNotice cpNotice = new CpNotice();
        cpNotice.id = object.optLong("nid");
        cpNotice.title = object.optString("title");
        cpNotice.content = object.optString("content");
        cpNotice.time = object.optString("time");
        return cpNotice;
    }
}
