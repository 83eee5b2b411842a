/*
 * Supplies the Matisse picker with Glide-based image loading. The thumbnail methods decode bitmaps
 * center-cropped into a square of resizeStandardSize pixels, show the given drawable as a
 * placeholder and cross-fade over 300 ms. The full-image methods load at resizeX by resizeY with
 * high priority, one as a generic drawable and one as an animated GIF.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.zhihu.matisse.engine.ImageEngine;

public class GlideImageLoader implements ImageEngine {
    @Override
    public void loadThumbnail(Context context, int resizeStandardSize, Drawable digraphRectDrawable,
                              ImageView imageView, Uri uri) {
        RequestOptions options = new RequestOptions()
                .placeholder(digraphRectDrawable)
                .override(resizeStandardSize, resizeStandardSize)
                .centerCrop();

        // asBitmap decodes a still frame, so GIF sources appear unanimated in the grid.
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .apply(options)
                .transition(new BitmapTransitionOptions().crossFade(300))
                .into(imageView);
    }

    @Override
    public void loadGifThumbnail(Context context, int resizeStandardSize, Drawable digraphRectDrawable,
                                 ImageView imageView, Uri uri) {
        // Identical to loadThumbnail; keep both in step.
        RequestOptions options = new RequestOptions()
                .placeholder(digraphRectDrawable)
                .override(resizeStandardSize, resizeStandardSize)
                .centerCrop();

        // This one uses asBitmap as well, so a GIF thumbnail also shows a still frame.
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .apply(options)
                .transition(new BitmapTransitionOptions().crossFade(300))
                .into(imageView);
    }

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // HIGH priority lets these loads go ahead of queued thumbnail requests.
        RequestOptions options = new RequestOptions()
                .priority(Priority.HIGH)
                .override(resizeX, resizeY)
                .centerCrop();

        // The default drawable load can yield an animated drawable for GIF sources, and it
        // cross-fades over 300 ms.
        Glide.with(context)
                .load(uri)
                .apply(options)
                .transition(new DrawableTransitionOptions().crossFade(300))
                .into(imageView);
    }

    @Override
    public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        RequestOptions options = new RequestOptions()
                .priority(Priority.HIGH)
                .override(resizeX, resizeY)
                .centerCrop();

        // asGif decodes the source as an animated GIF; no transition is set, so the image appears
        // without a fade.
        Glide.with(context)
                .asGif()
                .load(uri)
                .apply(options)
                .into(imageView);
    }
}
