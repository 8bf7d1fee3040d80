/*
 * Resolves host names for OkHttp through the DNS of one given Android Network, and on
 * UnknownHostException only falls back to the shared OkHttpDns instance, whose own failures then
 * propagate.
 */
package com.evmerel.account.base.net

import android.net.Network
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.Arrays
import okhttp3.Dns

class CellularNetworkDns(private val network: Network) :
    Dns {
    override fun lookup(hostname: String): List<InetAddress> {
        try {
            return Arrays.asList(*network.getAllByName(hostname))
        } catch (e: UnknownHostException) {
            // fall back to the default resolver below
        }
        return OkHttpDns.InstanceHolder.INSTANCE.lookup(hostname)
    }
}
