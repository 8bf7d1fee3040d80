package com.evmerel.account.function.faceverify

/**
 * The server addresses the face-verify pages use. No servers URL map is delivered in this build,
 * so every address is empty and FaceVerifyManager fails before any request.
 */
object Network {

    /**
     * Addresses by service.
     */
    class ServersUrlMap(val faceVerifyUrl: String = "")

    private val serversUrlMap = ServersUrlMap()

    /**
     * Returns the current address map.
     */
    @JvmStatic
    fun getServersUrlMap(): ServersUrlMap = serversUrlMap
}
