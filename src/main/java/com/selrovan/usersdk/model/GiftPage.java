/*
 * Parses one page of activity gifts. The "data" object carries size, start and end, plus a "list"
 * array whose elements each go through ActivityGift.parseJson. Text that is not JSON gives a null
 * response.
 */
package com.selrovan.usersdk.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftPage {

    public int size;
    public int start;
    public int end;

    /**
     * Null when the list is missing or empty, so callers must check for null rather than for an
     * empty list.
     */
    public List<ActivityGift> gifts;

    public static ApiResponse<GiftPage> parseResponse(String jsonInput) {
        ApiResponse<GiftPage> response = null;
        try {
            response = ApiResponse.parseObjectResponse(jsonInput,
                    new ApiResponse.ObjectParser<GiftPage>() {
                        @Override
                        public GiftPage parse(JSONObject object) {
                            return parseJson(object);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    private static GiftPage parseJson(JSONObject object) {
        if (object == null) {
            return null;
        }

        GiftPage result = new GiftPage();

        // Each of these values is 0 when its key is missing.
        result.size = object.optInt("size");
        result.start = object.optInt("start");
        result.end = object.optInt("end");

        JSONArray giftListJson = object.optJSONArray("list");
        if (giftListJson != null && giftListJson.length() > 0) {
            List<ActivityGift> gifts = new ArrayList<ActivityGift>(giftListJson.length());
            for (int i = 0; i < giftListJson.length(); i++) {
                // Elements that are not objects are skipped, so gifts may hold fewer entries than
                // the array.
                JSONObject giftJson = giftListJson.optJSONObject(i);
                if (giftJson != null) {
                    ActivityGift gift = ActivityGift.parseJson(giftJson);
                    if (gift != null) {
                        gifts.add(gift);
                    }
                }
            }
            result.gifts = gifts;
        }
        return result;
    }
}
