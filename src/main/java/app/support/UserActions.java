/*
 * Fire-and-forget helpers that each build one request, send it, and handle the outcome in an
 * anonymous ResponseCallback. The notice and letter fetches need a signed-in account with a
 * non-empty ticket. They pass the raw response to MessageNotifier and show a toast on failure. Log
 * uploads keep unsent text in a local file through LogUploader. The two session methods share one
 * AccountPrefs key: the online call stores a new session id, and the offline call reports and
 * clears it.
 */
package app.support;

import app.account.AccountManager;
import app.account.AccountPrefs;
import app.request.LatestMessageRequest;
import app.request.LatestNoticeRequest;
import app.request.LoginTimeUpdateRequest;
import app.request.LogoutRequest;
import app.request.LogUploadRequest;
import app.request2.ResponseCallback;

import android.content.Context;
import android.text.TextUtils;

import com.selrovan.usersdk.model.Account;
import com.selrovan.usersdk.model.StatusResponse;

import java.util.UUID;

public class UserActions {

	public static void fetchLatestNotice(final Context context) {
		final Account acc = AccountManager.getAccount();
		// Does nothing without an account or with an empty ticket.
		if (acc != null) {
			final String ticket = acc.ticket;
			if (!TextUtils.isEmpty(ticket)) {
				new LatestNoticeRequest(context, ticket, new ResponseCallback() {

					@Override
					public void onSuccess(String response) {
						MessageNotifier.onCpMessageReceived(context, response, true);
					}

					@Override
					public void onFailure(Exception e) {
						ToastUtils
								.showToast(
										context,
										ResourceUtils
												.getStringId(
														context,
														"yyh_toast_request_error"));
					}
				}).send();
			}
		}
	}

	/**
	 * Unlike the fetches, uses the caller's ticket and needs no signed-in account. The outcome is
	 * only logged: success, the server's message, or failed when the response cannot be parsed.
	 */
	public static void updateLoginTime(final Context context, String ticket) {
		new LoginTimeUpdateRequest(context, ticket, new ResponseCallback() {

			@Override
			public void onSuccess(String response) {
				StatusResponse status = StatusResponse
						.parseResponse(response);
				if (status != null) {
					String desc = status.isSuccess() ? "success" : status
							.getMessage();
					AppLog.info("yyh_login_time_update",
							desc);
				} else {
					AppLog.error("yyh_login_time_update",
							"failed");
				}
			}

			@Override
			public void onFailure(Exception e) {
				AppLog.error("yyh_login_time_update", "Error -> "
						+ e.getMessage());
			}
		}).send();
	}

	public static void fetchLatestLetter(final Context context) {
		final Account acc = AccountManager.getAccount();
		if (acc != null) {
			final String ticket = acc.ticket;
			if (!TextUtils.isEmpty(ticket)) {
				new LatestMessageRequest(context, ticket,
						new ResponseCallback() {

							@Override
							public void onSuccess(String response) {
								MessageNotifier.onPrivateLetterReceived(
										context, response, true);
							}

							@Override
							public void onFailure(Exception e) {
								ToastUtils
										.showToast(
												context,
												ResourceUtils
														.getStringId(
																context,
																"yyh_toast_request_error"));
							}
						}).send();
			}
		}
	}

	public static void sendLog(final Context context,
			final String log) {
		new LogUploadRequest(context, log, new ResponseCallback() {

			@Override
			public void onSuccess(String response) {
				StatusResponse status = StatusResponse.parseResponse(response);
				// A reply that cannot be parsed or is not a success counts as failed. Each entry
				// is appended with a trailing comma, so a then b are stored as a,b,.
				if ((status == null || !status.isSuccess())
						&& !TextUtils.isEmpty(log)) {
					LogUploader.appendToFile(context, log + ",");
				}
			}

			@Override
			public void onFailure(Exception e) {
				if (!TextUtils.isEmpty(log)) {
					LogUploader.appendToFile(context, log + ",");
				}
			}
		}).send();
	}

	/**
	 * Reports the session stored by uploadOnlineSession, sending it with flag 0.
	 */
	public static void uploadOfflineSession(final Context context) {
		final Account acc = AccountManager.getAccount();
		if (acc != null) {
			final String ticket = acc.ticket;
			if (!TextUtils.isEmpty(ticket)) {
				String session = AccountPrefs
						.getString(context,
								"key_user_login_session_id",
								"");
				if (!session.isEmpty()) {
					// The key is cleared before sending, so a stored session is sent with flag 0
					// at most once, even if this request fails.
					AccountPrefs.putString(context,
							"key_user_login_session_id", "");
					new LogoutRequest(context, ticket, session,
							0, new ResponseCallback() {

								@Override
								public void onSuccess(String response) {
									AppLog.info("upload_offline_session", "success");
								}

								@Override
								public void onFailure(Exception e) {
									AppLog.info("upload_offline_session", "failed");
								}
							}).send();
				}
			}
		}
	}

	/**
	 * Deletes the log file only on a parsed success; on failure or an unsuccessful reply the file
	 * stays in place.
	 */
	public static void sendSdcardLog(final Context context, final String logs) {
		new LogUploadRequest(context, logs, new ResponseCallback() {

			@Override
			public void onSuccess(String response) {
				StatusResponse status = StatusResponse
						.parseResponse(response);
				if (status != null && status.isSuccess()) {
					LogUploader.deleteLogFile(context);
				}
			}

			@Override
			public void onFailure(Exception e) {
				AppLog.error("send_yyh_sdcard_log",
						"Error -> " + e.getMessage());
			}
		}).send();
	}

	public static void uploadOnlineSession(final Context context) {
		final Account acc = AccountManager.getAccount();
		if (acc != null) {
			final String ticket = acc.ticket;
			if (!TextUtils.isEmpty(ticket)) {
				// A random UUID without its four dashes, giving 32 hex characters.
				String session = UUID.randomUUID().toString().replace("-", "");
				// Stored before sending so uploadOfflineSession can later report the same id; a
				// later call overwrites an id not yet reported.
				AccountPrefs.putString(context,
						"key_user_login_session_id", session);
				new LogoutRequest(context, ticket, session,
						1, new ResponseCallback() {

							@Override
							public void onSuccess(String response) {
								AppLog.info("upload_online_session", "success");
							}

							@Override
							public void onFailure(Exception e) {
								AppLog.info("upload_online_session", "failed");
							}
						}).send();
			}
		}
	}
}
