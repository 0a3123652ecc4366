/*
 * Reads only the status code and message from a server reply, for calls whose data is not needed.
 * parseResponse never returns null: text that is not a JSON object still gives a response with
 * code -1, a null message and isSuccess false.
 */
package com.selrovan.usersdk.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对通用返回值进行解析, 从中抽取出状态码和提示信息。
 * 
 */
public class StatusResponse {
    private static final String  messageKey   = "message";
    /** 状态码可能出现的key */
    private static final String[] statusKeys  = new String[]{"status", "success"};

    /** 成功或者出错的提示信息 */
    private String               message;
    /**
     * Stays -1 until parseStatus finds a readable number.
     */
    private int                  statusCode   = -1;

    private StatusResponse() {
    }

    public static StatusResponse parseResponse(String jsonInput) {
        JSONObject jo = null;
        try {
            jo = new JSONObject(jsonInput);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        StatusResponse response = new StatusResponse();
        if (jo != null) {
            response.parseStatus(jo);
        }
        return response;
    }

    private static Integer toInteger(Object o) {
        if (o instanceof Integer) {
            return (Integer) o;
        } else if (o instanceof Number) {
            return ((Number) o).intValue();
        } else if (o instanceof String) {
            try {
                // Numeric strings are parsed as doubles and truncated, so "0" and "0.5" both give
                // 0, which counts as success.
                return (int) Double.parseDouble((String) o);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Same rules as ApiResponse. "success" overrides "status", and a value that is not a number
     * leaves the code as it was.
     */
    private void parseStatus(JSONObject object) {
        for (String key : statusKeys) {
            Integer status = toInteger(object.opt(key));
            if (status != null) {
                statusCode = status;
            }
        }
        message = object.optString(messageKey, null);
    }

    public String getMessage() {
        return message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean isSuccess() {
        // Only code 0 counts as success.
        return statusCode == 0;
    }
}
