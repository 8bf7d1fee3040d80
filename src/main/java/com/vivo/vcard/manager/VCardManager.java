/*
 * Offers one process-wide entry point to the Vcard SDK, and most methods delegate to helpers. init
 * stores the application context, client id and secret, and registers hosts to keep off the proxy.
 * The traffic, activation, refresh and SIM-listener calls pass those stored values to
 * BroadCastManager.getInstance, so init should run first or they pass nulls. Cached state and
 * proxy data come from a fresh GetCacheEntrance per call, and configuration comes from a
 * ConfigRequest kept for later unregistering. The WebView helpers apply a ProxyData host, port and
 * user-agent suffix to a given WebView.
 */
package com.vivo.vcard.manager;

import android.content.Context;
import android.webkit.WebView;

import com.vivo.vcard.ProxyChecker;
import com.vivo.vcard.ProxyData;
import com.vivo.vcard.UnRegisterPhoneNum;
import com.vivo.vcard.callback.ConfigListener;
import com.vivo.vcard.callback.OnActivationListener;
import com.vivo.vcard.callback.OnTrafficeInfoListener;
import com.vivo.vcard.callback.ProxyStateListener;
import com.vivo.vcard.callback.SimChangedListener;
import com.vivo.vcard.enums.VCardStates;
import com.vivo.vcard.hook.squareup.hook.HookUtils;
import com.vivo.vcard.ic.BaseLib;
import com.vivo.vcard.ic.LogUtil;
import com.vivo.vcard.ic.NetUtils;
import com.vivo.vcard.interfaceimpl.GetCacheEntrance;
import com.vivo.vcard.net.NonProxyHosts;
import com.vivo.vcard.net.implement.ConfigRequest;
import com.vivo.vcard.utils.SettingProxy;
import com.vivo.vcard.utils.SimHelper;
import com.vivo.vcard.utils.UAHelper;

import java.util.List;

/**
* Description:  VCardManager管理类
*/
public class VCardManager {
    private  static final String TAG ="VcardManager";

    /**
     * volatile, so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile VCardManager mInstance = null;
    /**
     * Static and taken from getApplicationContext in init, so the singleton does not hold an
     * Activity; it is null until init runs.
     */
    private static Context mContext;
    private ConfigRequest mConfigRequest;

    private String mClientID;
    private String mAppSecret;
    private boolean mInited;

    private VCardManager() {
    }

    /**
     * VCardManager单例
     * @return VCardManager实例
     */
    public static VCardManager getInstance() {
        // The outer check skips locking once the instance exists; the inner check, under the class
        // lock, stops two threads that both saw null from each creating an instance.
        if (mInstance == null) {
            synchronized (VCardManager.class) {
                if (mInstance == null) {
                    mInstance = new VCardManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * VCardSDK初始化
     * @param context application得到的Context实例
     * @param clientID  应用在Vcard的clientID
     * @param appSecret 接入Vcard的密钥
     * @param hosts 不需要经过Vcard代理的Host名单
     */
    public void init(Context context ,String clientID ,String appSecret ,List <String> hosts){
        // mInited is set only at the end of the body, so a repeat call returns before touching any
        // field and the first context, id, secret and hosts stay in force.
        if(mInited){return;}
        //application得到的Context实例
        mContext = context.getApplicationContext();
        //应用在Vcard的clientID
        mClientID = clientID;
        //接入Vcard的密钥
        mAppSecret = appSecret;
        // A null or empty list adds nothing. Entries go into a static shared list, and because the
        // body runs once, they are added once.
        if(hosts != null&& hosts.size() > 0){
            //添加过滤Host名单
            NonProxyHosts.nonProxyHosts.addAll(hosts);
        }
        // Runs after the context is stored but before mInited is set, so if this throws, mInited
        // stays false and a later init retries the whole setup.
        BaseLib.init(mContext,"Vcard");
        mInited = true;
    }

    /**
     *  请求当前流量打败状态
     */
    public void requestVcardInfoAndStartListener(OnTrafficeInfoListener listener){
        BroadCastManager.getInstance(mContext,mClientID,mAppSecret).startListen(listener);
    }

    public void activationFromPhoneNum(String phoneNum,int activation_action,OnActivationListener listener){
        BroadCastManager.getInstance(mContext,mClientID,mAppSecret).activationVcard(
                phoneNum, activation_action, listener);
    }

    /**
     * 取消注册手机号
     * @param listener
     */
    public void unregisterPhoneNum(OnTrafficeInfoListener  listener){
        UnRegisterPhoneNum.unregisterPhoneNum(listener);
    }

    /**
     * 清除vcardsdk的所有缓存
     */
    public void clearCache(){
        SimHelper.clearVcardCache();
    }

    /**
     * 获取当前流量打败状态
     */
    public VCardStates getVCardState(){
        // A new GetCacheEntrance is built on every call, so no reader state is kept between calls;
        // getProxyCache does the same.
        return new GetCacheEntrance().getVCardState();
    }

    public ProxyData getProxyCache(){
        return  new GetCacheEntrance().getProxyCache();
    }

    /**
     * 获取vcard配置
     * @param listener 获取vcard配置回调
     */
    public  void requestConfig(ConfigListener  listener ){
        // Replaces any earlier ConfigRequest, so unRegisterConfigListener reaches only the most
        // recent request's listener.
        mConfigRequest = new ConfigRequest(listener);
        mConfigRequest.requestConfig();
    }

    /**
     * 取消vcard配置注册
     */
    public void unRegisterConfigListener(){
        // Before the first requestConfig the field is null, and this call does nothing.
        if(mConfigRequest != null){
            mConfigRequest.unRegisterConfigListener();
        }
    }

    /**
     * hook所有的https请求
     */
    public void hookHttpsUrlConnection(){
        //hook https请求
        HookUtils.hookHttpsUrlConnection();

        //hook http请求
        HookUtils.hookHttpUrlConnection();
    }

    /**
     * 取消当前所有hook
     */
    public void unHookHttpsUrlConnection(){
        //取消hook https请求
        HookUtils.unHookHttpsUrlConnection();

        //取消hook http请求
        HookUtils.unHookHttpUrlConnection();
    }

    /**
     * 清除当前缓存，重新获取信息
     */
    public void cleanAndRefresh(){
        // When NetUtils.isConnectMobile is false, nothing is cleared and nothing is refreshed.
        if(NetUtils.isConnectMobile(mContext)){
            LogUtil.d(TAG, "cleanAndRefresh");
            // Clearing comes before refresh, so whatever refresh stores is not wiped out by this
            // clear.
            SimHelper.clearVcardCache();
            BroadCastManager.getInstance(mContext,mClientID,mAppSecret).refresh();
        }
    }

    /**
     * （web用）：设置当前webiew的代理
     */
    public  void setProxyWebView( WebView webView,ProxyData proxyData){
        // A null proxyData leaves the WebView's proxy and user agent untouched.
        if(proxyData != null){
            //设置webview浏览器的代理
            SettingProxy.setProxy(webView, proxyData.mDomain,proxyData.mPort);
            //设置useragent
            webView.getSettings().setUserAgentString(UAHelper.getUA(webView.getSettings().getUserAgentString(),proxyData.mUASuffix));
        }
    }

    /**
     * （web用）：清除当前webview的代理
     */
    public void clearProxyWebView(WebView webView){
        //清除当前webview的代理
        SettingProxy.setProxy(webView, "",0);
    }

    /**
     * （web用）：注册当前代理的连接状态，是否连接得通畅
     * @param stateListener 代理连接状态回调监听者
     */
    public void checkProxyState(ProxyData proxy, ProxyStateListener stateListener){
        ProxyChecker.checkProxyState(proxy, stateListener);
    }

    /**
     * （web用）：上报失败次数
     * @param proxyData 当前代理
     * @param type 失败次数
     */
    public void reportProxyFailed(ProxyData proxyData, int type){
        ReportManager.getInstance().reportProxyFailedEvent(proxyData, type);
    }

    /**
     * （web用）：取消注册当前代理的连接状态，是否连接得通畅
     */
    public void unRegisterProxyStateListener(){
        ProxyChecker.unRegisterProxyStateListener();
    }

    /**
     * 注册sim卡的变化
     */
    public void registerSimcListener(SimChangedListener listener){
        // Registers one listener through setOnSimcListener; unRegisterSimcListener removes it by
        // passing null to the same setter.
        BroadCastManager.getInstance(mContext,mClientID,mAppSecret).setOnSimcListener(listener);

    }

    /**
     * 取消注册sim卡的变化
     */
    public void unRegisterSimcListener(){
        BroadCastManager.getInstance(mContext,mClientID,mAppSecret).setOnSimcListener(null);
    }
    /**
     * 插入升级兼容
     */
    private void compatibleVersion(){
        //如果当前激活成功了，则要记录status
        if(SimHelper.getIsVcard()){
            SimHelper.setVcardState(1);
            //消除状态
            SimHelper.setIsVcard(false);
        }

    }

    /**
     * 获取clientid
     * @return clientid
     */
    public String getClientID(){
       return mClientID;
    }
}
