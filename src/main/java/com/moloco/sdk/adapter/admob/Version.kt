/*
 * Reports the linked AdMob SDK version and this adapter's fixed version.
 */
package com.moloco.sdk.adapter.admob

import com.google.android.gms.ads.MobileAds

object Version {
    /**
     * Custom getter queries MobileAds on every read.
     */
    val admobSdkVersion: String
        get() = MobileAds.getVersion().toString()
    const val admobAdapterVersion: String = "3.2.0.0"
}
