/*
 * Callback interface that receives a result code and the loaded account info.
 */
package app.callback3;

import com.evmerel.account.base.bean.AccountInfo;

public interface AccountInfoListener
{
    public abstract void onAccountInfoLoaded(int retCode, AccountInfo accountInfo);
}
