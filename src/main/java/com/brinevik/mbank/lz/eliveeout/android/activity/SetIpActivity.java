/*
 * Edits the server connection settings held in static Constans fields. initData copies the current
 * values into the form through initInfo and sets the cache toggle from UrlReqInterceptor's current
 * policy. The preset labels only refill the port, service and address fields. Nothing reaches
 * Constans until the update button runs upadteInfo, which reads every field, rebuilds WEB_ROOT and
 * calls Constans.saveInfo. The cache toggle takes effect at once and also records "1" or "0" under
 * name_cache_policy in shared preferences. Clearing the cache asks for confirmation first.
 */
package com.brinevik.mbank.lz.eliveeout.android.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.brinevik.android.activity.YTBaseActivity;
import com.brinevik.logs.Logs;
import com.brinevik.mbank.lz.eliveeout.R;
import com.brinevik.mbank.lz.eliveeout.android.widget.togglebutton.ToggleButtonSmart;
import com.brinevik.mbank.lz.eliveeout.consts.Constans;
import com.brinevik.mbank.lz.eliveeout.utils.SharedPreferenceUtil;
import com.brinevik.mbank.lz.eliveeout.utils.webview.UrlReqInterceptor;
import com.brinevik.utils.ToastTools;

/**
 * 服务器地址设置
 * 
 *
 */
public class SetIpActivity extends YTBaseActivity implements View.OnClickListener {
	private static final String TAG = SetIpActivity.class.getSimpleName();
	private Context ctx;
	private ImageView ivBack;
	private TextView tvTitle;// 标题
	private EditText etAddress;// ip地址
	private EditText etPort;// 端口号
	private EditText etService;// 服务名
	private EditText etNetResAddr;// 网络资源地址
	private EditText etServResAddr;// 开发者资源地址
	/**
	 * Checked means the protocol is https, unchecked means http, in both initInfo and upadteInfo.
	 */
	private ToggleButton tbHttp;// HTTP/HTTTPS
	/**
	 * Checked means WEB_ROOT points at Constans.LOCAL_PATH instead of a built server URL.
	 */
	private CheckBox cbDemo;// 是否本地数据模式
	private Button btUpdate;// 更新数据
	private TextView ceshi_txt;// 测试环境
	private TextView shiyyunxin_txt; // 试用环境
	private TextView shengchan_txt; // 生产环境
	private TextView  nei_ceshi_txt;// 内部测试环境
	
	private ToggleButtonSmart btnCacheToggle;// 缓存开关
	private Button btnClearCache;// 清除缓存

	@Override
	protected int getContentLayout() {
		return R.layout.setting;
	}

	@Override
	protected void initGui() {
		ivBack = (ImageView) findViewById(R.id.title_normal_iv_back);
		tvTitle = (TextView) findViewById(R.id.title_normal_tv_title);
		etAddress = (EditText) findViewById(R.id.setting_et_address);
		etPort = (EditText) findViewById(R.id.setting_et_port);
		etService = (EditText) findViewById(R.id.setting_et_service);
		etNetResAddr = (EditText) findViewById(R.id.setting_et_netres_address);
		etServResAddr = (EditText) findViewById(R.id.setting_et_srvres_address);
		tbHttp = (ToggleButton) findViewById(R.id.setting_tb_http);
		cbDemo = (CheckBox) findViewById(R.id.setting_cb_demo);
		btUpdate = (Button) findViewById(R.id.setting_bt_update);
		ceshi_txt=(TextView) findViewById(R.id.ceshi_txt);
		shiyyunxin_txt = (TextView)findViewById(R.id.shiyyunxin_txt);
		shengchan_txt = (TextView)findViewById(R.id.shengchan_txt);
		nei_ceshi_txt = (TextView)findViewById(R.id.nei_ceshi_txt);

		btnCacheToggle = (ToggleButtonSmart) findViewById(R.id.personal_set_tb_cachetoggle);
		btnClearCache = (Button) findViewById(R.id.personal_set_btn_clearcache);
	}

	@Override
	protected void initAction() {
		ivBack.setOnClickListener(this);
		btUpdate.setOnClickListener(this);
		ceshi_txt.setOnClickListener(this);
		shiyyunxin_txt.setOnClickListener(this);
		shengchan_txt.setOnClickListener(this);
		nei_ceshi_txt.setOnClickListener(this);
		
		btnCacheToggle.setOnToggleChanged(new ToggleButtonSmart.OnToggleChanged() {

			@Override
			public void onToggle(boolean on) {
				// On selects the PART policy and stores "1"; off selects NO and stores "0", so the
				// interceptor and the stored value always change together.
				if (on) {
					UrlReqInterceptor
							.getInstance(activity)
							.setCachePolicy(
									UrlReqInterceptor.CachePolicy.PART);
					SharedPreferenceUtil.setInfoToShared(
							"name_cache_policy", "1");
					Logs.d(TAG, "缓存已启用");
				} else {
					UrlReqInterceptor.getInstance(activity)
							.setCachePolicy(UrlReqInterceptor.CachePolicy.NO);
					SharedPreferenceUtil.setInfoToShared(
							"name_cache_policy", "0");
					Logs.d(TAG, "缓存已禁用");
				}

			}
		});

		btnClearCache.setOnClickListener(this);
		
	}

	@Override
	protected void initData() {
		tvTitle.setText(R.string.ip_settings_btn_update);
		initInfo();

		final UrlReqInterceptor.CachePolicy curCachePolicy = UrlReqInterceptor
				.getInstance(SetIpActivity.this).getCachePolicy();
		// Any policy other than NO counts as caching enabled; with NO the toggle is left in its
		// layout default state.
		if (curCachePolicy != UrlReqInterceptor.CachePolicy.NO) {
			btnCacheToggle.setToggleOn();
		}
	}

	@Override
	public void onClick(View v) {
		// Views are told apart by id. The four preset cases only change text in the form, so a
		// preset is lost unless the update button is pressed afterwards.
		switch (v.getId()) {
		case R.id.title_normal_iv_back:// 导航：返回
			this.finish();
			break;
		// Each preset fills the same three fields with its own port, service name and address, and
		// leaves protocol, demo mode and resource addresses unchanged.
		case R.id.ceshi_txt:
			etPort.setText("8067");
			etService.setText("ezex");
			etAddress.setText("203.0.113.10");
			break;
        case R.id.shiyyunxin_txt: // 试用
		etPort.setText("8067");
		etService.setText("ezex");
		etAddress.setText("mobile.bank.example");
		break;
		
        case R.id.shengchan_txt://生产
		etPort.setText("8077");
		etService.setText("ezex");
		etAddress.setText("mobile.bank.example");
		break;
        case R.id.nei_ceshi_txt:// 内部测试
    	etPort.setText("8012");
		etService.setText("ezex");
		etAddress.setText("203.0.113.12");
		break;

		case R.id.setting_bt_update:// 更新数据
			upadteInfo();
			break;
		case R.id.personal_set_btn_clearcache://清除缓存
			clearCacheConfirm();
			break;
		default:
			break;
		}
	}
	
	
	private void clearCacheConfirm() {
		// Only the positive button clears the cache; the negative button dismisses the dialog and
		// changes nothing.
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		AlertDialog dialog = builder
				.setTitle(getResources().getString(R.string.dialog_title))
				.setMessage(
						getResources().getString(R.string.dialog_Message4))
				.setPositiveButton(
						getResources().getString(R.string.dialog_determine),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The boolean from clearCache chooses between the two toast
								// messages.
								boolean clearSuccess = clearCache();
								if (clearSuccess) {
									ToastTools.showToast(
											activity,
											getResources().getString(
													R.string.Toast_text0));
								} else {
									ToastTools.showToast(
											activity,
											getResources().getString(
													R.string.Toast_text1));
								}

							}
						})
				.setNegativeButton(
						getResources().getString(R.string.dialog_cancel),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();

							}
						}).show();

	}
	
	private boolean clearCache() {

		final UrlReqInterceptor interceptor = UrlReqInterceptor
				.getInstance(activity);
		// Passes on the interceptor's clearCache result unchanged.
		if (interceptor.clearCache()) {
			return true;
		} else {
			return false;
		}
	}



	/**
	 * @Description:配置参数保存到Constans
	 */
	private void upadteInfo() {
		if (tbHttp.isChecked()) {
			Constans.SERVICE_PROTOCOL = "https";
		} else {
			Constans.SERVICE_PROTOCOL = "http";
		}
		Constans.isDemo = cbDemo.isChecked();
		// Values are trimmed so that spaces typed around them do not end up inside WEB_ROOT.
		Constans.SERVICE_PORT = etPort.getText().toString().trim();
		Constans.SERVICE_NAME = etService.getText().toString().trim();
		Constans.SERVICE_ADDRESS = etAddress.getText().toString().trim();
		if (Constans.isDemo) {
			Constans.WEB_ROOT = Constans.LOCAL_PATH;
		} else {
			Constans.WEB_ROOT = Constans.SERVICE_PROTOCOL + "://"
					+ Constans.SERVICE_ADDRESS + ":" + Constans.SERVICE_PORT
					+ "/" + Constans.SERVICE_NAME;
		}

		// The two resource addresses are stored as typed and are not part of WEB_ROOT.
		Constans.NET_RES_ADDRESS = etNetResAddr.getText().toString().trim();
		Constans.SERV_RES_ADDRESS = etServResAddr.getText().toString().trim();

		// saveInfo is called only after every Constans field above has been set, so it sees the
		// complete new configuration.
		Constans.saveInfo();
		ToastTools.showShort(this, R.string.update_success);
	}

	/**
	 * Fills the form from Constans, the reverse of upadteInfo; WEB_ROOT is not shown because
	 * upadteInfo rebuilds it from these fields.
	 */
	private void initInfo() {
		etAddress.setText(Constans.SERVICE_ADDRESS);
		etService.setText(Constans.SERVICE_NAME);
		etPort.setText(Constans.SERVICE_PORT);
		// Only the exact string "https" turns the toggle on; any other protocol value leaves it
		// off.
		if (Constans.SERVICE_PROTOCOL.equals("https")) {
			tbHttp.setChecked(true);
		} else {
			tbHttp.setChecked(false);
		}
		cbDemo.setChecked(Constans.isDemo);

		etNetResAddr.setText(Constans.NET_RES_ADDRESS);
		etServResAddr.setText(Constans.SERV_RES_ADDRESS);
	}

}
