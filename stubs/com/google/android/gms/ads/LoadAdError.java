// Stand-in for the Google Mobile Ads SDK, which is not served here: the error a failed load reports.
package com.google.android.gms.ads;

/**
 * Has no response info, unlike the SDK's.
 */
public class LoadAdError extends AdError {
}
