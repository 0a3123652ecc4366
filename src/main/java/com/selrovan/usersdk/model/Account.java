/*
 * Holds one user account as read from the server's JSON and answers questions about its login
 * state. parseResponse and parseListResponse hand the raw reply text to
 * ApiResponse.parseObjectResponse, whose callback turns the "data" object, or each element of its
 * "accounts" array, into an Account through parseJson. Text that is not a JSON object has its
 * JSONException printed and gives a null response rather than an exception. Two accounts are equal
 * when userName and accountType match, and hashCode mixes the same two fields.
 */
package com.selrovan.usersdk.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Account {

    public String nickName;
    public String userName;
    public String phone;
    public String avatarUrl;

    /** 账号属性: 1 快速登录状态, 2 G搜登录状态, 0 正常状态 */
    public int accountProperty;

    public String ticket;
    public int userId;
    public String accountType;

    public static final String YYH_ACCOUNT = "YYH_ACCOUNT";

    //实名认证
    public boolean isForceAuthentication;
    public String name;
    public int age;
    public String idcard;
    public boolean isRealName;

    /**
     * Fills every field from its snake_case key, except isRealName, which comes from
     * "hasRealName". optString leaves a missing string empty rather than null. optInt leaves a
     * missing number at 0, except userId, which falls back to -1.
     */
    private static Account parseJson(JSONObject object) {
        if (object == null) {
            return null;
        }
        Account account = new Account();
        account.nickName = object.optString("nick_name");
        account.userName = object.optString("user_name");
        account.phone = object.optString("phone");
        account.avatarUrl = object.optString("avatar_url");
        account.ticket = object.optString("ticket");
        account.userId = object.optInt("user_id", -1);
        account.accountType = object.optString("account_type");
        account.accountProperty = object.optInt("account_property");
        //实名认证
        account.isForceAuthentication = object.optBoolean("isForceAuthentication");
        account.name = object.optString("name");
        account.age = object.optInt("age");
        account.idcard = object.optString("idcard");
        account.isRealName = object.optBoolean("hasRealName");
        return account;
    }

    /**
     * 解析账号信息
     */
    public static ApiResponse<Account> parseResponse(String jsonInput) {
        // Stays null when jsonInput is not a JSON object, because the JSONException is caught
        // below. A reply without a "data" object instead gives a response whose data is null.
        ApiResponse<Account> response = null;
        try {
            response = ApiResponse.parseObjectResponse(jsonInput,
                    new ApiResponse.ObjectParser<Account>() {

                @Override
                public Account parse(JSONObject object) {
                    return parseJson(object);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * 解析多个账号信息
     */
    public static ApiResponse<List<Account>> parseListResponse(String jsonInput) {
        ApiResponse<List<Account>> response = null;
        try {
            response = ApiResponse.parseObjectResponse(jsonInput,
                    new ApiResponse.ObjectParser<List<Account>>() {

                        @Override
                        public List<Account> parse(JSONObject object) {
                            List<Account> result = null;
                            // The list lives under data.accounts. When that array is missing or
                            // empty, result stays null, so callers see null data rather than an
                            // empty list. Elements that are not objects are skipped, so the list
                            // can be shorter than the array.
                            JSONArray arr = object.optJSONArray("accounts");
                            if (arr != null && arr.length() > 0) {
                                result = new ArrayList<Account>(arr.length());
                                for (int i = 0; i < arr.length(); i++) {
                                    JSONObject json = arr.optJSONObject(i);
                                    if (json != null) {
                                        Account account = parseJson(json);
                                        if (account != null) {
                                            result.add(account);
                                        }
                                    }
                                }
                            }
                            return result;
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Account) {
            Account another = (Account) o;
            // Needs non-null userName and accountType on this account. Accounts straight from
            // parseJson have both, since optString fills missing keys with empty text.
            return userName.equals(another.userName)
                    && accountType.equals(another.accountType);
        }
        // Any non-Account falls back to identity equality.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal accounts always give equal hash codes.
        return userName.hashCode() * 31 + accountType.hashCode();
    }

    /**
     * 是否是主账号
     */
    public boolean isMainAccount() {
        // A userName such as "vice_abc" counts as not main. Every other userName, including an
        // empty one, counts as main.
        return !userName.startsWith("vice_");
    }

    /**
     * 是否是快速登录状态
     */
    public boolean isFastLoginState() {
        return accountProperty == 1;
    }

    /**
     * 账号是否是G搜登录
     */
    public boolean isGsouLoginState() {
        return accountProperty == 2;
    }

    /**
     * 将登录状态改为正常状态
     */
    public void fastToNormal() {
        // After this, isFastLoginState and isGsouLoginState both return false.
        accountProperty = 0;
    }

    /**
     * 依据字段isRealName 返回是否是已实名认证
     */
    public boolean isRealNameAuthentication() {
        return isRealName;
    }
}
