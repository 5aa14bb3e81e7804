/*
 * Names where an ad slot sits; photos are the only location.
 */
package com.mivorio.dev689035.app717134;

final class AdSettings {
    private AdSettings() {
    }

    enum AdLocation {
        PHOTO
    }
}
