/*
 * Resolves host names for OkHttp by asking HttpDnsService for IPs first and falling back to the
 * system resolver, while remembering per host which IPs failed so later lookups skip them. lookup
 * reads the failedIps map and putFailedHostIps writes it. Both work on the one instance in
 * InstanceHolder, which the default client and both cellular Dns classes use, so a failure
 * recorded there affects all of them.
 */
package com.evmerel.account.base.net

import collection.CollectionUtils
import com.evmerel.account.base.utils.CommonUtils
import com.vivo.httpdns.HttpDnsService
import com.vivo.ic.VLog
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.ConcurrentHashMap
import logging.LogUtils
import okhttp3.Dns

class OkHttpDns : Dns {
    @JvmField
    val failedIps: ConcurrentHashMap<String, ConcurrentHashMap<String, String>> = ConcurrentHashMap()

    /**
     * Any exception in the HttpDnsService path is logged and the system resolver takes over, so
     * the lookup fails only when the system resolver does.
     */
    override fun lookup(hostname: String): List<InetAddress> {
        var inetAddresses: MutableList<InetAddress>? = null
        try {
            val ips: Array<String>? =
                HttpDnsService.getIpsByHostSync(hostname);
            if (ips != null && ips.isNotEmpty()) {
                LogUtils.logByMode(TAG, "vhs host: " + hostname + "; ips: " + ips.contentToString())
                // 可用IP
                var ip = ""
                val failedIpMap = failedIps[hostname]
                val hasFailed = CollectionUtils.isNotEmpty(failedIpMap)
                // Example: ips [a, b, c] with a failed gives b; if all three have failed, ip stays
                // empty and the lookup falls through to the system resolver.
                if (hasFailed) {
                    LogUtils.logByMode(TAG, "vhs host: " + hostname + "; failed ips: " + failedIpMap!!.keys.toString())
                    // 存在已经失败的IP，遍历IP找到没有在failedIp中的IP作为最终请求的IP
                    for (tryIp in ips) {
                        if (!failedIpMap.containsKey(tryIp)) {
                            ip = tryIp
                            LogUtils.logByMode(TAG, "vhs host: " + hostname + "; usable ip: " + ip)
                            break
                        } else {
                            LogUtils.logByMode(TAG, "vhs host: " + hostname + "; failed ip: " + tryIp)
                        }
                    }
                } else {
                    ip = ips[0]
                    LogUtils.logByMode(TAG, "vhs host: " + hostname + "; usable ip: " + ip)
                }

                if (!CommonUtils.isEmpty(ip)) {
                    // An IP literal resolves to itself without a DNS query, so this list holds
                    // just the one chosen address.
                    val tmpInetAddresses = InetAddress.getAllByName(ip).toList()
                    for (inetAddress in tmpInetAddresses) {
                        LogUtils.logByMode(TAG, "hostname:$hostname, inet address:$inetAddress")
                    }
                    inetAddresses = tmpInetAddresses.toMutableList()
                }
            }
        } catch (e: Exception) {
            VLog.e(TAG, "Exception hostname:$hostname", e)
        }

        if (inetAddresses == null) {
            try {
                inetAddresses = InetAddress.getAllByName(hostname).toList().toMutableList()
            } catch (e: NullPointerException) {
                throw UnknownHostException("Broken system behaviour for dns lookup of $hostname").apply {
                    initCause(e)
                }
            }
        }

        return inetAddresses ?: throw UnknownHostException("addressList  == null")
    }

    /**
     * 记录请求失败的IP，在下次进行域名解析的时候进行过滤
     *
     * @param host 域名
     * @param ip   请求失败IP
     */
    @Synchronized
    fun putFailedHostIps(host: String, ip: String) {
        if (CommonUtils.isEmpty(host)) {
            LogUtils.logByMode(TAG, "putFailedHostIps, host check null. skip")
            return
        }
        if (CommonUtils.isEmpty((ip))) {
            LogUtils.logByMode(TAG, "putFailedHostIps, ips check null. skip")
            return
        }
        LogUtils.logByMode(TAG, "putFailedHostIps: host: $host; ip: $ip")
        // The retry request to HttpDnsService runs only on the first report of an IP for a host,
        // and it blocks while it runs; the method holds the instance lock, so concurrent reports
        // wait behind it.
        var failedIpMap = failedIps[host]
        // ConcurrentHashMap.contains checks the values, not the keys
        if (failedIpMap == null || !failedIpMap.containsKey(ip)) {
            LogUtils.logByMode(TAG, "call getResultRetrySync.")
            HttpDnsService.getResultRetrySync(host, arrayOf(ip))
        }
        if (failedIpMap == null) {
            failedIpMap = ConcurrentHashMap()
            failedIpMap[ip] = ""
            failedIps[host] = failedIpMap
        } else {
            failedIpMap[ip] = ""
        }
    }

    /**
     * Holds the single OkHttpDns shared by OkHttpManager's default client and the cellular
     * fallbacks.
     */
    object InstanceHolder {
        @JvmField
        val INSTANCE = OkHttpDns()
    }

    companion object {
        private const val TAG = "OkHttpDns"
    }
}
