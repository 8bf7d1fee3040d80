package com.evmerel.account.utils;

public class StorageManagerWrapper {
    /**
     * Ordinals follow declaration order, so reordering changes ordinal() values.
     */
    public enum StorageType {
        InternalStorage,
        ExternalStorage,
        UsbStorage
    }
}
