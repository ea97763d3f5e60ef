/*
 * Declares read-only accessors for a result: its text and display text, code size, rotation,
 * symbology, calibration, preview, two regions, format and decode details, options, bounds, points
 * and raw bytes.
 */
package unnamed;

import android.graphics.Point;
import android.graphics.Rect;

public interface BarcodeResult {
    String getText();

    String getDisplayText();

    int getCodeSize();

    int getRotation();

    Symbology getSymbology();

    Calibration getCalibration();

    Preview getPreview();

    Region getPrimaryRegion();

    Region getSecondaryRegion();

    FormatInfo getFormatInfo();

    DecodeInfo getDecodeInfo();

    DecodeInfo getAuxiliaryDecodeInfo();

    Options getOptions();

    Rect getBounds();

    Point[] getPoints();

    byte[] getRawBytes();
}
