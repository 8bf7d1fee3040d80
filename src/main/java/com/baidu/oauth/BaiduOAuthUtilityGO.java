/*
 * Pass-through subclass of BaiduOAuthUtility; both constructors only forward to the parent's.
 */
package com.baidu.oauth;

class BaiduOAuthUtilityGO extends BaiduOAuthUtility
{
	public BaiduOAuthUtilityGO(String secretKey)
	{
		super(secretKey);
	}
	
	public BaiduOAuthUtilityGO()
	{
		super();
	}
}
