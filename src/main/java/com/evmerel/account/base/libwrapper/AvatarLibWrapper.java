package com.evmerel.account.base.libwrapper;

/**
 * Handed to the avatar SDK at start-up (AvatarConfiguration.Options.libWrapper); the SDK of this
 * build takes it as an opaque object and calls nothing on it.
 */
public final class AvatarLibWrapper {
}
