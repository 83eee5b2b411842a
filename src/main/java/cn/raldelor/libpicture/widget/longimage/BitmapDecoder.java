package cn.raldelor.libpicture.widget.longimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Interface for image decoding classes.
 */
public interface BitmapDecoder {

    /**
     * Decode a bitmap.
     *
     * @param context Context.
     * @param uri     URI to be decoded.
     * @return The decoded bitmap.
     */
    Bitmap decode(Context context, Uri uri) throws Exception;
}
