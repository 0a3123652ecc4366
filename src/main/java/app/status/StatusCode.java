/*
 * Defines shared integer status codes: 0 for success, 2 for cancelled, 3 for failed, then blocks
 * for request (1011–1014), pay (2010–2014), login (3010–3014), download (4010–4014) and update
 * (5010–5014) results.
 */
package app.status;

/**
 * Interface fields are implicitly public, static and final, so they can be read as StatusCode.NAME
 * or used unqualified by an implementing class.
 */
public interface StatusCode {

    public static final int STATUS_SUCCESS = 0;

    public static final int STATUS_CANCELLED = 2;

    public static final int STATUS_FAILED = 3;

    /**
     * The request block starts at 1011, while the other blocks start at their x010 value.
     */
    public static final int STATUS_REQUEST_1011 = 1011;

    public static final int STATUS_REQUEST_1012 = 1012;

    public static final int STATUS_REQUEST_1013 = 1013;

    public static final int STATUS_REQUEST_1014 = 1014;

    public static final int STATUS_PAY_2010 = 2010;

    public static final int STATUS_PAY_2011 = 2011;

    public static final int STATUS_PAY_2012 = 2012;

    public static final int STATUS_PAY_2013 = 2013;

    public static final int STATUS_PAY_2014 = 2014;

    public static final int STATUS_LOGIN_3010 = 3010;

    public static final int STATUS_LOGIN_3011 = 3011;

    public static final int STATUS_LOGIN_3012 = 3012;

    public static final int STATUS_LOGIN_3013 = 3013;

    public static final int STATUS_LOGIN_3014 = 3014;

    public static final int STATUS_DOWNLOAD_4010 = 4010;

    public static final int STATUS_DOWNLOAD_4011 = 4011;

    public static final int STATUS_DOWNLOAD_4012 = 4012;

    public static final int STATUS_DOWNLOAD_4013 = 4013;

    public static final int STATUS_DOWNLOAD_4014 = 4014;

    /**
     * 5014 is declared before 5010; declaration order has no effect on the values.
     */
    public static final int STATUS_UPDATE_5014 = 5014;

    public static final int STATUS_UPDATE_5010 = 5010;

    public static final int STATUS_UPDATE_5011 = 5011;

    public static final int STATUS_UPDATE_5012 = 5012;

    public static final int STATUS_UPDATE_5013 = 5013;

}
