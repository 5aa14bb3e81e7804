package com.mivorio.dev689035.app717134;

import android.content.Context;
import android.widget.Toast;

public class Market208122 {

	public void runIntent(Context context) {
		Context appContext = context.getApplicationContext();
		String url = appContext.getResources().getString(R.string.Market208122_sublink);
		if (DeviceSupport.isAmazonDevice()) {
			String asin = DeviceSupport.getAmazonAppId(url);
			// An empty app id means no store link could be built, so the user sees a toast
			// instead.
			if (asin.length() > 0) {
				String amazon_url = "amzn://apps/" + asin;
				String fallback = "http://www.amazon.com/gp/mas/dl/" + asin;
				DeviceSupport.openMarketLink(context, amazon_url, fallback);
			} else {
				Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
			}
		} else {
			if (DeviceSupport.usesAlternateMarket()) {
				String link = DeviceSupport.getAlternateMarketLink(context, url);
				// A null or empty alternate link opens nothing and shows no message.
				if ((link != null) && (!link.equals(""))) {
					DeviceSupport.openMarketLink(context, link, link);
				}
			} else {
				String fallback;
				// Links starting with details? or developer? get the web fallback under the apps
				// path over http, dev? links under the same path over https, and anything else
				// goes under the store root.
				if (url.startsWith("details?")
						|| url.startsWith("developer?")) {
					fallback = "http://play.google.com/store/apps/" + url;
				} else if (url.startsWith("dev?")) {
					fallback = "https://play.google.com/store/apps/" + url;
				} else {
					fallback = "http://play.google.com/store/" + url;
				}
				DeviceSupport.openMarketLink(context, "market://" + url, fallback);
			}
		}
	}
}
