/*
 * Adds an explicit-auth entry point to the dialog-based OAuth flow. It checks the listener and the
 * Internet permission, then runs dialog with a wrapping listener. On completion the wrapper syncs
 * WebView cookies and stores the access token, expiry, session key and session secret through the
 * inherited setters. It passes the bundle on only when IsSessionValid accepts the stored session,
 * and otherwise reports an exception. Cancellation goes straight to the caller's listener, while
 * exceptions go through the shared mAuthDialogListener field.
 */
package com.baidu.oauth;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.webkit.CookieSyncManager;

class BaiduOAuthViaDialogEO extends BaiduOAuthViaDialogGO
{
	public BaiduOAuthViaDialogEO(String secretKey)
	{
		super(secretKey);
	}

	public BaiduOAuthViaDialogEO(String secretKey, String secretSecret)
	{
		super(secretKey, secretSecret);
	}
	
	/**
	 * Returns false for a null listener, before anything is stored, and after reporting a missing
	 * Internet permission. Otherwise it keeps the listener in mAuthDialogListener, opens the dialog
	 * and returns true.
	 */
	public boolean startDialogExplicitAuth(Context context, String [] scope, String postParams, final BaiduOAuthViaDialog.DialogListener listener)
	{

		if(listener == null)
			return false;
		
		mAuthDialogListener = listener;
		
		if ( context.checkCallingOrSelfPermission( Manifest.permission.INTERNET )
				!= PackageManager.PERMISSION_GRANTED )
		{
			mAuthDialogListener.onException( "Application requires permission to access the Internet" );
			return false;
		}

		dialog( context, scope, postParams, new BaiduOAuthViaDialog.DialogListener()
		{
			@Override
			public void onComplete( Bundle values )
			{
				CookieSyncManager.getInstance().sync();
				setAccessToken(values.getString("access_token"));
				setAccessExpiresIn(values.getString("expires_in"));
				setmSessionKey(values.getString("session_key"));
				setmSessionSecret(values.getString("session_secret"));

				if(IsSessionValid() == true)
					listener.onComplete(values);
				else
					listener.onException("access_token not valid");
			}

			@Override
			public void onException( String e )
			{
				// This reads the field when the exception arrives, so if startDialogExplicitAuth
				// was called again in the meantime, the newer caller's listener gets it;
				// completion and cancel always use this call's listener.
				mAuthDialogListener.onException( e );
			}

			@Override
			public void onCancel()
			{
				listener.onCancel();
			}
		} );
		
		return true;
	}
}
