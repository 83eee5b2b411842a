package cn.raldelor.libpicture.widget.longimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

/**
 * Interface for region decoding classes.
 */
public interface RegionDecoder {

    /**
     * Initialise the decoder for the given image.
     *
     * @param context Context.
     * @param uri     URI to be decoded.
     * @return dimensions of the image.
     */
    Point getSize(Context context, Uri uri) throws Exception;

    /**
     * @return true if the decoder is ready for use.
     */
    boolean isReady();

    /**
     * Decode a region of the image with the given sample size.
     *
     * @param sRect       Image area to be decoded.
     * @param sampleSize  Sample size for subsampling.
     * @return bitmap region.
     */
    Bitmap decodeRegion(Rect sRect, int sampleSize);

    /**
     * Releases the resources used for decoding.
     */
    void recycle();
}
