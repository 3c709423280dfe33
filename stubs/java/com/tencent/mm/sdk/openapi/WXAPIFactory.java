// Stand-in for the old WeChat open SDK (com.tencent.mm.sdk.openapi.WXAPIFactory), which no registry
// serves under this package.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	/** A handle to WeChat for the app id; checkSignature asks for the app's signature to be checked. */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new WXApi(context.getApplicationContext(), appId, checkSignature);
	}

	private static class WXApi implements IWXAPI {
		final Context context;
		final String appId;
		final boolean checkSignature;

		WXApi(Context context, String appId, boolean checkSignature) {
			this.context = context;
			this.appId = appId;
			this.checkSignature = checkSignature;
		}
	}
}
