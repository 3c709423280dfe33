/*
 * Runs the login screen: initView restores the remembered account, remember flag and user type
 * from shared preferences, initAction routes clicks to onClick, and doLogin checks the input and
 * posts the credentials to login.do. A successful response is stored in the UserManager singleton.
 * Depending on the global AppConstants flags main and isNewCar, it then updates MainActivity and
 * returns to a waiting web view or the home fragment, or it goes through loginSuccess. userFlag
 * holds the selected user type ("02" or "01") and is read by the request, by the landing-URL
 * choice and by rememberAccount. Dialog helpers post card-binding data or an SMS code to
 * loginBindCard.do, and the code request stores tokenUuid for that later post.
 */
package com.brinevik.mbank.lz.eliveeout.android.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brinevik.android.activity.YTFragmentActivity;
import com.brinevik.android.view.keyboard.AllKeyBoardForLoanCalcul;
import com.brinevik.logs.Logs;
import com.brinevik.mbank.lz.eliveeout.R;
import com.brinevik.mbank.lz.eliveeout.android.activity.MainActivity;
import com.brinevik.mbank.lz.eliveeout.android.activity.SetIpActivity;
import com.brinevik.mbank.lz.eliveeout.android.entity.login.LoginCode;
import com.brinevik.mbank.lz.eliveeout.android.entity.login.LoginVo;
import com.brinevik.mbank.lz.eliveeout.consts.AppConstants;
import com.brinevik.mbank.lz.eliveeout.utils.SharedPreferenceUtil;
import com.brinevik.mbank.lz.eliveeout.utils.UserManager;
import com.brinevik.mbank.lz.eliveeout.utils.webview.WebViewFragment;
import com.brinevik.mbank.util.security.CryptoUtil;
import com.brinevik.service.APPResponseHandler;
import com.brinevik.service.APPRestClient;
import com.brinevik.service.ServiceUrlManager;
import com.brinevik.service.YTRequestParams;
import com.brinevik.utils.AndroidUtil;
import com.brinevik.utils.ProgressDialogTools;
import com.brinevik.utils.StringTools;
import com.brinevik.utils.ToastTools;

import java.util.regex.Pattern;

/**
 * 登录页面
 */
public class LoginView extends BaseView implements View.OnClickListener{

	private static final String TAG = "LoginView";

	
	/**登录 注册按钮 个人设置*/
	private Button btnLogin;
	private TextView btnRegist;
	private LinearLayout llPerSet;
	
	/**账号 密码输入*/
	private EditText etAccount;
	/**
	 * Password field, also handed to the custom keyboard in initView; rememberAccount empties it
	 * after each successful login whether or not the account is remembered.
	 */
	public EditText etPasswd;
	
	/**记住账号*/
	private CheckBox cbRememberTag;
	
	private TextView userGRTV;
	private TextView userJJRTV;
	/**
	 * Selected user type; changeUI writes it back as exactly "02" or "01", so code that compares
	 * it against those two strings sees one of them.
	 */
	private String userFlag;
	private ImageView changeUserImageView;
	
	private Context ctx;
	/**
	 * Trimmed password from the latest doLogin; the login handler's onFinish sets it to null once
	 * the request ends, on success or failure.
	 */
	private String passwd = "";
	private String account;
	private Dialog waitDialog;

	/**
	 * Countdown for the get-code button; a new one replaces it on every press.
	 */
	private TimeCount time;
	/**
	 * Filled by a successful getLoginCode response and sent with the SMS code by popDialogShow;
	 * until a code request succeeds it keeps its initial value.
	 */
	private String tokenUuid = "";
	
	/** 新车下参数 */
	protected String sessionInfo = "";
	
	public LoginView(Activity activity, View view) {
		super(activity, view);
	}

	public LoginView(Activity activity) {
		super(activity);
	}

	@Override
	protected int getContentLayout() {
		return R.layout.login;
	}

	@Override
	protected void initView() {
		ctx = getView().getContext();
		etAccount = (EditText) findViewById(R.id.login_et_account);
		etPasswd = (EditText) findViewById(R.id.login_et_passwd);

		cbRememberTag = (CheckBox) findViewById(R.id.login_cb_remember_acc);

		btnLogin = (Button) findViewById(R.id.login_btn_login);
		btnRegist = (TextView) findViewById(R.id.login_btn_regist);
		llPerSet = (LinearLayout) findViewById(R.id.login_ll_personal_setting);
		userJJRTV = (TextView) findViewById(R.id.jingjirenTv);
		userGRTV = (TextView) findViewById(R.id.gerenTv);
		changeUserImageView = (ImageView) findViewById(R.id.userChangeImageView);
		new AllKeyBoardForLoanCalcul(activity, etPasswd, true, 1, "0");

		// 读取账号、记住账号标志
		account = SharedPreferenceUtil.getInfoFromShared("name_memory_acc");
		// With nothing stored, the remember flag defaults to true and the type to "02", so a first
		// launch shows a checked box and the personal type.
		boolean memTag = SharedPreferenceUtil.getInfoFromShared("name_remember_tag", true);
		userFlag = SharedPreferenceUtil.getInfoFromShared("name_type", "02");
		// The account is prefilled only when a non-blank account is saved and the flag is set;
		// rememberAccount clears both when the box was unchecked.
		if (!StringTools.isBlank(account) && memTag)
			etAccount.setText(account);
		cbRememberTag.setChecked(memTag);
		
		Log.d("TAG", "userFlag=="+userFlag);
		// Also normalises userFlag, since changeUI stores only "02" or "01".
		changeUI(userFlag);
	}	
	
	/**
	 * Highlights the chosen label and stores the normalised type: exactly "02" selects 个人, and any
	 * other value selects 经纪人 and stores "01".
	 */
	private void changeUI(String Flag){
		if (Flag.equals("02")) {
			userGRTV.setText("个人");
			userGRTV.setTextColor(activity.getResources().getColor(R.color.user_login_papper));
			userJJRTV.setText("经纪人");
			userJJRTV.setTextColor(activity.getResources().getColor(R.color.user_login_graey));
			userFlag = "02";
		} else {
			userFlag = "01";
			userGRTV.setText("个人");
			userGRTV.setTextColor(activity.getResources().getColor(R.color.user_login_graey));
			userJJRTV.setText("经纪人");
			userJJRTV.setTextColor(activity.getResources().getColor(R.color.user_login_papper));
		}
	}
	
	@Override
	protected void initData() {

	}

	@Override
	protected void initAction() {
		btnLogin.setOnClickListener(this);
		btnRegist.setOnClickListener(this);
		llPerSet.setOnClickListener(this);
		changeUserImageView.setOnClickListener(this);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.userChangeImageView:
			// Flips the type; after changeUI ran in initView, userFlag here is always "01" or
			// "02".
			if (userFlag.equals("01")) {
				changeUI("02");
			} else {
				changeUI("01");
			}
			break;
		case R.id.login_btn_regist: // 跳转注册
			doRegist();
			break;
		case R.id.login_btn_login: // 登录
			doLogin();
			break;
		case R.id.login_ll_personal_setting: // 个人设置
			activity.startActivity(new Intent(activity, SetIpActivity.class));
			break;
		default:
			break;
		}
	}

	private void doLogin() {
		// Both inputs are trimmed, so a password of only spaces counts as blank and surrounding
		// spaces never reach the server.
		account = etAccount.getText().toString().trim();
		passwd = etPasswd.getText().toString().trim();

		// 登录账号与密码校验
		if (StringTools.isBlank(account)) {
			ToastTools.showToast(ctx, ctx.getString(R.string.login_acc_cannot_empty));
		} else if (StringTools.isBlank(passwd)) {
			ToastTools.showToast(ctx, ctx.getString(R.string.login_pwd_cannot_empty));
		} else if (passwd.length() < 6) {
			ToastTools.showToast(ctx, ctx.getString(R.string.login_pwd_length));
		} else {
			
			// Dismissed in the handler's onFinish, which runs for both success and failure.
			waitDialog = ProgressDialogTools.createProgress(ctx, ctx.getString(R.string.progress_load_msg));
			waitDialog.show();
			

			YTRequestParams reqParams = new YTRequestParams(0);
			reqParams.put("loginNo", account);
			reqParams.put("oldPwd", passwd);
			reqParams.put("UserType", userFlag);
			reqParams.put("DEVICE_UUID", AndroidUtil.getUUID(activity));
			reqParams.put("CLIENT_OS_TYPE", "ANDROID");
			reqParams.put("APP_VERSION", AndroidUtil.getAppVersion(activity));
			reqParams.put("SYS_VERSION", AndroidUtil.getOSVersion(activity));
			
			// A fresh random key per call goes both to the response handler and to post, so the
			// request and the reading of this LoginVo share one key.
			String key = CryptoUtil.genRandomKey();
			String loginUrl = ServiceUrlManager.getServiceAbsUrl("login.do?");
			APPRestClient.post(loginUrl, reqParams, new APPResponseHandler<LoginVo>(LoginVo.class, key) {

				@Override
				public void onSuccess(LoginVo result) {
					Logs.v(TAG, "onSuccess");
					// A null result changes nothing; only onFinish closes the wait dialog.
					if (result != null) {
						UserManager.getInstance().setUserInfo(result);
						UserManager.getInstance().setLogininfo(result);
						// With main set, the handler updates MainActivity directly, chooses the
						// landing URL by type, then resumes either the waiting web view or the
						// home fragment.
						if (AppConstants.main) {
							AppConstants.isNotTurnToLogin = true;
							AppConstants.isNotTurnToLoginValue = 8;
							UserManager.getInstance().setLogin(true);
							UserManager.getInstance().setUserInfo(result);
							((MainActivity) activity).showLoginInfo();
							((MainActivity) activity).changeSliding();
							UserManager.getInstance().setUserType(userFlag);
							// Outside the new-car flow, "02" lands on page/05/0503 and "01" on the
							// middleman center page; with isNewCar set the stored turn URL is left
							// unchanged.
							if ((!AppConstants.isNewCar) && userFlag.equals("02")) {
								UserManager.getInstance().setTurnURL(ServiceUrlManager.getServiceAbsUrl("page/05/0503/main.html"));
							} else if ((!AppConstants.isNewCar) && userFlag.equals("01")) {
								UserManager.getInstance().setTurnURL(ServiceUrlManager.getServiceAbsUrl("page/middleman_center/00/main.html"));
							}
							// A web view that requested login gets its session-out callback run as
							// JavaScript instead of a fragment switch.
							if (AppConstants.loginWebView != null) {
								AppConstants.isNotTurnToLogin = true;
								AppConstants.loginWebView.loadUrl("javascript:" + AppConstants.sessionoutcallback);
							} else
								((MainActivity) activity).changeFragment(((MainActivity) activity).homefragment, false);
							// The global flags are reset after use, so the next login starts on
							// the default path, and then the account is saved or cleared.
							AppConstants.main = false;
							AppConstants.isNewCar = false;
							AppConstants.loginWebView = null;
							rememberAccount();
						} else {
							if (AppConstants.isNewCar) {
								if (AppConstants.loginWebView != null) {
									// The user info just stored is serialised to JSON and passed
									// as a single-quoted string to the new-car callback; the web
									// view reference is cleared so the callback runs once.
									sessionInfo = new Gson().toJson(UserManager.getInstance().getUserInfo()).toString();
									AppConstants.loginWebView.loadUrl("javascript:" + AppConstants.newCarCallback + "('"
											+ sessionInfo + "')");
									AppConstants.loginWebView = null;
								}
							}
							// A turn URL of "FROMWEB" or "FROMMAIN" leads to loginSuccess(true),
							// which sets isNotTurnToLogin true; an empty or any other value passes
							// false.
							if (!StringTools.isEmpty(UserManager.getInstance().getTurnURL())
									&& UserManager.getInstance().getTurnURL().equals("FROMWEB")) {
								loginSuccess(true);
							} else if (!StringTools.isEmpty(UserManager.getInstance().getTurnURL())
									&& UserManager.getInstance().getTurnURL().equals("FROMMAIN")) {
								loginSuccess(true);
							} else
								loginSuccess(false);
						}
					}
				}

				@Override
				public void onFailure(String errorCode, String errorMsg) {
					Logs.v(TAG, "onFailure");
					// A failed login leaves the user marked as logged out and shows the server's
					// message.
					UserManager.getInstance().setLogin(false);
					ToastTools.showShort(activity, errorMsg);
				}

				@Override
				public void onFinish() {
					Logs.v(TAG, "onFinish");
					if (waitDialog != null) {
						waitDialog.dismiss();
					}
					passwd = null;
				}
			
			}, key);

		}

	}

	/**
	 * Marks the user logged in, records the type and the landing URL by the same rule as doLogin's
	 * main branch, resets the global flags and refreshes MainActivity. It then copies isLoginFirst
	 * into isNotTurnToLogin and saves or clears the account.
	 */
	private void loginSuccess(boolean isLoginFirst) {
		UserManager.getInstance().setLogin(true);
		UserManager.getInstance().setUserType(userFlag);
		if ((!AppConstants.isNewCar) && userFlag.equals("02")) {
			UserManager.getInstance().setTurnURL(ServiceUrlManager.getServiceAbsUrl("page/05/0503/main.html"));
		} else if ((!AppConstants.isNewCar) && userFlag.equals("01")) {
			UserManager.getInstance().setTurnURL(ServiceUrlManager.getServiceAbsUrl("page/middleman_center/00/main.html"));
		}
		 
		AppConstants.main = false;
		AppConstants.isNewCar = false;
		((MainActivity) activity).showLoginInfo();
		
		AppConstants.isNotTurnToLogin = isLoginFirst;
		rememberAccount();
	}

	/** 记住或清除账号，清空密码 */
	private void rememberAccount() {
		// Checked: stores account, flag and type, so the next initView prefills them. Unchecked:
		// empties the account field and stores null account and type with a false flag. The
		// password field is emptied in both cases.
		if (cbRememberTag.isChecked()) {
			etPasswd.setText("");
			SharedPreferenceUtil.setInfoToShared( "name_memory_acc", account); // 存储账号
			SharedPreferenceUtil.setInfoToShared( "name_remember_tag", true); // 存储记住账号标志
			SharedPreferenceUtil.setInfoToShared( "name_type", userFlag);
		} else {
			etAccount.setText("");
			etPasswd.setText("");
			SharedPreferenceUtil.setInfoToShared( "name_memory_acc", null); // 清除已存储的账号
			SharedPreferenceUtil.setInfoToShared( "name_remember_tag", false); // 存储不记住账号标志
			SharedPreferenceUtil.setInfoToShared( "name_type", null);
		}
	}

	/**
	 * 三维易付绑卡弹框
	 * @param isNeedInputPassword
	 */
	private void popDialog(boolean isNeedInputPassword) {
		// Card-binding dialog; the ID field is shown and required only when isNeedInputPassword is
		// true.
		View layout = activity.getLayoutInflater().inflate(R.layout.dialog, null);
		final EditText etpassword = (EditText) layout.findViewById(R.id.etpassword);
		final EditText IDCarEt = (EditText) layout.findViewById(R.id.IDCardEt);
		if (isNeedInputPassword)
			IDCarEt.setVisibility(View.VISIBLE);
		else
			IDCarEt.setVisibility(View.GONE);
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setCancelable(false);
		dialog.setTitle("温馨提示");
		dialog.setView(layout);
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String ID, password;
				ID = IDCarEt.getText().toString().trim();
				password = etpassword.getText().toString().trim();
				// The ID is checked only when its field is shown; an empty value or a pattern
				// mismatch shows a toast and returns before any request.
				if (isNeedInputPassword) {
					if (StringTools.isEmpty(ID)) {
						ToastTools.showShort(activity, "身份证件信息不能为空！");
						return;
					} else {
						// Same pattern getLoginType uses for the ID-card login type.
						if (!Pattern
								.matches(
										"(^[1-9]\\d{5}((1\\d{3})|(201\\d))((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{4}$)|(^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$)",
										ID)) {
							ToastTools.showShort(activity, "身份证件信息格式不正确！");
							return;
						}
					}
				}
				if (StringTools.isEmpty(password)) {
					ToastTools.showShort(activity, "三维易付登录密码不能为空！");
				} else if (password.length() < 6) {
					ToastTools.showToast(ctx, ctx.getString(R.string.login_pwd_length));
				} else {
					// Posts the password and, when requested, the ID; a non-null result is stored
					// and finished with loginSuccess(true).
					dialog.dismiss();
					waitDialog = ProgressDialogTools.createProgress(ctx, ctx.getString(R.string.progress_load_msg));
					waitDialog.show();
					YTRequestParams reqParams = new YTRequestParams(0);
					reqParams.put("swyfpwd", password);
					if (isNeedInputPassword)
						reqParams.put("IDNo", ID);
					String loginUrl = ServiceUrlManager.getServiceAbsUrl("loginBindCard.do");
					APPRestClient.post(loginUrl, reqParams, new APPResponseHandler<LoginVo>(LoginVo.class) {
						@Override
						public void onSuccess(LoginVo result) {
							Logs.v(TAG, "onSuccess");
							if (result != null) {
								UserManager.getInstance().setLogininfo(result);
								UserManager.getInstance().setUserInfo(result);
								loginSuccess(true);
							}
						}

						@Override
						public void onFailure(String errorCode, String errorMsg) {
							Logs.v(TAG, "onFailure");
							UserManager.getInstance().setLogin(false);
							ToastTools.showShort(activity, errorMsg);
						}

						@Override
						public void onFinish() {
							Logs.v(TAG, "onFinish");
							if (waitDialog != null) {
								waitDialog.dismiss();
							}
						}
					});

				}

			}

		});
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * SMS-code dialog: the code button starts a countdown and requests a code for MobilephoneNO,
	 * and the confirm button posts that code with the stored tokenUuid.
	 */
	private void popDialogShow(boolean isNeedInputPassword, final String MobilephoneNO) {
		View layout = activity.getLayoutInflater().inflate(R.layout.dialogshow, null);
		final EditText sendcode_td = (EditText) layout.findViewById(R.id.sendcode_td);
		final EditText IDCarEt = (EditText) layout.findViewById(R.id.IDCardEt);
		Button getcode_but = (Button) layout.findViewById(R.id.getcode_but);
		getcode_but.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 60000 ms with 1000 ms ticks keeps the button disabled for about a minute; the
				// countdown starts before the request, so it runs even when sending fails.
				time = new TimeCount(60000, 1000, getcode_but);
				time.start();
				getLoginCode(MobilephoneNO);
			}
		});
		if (isNeedInputPassword)
			IDCarEt.setVisibility(View.VISIBLE);
		else
			IDCarEt.setVisibility(View.GONE);
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setCancelable(false);
		dialog.setTitle("温馨提示");
		dialog.setView(layout);
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String ID, password;
				ID = IDCarEt.getText().toString().trim();
				password = sendcode_td.getText().toString().trim();
				if (isNeedInputPassword) {
					if (StringTools.isEmpty(ID)) {
						ToastTools.showShort(activity, "身份证件信息不能为空！");
						return;
					} else {
						if (!Pattern
								.matches(
										"(^[1-9]\\d{5}((1\\d{3})|(201\\d))((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{4}$)|(^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$)",
										ID)) {
							ToastTools.showShort(activity, "身份证件信息格式不正确！");
							return;
						}
					}
				}
				if (StringTools.isEmpty(password)) {
					ToastTools.showShort(activity, "验证码不能为空！");
				} else if (password.length() != 6) {
					ToastTools.showToast(ctx, "请输入六位验证码！");
				} else {
					dialog.dismiss();
					waitDialog = ProgressDialogTools.createProgress(ctx, ctx.getString(R.string.progress_load_msg));
					waitDialog.show();
					YTRequestParams reqParams = new YTRequestParams(0);
					// tokenUuid comes from the last successful getLoginCode, which ties this code
					// to that SMS request.
					reqParams.put("tokenUuid", tokenUuid);
					reqParams.put("msgCode", password);
					String loginUrl = ServiceUrlManager.getServiceAbsUrl("loginBindCard.do");
					APPRestClient.post(loginUrl, reqParams, new APPResponseHandler<LoginVo>(LoginVo.class) {
						@Override
						public void onSuccess(LoginVo result) {
							Logs.v(TAG, "onSuccess");
							if (result != null) {
								UserManager.getInstance().setLogininfo(result);
								UserManager.getInstance().setUserInfo(result);
								loginSuccess(true);
							}
						}
						
						@Override
						public void onFailure(String errorCode, String errorMsg) {
							Logs.v(TAG, "onFailure");
							UserManager.getInstance().setLogin(false);
							ToastTools.showShort(activity, errorMsg);
						}
						
						@Override
						public void onFinish() {
							Logs.v(TAG, "onFinish");
							if (waitDialog != null) {
								waitDialog.dismiss();
							}
						}
					});
				}
			}

		});
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * Requests an SMS code for the given number; on success the returned tokenUuid is kept for
	 * popDialogShow's confirmation post.
	 */
	private void getLoginCode(String MobilephoneNO) {
		waitDialog = ProgressDialogTools.createProgress(ctx, ctx.getString(R.string.progress_load_msg));
		waitDialog.show();
		
		YTRequestParams reqParams = new YTRequestParams(0);
		reqParams.put("mobile", MobilephoneNO); // 手机号
		String loginUrl = ServiceUrlManager.getServiceAbsUrl("common/getMsgCodeYHT.do?");
		APPRestClient.post(loginUrl, reqParams, new APPResponseHandler<LoginCode>(LoginCode.class) {
			
			@Override
			public void onSuccess(LoginCode result) {
				Logs.v(TAG, "onSuccess");
				tokenUuid  = result.getTokenUuid();
				ToastTools.showShort(activity, "短信已发送");
			}
			
			@Override
			public void onFailure(String errorCode, String errorMsg) {
				Logs.v(TAG, "onFailure");
				ToastTools.showShort(activity, errorMsg);
			}
			
			@Override
			public void onFinish() {
				Logs.v(TAG, "onFinish");
				if (waitDialog != null) {
					waitDialog.dismiss();
				}
			}
		});
	}

	/**
	 * 注册
	 */
	private void doRegist() {
		// Registration opens as a web page inside the activity through jumpToFragment.
		jumpToFragment(ServiceUrlManager.getServiceAbsUrl("page/regist/main.html"));
	}

	/**
	 * 忘记密码
	 */
	private void forgetPasswd() {
		jumpToFragment(ServiceUrlManager.getServiceAbsUrl("page/register/lostPsw.html"));
	}

	/**
	 * 页面跳转
	 */
	private void jumpToFragment(String url) {
		// Resets the global login flags and refreshes MainActivity before the switch, then opens a
		// WebViewFragment whose "URL" argument is the given page.
		AppConstants.main = false;
		AppConstants.isNewCar = false;
		((MainActivity) activity).showLoginInfo();
		Bundle bundle = new Bundle();
		bundle.putString("URL", url);
		WebViewFragment webViewFragment = new WebViewFragment();
		webViewFragment.setArguments(bundle);
		((YTFragmentActivity) activity).changeFragment(webViewFragment, true);
	}
	
	/**
	 * 判断登录账号为手机号，身份证号还是会员号
	 * 00: 手机号     01: 身份证号    02: 会员号
	 * @param account 登录账号
	 * @return
	 */
	protected String getLoginType(String account) {
		// Checked in order: 1, then 3, 4, 5 or 8, then nine more digits is a phone number (e.g.
		// 13812345678); otherwise the ID-card pattern is tried; anything else counts as a member
		// account.
		if (Pattern.matches("^[1][3458]\\d{9}$", account)) // 手机号
			return AppConstants.LOGIN_TYPE_CELLPHONE;
		else if (Pattern.matches("(^[1-9]\\d{5}((1\\d{3})|(201\\d))((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{4}$)|(^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$)", account)) // 身份证号
			return AppConstants.LOGIN_TYPE_IDCARD;
		else // 会员号
			return AppConstants.LOGIN_TYPE_ACCOUNT;
	}
	
	
	/**
	 * Countdown bound to one button: every tick disables it and shows the seconds left, and
	 * onFinish restores it.
	 */
	class TimeCount extends CountDownTimer {
		private Button but;

		public TimeCount(long millisInFuture, long countDownInterval, Button but) {
			super(millisInFuture, countDownInterval);
			this.but = but;
		}

		@Override
		public void onFinish() {
			// Re-enables the button and restores its label and colour when the countdown ends.
			but.setClickable(true);
			but.setBackgroundResource(R.color.getcode_but_ok);
			but.setText("获取验证码");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			but.setClickable(false);
			// Integer division drops the fraction, e.g. 59400 ms left shows 59 seconds.
			but.setText("获取验证码" + "(" + millisUntilFinished / 1000 + "秒)");
			but.setBackgroundResource(R.color.getcode_but_no);
		}
	}	
	
}
