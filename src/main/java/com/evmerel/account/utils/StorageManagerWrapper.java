package com.evmerel.account.utils;

import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import java.io.File;

/**
 * Paths and mount states of the device's storage volumes, read through the system StorageManager.
 */
public class StorageManagerWrapper {
    private static StorageManagerWrapper sInstance;

    private final StorageManager mStorageManager;

    private StorageManagerWrapper(StorageManager storageManager) {
        mStorageManager = storageManager;
    }

    /** Returns the shared wrapper, made around the given StorageManager on first use. */
    public static synchronized StorageManagerWrapper getInstance(StorageManager storageManager) {
        if (sInstance == null) {
            sInstance = new StorageManagerWrapper(storageManager);
        }
        return sInstance;
    }

    /** Returns the root path of the volume of that type, or null when there is none. */
    public String getVolumePathByType(StorageType type) {
        if (type == StorageType.InternalStorage) {
            return Environment.getExternalStorageDirectory().getPath();
        }
        StorageVolume volume = findRemovableVolume(type);
        File dir = volume == null ? null : volume.getDirectory();
        return dir == null ? null : dir.getPath();
    }

    /** Returns the Environment.MEDIA_* state of the volume of that type. */
    public String getVolumeStateByType(StorageType type) {
        if (type == StorageType.InternalStorage) {
            return Environment.getExternalStorageState();
        }
        StorageVolume volume = findRemovableVolume(type);
        return volume == null ? Environment.MEDIA_REMOVED : volume.getState();
    }

    /**
     * The first removable volume stands for the external card; the public API reports no USB
     * volume apart, so UsbStorage finds none.
     */
    private StorageVolume findRemovableVolume(StorageType type) {
        if (type != StorageType.ExternalStorage || mStorageManager == null) {
            return null;
        }
        for (StorageVolume volume : mStorageManager.getStorageVolumes()) {
            if (volume.isRemovable()) {
                return volume;
            }
        }
        return null;
    }

    /**
     * Ordinals follow declaration order, so reordering changes ordinal() values.
     */
    public enum StorageType {
        InternalStorage,
        ExternalStorage,
        UsbStorage
    }
}
