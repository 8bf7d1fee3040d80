/*
 * Pass-through subclass of BaiduOAuthUtilityGO; both constructors only forward to the parent's.
 */
package com.baidu.oauth;

class BaiduOAuthUtilityEO extends BaiduOAuthUtilityGO
{
	public BaiduOAuthUtilityEO(String secretKey)
	{
		super(secretKey);
	}
	
	public BaiduOAuthUtilityEO()
	{
		super();
	}
}
