/* Stand-in for Google Mobile Ads (no registry serves it): no ad ever loads. */
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
