package com.brinevik.cmdm;

import android.os.UserHandle;
import android.os.storage.StorageVolume;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowStorageManager;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Plays the device's part for storage: every Android device has a primary storage volume
 * (emulated, not removable) that StorageManager lists, and this one has an SD card too;
 * Robolectric's has none. Before the app is created, the volumes are given fresh folders (one per
 * JVM) and their free space. Registered for Robolectric in
 * META-INF/services/org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin.
 */
public class DeviceStorage implements TestEnvironmentLifecyclePlugin {
    private static File root;
    private static File card;

    @Override
    public void onSetupApplicationState() {
        try {
            synchronized (DeviceStorage.class) {
                if (root == null) {
                    root = Files.createTempDirectory("sdcard").toFile();
                    card = Files.createTempDirectory("sdcard1").toFile();
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("no folder for the device's storage", e);
        }
        StorageVolume primary = new StorageVolumeBuilder("emulated", root, "Internal shared storage",
                UserHandle.of(0), "mounted").setIsPrimary(true).setIsEmulated(true).setIsRemovable(false).build();
        StorageVolume sdCard = new StorageVolumeBuilder("sdcard1", card, "SD card",
                UserHandle.of(0), "mounted").setIsPrimary(false).setIsEmulated(false).setIsRemovable(true).build();
        new ShadowStorageManager().addStorageVolume(primary);
        new ShadowStorageManager().addStorageVolume(sdCard);
        // 4 GB free on each, in 4 KB blocks (Robolectric's StatFs reports nothing free otherwise).
        ShadowStatFs.registerStats(root, 2 * 1024 * 1024, 1024 * 1024, 1024 * 1024);
        ShadowStatFs.registerStats(card, 2 * 1024 * 1024, 1024 * 1024, 1024 * 1024);
    }
}
