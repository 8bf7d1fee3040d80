package com.evmerel.cloud.coresdk.constants;

/**
 * State of the cloud sync switches: all closed, all open, or some open.
 */
public enum SyncSwitchStatus {
    CLOSE,
    ALL_OPEN,
    HAS_OPEN
}
