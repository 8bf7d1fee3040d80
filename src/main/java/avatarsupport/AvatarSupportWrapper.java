package avatarsupport;

/**
 * Handed to the avatar SDK at start-up (AvatarConfiguration.Options.supportWrapper); the SDK of
 * this build takes it as an opaque object and calls nothing on it.
 */
public final class AvatarSupportWrapper {
}
