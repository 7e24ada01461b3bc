package com.obdero.ebk.education.im.util.storage;

/**
 * Kinds of app directory, each with its folder name under the storage root.
 */
public enum StorageType {
    TYPE_LOG("log/");

    private final String storageDirectoryPath;

    StorageType(String storageDirectoryPath) {
        this.storageDirectoryPath = storageDirectoryPath;
    }

    public String getStoragePath() {
        return storageDirectoryPath;
    }
}
