/*
 * Models one activity gift package, either built from server JSON or made up as demo data.
 * parseJson is package-private so that GiftPage can turn each element of its "list" array into an
 * ActivityGift. createSample produces varied fake entries from an index.
 */
package com.selrovan.usersdk.model;

import java.util.Locale;

import org.json.JSONObject;

public class ActivityGift {

    // 礼包Id
    public long giftId;
    // 标题
    public String title;
    // 内容
    public String content;
    // 状态
    public int status;
    // 礼包类型
    public int actType;
    // 开始时间
    public long startTime;
    // 结束时间
    public long endTime;
    // 领取的礼包码
    public String code;
    // 礼包码的id
    public long codeId;
    public long grantUserId;
    //剩余数量
    public int leftCount;
    // 领取中（激活码请求进行中）
    public boolean isClaiming;

    /**
     * The index picks the shape: multiples of 6 give actType 0, and otherwise the first of 5, 4,
     * 3, 2 that divides it decides. For example, index 8 gives status 1 with a code, index 9 gives
     * status 0 with leftCount 25, index 2 gives status 0 with leftCount 7 and a code, and index 1
     * gives status -1.
     */
    public static ActivityGift createSample(int index) {
        ActivityGift gift = new ActivityGift();
        gift.title = String.format(Locale.US, "这是一个活动礼包 %d", index + 1);
        gift.content = String.format(Locale.US, "这是demo中的测试数据 %d", index + 1);
        // Starts one day from now and ends three days from now, in milliseconds. Both products,
        // 86400000 and 259200000, still fit in int before being added to the long time.
        gift.startTime = System.currentTimeMillis() + 24 * 60 * 60 * 1000;
        gift.endTime = System.currentTimeMillis() + 3 * 24 * 60 * 60 * 1000;
        if (index % 6 == 0) {
            gift.actType = 0;
        } else {
            gift.actType = 1;
            if (index % 5 == 0) {
                gift.status = 1;
            } else if (index % 4 == 0) {
                gift.status = 1;
                gift.code = "FA8HFA8FU0SF1";
                gift.grantUserId = 1;
            } else if (index % 3 == 0) {
                gift.status = 0;
                gift.leftCount = index + 16;
            } else if (index % 2 == 0) {
                gift.status = 0;
                gift.leftCount = index + 5;
                gift.code = "FA8HFA8FU0SF1";
                gift.grantUserId = 1;
            } else {
                gift.status = -1;
            }
        }
        return gift;
    }

    /* package */ static ActivityGift parseJson(JSONObject object) {
        if (object == null) {
            return null;
        }

        ActivityGift activityGift = new ActivityGift();

        // Missing numeric keys give 0 and missing strings give empty text. isClaiming is not read
        // from JSON and stays false.
        activityGift.giftId = object.optLong("id");
        activityGift.title = object.optString("title");// 标题
        activityGift.content = object.optString("content");// 内容
        activityGift.status = object.optInt("status");// 状态
        activityGift.actType = object.optInt("actType");// 礼包类型
        activityGift.startTime = object.optLong("startTime");// 开始时间
        activityGift.endTime = object.optLong("endTime");// 结束时间
        activityGift.codeId = object.optLong("codeId");
        activityGift.code = object.optString("code");
        activityGift.grantUserId = object.optLong("grantUserId");
        activityGift.leftCount = object.optInt("leftCount");
        return activityGift;
    }
}
