// Stand-in for the sign-in page of the service behind the ad SDK: it shows its title, as maindafa.HqLoginWebActivity does.
package com.hq.adsdk.main;

public class HqLoginWebActivity extends com.hq.adsdk.maindafa.HqLoginWebActivity {
}
