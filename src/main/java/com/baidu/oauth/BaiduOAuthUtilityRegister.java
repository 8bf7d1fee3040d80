/*
 * Subclass of BaiduOAuthUtility whose constructors and register override only forward to the
 * parent, so it behaves as BaiduOAuthUtility does.
 */
package com.baidu.oauth;

import android.content.Context;

class BaiduOAuthUtilityRegister extends BaiduOAuthUtility
{

	public BaiduOAuthUtilityRegister(String secretKey)
	{
		super(secretKey);
	}
	
	public BaiduOAuthUtilityRegister()
	{
		super();
	}

	@Override
	public void register(Context context, String apiKey, String callbackDefault) 
	{
		super.register(context, apiKey, callbackDefault);
	}
}
