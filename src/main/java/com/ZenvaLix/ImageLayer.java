/*
 * Holds one image entry: name, title and description, a bitmap, a list position, a visibility flag
 * and an optional GalleryState. The bitmap comes either from setBitmap or from loadBitmap, which
 * decodes a drawable resource, and selection is delegated to the GalleryState.
 */
package com.ZenvaLix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageLayer {
    public String name;
    public Bitmap bitmap;
    public int position;
    public boolean visible;
    public GalleryState effect;
    public static int modeFirst = 1;
    public static int modeSecond = 2;
    public boolean locked = false;
    public boolean changed = false;
    public boolean ready = false;
    public String description = "";
    public int resourceId;
    public String title = "";

    /**
     * Replaces any bitmap set earlier; BitmapFactory.decodeResource returns null when the resource
     * cannot be decoded, leaving bitmap null.
     */
    public void loadBitmap(Context context, int resourceId) {
        this.resourceId = resourceId;
        bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
    }

    public String getTitle() {
        return title;
    }

    public com.ZenvaLix.GalleryState getEffect() {
        return effect;
    }
    public Bitmap getBitmap() {
        return bitmap;
    }
    public String getName() {
        return name;
    }
    public String getDescription() {
        return description;
    }
    /**
     * True while this item's gallery is the selected one.
     */
    public boolean isSelected() {
        // A layer with no GalleryState counts as not selected.
        return effect != null && effect.isSelected();
    }
    boolean isVisible (){
        return visible;
    }
    public int getPosition(){
        return position;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setEffect(GalleryState effect) {
        this.effect = effect;
    }
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public void setPosition(int position) {
        this.position = position;
    }
}
