/*
 * Bridges the framework's pay request to the channel SDK and reports each outcome through the
 * framework's pay notifier. pay stores the order id and OrderInfo on the singleton. It then builds
 * PayParams from them through getGoodsDes, getOrderId and getCallbackURL and starts the channel
 * payment with a ChannelPayCallback. That callback copies the order when it is built and writes it
 * back onto the adapter before calling paySuccessed, payFailed or payCanceled. This way the
 * notifier sees the order the result belongs to, even after another pay call has replaced the
 * shared fields. pay has to set both fields before any helper that reads orderInfo runs.
 */
package com.quicksdk.apiadapter.selrovan;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;
import com.yyh.sdk.PayParams;
import com.yyh.sdk.PayResultCallback;
import com.yyh.sdk.YYHSDKAPI;

public class PayAdapter implements IPayAdapter {

	final private String tag = ActivityAdapter.TAG;

	final public static String CALLBACK_BASE_URL = "http://callback.paygateway.example/callback/6/";

	/**
	 * Kept from the last pay call so result callbacks can report the matching order; each call's
	 * callback (ChannelPayCallback) puts its own order back before it reports.
	 */
	OrderInfo orderInfo;
	/**
	 * The framework order id passed to pay; when it is null or empty, getOrderId falls back to the
	 * game's cp order id.
	 */
	String orderId;

	static public PayAdapter getInstance() {
		return AdapterHolder.INSTANCE;
	}

	@Override
	public void charge(Activity activity, OrderInfo info, GameRoleInfo roleInfo) {
	}

	/**
	 * 拼接支付回调地址
	 * 
	 * @return 回调地址
	 */
	public String getCallbackURL() {
		// Appends the channel type and then the product code under a fixed base path, e.g. channel
		// type 6 and product code P end in /callback/6/P.
		StringBuilder sb = new StringBuilder();
		sb.append("http://callback.paygateway.example/callback/");
		sb.append(AppConfig.getInstance().getChannelType());
		sb.append("/");
		sb.append(AppConfig.getInstance().getProductCode());

		return sb.toString();
	}

	public String getGoodsDes() {
		StringBuilder sb = new StringBuilder();
		// A count of 1 adds no prefix, so 1 of Gold gives Gold while 5 gives 5Gold; orderInfo must
		// already be set, as pay does first.
		sb.append(orderInfo.getCount() == 1 ? "" : orderInfo.getCount());
		sb.append(orderInfo.getGoodsName());
		return sb.toString();
	}

	public String getOrderId() {
		return TextUtils.isEmpty(orderId) ? orderInfo.getCpOrderID() : orderId;
	}

	@Override
	public void pay(Activity activity, String orderId, String publicKey,
			OrderInfo info, GameRoleInfo roleInfo) {
		Log.d(tag, "pay");

		// A null order is rejected before the shared fields are overwritten, so the failure report
		// carries the previous order's cp id if there is one, else an empty string.
		if (info == null) {
			Log.e(tag, "pay orderInfo is null error, return");
			payFailed("没有订单信息");
			return;
		}
		// 以下部分是接入渠道方SDK
		// 获取渠道方API支付参数

		// 必须保存以下数据，用于sdk提供支付成功后信息给渠道支付成功的回调
		this.orderId = orderId;
		this.orderInfo = info;

		try {
			// Built after the fields are set, because its constructor copies the current orderInfo
			// and orderId.
			ChannelPayCallback callback = new ChannelPayCallback(this);

			PayParams params = new PayParams();
			// The goods id must be a decimal integer; otherwise the NumberFormatException reaches
			// the catch below and is reported as a pay failure.
			params.waresId = Integer.parseInt(info.getGoodsID());
			params.waresName = getGoodsDes();
			params.cpOrderId = getOrderId();
			// The cast to int drops any fractional part of the amount.
			params.price = (int) info.getAmount();
			params.waresName = getGoodsDes();
			// The same order id as cpOrderId also travels in the private info field.
			params.cpPrivateInfo = getOrderId();
			params.notifyUrl = getCallbackURL();

			YYHSDKAPI.startPay(activity, params, callback);

		} catch (Exception e) {
			ExCollector.reportError(e, ExNode.PAY);
			payFailed(e);
		}
	}

	@Override
	public String getPayParams() {
		return null;
	}

	public void paySuccessed() {
		Log.d(tag, "pay success");

		if (QuickSDK.getInstance().getPayNotifier() != null) {
			// 以下是接入渠道SDK回调返回sdk支付回调成功时，sdk提供的返回代码 必须调用以下接口，具体参数参考API说明
			QuickSDK.getInstance().getPayNotifier()
					.onSuccess(orderId, orderInfo.getCpOrderID(), orderInfo.getExtrasParams());
		}
	}

	public void payFailed(String errorInfo) {
		Log.e(tag, "pay failed: " + errorInfo);
		if (QuickSDK.getInstance().getPayNotifier() != null) {
			// 以下是渠道SDK回调支付失败，sdk提供的返回代码，（必须调用不能删除） 具体参数参考API说明
			QuickSDK.getInstance()
					.getPayNotifier()
					.onFailed(orderInfo == null ? "" : orderInfo.getCpOrderID(),
							errorInfo == null ? "" : errorInfo, "");
		}
	}

	public void payFailed(Throwable e) {
		Log.e(tag, "pay failed");
		SdkAdapter.printThrowableInfo(e);
		if (QuickSDK.getInstance().getPayNotifier() != null) {
			// 以下是渠道SDK回调支付失败，sdk提供的返回代码，（必须调用不能删除） 具体参数参考API说明
			QuickSDK.getInstance().getPayNotifier()
					.onFailed(orderInfo.getCpOrderID(), e.getMessage(), "");
		}
	}

	public void payCanceled() {
		Log.d(tag, "pay canceled");
		if (QuickSDK.getInstance().getPayNotifier() != null) {
			// 以下是渠道SDK回调支付取消，sdk提供的返回代码，（必须调用不能删除） 具体参数参考API说明
			QuickSDK.getInstance().getPayNotifier()
					.onCancel(orderInfo.getCpOrderID());
		}
	}

	/**
	 * Holds the single PayAdapter, created on first use.
	 */
	private static class AdapterHolder {
		static final PayAdapter INSTANCE = new PayAdapter();
	}

	static class ChannelPayCallback implements PayResultCallback {
		final PayAdapter adapter;
		/** The order of the pay call this callback was made for; a later call replaces the adapter's. */
		private final OrderInfo orderInfo;
		private final String orderId;

		ChannelPayCallback(PayAdapter adapter) {
			this.adapter = adapter;
			this.orderInfo = adapter.orderInfo;
			this.orderId = adapter.orderId;
		}

		/**
		 * The report methods read the adapter's shared fields, so this call's order is put back
		 * first to make them refer to the order this result belongs to.
		 */
		private void restoreOrder() {
			adapter.orderInfo = orderInfo;
			adapter.orderId = orderId;
		}

		@Override
		public void onPaySuccess() {
			restoreOrder();
			adapter.paySuccessed();
		}

		@Override
		public void onPayFailed(int code, String message) {
			restoreOrder();
			adapter.payFailed("error code=" + code + ",msg=" + message);
		}

		@Override
		public void onPayCanceled() {
			restoreOrder();
			adapter.payCanceled();
		}
	}
}
