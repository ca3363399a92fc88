// Stand-in for the Google Mobile Ads reward: the callers only need to receive one.
package com.google.android.gms.ads.rewarded;

public class RewardItem {
}
