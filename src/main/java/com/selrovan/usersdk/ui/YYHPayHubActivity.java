/*
 * Runs the checkout for one ware: it shows the name and prices, the user's bean balance and three
 * pay methods, and reports the outcome through PayManager.notifyPayResult. createIntent packs the
 * ware and the CP order fields into extras, and onCreate reads them back with parseIntent, closing
 * at once when they are unusable or no one is logged in. The alipay and wechat items go through
 * createOrder, which asks the server for a signed order and hands it to PayApi in startChannelPay;
 * the bean item pays directly through payWithBeans. Each step reports a numeric code through
 * LogUploader, and only a verified success finishes with result 0, while back asks through
 * PayCancelDialog before reporting result 2.
 */
package com.selrovan.usersdk.ui;

import app.account.AccountManager;
import app.request.BeanCountRequest;
import app.request.ConsumeBeanRequest;
import app.request.CreateOrderRequest;
import app.request2.ResponseCallback;
import app.support.AppLog;
import app.support.DisplayUtils;
import app.support.LogUploader;
import app.support.PayManager;
import app.support.ResourceUtils;
import app.support.ToastUtils;
import account.ui.dialog.PayCancelDialog;
import account.ui.dialog.ProgressDialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrovan.pay.PayApi;
import com.selrovan.pay.PayCallback;
import com.selrovan.pay.PayChannel;
import com.selrovan.pay.PayOrder;
import com.selrovan.pay.PayResult;
import com.selrovan.usersdk.model.ApiResponse;
import com.selrovan.usersdk.model.PayWares;
import com.selrovan.usersdk.model.TradeResult;
import com.selrovan.usersdk.widget.PayTypeItemView;
import com.yyh.sdk.ChargeResultCallback;
import com.yyh.sdk.YYHSDKAPI;

import java.math.BigDecimal;
import java.security.GeneralSecurityException;
import java.util.Locale;

import org.json.JSONException;

public class YYHPayHubActivity extends Activity {
    private static final String TAG = "YYHPayHubActivity";

    /**
     * Extra keys written by createIntent and read by parseIntent; both sides must use these same
     * constants.
     */
    private static final String ORDER_INFO_EXTRA = "EXTRA_PARCELABLE_ORDER_INFO";
    private static final String ORDER_ID_EXTRA = "EXTRA_STRING_CP_ORDER_ID";
    private static final String PRIVATE_INFO_EXTRA = "EXTRA_STRING_CP_PRIVATE_INFO";
    private static final String NOTIFY_URL_EXTRA = "EXTRA_STRING_CP_NOTIFY_URL";
    // 记录上一次点击的时间
    private static long lastClickTime;
    /**
     * Set only by parseIntent. The ware and the three CP strings are passed unchanged to both
     * CreateOrderRequest and ConsumeBeanRequest, and the ware's toString is attached to every pay
     * report.
     */
    private PayWares waresInfo;
    private String cpOrderId;
    private String cpPrivateInfo;
    private String cpNotifyUrl;
    /**
     * Created on the first back press and reused afterwards, so its listener is attached only
     * once.
     */
    private PayCancelDialog cancelDialog;

    /**
     * Throws at once on a null ware, but the CP order id is only checked later in parseIntent,
     * where an empty one closes the activity. FLAG_ACTIVITY_NEW_TASK is added for a context that
     * is not an Activity, which Android needs to start an activity from outside one.
     */
    @SuppressWarnings("WeakerAccess")
    public static Intent createIntent(Context context, PayWares waresInfo, String cpOrderId, String cpPrivateInfo, String cpNotifyUrl) {
        Intent intent = new Intent(context, YYHPayHubActivity.class);
        if (waresInfo == null) {
            throw new IllegalArgumentException("waresInfo is null");
        }
        intent.putExtra(ORDER_INFO_EXTRA, waresInfo);
        intent.putExtra(ORDER_ID_EXTRA, cpOrderId);
        intent.putExtra(PRIVATE_INFO_EXTRA, cpPrivateInfo);
        intent.putExtra(NOTIFY_URL_EXTRA, cpNotifyUrl);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * The progress dialog is dismissed on every path: network failure, any server answer, and a
     * signing error thrown while the request is built. Only a successful response whose signature
     * verifies reports result 0 and finishes; every other path leaves the activity open so the
     * user can try another method.
     */
    private void payWithBeans() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在支付...");
        progressDialog.show();
        ResponseCallback responseCallback = new ResponseCallback() {

            @Override
            public void onFailure(Exception e) {
                ToastUtils.show(YYHPayHubActivity.this, "支付失败:网络异常");
                AppLog.error(TAG, "ConsumePayBean Error -> " + e.getMessage());
                LogUploader.reportPay(YYHPayHubActivity.this, 4012, waresInfo.toString());
                progressDialog.dismiss();
            }

            @Override
            public void onSuccess(String result) {
                final ApiResponse<TradeResult> response = TradeResult.parseResponse(result);
                // Success needs both the API success flag and a verified signature on the trade
                // data, and each of the three outcomes reports its own code.
                if (response != null && response.isSuccess()) {
                    if (response.data.verifySignature()) {
                        PayManager.notifyPayResult(0, getString(ResourceUtils.getStringId(YYHPayHubActivity.this, "yyh_text_pay_success")));
                        LogUploader.reportPay(YYHPayHubActivity.this, 4010, waresInfo.toString());
                        finish();
                    } else {
                        ToastUtils.show(YYHPayHubActivity.this, "支付失败:验签失败");
                        LogUploader.reportPay(YYHPayHubActivity.this, 4014, waresInfo.toString());
                    }
                } else {
                    // A null response, meaning the text did not parse, shares this branch with a
                    // failed one. It shows the server's message when one is present and the fixed
                    // api-error text otherwise.
                    ToastUtils.show(YYHPayHubActivity.this, response != null && !TextUtils.isEmpty(response.getMessage()) ? response.getMessage() : "支付失败:api异常");
                    LogUploader.reportPay(YYHPayHubActivity.this, 4013, waresInfo.toString());
                }
                progressDialog.dismiss();
            }
        };
        // The request constructor can throw GeneralSecurityException while signing; send is then
        // never reached, so the dialog has to be closed in the catch.
        try {
            ConsumeBeanRequest consumeBeanRequest = new ConsumeBeanRequest(this, AccountManager.getAccount().userName,
                    waresInfo, cpOrderId, cpPrivateInfo, cpNotifyUrl, responseCallback);
            consumeBeanRequest.send();
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            ToastUtils.show(this, "支付失败:签名异常");
            LogUploader.reportPay(this, 4011, waresInfo.toString());
            progressDialog.dismiss();
        }
    }

    /**
     * Every channel result is reported with its code and the order id. Only code 1001 counts as
     * paid and finishes with result 0; any other code shows the channel's message and keeps the
     * activity open.
     */
    private void startChannelPay(PayChannel channel, String payOrderId, String payParams) {
        PayOrder payOrder = new PayOrder(payOrderId, payParams);
        PayApi.pay(this, channel, payOrder, new PayCallback() {
            @Override
            public void onResult(PayResult payResult) {
                LogUploader.reportPay(YYHPayHubActivity.this, payResult.getCode(), "orderId=" + payResult.getOrderId());
                if (payResult.getCode() == 1001) {
                    PayManager.notifyPayResult(0, getString(ResourceUtils.getStringId(YYHPayHubActivity.this, "yyh_text_pay_success")));
                    finish();
                } else {
                    ToastUtils.show(YYHPayHubActivity.this, payResult.getMessage());
                }
            }
        });
    }

    /**
     * payChannel is the server-side channel name: "WX_MWEB" selects WECHAT_H5_CHANNEL, and any
     * other value, such as "ALIPAY_MOBILE", selects ALIPAY_CHANNEL. The progress dialog closes
     * when the order answer arrives, before the channel's own pay flow returns.
     */
    private void createOrder(final String payChannel) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在检查支付环境...");
        progressDialog.show();
        ResponseCallback responseCallback = new ResponseCallback() {
            @Override
            public void onFailure(Exception e) {
                ToastUtils.show(YYHPayHubActivity.this, "下单失败:网络异常");
                AppLog.error(TAG, "CreateOrder Error -> " + e.getMessage());
                LogUploader.reportPay(YYHPayHubActivity.this, 3012, waresInfo.toString() + "&" + "payChannel=" + payChannel);
                progressDialog.dismiss();
            }

            @Override
            public void onSuccess(String result) {
                final ApiResponse<com.selrovan.usersdk.model.PayOrder> response = com.selrovan.usersdk.model.PayOrder.parseResponse(result);
                PayChannel channel;
                if (response != null && response.isSuccess()) {
                    if (response.data.verifySignature()) {
                        // 下单成功 拉起支付
                        channel = payChannel.equals("WX_MWEB") ?
                                PayChannel.WECHAT_H5_CHANNEL : PayChannel.ALIPAY_CHANNEL;
                        startChannelPay(channel, response.data.payOrderId, response.data.payParams);
                        // This code is reported once the channel is started, not when payment
                        // completes; the payment outcome arrives later through startChannelPay's
                        // callback.
                        LogUploader.reportPay(YYHPayHubActivity.this, 3010, waresInfo.toString() + "&" + "payChannel=" + payChannel);
                    } else {
                        ToastUtils.show(YYHPayHubActivity.this, "下单失败:验签失败");
                        LogUploader.reportPay(YYHPayHubActivity.this, 3014, waresInfo.toString() + "&" + "payChannel=" + payChannel);
                    }
                } else {
                    ToastUtils.show(YYHPayHubActivity.this, "下单失败:" + (response != null ? response.getMessage() : "api异常"));
                    AppLog.error(TAG, "CreateOrder Error -> " + (response != null ? response.getMessage() : "response is null"));
                    LogUploader.reportPay(YYHPayHubActivity.this, 3013, waresInfo.toString() + "&" + "payChannel=" + payChannel);
                }
                progressDialog.dismiss();
            }
        };

        try {
            CreateOrderRequest createOrderRequest = new CreateOrderRequest(this, AccountManager.getAccount().userName,
                    waresInfo, cpOrderId, cpPrivateInfo, cpNotifyUrl, payChannel,
                    responseCallback);
            createOrderRequest.send();
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            ToastUtils.show(this, "下单失败:签名异常");
            LogUploader.reportPay(this, 3011, waresInfo.toString() + "&" + "payChannel=" + payChannel);
            progressDialog.dismiss();
        }
    }

    /**
     * Fills the fields from the extras and reports whether checkout can go on: the ware must be
     * present, the CP order id must be non-empty and a user must be logged in. Private info and
     * the notify URL may be null.
     */
    private boolean parseIntent(Intent data) {
        waresInfo = data.getParcelableExtra(ORDER_INFO_EXTRA);
        cpOrderId = data.getStringExtra(ORDER_ID_EXTRA);
        cpPrivateInfo = data.getStringExtra(PRIVATE_INFO_EXTRA);
        cpNotifyUrl = data.getStringExtra(NOTIFY_URL_EXTRA);
        return waresInfo != null && !TextUtils.isEmpty(cpOrderId) && AccountManager.isLoggedIn();
    }

    private void showWares() {
        TextView waresNameText = (TextView) findViewById(ResourceUtils.getViewId(this, "yyh_text_payHub_wares_name"));
        TextView waresPriceText = (TextView) findViewById(ResourceUtils.getViewId(this, "yyh_text_payHub_wares_price"));
        TextView waresPayableText = (TextView) findViewById(ResourceUtils.getViewId(this, "yyh_text_payHub_wares_payable"));
        waresNameText.setText(waresInfo.waresName);
        // Prices are held in cents and shown in yuan with two places, rounded half-even; for
        // example, 650 shows as ¥6.50 and 1999 as ¥19.99.
        waresPriceText.setText("¥" + BigDecimal.valueOf(waresInfo.price).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_EVEN).toString());
        waresPayableText.setText("¥" + BigDecimal.valueOf(waresInfo.payable).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_EVEN).toString());
    }

    /**
     * Wires the charge link and starts an async balance request. After a successful charge it
     * calls itself again, which replaces the click listener and fetches the balance anew.
     */
    private void initBeanBalance(final String username) {
        final TextView beanCountText = (TextView) findViewById(ResourceUtils.getViewId(this, "yyh_text_payHub_bean_count"));
        TextView beanChargeText = (TextView) findViewById(ResourceUtils.getViewId(this, "yyh_text_payHub_bean_charge"));
        beanChargeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PayManager.startCharge(YYHPayHubActivity.this, new ChargeResultCallback() {
                    @Override
                    public void onChargeSuccess() {
                        // 充值成功后重新拉取一次用户余额
                        initBeanBalance(AccountManager.getAccount().userName);
                        ToastUtils.show(YYHPayHubActivity.this, "充值成功");
                    }
                });
            }
        });
        new BeanCountRequest(this, username,
                new ResponseCallback() {
                    @Override
                    public void onFailure(Exception e) {
                        // A failed request only logs, and the balance text keeps whatever it
                        // showed before.
                        AppLog.error(TAG, "GetPayBalance Error -> " + e.getMessage());
                    }

                    @Override
                    public void onSuccess(String result) {
                        ApiResponse<Double> balanceResponse = null;
                        try {
                            // A parse error leaves balanceResponse null, so the check below skips
                            // and the text stays unchanged.
                            balanceResponse = ApiResponse.parseDoubleResponse(result, 0.00d);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        if (balanceResponse != null && balanceResponse.isSuccess()) {
                            // Locale.US keeps the decimal separator a dot whatever the device
                            // locale; for example, 12.5 becomes "12.50".
                            String beanCount = String.format(Locale.US, "%.2f", balanceResponse.data);
                            beanCountText.setText(beanCount + "应用豆");
                        }
                    }
                }).send();
    }

    /**
     * Clears the container first so the items are never added twice. They are then added in the
     * order alipay, wechat, beans.
     */
    private void initPayTypes() {
        TextView serverCenterText = (TextView) findViewById(ResourceUtils.getViewId(this, "yyh_text_payHub_server_center"));
        LinearLayout payTypeLayout = (LinearLayout) findViewById(ResourceUtils.getViewId(this, "yyh_linear_payHub_pay_type_layout"));
        payTypeLayout.removeAllViews();
        serverCenterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "http://events.example/backend-web/payServiceCentre/info";
                YYHWebActivity.launch(YYHPayHubActivity.this, url, "服务中心");
            }
        });

        PayTypeItemView alipayItemView = new PayTypeItemView(this);
        alipayItemView.setIcon(ResourceUtils.getDrawableId(this, "yyh_paytype_alipay"));
        alipayItemView.setTitle("支付宝支付");
        alipayItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three items share the static click timer, so tapping one method and then
                // another within the window ignores the second tap.
                if (isRepeatClick()){
                    AppLog.error(TAG, "频繁操作");
                    return;
                }
                createOrder("ALIPAY_MOBILE");
            }
        });

        PayTypeItemView wechatPayItemView = new PayTypeItemView(this);
        wechatPayItemView.setIcon(ResourceUtils.getDrawableId(this, "yyh_paytype_wechat"));
        wechatPayItemView.setTitle("微信支付");
        wechatPayItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isRepeatClick()){
                    AppLog.error(TAG, "频繁操作");
                    return;
                }

                // The wechat order is only created when isWechatInstalled finds the client
                // package.
                if (!isWechatInstalled()) {
                    ToastUtils.show(YYHPayHubActivity.this, "请安装最新版微信客户端");
                } else {
                    createOrder("WX_MWEB");
                }
            }
        });

        PayTypeItemView beanPayItemView = new PayTypeItemView(this);
        beanPayItemView.setIcon(ResourceUtils.getDrawableId(this, "yyh_paytype_bean"));
        beanPayItemView.setTitle("应用豆支付");
        beanPayItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isRepeatClick()){
                    AppLog.error(TAG, "频繁操作");
                    return;
                }
                payWithBeans();
            }
        });

        payTypeLayout.addView(alipayItemView);
        payTypeLayout.addView(wechatPayItemView);
        payTypeLayout.addView(beanPayItemView);
    }

    /**
     * 判断用户是否是频繁操作
     *
     * @return 是否是频繁操作
     */
    private boolean isRepeatClick() {
        // The timer is static, so it lives on across instances of this activity. A tap counts as
        // repeated when it comes within 1500 ms of the last accepted tap, and rejected taps do not
        // move the mark. For example, a tap accepted at 10000 and a tap at 11000 give 1000, which
        // is rejected; a tap at 11600 gives 1600, which is accepted and becomes the new mark.
        boolean isFastClick = false;
        long currentTime = System.currentTimeMillis();
        if (lastClickTime == 0) {
            lastClickTime = currentTime;
        } else if (Math.abs(currentTime - lastClickTime) > 1500) {
            lastClickTime = currentTime;
        } else {
            isFastClick = true;
        }
        return isFastClick;
    }


    private boolean isWechatInstalled() {
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed, and
            // that case maps to false.
            getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // Back toggles the confirm dialog: a press while it is showing only closes it, and
        // otherwise the dialog is shown. The activity closes only through the dialog's listener,
        // which reports result 2 and finishes.
        if (cancelDialog != null && cancelDialog.isShowing()) {
            cancelDialog.dismiss();
        } else {
            if (cancelDialog == null) {
                cancelDialog = new PayCancelDialog(this);
                cancelDialog.setListener(new PayCancelDialog.PayCancelListener() {
                    @Override
                    public void onClick(View view) {
                        PayManager.notifyPayResult(2, getString(ResourceUtils.getStringId(YYHPayHubActivity.this, "yyh_text_pay_cancel")));
                        finish();
                    }
                });
            }
            cancelDialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On unusable extras it finishes without setting a layout, so none of the init methods
        // run.
        if (!parseIntent(getIntent())) {
            finish();
        } else {
            // Android requires requestWindowFeature to be called before setContentView, so the
            // no-title and fullscreen setup comes before the layout is chosen.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            DisplayUtils.lockActivityOrientation(this, YYHSDKAPI.cpInfo.orientation);
            // Only SENSOR_PORTRAIT picks the vertical layout; every other configured orientation
            // uses the horizontal one.
            if (YYHSDKAPI.cpInfo.orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
                setContentView(ResourceUtils.getLayoutId(this, "yyh_pay_hub_layout_v"));
            } else {
                setContentView(ResourceUtils.getLayoutId(this, "yyh_pay_hub_layout_h"));
            }

            // getAccount is safe to call here because parseIntent has already confirmed a
            // logged-in user.
            initBeanBalance(AccountManager.getAccount().userName);
            showWares();
            initPayTypes();
            findViewById(ResourceUtils.getViewId(this, "yyh_layout_back")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the on-screen back button through the same confirm flow as the system
                    // back key.
                    onBackPressed();
                }
            });
        }
    }
}
