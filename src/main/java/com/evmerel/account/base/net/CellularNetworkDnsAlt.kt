/*
 * Resolves names exactly as CellularNetworkDns does: first through the given Network's DNS, then,
 * on UnknownHostException only, through the shared OkHttpDns instance; other exceptions propagate
 * to OkHttp.
 */
package com.evmerel.account.base.net

import android.net.Network
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.Arrays
import okhttp3.Dns

class CellularNetworkDnsAlt(private val network: Network) :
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
