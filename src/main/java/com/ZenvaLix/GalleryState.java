/*
 * Holds the mutable state of one gallery entry as public fields with matching accessors: flags,
 * text, string arrays, int grids and bitmaps. Callers set names first, because buildFileNames and
 * buildLayerGrid derive their arrays from names.length, an index and FilterAssets prefixes.
 * buildFileNames produces per-item thumbnail names. buildLayerGrid produces image labels and a
 * three-column grid. loadResource, loadBitmap and loadScaledBitmap decode bitmaps into backdrop
 * and, except loadBitmap, preview. Most setters store the given reference. setNames, setPixelMap
 * and setMatrix store a copy of the outer array instead.
 */
package com.ZenvaLix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.PixeristFXFree.R;

public class GalleryState {

    public boolean shuffled;
    public boolean visible = true;
    public int quality = 85;
    public boolean cropped;
    public int count;
    public String source = "";
    public boolean premium;
    public boolean loaded;
    public boolean downloading;
    public boolean inverted;

    public String[] keys;
    public boolean cached = false;
    public boolean enabled;

    public String[] tags;

    public boolean ready = false;
    public boolean owned;

    public boolean subscribed;
    public boolean hidden = false;
    public String title = "";

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    public String description = "";

    public String subtitle = "";



    public int[][] grid;


    public String note = "";

    public String url;
    public String baseName;
    public int seed;
    public Bitmap backdrop;
    public int[][] matrix;
    public int[][] pixelMap;
    public String pathPrefix;
    public boolean mirrored;
    public int intensity;
    public int resId;
    public String[] labels;
    public String[] names;
    public String[] fileNames;
    public String label;
    public String[] details;



    public boolean reversed;

    /**
     * Requires names to be set. The result always has names.length entries, and an empty names
     * array gives an empty fileNames. Each entry depends only on description and the index, not on
     * the name text.
     */
    public void buildFileNames() {
        this.fileNames = new String[this.names.length];
        for (int i = 0; i < this.names.length; i++) {
            // %02d pads to at least two digits without truncating: i = 0 gives "01", i = 9 gives
            // "10", and i = 99 gives "100".
            String number = String.format("%02d", (i + 1));
            // With description "sunset" and i = 0, this is thumbUrlPrefix + "sunset_01.jpg".
            this.fileNames[i] = FilterAssets.thumbUrlPrefix + description + "_" + number + ".jpg";
        }
    }

    /**
     * n must be a valid index into FilterAssets.styleNames. Each row becomes {109, n, i}, and
     * labels is replaced. For example, n = 2 at i = 0 gives row {109, 2, 0} and label prefix +
     * styleNames[2] + "_01.jpg".
     */
    public void buildLayerGrid(int n) {
        // labels and grid are both sized from names, so they stay index-aligned with it.
        this.labels = new String[this.names.length];

        this.grid = new int[this.names.length][3];

        for (int i = 0; i < this.names.length; ++i) {
            this.grid[i][0] = 109;
            this.grid[i][1] = n;
            this.grid[i][2] = i;
            String string = String.format("%02d", i + 1);
            this.labels[i] = FilterAssets.imageUrlPrefix + FilterAssets.styleNames[n] + "_" + string + ".jpg";
        }

        // clone copies only the outer array, so pixelMap and grid share the same row arrays.
        // Writing grid[i][1] also changes pixelMap[i][1], but replacing a whole row in one array
        // leaves the other unchanged.
        this.pixelMap = this.grid.clone();


    }

    /**
     * Decodes the resource twice, so preview and backdrop are separate Bitmap objects that can be
     * changed independently. resId records which resource both came from.
     */
    public void loadResource(Context context, int resId) {
        this.preview = BitmapFactory.decodeResource(context.getResources(), resId);
        this.resId = resId;
        this.backdrop = BitmapFactory.decodeResource(context.getResources(), resId);

    }

    public void loadScaledBitmap(Context context, String fileName) {

        AppSettings settings = new AppSettings(context);
        // This drawable is decoded only to read its width, which becomes both the target width and
        // the target height for loading the named file.
        Bitmap sample = BitmapFactory.decodeResource(context.getResources(), R.drawable.bot_gal_basic1);
        int preferredSize = sample.getWidth();
        // Unlike loadResource, both fields receive the very same Bitmap object returned by
        // loadImageSafely.
        this.backdrop = this.preview = settings.loadImageSafely(context, fileName, preferredSize, preferredSize);
    }

    public void setBaseName(String baseName) {
        this.baseName = baseName;
        // Setting the base name also overwrites outputName, so a different output name must be set
        // with setOutputName after this call.
        outputName = baseName;
    }

    public String[] previewNames;


    public String outputName;


    public Bitmap preview;


    public boolean isVisible() {
        return visible;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isPremium() {
        return premium;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setDetails(String[] details) {
        this.details = details;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLabels(String[] labels) {
        this.labels = labels;
    }

    public boolean isAnimated() {
        return animated;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setFileNames(String[] fileNames) {
        this.fileNames = fileNames;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void setPreviewNames(String[] previewNames) {
        this.previewNames = previewNames;
    }

    public boolean isCached() {
        return cached;
    }

    public void setPathPrefix(String pathPrefix) {
        this.pathPrefix = pathPrefix;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isOwned() {
        return owned;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setCropped(boolean cropped) {
        this.cropped = cropped;
    }

    public void setShuffled(boolean shuffled) {
        this.shuffled = shuffled;
    }

    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }

    public void setReversed(boolean reversed) {
        this.reversed = reversed;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public void setIntensity(int intensity) {
        this.intensity = intensity;
    }

    public void setPixelMap(int[][] pixelMap) {
        // Only the outer array is copied, so the caller's row arrays are still shared. A null
        // argument throws NullPointerException.
        this.pixelMap = pixelMap.clone();
    }

    public void setGrid(int[][] grid) {
        // Unlike setPixelMap and setMatrix, this keeps the caller's array itself, so later changes
        // made by the caller show through here.
        this.grid = grid;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public String getSource() {
        return source;
    }

    /**
     * Returns the stored array itself, so callers can change its rows in place.
     */
    public int[][] getPixelMap() {
        return pixelMap;
    }

    /**
     * Replaces only backdrop; preview and resId keep their earlier values.
     */
    public void loadBitmap(Context context, int resId) {
        this.backdrop = BitmapFactory.decodeResource(context.getResources(), resId);

    }


    public void setLabel(String label) {
        this.label = label;
    }


    public void setCount(int count) {
        this.count = count;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }


    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public boolean animated;


    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }


    public void setKeys(String[] keys) {
        this.keys = keys;
    }

    public String getBaseName() {
        return baseName;
    }

    public String getOutputName() {
        return outputName;
    }

    public void setNames(String[] names) {
        // Stores a copy, so later changes to the caller's array do not alter the count that
        // buildFileNames and buildLayerGrid use.
        this.names = names.clone();
    }

    public void setOutputName(String outputName) {
        this.outputName = outputName;
    }

    public String getTitle() {
        return title;
    }

    public String[] getNames() {
        return names;
    }


    public boolean selected = false;
    public boolean isSquared() {
        return squared;
    }
    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    public String getDescription() {
        return description;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean expanded = false;

    public boolean locked;

    public boolean isBordered() {
        return bordered;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int[][] getMatrix() {
        return matrix;
    }

    public void setSquared(boolean squared) {
        this.squared = squared;
    }

    public boolean bordered = false;

    public String getNote() {
        return note;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getSeed() {
        return seed;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public boolean isReversed() {
        return reversed;
    }


    /**
     * Empties url and returns the new value.
     */
    public String clearUrl() {
        url = "";
        return url;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String[] getDetails() {
        return details;
    }

    public Bitmap getPreview() {
        return preview;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public String[] getLabels() {
        return labels;
    }

    public void setBordered(boolean bordered) {
        this.bordered = bordered;
    }

    public String[] getPreviewNames() {
        return previewNames;
    }

    public boolean squared = false;

    public void setMatrix(int[][] matrix) {
        // The same outer-array-only copy as setPixelMap; the rows stay shared with the caller.
        this.matrix = matrix.clone();
    }

    public boolean isCropped() {
        return cropped;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public boolean isShuffled() {
        return shuffled;
    }

    public String getLabel() {
        return label;
    }

    public void setSeed(int seed) {
        this.seed = seed;
    }

    public int getCount() {
        return count;
    }

    public boolean isMirrored() {
        return mirrored;
    }

    public void setOwned(boolean owned) {
        this.owned = owned;
    }

    public String[] getFileNames() {
        return fileNames;
    }

    public String[] getKeys() {
        return keys;
    }

    public boolean active;
    public boolean menuVisible;
    public boolean promoted;
    public String subscriptionToken;
    public String subscriptionSignature;

    public boolean isPromoted() {
        return promoted;
    }

    public void setSubscriptionToken(String subscriptionToken) {
        this.subscriptionToken = subscriptionToken;
    }

    public void setSubscriptionSignature(String subscriptionSignature) {
        this.subscriptionSignature = subscriptionSignature;
    }














}
