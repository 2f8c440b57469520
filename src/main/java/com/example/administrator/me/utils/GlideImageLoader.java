/*
 * Loads pictures with Glide. displayImage fulfils the banner library's ImageLoader contract and
 * turns any path object into a string first. setBackground decodes the picture to a bitmap and
 * sets it as a view's background instead of an image.
 */
package com.example.administrator.me.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.youth.banner.loader.ImageLoader;

/**
 * Loads images with Glide, for the banner and the adapters.
 */
public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(String.valueOf(path)).into(imageView);
    }

    // 图片作为背景
    public void setBackground(final Context context, String path, final View view) {
        // A custom target is needed because the result goes to a background, not an ImageView. The
        // background is set later, only when loading succeeds, after this call has already
        // returned.
        Glide.with(context).load(path).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // Wrapping the bitmap with the context's resources lets the drawable scale for the
                // screen density.
                view.setBackground(new BitmapDrawable(context.getResources(), resource));
            }
        });
    }
}
