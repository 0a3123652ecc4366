/*
 * Starts charge and pay screens and routes their results back to caller callbacks held in static
 * fields. startPay rejects the call when no account is logged in or when the call repeats within a
 * second. It then shows a progress dialog and sends a goods query. When the query returns a
 * verified signature, it stores the callback and opens the pay hub activity. Failures report codes
 * 2011 to 2014 to both the callback and LogUploader. notifyPayResult and notifyChargeSuccess each
 * take the stored callback and clear the field, so one start yields at most one result.
 */
package app.support;

import app.request.QueryGoodsRequest;
import app.request2.ResponseCallback;

import account.ui.dialog.ProgressDialog;

import app.account.AccountManager;

import android.content.Context;
import android.content.Intent;

import com.selrovan.usersdk.model.Account;
import com.selrovan.usersdk.model.ApiResponse;
import com.selrovan.usersdk.model.PayWares;
import com.selrovan.usersdk.ui.YYHChargeActivity;
import com.selrovan.usersdk.ui.YYHPayHubActivity;
import com.yyh.sdk.ChargeResultCallback;
import com.yyh.sdk.PayParams;
import com.yyh.sdk.PayResultCallback;

import java.security.GeneralSecurityException;

public class PayManager {

	private static long lastClickTime;
	private static ChargeResultCallback chargeCallback;
	private static PayResultCallback payCallback;
	private final static String tag = "YYHPayUtils";
	
	public static void notifyPayResult(int resultCode, String desc) {
		PayResultCallback callback = payCallback;
		payCallback = null;
		if (callback != null) {
			// Result code 0 means success and 2 means canceled; any other code goes to onPayFailed
			// with the code and description.
			switch (resultCode) {
			case 0:
				callback.onPaySuccess();
				break;
			case 2:
				callback.onPayCanceled();
				break;
			default:
				callback.onPayFailed(resultCode, desc);
				break;
			}
		}
	}
	
	/**
	 * The field is cleared before the callback runs, so a repeated notification cannot reach the
	 * same callback twice.
	 */
	public static void notifyChargeSuccess() {
		ChargeResultCallback callback = chargeCallback;
		chargeCallback = null;
		callback.onChargeSuccess();
	}

	public static void startCharge(Context context, ChargeResultCallback callback) {
		chargeCallback = callback;
		context.startActivity(new Intent(context, YYHChargeActivity.class));
	}

	public static void startPay(final Context context, final PayParams params, final PayResultCallback callback) {
		AccountManager accountManager = null ;
		Account account = accountManager.getAccount();
		if (account == null) {
			callback.onPayFailed(3, "请先登录");
			return;
		}
		// The throttle runs after the login check, so a logged-out call never updates
		// lastClickTime.
		if (isRapidClick()) {
			callback.onPayFailed(1014, "用户操作过于频繁");
			ToastUtils.show(context, "频繁点击");
			AppLog.error(tag, "Start Pay Failed -> Multiple rapid click");
			return;
		}
		final ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage("正在启动收银台");
		dialog.show();
		ResponseCallback responseCallback = new ResponseCallback() {
			@Override
			public void onSuccess(String response) {
				ApiResponse<PayWares> apiResponse = PayWares.parseResponse(response);
				if (apiResponse != null && apiResponse.isSuccess()) {
					if (apiResponse.data.verifySignature()) { //验签
						// The callback is stored only once the cashier is actually launched, so
						// notifyPayResult reaches it only in that case.
						payCallback = callback;
						context.startActivity(YYHPayHubActivity.createIntent(
								context,
								apiResponse.data,
								params.cpOrderId,
								params.cpPrivateInfo,
								params.notifyUrl)
						);
						// Code 2010 marks a successful launch; the failure branches log 2011 to
						// 2014 with the same params text.
						LogUploader.reportPay(context,2010,params.toString());
					} else {
						String message = "收银台启动失败:验签失败";
						ToastUtils.show(context, message);
						callback.onPayFailed(2014, message);
						LogUploader.reportPay(context,2014,params.toString());
					}
				} else {
					String message = "收银台启动失败:api异常";
					ToastUtils.show(context, message);
					callback.onPayFailed(2013, message);
					LogUploader.reportPay(context,2013,params.toString());
					AppLog.error(
							tag,
							"QueryWaresRequest Error -> "
									+ (apiResponse != null ? apiResponse
											.getMessage() : "response is null"));
				}
				// Every outcome dismisses the dialog: both branches here, onFailure, and the
				// signing exception below.
				dialog.dismiss();
			}

			@Override
			public void onFailure(Exception e) {
				String message = "收银台启动失败:网络异常";
				ToastUtils.show(context, message);
				callback.onPayFailed(2012, message);
				LogUploader.reportPay(context,2012,params.toString());
				AppLog.error(tag, "QueryWaresRequest Error -> " + e.getMessage());
				dialog.dismiss();
			}

		};
		// A signing failure while building the request is reported as code 2011 before any network
		// call is made.
		try {
			new QueryGoodsRequest(context, params, account.userName,
					responseCallback).send();
		} catch (GeneralSecurityException e) {
			String message = "收银台启动失败:签名异常";
			ToastUtils.show(context, message);
			callback.onPayFailed(2011, message);
			LogUploader.reportPay(context,2011,params.toString());
			dialog.dismiss();
			e.printStackTrace();
		}
	}

	/**
	 * The first call only records the time. A later call within 1000 ms counts as rapid and leaves
	 * lastClickTime unchanged, so calls at 0, 500 and 1200 ms give false, true, false. Math.abs
	 * also covers a clock that moved backwards.
	 */
	private static boolean isRapidClick() {
		long currentTime = System.currentTimeMillis();
		boolean isClick = false;
		if (lastClickTime == 0) {
			lastClickTime = currentTime;
		} else if (Math.abs(currentTime - lastClickTime) > 1000) {
			lastClickTime = currentTime;
		} else {
			isClick = true;
		}
		return isClick;
	}
}
