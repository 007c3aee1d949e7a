// Stand-in for the sign-up page of the service behind the ad SDK: it shows its title, as HqLoginWebActivity does.
package com.hq.adsdk.maindafa;

public class HqRegisterWebActivity extends HqLoginWebActivity {
}
