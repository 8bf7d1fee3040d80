package model;

/**
 * The profile edit model the personal info presenters keep a reference to; they call nothing on it.
 */
public final class ProfileEditModel {
}
