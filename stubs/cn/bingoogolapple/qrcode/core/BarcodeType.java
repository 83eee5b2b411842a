/*
 * Stand-in for BGA-QRCode (cn.bingoogolapple.qrcode, not served): core.BarcodeType, written from
 * the calls in the project. Which codes the scanner looks for.
 */
package cn.bingoogolapple.qrcode.core;

public enum BarcodeType {
    ALL,
    ONE_DIMENSION,
    TWO_DIMENSION,
    ONLY_QR_CODE,
    ONLY_CODE_128,
    ONLY_EAN_13,
    HIGH_FREQUENCY,
    CUSTOM
}
