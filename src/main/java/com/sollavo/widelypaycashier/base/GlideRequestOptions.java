/*
 * Extends Glide's RequestOptions so every option can also be set through a final helper that
 * returns GlideRequestOptions. Each inherited option method is overridden to forward to its
 * helper, and each helper calls the superclass method for the same option and casts the result
 * back. Calls therefore run override, then helper, then super, and never return into an override,
 * so the two layers cannot recurse. The casts rely on the superclass handing back this object or a
 * clone of it, which keeps the runtime class.
 */
package com.sollavo.widelypaycashier.base;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class GlideRequestOptions extends RequestOptions implements Cloneable {
    /**
     * Only options explicitly set on the argument overwrite this object's; all others stay as they
     * are.
     */
    @Override
    @CheckResult
    @NonNull
    public RequestOptions apply(@NonNull BaseRequestOptions<?> requestOptions) {
        return withOptions(requestOptions);
    }

    /**
     * Locks this object and turns on auto-cloning, so each later change returns a changed copy and
     * leaves this one untouched.
     */
    @Override
    @NonNull
    public RequestOptions autoClone() {
        return asAutoClone();
    }

    /**
     * Scales until the image fills the target and crops whatever overflows.
     */
    @Override
    @CheckResult
    @NonNull
    public RequestOptions centerCrop() {
        return withCenterCrop();
    }

    /**
     * Scales down only as far as needed to fit the whole image; smaller images keep their size.
     */
    @Override
    @CheckResult
    @NonNull
    public RequestOptions centerInside() {
        return withCenterInside();
    }

    /**
     * Center-crops, then masks the result to a circle.
     */
    @Override
    @CheckResult
    @NonNull
    public RequestOptions circleCrop() {
        return withCircleCrop();
    }

    /**
     * Returns the same copy as copy(), only typed as RequestOptions.
     */
    @Override
    @CheckResult
    public RequestOptions clone() {
        return copy();
    }

    /**
     * Limits decoding to resources of the given class.
     */
    @Override
    @CheckResult
    @NonNull
    public RequestOptions decode(@NonNull Class clazz) {
        return withDecodeClass(clazz);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions disallowHardwareConfig() {
        return withoutHardwareConfig();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return withDiskCacheStrategy(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions dontAnimate() {
        return withoutAnimate();
    }

    /**
     * Clears every transformation set so far.
     */
    @Override
    @CheckResult
    @NonNull
    public RequestOptions dontTransform() {
        return withoutTransform();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return withDownsample(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return withEncodeFormat(format);
    }

    /**
     * Accepts 0 to 100 and applies when encoding in a lossy format chosen through encodeFormat,
     * e.g. JPEG at 80.
     */
    @Override
    @CheckResult
    @NonNull
    public RequestOptions encodeQuality(@IntRange(from = 0L, to = 100L) int quality) {
        return withEncodeQuality(quality);
    }

    /**
     * Sets the image shown when a load fails; fallback below is used when the model itself is
     * null.
     */
    @Override
    @CheckResult
    @NonNull
    public RequestOptions error(@DrawableRes int id) {
        return withErrorRes(id);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions error(@Nullable Drawable drawable) {
        return withError(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions fallback(@DrawableRes int id) {
        return withFallbackRes(id);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions fallback(@Nullable Drawable drawable) {
        return withFallback(drawable);
    }

    /**
     * Scales up or down until the whole image fits inside the target.
     */
    @Override
    @CheckResult
    @NonNull
    public RequestOptions fitCenter() {
        return withFitCenter();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions format(@NonNull DecodeFormat format) {
        return withFormat(format);
    }

    /**
     * Time of the video frame to decode, in microseconds, e.g. 1500000 for 1.5 seconds.
     */
    @Override
    @CheckResult
    @NonNull
    public RequestOptions frame(@IntRange(from = 0L) long frameTimeMicros) {
        return withFrame(frameTimeMicros);
    }

    /**
     * Once locked, changing this object throws unless auto-clone is on; copy() gives an unlocked
     * copy.
     */
    @Override
    @NonNull
    public RequestOptions lock() {
        return asLocked();
    }

    /**
     * With true, a load that misses the caches fails instead of fetching from the source.
     */
    @Override
    @CheckResult
    @NonNull
    public RequestOptions onlyRetrieveFromCache(boolean flag) {
        return withOnlyRetrieveFromCache(flag);
    }

    /**
     * Optional variants apply only to resource types the transformation supports and skip others,
     * while the plain variants fail on unsupported types.
     */
    @Override
    @CheckResult
    @NonNull
    public RequestOptions optionalCenterCrop() {
        return withOptionalCenterCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions optionalCenterInside() {
        return withOptionalCenterInside();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions optionalCircleCrop() {
        return withOptionalCircleCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions optionalFitCenter() {
        return withOptionalFitCenter();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions optionalTransform(@NonNull Transformation transformation) {
        return withOptionalTransform(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions optionalTransform(@NonNull Class transformedResourceClass, @NonNull Transformation transformation) {
        return withOptionalTransformFor(transformedResourceClass, transformation);
    }

    /**
     * One size sets width and height alike, e.g. 200 gives 200 by 200 pixels.
     */
    @Override
    @CheckResult
    @NonNull
    public RequestOptions override(int size) {
        return withOverride(size);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions override(int width, int height) {
        return withOverrideSize(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions placeholder(@DrawableRes int id) {
        return withPlaceholderRes(id);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions placeholder(@Nullable Drawable drawable) {
        return withPlaceholder(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions priority(@NonNull Priority priority) {
        return withPriority(priority);
    }

    /**
     * Raw override of set; withOption adds the type link between the option and its value.
     */
    @Override
    @CheckResult
    @NonNull
    public RequestOptions set(@NonNull Option option, @NonNull Object value) {
        return withOption(option, value);
    }

    /**
     * The key becomes part of the cache key, so a new key loads fresh instead of hitting the
     * cache.
     */
    @Override
    @CheckResult
    @NonNull
    public RequestOptions signature(@NonNull Key key) {
        return withSignature(key);
    }

    /**
     * Fraction of the target size from 0 to 1, e.g. 0.5 on a 400 by 300 target loads at 200 by
     * 150.
     */
    @Override
    @CheckResult
    @NonNull
    public RequestOptions sizeMultiplier(@FloatRange(from = 0.0D, to = 1.0D) float sizeMultiplier) {
        return withSizeMultiplier(sizeMultiplier);
    }

    /**
     * With true, results are neither read from nor written to the memory cache.
     */
    @Override
    @CheckResult
    @NonNull
    public RequestOptions skipMemoryCache(boolean skipMemoryCache) {
        return withSkipMemoryCache(skipMemoryCache);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions theme(@Nullable Resources.Theme theme) {
        return withTheme(theme);
    }

    /**
     * Timeout in milliseconds for fetching the source.
     */
    @Override
    @CheckResult
    @NonNull
    public RequestOptions timeout(@IntRange(from = 0L) int timeout) {
        return withTimeout(timeout);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions transform(@NonNull Transformation transformation) {
        return withTransform(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions transform(@NonNull Class transformedResourceClass, @NonNull Transformation transformation) {
        return withTransformFor(transformedResourceClass, transformation);
    }

    /**
     * Several transformations are applied one after another in the order given.
     */
    @Override
    @CheckResult
    @NonNull
    public RequestOptions transforms(@NonNull Transformation... transformations) {
        return withTransforms(transformations);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions useAnimationPool(boolean flag) {
        return withAnimationPool(flag);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
        return withUnlimitedSourceGeneratorsPool(flag);
    }

    /**
     * Each helper returns whatever super produced: this same object normally, or a new copy when
     * auto-clone is on.
     */
    @CheckResult
    @NonNull
    public final GlideRequestOptions withSizeMultiplier(@FloatRange(from = 0.0D, to = 1.0D) float sizeMultiplier) {
        return (GlideRequestOptions)super.sizeMultiplier(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions withUnlimitedSourceGeneratorsPool(boolean flag) {
        return (GlideRequestOptions)super.useUnlimitedSourceGeneratorsPool(flag);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions withAnimationPool(boolean flag) {
        return (GlideRequestOptions)super.useAnimationPool(flag);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions withOnlyRetrieveFromCache(boolean flag) {
        return (GlideRequestOptions)super.onlyRetrieveFromCache(flag);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions withDiskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (GlideRequestOptions)super.diskCacheStrategy(strategy);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions withPriority(@NonNull Priority priority) {
        return (GlideRequestOptions)super.priority(priority);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions withPlaceholder(@Nullable Drawable drawable) {
        return (GlideRequestOptions)super.placeholder(drawable);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions withPlaceholderRes(@DrawableRes int id) {
        return (GlideRequestOptions)super.placeholder(id);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions withFallback(@Nullable Drawable drawable) {
        return (GlideRequestOptions)super.fallback(drawable);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions withFallbackRes(@DrawableRes int id) {
        return (GlideRequestOptions)super.fallback(id);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions withError(@Nullable Drawable drawable) {
        return (GlideRequestOptions)super.error(drawable);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions withErrorRes(@DrawableRes int id) {
        return (GlideRequestOptions)super.error(id);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions withTheme(@Nullable Resources.Theme theme) {
        return (GlideRequestOptions)super.theme(theme);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions withSkipMemoryCache(boolean skipMemoryCache) {
        return (GlideRequestOptions)super.skipMemoryCache(skipMemoryCache);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions withOverrideSize(int width, int height) {
        return (GlideRequestOptions)super.override(width, height);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions withOverride(int size) {
        return (GlideRequestOptions)super.override(size);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions withSignature(@NonNull Key key) {
        return (GlideRequestOptions)super.signature(key);
    }

    /**
     * Produces an independent, unlocked copy with auto-clone off, so changes to it leave this
     * object alone.
     */
    @CheckResult
    public final GlideRequestOptions copy() {
        return (GlideRequestOptions)super.clone();
    }

    /**
     * T ties the value's type to the option's type, which the raw set override cannot check.
     */
    @CheckResult
    @NonNull
    public final <T> GlideRequestOptions withOption(@NonNull Option<T> option, @NonNull T value) {
        return (GlideRequestOptions)super.set(option, value);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions withDecodeClass(@NonNull Class<?> clazz) {
        return (GlideRequestOptions)super.decode(clazz);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions withEncodeFormat(@NonNull Bitmap.CompressFormat format) {
        return (GlideRequestOptions)super.encodeFormat(format);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions withEncodeQuality(@IntRange(from = 0L, to = 100L) int quality) {
        return (GlideRequestOptions)super.encodeQuality(quality);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions withFrame(@IntRange(from = 0L) long frameTimeMicros) {
        return (GlideRequestOptions)super.frame(frameTimeMicros);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions withFormat(@NonNull DecodeFormat format) {
        return (GlideRequestOptions)super.format(format);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions withoutHardwareConfig() {
        return (GlideRequestOptions)super.disallowHardwareConfig();
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions withDownsample(@NonNull DownsampleStrategy strategy) {
        return (GlideRequestOptions)super.downsample(strategy);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions withTimeout(@IntRange(from = 0L) int timeout) {
        return (GlideRequestOptions)super.timeout(timeout);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions withOptionalCenterCrop() {
        return (GlideRequestOptions)super.optionalCenterCrop();
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions withCenterCrop() {
        return (GlideRequestOptions)super.centerCrop();
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions withOptionalFitCenter() {
        return (GlideRequestOptions)super.optionalFitCenter();
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions withFitCenter() {
        return (GlideRequestOptions)super.fitCenter();
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions withOptionalCenterInside() {
        return (GlideRequestOptions)super.optionalCenterInside();
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions withCenterInside() {
        return (GlideRequestOptions)super.centerInside();
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions withOptionalCircleCrop() {
        return (GlideRequestOptions)super.optionalCircleCrop();
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions withCircleCrop() {
        return (GlideRequestOptions)super.circleCrop();
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions withTransform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequestOptions)super.transform(transformation);
    }

    @SafeVarargs
    @CheckResult
    @NonNull
    public final GlideRequestOptions withTransforms(@NonNull Transformation<Bitmap>... transformations) {
        return (GlideRequestOptions)super.transforms(transformations);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions withOptionalTransform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequestOptions)super.optionalTransform(transformation);
    }

    /**
     * The For variants target one resource class, e.g. Bitmap.class; the optional form skips types
     * it cannot handle instead of failing.
     */
    @CheckResult
    @NonNull
    public final <T> GlideRequestOptions withOptionalTransformFor(@NonNull Class<T> transformedResourceClass, @NonNull Transformation<T> transformation) {
        return (GlideRequestOptions)super.optionalTransform(transformedResourceClass, transformation);
    }

    @CheckResult
    @NonNull
    public final <T> GlideRequestOptions withTransformFor(@NonNull Class<T> transformedResourceClass, @NonNull Transformation<T> transformation) {
        return (GlideRequestOptions)super.transform(transformedResourceClass, transformation);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions withoutTransform() {
        return (GlideRequestOptions)super.dontTransform();
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions withoutAnimate() {
        return (GlideRequestOptions)super.dontAnimate();
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions withOptions(@NonNull BaseRequestOptions<?> requestOptions) {
        return (GlideRequestOptions)super.apply(requestOptions);
    }

    /**
     * Typed form of lock(); see the rule on lock above.
     */
    @NonNull
    public final GlideRequestOptions asLocked() {
        return (GlideRequestOptions)super.lock();
    }

    @NonNull
    public final GlideRequestOptions asAutoClone() {
        return (GlideRequestOptions)super.autoClone();
    }
}
