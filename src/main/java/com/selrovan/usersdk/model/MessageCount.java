/*
 * Reads the user's message count from the "data" object of a server reply. Text that is not JSON
 * gives a null response.
 */
package com.selrovan.usersdk.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户消息数
 */
public class MessageCount {

    public int count; // 消息数目

    public static ApiResponse<MessageCount> parseResponse(String jsonInput) {
        ApiResponse<MessageCount> response = null;
        try {
            response = ApiResponse.parseObjectResponse(jsonInput,
                    new ApiResponse.ObjectParser<MessageCount>() {
                        @Override
                        public MessageCount parse(JSONObject object) {
                            return parseJson(object);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    private static MessageCount parseJson(JSONObject object) {
        if (object == null) {
            return null;
        }
        MessageCount mc = new MessageCount();
        // An absent or non-numeric "count" gives 0, so zero messages and a missing field look the
        // same.
        mc.count = object.optInt("count", 0);
        return mc;
    }

}
