/*
 * Adds nothing of its own; all behavior is inherited from WXCallbackActivity.
 */
package com.welvolio.colossus.fantasysango.uc.wxapi;

import com.example.ewansocialsdk.weixin.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
