/*
 * Wraps one server reply of the form status or success, message, data. Each static parse method
 * builds the JSONObject, reads the status code and message through parseStatus, then converts
 * "data" into the requested type. It does so directly for int, double and boolean, or through a
 * caller-supplied ArrayParser or ObjectParser. These methods throw JSONException when the input is
 * not a JSON object; the model classes catch it and return null instead.
 */
package com.selrovan.usersdk.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析服务端返回的 status/message/data 结构。
 *
 * @param <DATA>
 */
public class ApiResponse<DATA> {

    private static final String messageKey = "message", dataKey = "data";
    /** 状态码可能出现的key */
    private static final String[] statusKeys = new String[]{"status", "success"};
    public DATA data;
    private String rawJson;
    /**
     * Stays -1 when no status key holds a readable number, so isSuccess then returns false.
     */
    private int statusCode = -1;
    private String message;

    protected ApiResponse() {
    }

    private ApiResponse(String jsonInput) {
        this.rawJson = jsonInput;
    }

    public static ApiResponse<Integer> parseIntResponse(String jsonInput,
                                                        int defaultValue) throws JSONException {
        JSONObject jo = new JSONObject(jsonInput);
        ApiResponse<Integer> response = new ApiResponse<Integer>(jsonInput);
        response.parseStatus(jo);

        // A missing or unconvertible "data" value gives defaultValue instead.
        response.data = jo.optInt(dataKey, defaultValue);
        return response;
    }

    public static <DATA> ApiResponse<DATA> parseArrayResponse(String jsonInput,
                                                              ArrayParser<DATA> parser) throws JSONException {
        JSONObject jo = new JSONObject(jsonInput);
        ApiResponse<DATA> response = new ApiResponse<DATA>(jsonInput);
        response.parseStatus(jo);

        // When "data" is absent or not an array, the parser is never called and data stays null.
        JSONArray data = jo.optJSONArray(dataKey);
        if (data != null) {
            response.data = parser.parse(data);
        }
        return response;
    }

    public static <DATA> ApiResponse<DATA> parseObjectResponse(String jsonInput,
                                                               ObjectParser<DATA> parser) throws JSONException {
        JSONObject jo = new JSONObject(jsonInput);
        ApiResponse<DATA> response = new ApiResponse<DATA>(jsonInput);
        response.parseStatus(jo);

        // As in the array case, a "data" that is not an object leaves data null and the parser
        // unused.
        JSONObject data = jo.optJSONObject(dataKey);
        if (data != null) {
            response.data = parser.parse(data);
        }
        return response;
    }

    public static ApiResponse<Double> parseDoubleResponse(String jsonInput,
                                                          Double defaultValue) throws JSONException {
        JSONObject jo = new JSONObject(jsonInput);
        ApiResponse<Double> response = new ApiResponse<Double>(jsonInput);
        response.parseStatus(jo);

        response.data = jo.optDouble(dataKey, defaultValue);
        return response;
    }

    public static ApiResponse<Boolean> parseBooleanResponse(String jsonInput,
                                                            boolean defaultValue) throws JSONException {
        JSONObject jo = new JSONObject(jsonInput);
        ApiResponse<Boolean> response = new ApiResponse<Boolean>(jsonInput);
        response.parseStatus(jo);

        response.data = jo.optBoolean(dataKey, defaultValue);
        return response;
    }

    /**
     * Accepts any JSON number or numeric string. A string like "2.9" is parsed as a double and
     * truncated to 2. Anything else, including booleans and a missing value, gives null.
     */
    private static Integer toInteger(Object o) {
        if (o instanceof Integer) {
            return (Integer) o;
        } else if (o instanceof Number) {
            return ((Number) o).intValue();
        } else if (o instanceof String) {
            try {
                return (int) Double.parseDouble((String) o);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    private void parseStatus(JSONObject object) {
        // Keys are tried in order, so a readable "success" overwrites "status": status 1 with
        // success 0 ends with code 0 and isSuccess true.
        for (String key : statusKeys) {
            // A value toInteger cannot read (absent, null or for example "success": true) leaves
            // the code as it was.
            Integer status = toInteger(object.opt(key));
            if (status != null) {
                statusCode = status;
            }
        }
        // The message is null, not empty, when the key is absent.
        message = object.optString(messageKey, null);
    }

    public String getMessage() {
        return message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Only code 0 counts as success; the default -1 and every other value do not.
     */
    public boolean isSuccess() {
        return statusCode == 0;
    }

    public interface ArrayParser<DATA> {
        DATA parse(JSONArray data) throws JSONException;
    }

    public interface ObjectParser<DATA> {
        DATA parse(JSONObject object) throws JSONException;
    }
}
