// Stands in for the resource class of the QR scanning library (com.qr.qrlib), which is not
// published: only the resource ids its callers name, mapped to the platform's equivalents.
package com.qr.qrlib;

public final class R {

    private R() {
    }

    public static final class color {
        /** 透明背景 */
        public static final int transparent = android.R.color.transparent;

        private color() {
        }
    }
}
