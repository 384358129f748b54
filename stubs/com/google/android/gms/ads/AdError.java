// Stand-in for the Google Mobile Ads SDK, which is not served here: the error an ad reports.
package com.google.android.gms.ads;

/**
 * Carries no code, message or domain, unlike the SDK's AdError.
 */
public class AdError {
}
