// Stand-in for the QR scanning library's constants (com.qr.qrlib, a vendor library no registry
// serves): the request code a page starts the scanner with and the result codes the scanner
// answers with. The scanned text comes back in the result's "result" extra.
package com.qr.qrlib;

public final class QrScanConstants {

    /** startActivityForResult的请求码 */
    public static final int REQUEST_CODE_SCAN = 0x5153;

    /** 扫描成功，结果在Intent的"result"中 */
    public static final int RESULT_SCAN_SUCCESS = 0x5154;

    /** 扫描失败 */
    public static final int RESULT_SCAN_FAIL = 0x5155;

    private QrScanConstants() {
    }
}
