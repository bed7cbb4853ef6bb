package com.brinevik.cmdm;

import android.os.UserHandle;
import android.os.storage.StorageVolume;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowStorageManager;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Plays the device's part for storage: every Android device has a primary storage volume
 * (emulated, not removable) that StorageManager lists, and Robolectric's has none. Before the app
 * is created, the volume is given a fresh folder (one per JVM). Registered for Robolectric in
 * META-INF/services/org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin.
 */
public class DeviceStorage implements TestEnvironmentLifecyclePlugin {
    private static File root;

    @Override
    public void onSetupApplicationState() {
        try {
            synchronized (DeviceStorage.class) {
                if (root == null) {
                    root = Files.createTempDirectory("sdcard").toFile();
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("no folder for the device's storage", e);
        }
        StorageVolume primary = new StorageVolumeBuilder("emulated", root, "Internal shared storage",
                UserHandle.of(0), "mounted").setIsPrimary(true).setIsEmulated(true).setIsRemovable(false).build();
        new ShadowStorageManager().addStorageVolume(primary);
    }
}
