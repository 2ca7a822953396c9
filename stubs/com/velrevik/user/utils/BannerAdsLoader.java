// Stand-in for the ad service's banner loader: no ad is fetched; it shows a short message naming the key.
package com.velrevik.user.utils;

import android.content.Context;
import android.widget.Toast;

public class BannerAdsLoader {

    public BannerAdsLoader(Context context, String key) {
        Toast.makeText(context, "Banner ad: " + key, Toast.LENGTH_SHORT).show();
    }
}
