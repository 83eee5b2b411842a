/*
 * Decodes an image file at a reduced sample size, turns it upright from its EXIF orientation when
 * it is a JPEG, and re-encodes it as JPEG at the given quality, into either a target file or a
 * byte array. The constructor reads only the image bounds. calculateSampleSize derives the
 * downscale from those bounds, and each compress method then performs the full decode.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class BitmapCompressor {

    private ExifInterface exifInterface;
    private int quality;
    private File targetFile;
    private String sourcePath;
    private int outWidth;
    private int outHeight;

    BitmapCompressor(int quality, String sourcePath) throws IOException {
        this(quality, sourcePath, null);
    }

    BitmapCompressor(int quality, String sourcePath, File targetFile) throws IOException {
        if (ImageFiles.isJpeg(sourcePath)) {
            // EXIF is read only for paths with a jpg or jpeg extension; for other images
            // rotateBitmap returns the bitmap unchanged.
            exifInterface = new ExifInterface(sourcePath);
        }

        this.quality = quality;
        // Quality 0 means unset and falls back to 60.
        if (this.quality == 0) {
            this.quality = 60;
        }

        this.targetFile = targetFile;
        this.sourcePath = sourcePath;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;
        BitmapFactory.decodeFile(sourcePath, options);
        outWidth = options.outWidth;
        outHeight = options.outHeight;
    }

    /**
     * Rounds odd outWidth and outHeight up to even values, changing the fields themselves. For
     * example, 4000x3000 has ratio 0.75 and a long side under 4990, so it gets sample size 2.
     */
    private int calculateSampleSize() {
        if (outWidth % 2 == 1) {
            outWidth += 1;
        }
        if (outHeight % 2 == 1) {
            outHeight += 1;
        }

        int longSide = Math.max(outWidth, outHeight);
        int shortSide = Math.min(outWidth, outHeight);

        float scale = ((float) shortSide / longSide);
        if (scale <= 1 && scale > 0.5625) {
            if (longSide < 1664) {
                return 1;
            } else if (longSide < 4990) {
                return 2;
            } else if (longSide >= 4990 && longSide < 10240) {
                return 4;
            } else {
                // Past 10240 px the long side is divided by 1280, so 12000x9000 gives 9.
                return longSide / 1280 == 0 ? 1 : longSide / 1280;
            }
        } else if (scale <= 0.5625 && scale > 0.5) {
            return longSide / 1280 == 0 ? 1 : longSide / 1280;
        } else {
            // Long, narrow images: 8000x2000 has ratio 0.25, so 8000 / (1280 / 0.25) = 1.5625,
            // rounded up to 2.
            return (int) Math.ceil(longSide / (1280.0 / scale));
        }
    }

    private Bitmap rotateBitmap(Bitmap bitmap) {
        if (exifInterface == null) {
            return bitmap;
        }

        Matrix matrix = new Matrix();
        int rotation = 0;
        int rotationInfo = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);
        switch (rotationInfo) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotation = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotation = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotation = 270;
                break;
        }
        // Any other orientation value, including the flips, leaves rotation at 0.
        matrix.postRotate(rotation);
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap,
                0,
                0,
                bitmap.getWidth(),
                bitmap.getHeight(),
                matrix,
                true);

        return rotatedBitmap;
    }

    File compressToFile() throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = calculateSampleSize();
        Bitmap tagBitmap = BitmapFactory.decodeFile(sourcePath, options);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        Bitmap rotatedBitmap = rotateBitmap(tagBitmap);
        // The rotated copy is encoded into memory first and then written to targetFile in one
        // call.
        rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        rotatedBitmap.recycle();
        // targetFile comes from the three-argument constructor; compressToBytes does not use it.
        FileOutputStream fos = new FileOutputStream(targetFile);
        try {
            fos.write(stream.toByteArray());
            fos.flush();
        } finally {
            fos.close();
        }
        stream.close();

        return targetFile;
    }

    byte[] compressToBytes() throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = calculateSampleSize();
        Bitmap tagBitmap = BitmapFactory.decodeFile(sourcePath, options);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        Log.d("", "Compress--> quality: " + quality);
        Bitmap rotatedBitmap = rotateBitmap(tagBitmap);
        rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        rotatedBitmap.recycle();
        byte[] bytes = stream.toByteArray();
        stream.close();

        return bytes;
    }
}
