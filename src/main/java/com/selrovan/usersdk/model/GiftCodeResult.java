/*
 * Holds the outcome of claiming a gift code, parsed from the "data" object of a server reply
 * through ApiResponse.parseObjectResponse. Text that is not JSON gives a null response instead of
 * an exception.
 */
package com.selrovan.usersdk.model;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftCodeResult {

    /**
     * Defaults to -1 both here and when the "resultid" key is absent, so -1 means no result id was
     * sent.
     */
    public int resultId = -1;

    // 领取成功的礼包码
    public String code;
    // 提示信息
    public String message;

    public long codeId;
    public long activityId;
    public long grantUserId;

    public static ApiResponse<GiftCodeResult> parseResponse(String jsonInput) {
        ApiResponse<GiftCodeResult> response = null;
        try {
            response = ApiResponse.parseObjectResponse(jsonInput,
                    new ApiResponse.ObjectParser<GiftCodeResult>() {
                        @Override
                        public GiftCodeResult parse(JSONObject object) {
                            return parseJson(object);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    private static GiftCodeResult parseJson(JSONObject object) {
        if (object == null) {
            return null;
        }
        GiftCodeResult result = new GiftCodeResult();

        result.resultId = object.optInt("resultid", -1);

        result.code = object.optString("code");
        // This is the message inside data, separate from the top-level message that
        // ApiResponse.getMessage returns.
        result.message = object.optString("message");
        result.activityId = object.optLong("activityId");
        result.codeId = object.optLong("codeId");
        result.grantUserId = object.optLong("grantUserId");
        return result;
    }
}
