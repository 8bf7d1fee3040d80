/*
 * Kinds of storage: internal, external and USB.
 */
package com.evmerel.account.feature.info.utils;

public enum StorageManagerWrapper$StorageType {
    InternalStorage,
    ExternalStorage,
    UsbStorage
}
