/*
 * Two constants, FULL and CUSTOM, that name the receipt capture modes.
 */
package com.obdaren.emoney.component;

/**
 * Which part of a receipt screen is captured. The name also goes into the screenshot file name.
 */
public enum ScreenshotType {
    FULL,
    CUSTOM
}
