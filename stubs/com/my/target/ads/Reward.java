// Stand-in for myTarget's reward (com.my.target.ads.Reward): what a watched rewarded ad earned.
package com.my.target.ads;

public class Reward {
}
