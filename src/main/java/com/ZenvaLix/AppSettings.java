/*
 * Keeps process-wide settings in static fields and gives helpers for AdMob banners and
 * interstitials, analytics logging, bitmap decoding, scaling and colour filtering, private-file
 * caching and a background connectivity probe. Banner lists must be built with
 * createSecondaryBannerList or createPrimaryBannerList before getSecondaryBanner or
 * getPrimaryBanner is called, and each list then loads its ads one after another through
 * loadBannersInOrder. fetchProcessedImage builds a token from the saved ad id, randomCode and
 * timestamp, so setRandomCode and updateTimestamp should run first, or the token carries "null"
 * parts. It posts the image to a base URL chosen by clientId and keeps the reply in private files
 * named "temp_" plus the cache id. Instance methods need an instance built with a Context, because
 * only that constructor sets up the image loader that loadImageFromUrl reads.
 */
package com.ZenvaLix;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.goebl.david.Webb;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FlushedInputStream;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;

public class AppSettings {
    /**
     * Single top banner, replaced each time createTopBanner runs.
     */
    public static AdView topBanner;
    static FirebaseAnalytics firebaseAnalytics;
    static Tracker analyticsTracker;
    /**
     * Read by loadBannersInOrder; when false, banner requests carry the "npa" extra.
     */
    static boolean personalizedAds=true;
    public static List<AdView> secondaryBannerList;
    public static List<AdView> primaryBannerList;
    /**
     * Serves as the modulus in getSecondaryBanner and as the number of secondary banners that
     * loadBannersInOrder requests.
     */
    public static int bannerCount = 3;
    /**
     * Number of primary banners that createPrimaryBannerList requests.
     */
    public static int secondaryBannerCount = 4;
    /**
     * Passed to Webb's retry in fetchProcessedImage as a retry count, not as a time.
     */
    public static int timeoutSeconds = 15;
    public static String clientId = "";
    public static String exclusiveFilterId = "";
    public static String timestamp;
    /**
     * Starts empty, so the first fetchProcessedImage always uploads; "reenvia" is also stored here
     * to force a re-upload.
     */
    public  static String lastToken = "";
    public static String fallbackBaseUrl = "";
    public static String primaryBaseUrl = "";
    public static String secondaryBaseUrl = "";
    public static String tertiaryBaseUrl = "";
    public static String randomCode;
    public static boolean adsEnabled = true;
    /**
     * Starts true and is only lowered by InternetCheckTask when a probe fails.
     */
    public static boolean internetReady = true;
    /**
     * Only setInterstitialReady changes this; showInterstitial needs it true as well as a loaded
     * ad.
     */
    public static boolean interstitialReady;
    public static boolean bannerReady;
    static AdLoader adLoader;
    private AssetManager assetManager;
    public static InterstitialAd interstitialAd;
    Context appContext;
    DisplayImageOptions displayOptions;
    ImageLoader imageLoader;
    public static float scaleFactor;
    public static int targetWidth;
    public static int targetHeight;
    /**
     * Keys here are "1" to "8" after initImageUrlMaps but zero-padded two-digit indexes after
     * setHttpsUrls.
     */
    public static LinkedHashMap<String,String> httpsImageMap;
    public static LinkedHashMap<String,String> httpImageMap;
    public static String[] httpsUrls;
    public static String[] httpUrls;



    /**
     * Wraps the id with id % bannerCount, so with bannerCount 3 an id of 7 returns the banner at
     * index 1; throws if the list has not been built.
     */
    public static AdView getSecondaryBanner(int id) {
        return secondaryBannerList.get(id%bannerCount);
    }

    /**
     * Uses the id directly, so any id above secondaryBannerCount throws IndexOutOfBoundsException.
     */
    public static AdView getPrimaryBanner(int id) {
        return primaryBannerList.get(id);
    }

    /**
     * Decodes the resource, wraps it with its nine-patch chunk and draws it stretched into a new
     * ARGB_8888 bitmap of exactly width by height, so the stretchable areas take up the size
     * difference.
     */
    public static Bitmap ninePatchToBitmap(int resourceId, int width, int height, Context context) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
        NinePatchDrawable ninePatchDrawable = new NinePatchDrawable(bitmap,
                bitmap.getNinePatchChunk(), new Rect(), null);
        ninePatchDrawable.setBounds(0, 0, width, height);
        Bitmap outputBitmap =Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        ninePatchDrawable.draw(new Canvas(outputBitmap));
        return outputBitmap;
    }
    /**
     * Runs initImageLoader, which configures the shared ImageLoader singleton; the no-argument
     * constructor leaves imageLoader null, so loadImageFromUrl cannot be used on such an instance.
     */
    public AppSettings(Context appContext) {
        this.appContext = appContext;
        if (imageLoader == null) initImageLoader(appContext);
    }
    public AppSettings() {}
    /**
     * commit() writes synchronously and blocks until the preference file is stored.
     */
    public static void saveGoogleAdId(Context context, String googleAdId) {
        SharedPreferences prefs = context.getSharedPreferences("PixeristPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("idContaGoogle", googleAdId);
        editor.commit();
    }
    /**
     * Returns true when context or permissions is null or when no permissions are given; otherwise
     * false as soon as one permission is not granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for(String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
    /**
     * Builds a fresh standard-size banner and starts its load at once with a plain request,
     * ignoring personalizedAds.
     */
    public static void createTopBanner(Context context){
        topBanner = new AdView(context);
        topBanner.setAdSize(AdSize.BANNER);
        topBanner.setAdUnitId("YOUR_TOP_BANNER_AD_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder().build();
        topBanner.loadAd(adRequest);
    }
    /**
     * Throws away any earlier list, builds new views and starts the chained loading from index 0.
     */
    public static void createSecondaryBannerList(Context context){
        int width = (int)ScreenMetrics.getWidthDp(ScreenMetrics.getDisplayMetrics(context), context);
        adLoader=null;
        secondaryBannerList=new ArrayList<>();
        // The inclusive bound creates bannerCount + 1 views, indexes 0 to bannerCount.
        for(int i = 0; i<=bannerCount; i++){
            AdView secondaryBanner = new AdView(context);
            // Ad width follows the screen width in dp with a fixed height of 250, so every banner
            // matches the device width.
            secondaryBanner.setAdSize(new AdSize(width,250));
            secondaryBanner.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            secondaryBanner.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
            secondaryBannerList.add(i,secondaryBanner);
        }
        // Requests indexes 0 to bannerCount - 1, one after another.
        loadBannersInOrder(secondaryBannerList,0,bannerCount);
    }
    /**
     * Same pattern as createSecondaryBannerList but with fixed 300x250 medium-rectangle ads and
     * secondaryBannerCount as the limit.
     */
    public static void createPrimaryBannerList(Context context){
        ScreenMetrics.getWidthDp(ScreenMetrics.getDisplayMetrics(context), context);
        AdSize adSize = AdSize.MEDIUM_RECTANGLE;
        adLoader=null;
        primaryBannerList=new ArrayList<>();
        // Inclusive bound: with secondaryBannerCount 4 the list holds five views, indexes 0 to 4.
        for(int i = 0; i<=secondaryBannerCount; i++){
            AdView primaryBanner = new AdView(context);
            primaryBanner.setAdSize(adSize);
            primaryBanner.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
            primaryBannerList.add(i,primaryBanner);
        }
        loadBannersInOrder(primaryBannerList,0,secondaryBannerCount);
    }
    /**
     * Returns null when the key is absent, so callers such as fetchProcessedImage must handle a
     * missing id, which turns into the text "null" when joined into a token.
     */
    public static String getSavedGoogleAdId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("PixeristPrefs", Context.MODE_PRIVATE);
        // The preference key is kept Base64-encoded and decoded at run time before lookup.
        byte[] chave1= Base64.decode("aWRDb250YUdvb2dsZQ==", Base64.DEFAULT);
        String chaveFinal = new String(chave1);
        if (prefs.contains(chaveFinal)) {
            return prefs.getString(chaveFinal, "DEFAULT");
        } else {
            return null;
        }
    }
    /**
     * Hashes the string's bytes in the platform default charset and returns a 32-character
     * lowercase hex string, or null if MD5 is unavailable.
     */
    public static String md5(String input) {
        try {
            byte[] digestBytes = MessageDigest.getInstance("MD5").digest(input.getBytes());
            StringBuffer hexString = new StringBuffer();
            // Two lowercase hex digits per byte, leading zero kept
            for (int i = 0; i < digestBytes.length; i++) {
                // Example: byte 0x0A masked and ORed with 0x100 gives 0x10a, hex "10a", and
                // substring(1, 3) keeps "0a".
                hexString.append(Integer.toHexString((digestBytes[i] & 0xff) | 0x100).substring(1, 3));
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException ignored) {
            return null;
        }
    }
    /**
     * Fills both maps with the same eight entries keyed "1" to "8", replacing any maps set before.
     */
    public static void initImageUrlMaps(){
        AppSettings.httpsImageMap=new LinkedHashMap<String, String>();
        AppSettings.httpsImageMap.put("1","http://shop.example/pixeristslidershopimages/Pixerist_2018-06-21-22-25-36-396 copy.jpg");
        AppSettings.httpsImageMap.put("2","http://shop.example/pixeristslidershopimages/Pixerist_2018-06-22-19-18-21-006 copy.jpg");
        AppSettings.httpsImageMap.put("3","http://shop.example/pixeristslidershopimages/Pixerist_2018-06-25-01-05-44-885 copy.jpg");
        AppSettings.httpsImageMap.put("4","http://shop.example/pixeristslidershopimages/Pixerist_2018-06-28-21-44-35-062 copy.jpg");
        AppSettings.httpsImageMap.put("5","http://shop.example/pixeristslidershopimages/Pixerist_2018-06-30-02-22-01-294 copy.jpg");
        AppSettings.httpsImageMap.put("6","http://shop.example/pixeristslidershopimages/Pixerist_2018-07-02-13-47-21-109 copy.jpg");
        AppSettings.httpsImageMap.put("7","http://shop.example/pixeristslidershopimages/Pixerist_2018-07-04-14-13-52-936 copy.jpg");
        AppSettings.httpsImageMap.put("8","http://shop.example/pixeristslidershopimages/Pixerist_2018-07-04-14-52-30-891 copy.jpg");

        AppSettings.httpImageMap=new LinkedHashMap<String, String>();
        AppSettings.httpImageMap.put("1","http://shop.example/pixeristslidershopimages/Pixerist_2018-06-21-22-25-36-396 copy.jpg");
        AppSettings.httpImageMap.put("2","http://shop.example/pixeristslidershopimages/Pixerist_2018-06-22-19-18-21-006 copy.jpg");
        AppSettings.httpImageMap.put("3","http://shop.example/pixeristslidershopimages/Pixerist_2018-06-25-01-05-44-885 copy.jpg");
        AppSettings.httpImageMap.put("4","http://shop.example/pixeristslidershopimages/Pixerist_2018-06-28-21-44-35-062 copy.jpg");
        AppSettings.httpImageMap.put("5","http://shop.example/pixeristslidershopimages/Pixerist_2018-06-30-02-22-01-294 copy.jpg");
        AppSettings.httpImageMap.put("6","http://shop.example/pixeristslidershopimages/Pixerist_2018-07-02-13-47-21-109 copy.jpg");
        AppSettings.httpImageMap.put("7","http://shop.example/pixeristslidershopimages/Pixerist_2018-07-04-14-13-52-936 copy.jpg");
        AppSettings.httpImageMap.put("8","http://shop.example/pixeristslidershopimages/Pixerist_2018-07-04-14-52-30-891 copy.jpg");
    }
    /**
     * Every character outside ASCII letters and digits becomes an underscore; for example "clicou
     * no banner!" becomes "clicou_no_banner_".
     */
    public static String sanitizeName(String dirtyString) {
        String cleanString = dirtyString.replaceAll("[^a-zA-Z0-9]", "_");
        cleanString = cleanString.replaceAll(" ", "_");
        return cleanString;
    }
    /**
     * Queued on the serial executor, so probes run one at a time in call order, and the result
     * lands in internetReady later, not before this returns.
     */
    public static void checkInternet() {
        InternetCheckTask internetCheckTask=new InternetCheckTask();
        internetCheckTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }
    /**
     * Stores the current local time as 14 digits, day first and seconds last, which
     * fetchProcessedImage puts into its token.
     */
    public static void updateTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyyHHmmss");
        Date now = new Date();
        setTimestamp(sdf.format(now));
    }
    /**
     * Loads banners one at a time: each listener starts the next index only from onAdLoaded, so a
     * failed load stops the chain and the later banners are never requested.
     */
    public static void loadBannersInOrder(List<AdView> banners, int indice, int bannerCount) {
        // Stops the recursion once indice reaches the count, for example after indices 0, 1 and 2
        // when bannerCount is 3.
        if (indice >= bannerCount) return;
        AdView adView = banners.get(indice);
        // Replaces any listener already on the view; open and close events go to analytics as
        // click events.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Load the next banner only after this one has loaded
                loadBannersInOrder(banners, indice + 1, bannerCount);
            }
            @Override
            public void onAdClosed() {
                logClickEvent("voltou_para_app_apos_clicar_no_banner");
            }
            @Override
            public void onAdOpened() {
                logClickEvent("clicou_no_banner");
            }
        });
        AdRequest adRequest;
        // When personalized ads are off, the AdMob adapter extras carry "npa" = "1", the AdMob
        // flag for non-personalized ads.
        if(getPersonalizedAds()) {
            adRequest = new AdRequest.Builder().build();
        }else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();

        }
        adView.loadAd(adRequest);
    }
    /**
     * Any failure, including a missing file, returns null, which callers use as a cache miss.
     */
    public static Bitmap readCachedBitmap(Context context, String cacheId) {
        try {
            FileInputStream fis = context.openFileInput(cacheId);
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // inScaled false keeps the stored pixel size; a sample size of 0 is treated as 1, so
            // the image is not subsampled.
            opt.inSampleSize=0;
            opt.inScaled=false;
            Bitmap bmp = BitmapFactory.decodeStream(fis,null,opt);
            fis.close();
            return bmp;
        } catch (Exception e) {
            return null;
        }
    }
    /**
     * Divides the longer side by 600 with integer division and adds 1, then raises the result to
     * at least 3.
     */
    public static float computeScale(Bitmap bitmap) {
        int scaleFactorInt;
        if ( bitmap.getWidth() > bitmap.getHeight() ) {
            // Example: 1800x1200 gives 1800 / 600 + 1 = 4; a 1000x800 image gives 2, which is
            // raised to 3 below.
            scaleFactorInt = (bitmap.getWidth() / 600 ) +1 ;
        }
        else {
            scaleFactorInt = ( (bitmap.getHeight()) / 600 ) +1 ;
        }
        float scaleFactor = scaleFactorInt;
        if ( scaleFactor < 3 ) {
            scaleFactor = 3;
        }
        return scaleFactor;
    }
    /**
     * The flag is read right after only queuing a probe, so a false result still comes back false
     * on this call; the context argument is not used.
     */
    public static boolean ensureInternet(Context context) {
        if (!AppSettings.getInternetReady()) {
            AppSettings.checkInternet();
        }
        return AppSettings.getInternetReady();
    }
    /**
     * The returned bitmap has the square thumbnail's size, with the watermark stretched to cover
     * it fully.
     */
    public static Bitmap overlayWatermark(Bitmap backgroundImage,int watermarkId, Context context){
        Bitmap watermarkImage = BitmapFactory.decodeResource(context.getResources(),watermarkId);
        // The background is replaced by its square thumbnail before drawing, so the result does
        // not keep the original aspect ratio.
        backgroundImage = ThumbnailUtils.createSquareThumbnail(backgroundImage, 100);
        Bitmap smallerWatermark = Bitmap.createScaledBitmap(watermarkImage, backgroundImage.getWidth(), backgroundImage.getHeight(), true);
        Bitmap result = Bitmap.createBitmap(backgroundImage.getWidth(), backgroundImage.getHeight(), backgroundImage.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(backgroundImage, 0f, 0f, null);
        canvas.drawBitmap(smallerWatermark, 0f, 0f, null);
        return result;
    }
    /**
     * Returns a power of two that keeps both decoded sides at or above the requested size; stays 1
     * when the image already fits.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height=options.outHeight;
        int width=options.outWidth;
        int inSampleSize=1;
        if (height > reqHeight || width > reqWidth) {
            int heightRatio = height / 2;
            int widthRatio = width / 2;
            // Example: 4000x3000 asked down to 1000x750 gives halves 2000 and 1500; 1 becomes 2,
            // then 4 because 1000 >= 1000 and 750 >= 750, then stops at 4 since 375 < 750.
            while ((heightRatio / inSampleSize) >= reqHeight && (widthRatio / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
    /**
     * Blocks the calling thread; an interrupt ends the sleep early and is only printed, leaving
     * the thread's interrupt flag cleared.
     */
    public static void sleepSeconds(long segundos) {
        try {
            Thread.sleep(segundos * 1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    /**
     * Starts the Mobile Ads SDK without waiting for it and asks for the first interstitial at
     * once.
     */
    public static void initAds(Context context) {
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus adapterStatus) {
            }
        });
        loadInterstitial(context);
    }
    /**
     * Same SDK start as initAds but loads no interstitial.
     */
    public static void initAdsWithoutBanner(Context context) {
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus adapterStatus) {
            }
        });
    }
    /**
     * Builds a 4-character code from a 36-symbol alphabet of A to Z and 0 to 9, so there are 36^4
     * = 1,679,616 possible codes; repeats are possible.
     */
    public static String generateRandomCode() {
        char[] tabela = {'A','B','C','D','E','F','0','1','2','G','H','I','J','K','L','3','4','5','M','N','O','P','Q','R','6','7','8','S','T','U','V','W','X','Y','Z','9'};
        StringBuilder generatedCode = new StringBuilder();
        Random rand = new Random();
        for (int i = 0; i < 4; ++i) {
            generatedCode.append(tabela[rand.nextInt(tabela.length)]);
        }
        return generatedCode.toString();
    }
    /**
     * Stretches the image to exactly width by height, changing its aspect ratio when the ratios
     * differ.
     */
    public static Bitmap scaleBitmap(Bitmap originalImage, int width, int height) {
        Bitmap background = Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888 );
        float originalWidth = originalImage.getWidth();
        float originalHeight = originalImage.getHeight();
        float scaleX = width / originalWidth ;
        float scaleY = height / originalHeight;
        float xTranslation = width / 2.0f;
        float yTranslation = height / 2.0f;
        Matrix transformation = new Matrix();
        // Scaling about the target centre maps the centred image onto the full canvas.
        transformation.postScale(scaleX, scaleY, xTranslation, yTranslation);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        Canvas canvas = new Canvas(background);
        canvas.setMatrix(transformation);
        // Example: a 200x100 image into 100x100 is drawn at (-50, 0); with scaleX 0.5 about x =
        // 50, its left edge lands at 0 and its right edge at 100.
        canvas.drawBitmap(originalImage, xTranslation - originalImage.getWidth() / 2, yTranslation - originalImage.getHeight()/2, paint);
        return background;
    }
    /**
     * Sends nothing unless both trackers exist and the label is non-null; the label becomes the
     * Universal Analytics action and the Firebase event name, while evento becomes the Universal
     * Analytics label and the bundle key.
     */
    public static void logAnalyticsEvent(String evento, String labelConteudo) {
        if(analyticsTracker==null){
            return;
        }
        if(firebaseAnalytics ==null){
            return;
        }
        if(labelConteudo==null){
            return;
        }
        // Subscribers get "ASSINANTE_" in front of the label, so their events show up under
        // separate names.
        if(Menu.isSubscriber){
            labelConteudo="ASSINANTE_"+labelConteudo;
        }

        analyticsTracker.send(new HitBuilders.EventBuilder()
                .setCategory("com.PixeristFXFree")
                .setAction(sanitizeName(labelConteudo))
                .setLabel(sanitizeName(evento))
                .build());

        Bundle bundle = new Bundle();
        // The bundle keeps the raw, unsanitized event and label, while the event name and hit
        // fields are sanitized.
        bundle.putString(evento, labelConteudo);
        Log.v("Pixerist", "-----------analytics---------" + AppSettings.sanitizeName(evento) +" "+ AppSettings.sanitizeName(labelConteudo));
        firebaseAnalytics.logEvent(sanitizeName(labelConteudo),bundle);
    }
    /**
     * Logs under the fixed event "comando"; the label is sanitized here and again inside, which
     * leaves it unchanged.
     */
    public static void logClickEvent(String labelConteudo) {
        logAnalyticsEvent("comando", sanitizeName(labelConteudo));
    }
    /**
     * The callback stores the ad in the shared field or clears it on failure, so showInterstitial
     * sees null until a load succeeds.
     */
    private static void loadInterstitial(Context context) {
        InterstitialAd.load(context, "YOUR_INTERSTITIAL_AD_UNIT_ID",
                new AdRequest.Builder().build(), new InterstitialAdLoadCallback(){
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.v("Pixerist", "*************************" + loadAdError.toString());
                        interstitialAd = null;
                    }
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        Log.v("Pixerist", "************************onAdLoaded");
                    }
                }
        );
    }
    /**
     * Writes to the app's private files, replacing any file with the same name; quality 100
     * matters only for lossy formats, and errors are printed and otherwise ignored.
     */
    public static void saveBitmapToFile(Context context, Bitmap bmp, String cacheId, Bitmap.CompressFormat compressFormat) {
        FileOutputStream fos;
        try {
            fos = context.openFileOutput( cacheId ,  Context.MODE_PRIVATE);
            bmp.compress(compressFormat,100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Human-readable local time, used only in log lines.
     */
    public static String currentDateTime() {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
    }
    public static void saveBitmapAsPng(Context context, Bitmap bmp, String cacheId) {
        saveBitmapToFile( context, bmp, cacheId, Bitmap.CompressFormat.PNG);
    }
    /**
     * Deletes every file in the private files directory whose name starts with the prefix, for
     * example all "temp_" caches written by fetchProcessedImage.
     */
    public static void deleteFilesWithPrefix(Context context, String prefix){
        File dir = context.getFilesDir();
        for ( final File file : dir.listFiles() )  {
            if ( file.getName().startsWith(prefix) ) {
                file.delete();
            }
        }
    }
    /**
     * Does nothing unless an ad is loaded and interstitialReady is true; after showing, it starts
     * loading the next ad so one is ready for the next call.
     */
    public static void showInterstitial(Activity activity,Context context){
        if(interstitialAd !=null && AppSettings.getInterstitialReady() ) {
            interstitialAd.show(activity);
            loadInterstitial(context);
            Log.v("Pixerist", "************************exibeInterstitial");
        }
    }
    /**
     * Returns the server-processed version of inputImage at inputImage's size, from the "temp_"
     * file cache when present; returns null when the request fails or the reply cannot be decoded.
     */
    public static Bitmap fetchProcessedImage(Context context, Bitmap inputImage,String cacheId) {
        String deviceId = AppSettings.getSavedGoogleAdId(context);
        // Token parts: randomCode and timestamp come from setRandomCode and updateTimestamp, so a
        // new code or time forces a new upload.
        String timestamp =  AppSettings.getRandomCode() + "_" + AppSettings.getTimestamp() ;
        String currentToken = deviceId + "_" + timestamp;
        String imageEncoded = null;
        String isCacheEnabled;
        // The image is only uploaded once per token; later requests reuse it on the server
        if(! (currentToken ).equals( AppSettings.getLastToken() )) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            inputImage.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            byte[] imageBytes = byteArrayOutputStream.toByteArray();
            imageEncoded = Base64.encodeToString(imageBytes, Base64.DEFAULT);
            isCacheEnabled = "nao";
            // After a "reenvia" request the earlier cached results are kept; any other new token
            // clears all "temp_" files first.
            if (!AppSettings.getLastToken().equals("reenvia")) {
                AppSettings.deleteFilesWithPrefix( context, "temp_");
            }
            AppSettings.setLastToken(currentToken);
        }else {
            isCacheEnabled = "sim";
        }
        // The cache is checked after the token step, so a new token has already cleared older
        // files unless the last reply asked for a resend.
        Bitmap cachedBitmap = readCachedBitmap(context, "temp_" + cacheId );
        if (cachedBitmap != null) return cachedBitmap;
        Webb request = Webb.create();
        request.setDefaultHeader("Connection","close");
        // The connect timeout is set through a static call, so it applies to every Webb instance,
        // not only this request.
        Webb.setConnectTimeout(  1000 );
        String requestUrl;
        // A client id of two or more characters picks the primary base URL; the request goes to it.
        if ( AppSettings.getClientId().length() > 1 ) {
            requestUrl=AppSettings.getPrimaryBaseUrl() ;
        } else {
            requestUrl =  AppSettings.getFallbackBaseUrl();
        }
        // Parameter names, the endpoint path and a base address are kept Base64-encoded and
        // decoded into strings below.
        byte[] chave1= Base64.decode("bm9tZQ==", Base64.DEFAULT);
        byte[] chave2= Base64.decode("bmFtZQ==", Base64.DEFAULT);
        byte[] chave3= Base64.decode("aW1hZ2U=", Base64.DEFAULT);
        byte[] chave4= Base64.decode("c3R5bGU=", Base64.DEFAULT);
        byte[] chave5= Base64.decode("ZmxhZ25vdm9hcnF1aXZv", Base64.DEFAULT);
        byte[] chave6= Base64.decode("aWRnb29nbGU=", Base64.DEFAULT);
        byte[] chave7= Base64.decode("U0tVYXNzaW5hdHVyYQ==", Base64.DEFAULT);
        byte[] chave8= Base64.decode("dG9rZW5Bc3NpbmF0dXJh", Base64.DEFAULT);
        byte[] chave9= Base64.decode("L3NhdmVpbWFnZV9uZXVyYWwucGhw", Base64.DEFAULT);
        byte[] chave10= Base64.decode("aHR0cHM6Ly9waXhlcmlzdGJhc2UteTQzYm81NDVzYS11Yy5hLnJ1bi5hcHA=", Base64.DEFAULT);
        String PARAM_CONTROL=new String(chave1);
        String PARAM_CACHEID=new String(chave2);
        String PARAM_IMAGE=new String(chave3);
        String PARAM_STYLE=new String(chave4);
        String PARAM_RECACHE=new String(chave5);
        String PARAM_DEVICE=new String(chave6);
        String PARAM_SUBTOKEN=new String(chave7);
        String PARAM_DISTINCT=new String(chave8);
        String paramGeralPHP=new String(chave9);
        String VALUE_ROOT=new String(chave10);
        String dominio= requestUrl+paramGeralPHP;
        String clientId=AppSettings.getClientId();
        // In dev filter mode the client id sent is replaced by PixeristMain.emptyText, but URL
        // selection above has already used the real one.
        if(PixeristMain.devFilters) clientId=PixeristMain.emptyText;
        InputStream responseIS;
        try {
            // On a reused token the image parameter is null and the recache flag is "sim", so only
            // the token and style go with the request; ensureSuccess turns a non-success status
            // into an exception, and any exception here returns null.
            responseIS = request.post( dominio)
                    .useCaches(true)
                    .body( PARAM_CONTROL )
                    .param( PARAM_CACHEID, currentToken)
                    .param( PARAM_IMAGE, imageEncoded)
                    .param( PARAM_STYLE, cacheId)
                    .param( PARAM_RECACHE, isCacheEnabled)
                    .param( PARAM_DEVICE, AppSettings.getSavedGoogleAdId(context))
                    .param( PARAM_SUBTOKEN, AppSettings.getExclusiveFilterId())
                    .param( PARAM_DISTINCT, clientId )
                    .readTimeout( 0 )
                    .retry( AppSettings.getTimeoutSeconds(), true )
                    .ensureSuccess()
                    .asStream()
                    .getBody() ;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // FlushedInputStream wraps the response so BitmapFactory can decode it from the network
        // stream.
        Bitmap outputBitmap = BitmapFactory.decodeStream( new FlushedInputStream(responseIS) );
        try {
            responseIS.close();
        } catch (IOException e) {}
        // Undecodable replies give null without touching the cache.
        if ( outputBitmap == null ) return null;
        // A 10x10 reply asks for the image to be uploaded again
        if ( (outputBitmap.getWidth() == 10) && (outputBitmap.getHeight() == 10) ) {
            AppSettings.setLastToken("reenvia");
            return fetchProcessedImage(context,inputImage,cacheId);
        }
        // Server output is rescaled to the input's exact size when it differs, so callers always
        // get matching dimensions.
        if ( (outputBitmap.getWidth() != inputImage.getWidth()) || (outputBitmap.getHeight() != inputImage.getHeight()) ){
            outputBitmap = Bitmap.createScaledBitmap( outputBitmap, inputImage.getWidth(), inputImage.getHeight(),true );
        }
        // Stored as PNG under "temp_" plus the style id, which the cache lookup above reads on the
        // next call.
        AppSettings.saveBitmapAsPng( context, outputBitmap, "temp_" + cacheId);
        request.delete( requestUrl + paramGeralPHP );
        return outputBitmap;
    }
    /**
     * Copies the array and rebuilds the map with two-digit keys, so index 3 gets key "03"; the
     * earlier map is replaced.
     */
    public static void setHttpUrls(String[] httpUrls) {
        AppSettings.httpUrls = httpUrls.clone();
        AppSettings.httpImageMap=new LinkedHashMap<String, String>();
        for (int i = 0; i < AppSettings.httpUrls.length; i++) {
            // %02d pads to two digits; from index 100 keys have three digits.
            String key=String.format("%02d", i);
            AppSettings.httpImageMap.put(key,getHttpUrl(i));
        }
    }
    /**
     * Same as setHttpUrls for the second list; keys are zero-padded indexes like "00", "01".
     */
    public static void setHttpsUrls(String[] httpsUrls) {
        AppSettings.httpsUrls = httpsUrls.clone();
        AppSettings.httpsImageMap=new LinkedHashMap<String, String>();
        for (int i = 0; i < AppSettings.httpsUrls.length; i++) {
            String key=String.format("%02d", i).replaceAll( "http" , "https");
            AppSettings.httpsImageMap.put(key,getHttpsUrl(i));
        }
    }
    /**
     * Configures the process-wide ImageLoader singleton with 20 threads and memory and disk
     * caching, scaling images exactly to the requested size.
     */
    public void initImageLoader(Context appContext) {
        displayOptions = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(false)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .build();
        ImageLoaderConfiguration imageLoaderConfig = new ImageLoaderConfiguration.Builder(appContext)
                .threadPoolSize(20)
                .defaultDisplayImageOptions(displayOptions)
                .build();
        ImageLoader.getInstance().init(imageLoaderConfig);
        imageLoader = ImageLoader.getInstance();
    }
    /**
     * Turns the image grey before building the histogram, so the measure comes from grey levels
     * only.
     */
    public int measureLuminance(Bitmap inputImage) {
        // A saturation of 0 gives full greyscale through desaturate's division by 10.
        inputImage = desaturate(inputImage, 0);
        int[] colors = new int[inputImage.getWidth() * inputImage.getHeight()];
        inputImage.getPixels(colors, 0, inputImage.getWidth(), 0, 0, inputImage.getWidth(), inputImage.getHeight());
        ColorHistogram colorHistogram = new ColorHistogram(colors, inputImage.getWidth(), inputImage.getHeight(), 0, inputImage.getWidth());
        return (int) colorHistogram.computeLuminance();
    }
    /**
     * Returns a mutable ARGB_8888 copy; each colour channel becomes contrast × value + brightness,
     * clamped to 0 to 255, and alpha is kept.
     */
    public Bitmap adjustColors(Bitmap inputImage, float brightness, float contrast) {
        ColorMatrix cm = new ColorMatrix();
        inputImage.getHeight();
        inputImage.getWidth();
        Bitmap canvasBitmap = inputImage.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        Canvas canvas = new Canvas(canvasBitmap);
        Matrix matrix = new Matrix();
        // Example: contrast 1.2 and brightness 10 turn a red value of 100 into 130, and 220 into
        // 274, clamped to 255.
        float[] array = {contrast, 0, 0, 0, brightness,                        0, contrast, 0, 0, brightness,                       0, 0, contrast, 0, brightness,
                         0, 0, 0, 1, 0};
        cm.set(array);
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        canvas.drawBitmap(inputImage, matrix, paint);
        return canvasBitmap;
    }
    /**
     * Returns null when the asset cannot be opened; the asset manager is stored on the instance on
     * each call.
     */
    public Bitmap loadAssetBitmap(Context appContext, String assetPath) {
        assetManager = appContext.getAssets();
        Bitmap assetBitmap = null;
        InputStream asset;
        try {
            asset = assetManager.open( assetPath );
            assetBitmap = BitmapFactory.decodeStream(asset);
            asset.close();
        }
        catch (IOException e) {}
        return assetBitmap;
    }
    /**
     * Both branches end in a second scaleBitmap to the requested size, so the result is always
     * targetWidth by targetHeight.
     */
    public Bitmap decodeResourceScaled(Context appContext, int resourceId, int targetWidth, int targetHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        options.inJustDecodeBounds = false;
        // A sample size of 0 is treated as 1, so the resource is decoded at full size, after
        // density scaling.
        options.inSampleSize = 0;
        options.inDither=false;
        options.inPreferredConfig=config;
        options.inPurgeable=true;
        options.inInputShareable=true;
        Bitmap initialBitmap=BitmapFactory.decodeResource(appContext.getResources(),resourceId, options);
        Bitmap resizedBitmap=null;
        // Nine-patches are first rendered at the stored static target size, not at the arguments;
        // plain images are stretched straight to the requested size.
        if (NinePatch.isNinePatchChunk(initialBitmap.getNinePatchChunk())) {
            resizedBitmap = ninePatchToBitmap(resourceId,getTargetWidth(),getTargetHeight(),appContext);
        } else {
            resizedBitmap = scaleBitmap(initialBitmap,targetWidth,targetHeight);
        }
        return scaleBitmap(resizedBitmap,targetWidth,targetHeight);
    }
    /**
     * Like decodeResourceScaled but renders nine-patches at the requested size and returns a
     * mutable ARGB_8888 copy that can be drawn on.
     */
    public Bitmap decodeResourceCopy(Context appContext, int resourceId, int targetWidth, int targetHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        options.inJustDecodeBounds = false;
        options.inSampleSize = 0;
        options.inDither=false;
        options.inPreferredConfig=config;
        options.inPurgeable=true;
        options.inInputShareable=true;
        Bitmap initialBitmap=BitmapFactory.decodeResource(appContext.getResources(),resourceId, options);
        Bitmap resizedBitmap=null;
        if (NinePatch.isNinePatchChunk(initialBitmap.getNinePatchChunk())) {
            resizedBitmap = ninePatchToBitmap(resourceId,targetWidth,targetHeight,appContext);
        } else {
            resizedBitmap = scaleBitmap(initialBitmap,targetWidth,targetHeight);
        }
        return resizedBitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
    /**
     * Decodes in two passes: the first reads only the bounds to choose a power-of-two sample size,
     * the second decodes the reduced image, and a final scale gives the exact requested size.
     */
    public Bitmap loadScaledAsset(Context appContext, String assetPath, int targetWidth, int targetHeight) {
        assetManager = appContext.getAssets();
        Bitmap assetBitmap;
        InputStream asset = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds true, the first decode only fills outWidth and outHeight and
        // returns no bitmap.
        options.inJustDecodeBounds = true;
        Uri.parse(assetPath);
        assetBitmap=null;
        try {
            asset = assetManager.open( assetPath );
            assetBitmap = BitmapFactory.decodeStream(asset, null, options);
            asset.close();
        }
        catch (IOException e) {}
        options.inSampleSize = calculateInSampleSize(options,targetWidth,targetHeight);
        options.inJustDecodeBounds = false;
        assetBitmap=null;
        try {
            asset = assetManager.open( assetPath );
            assetBitmap = BitmapFactory.decodeStream(asset, null, options);
            asset.close();
        }
        catch (IOException e) {}
        // Throws if the asset could not be decoded, since createScaledBitmap gets null.
        assetBitmap = Bitmap.createScaledBitmap( assetBitmap, targetWidth, targetHeight, true );
        return assetBitmap;
    }
    public Bitmap loadImageSafely(Context appContext, String imageUrl, int targetWidth, int targetHeight ) {
        Bitmap imageBitmap;
        // Off the main thread Picasso resizes the image. On the main thread loadImageFromUrl is
        // used with a 600x600 target; it gives null when the load fails (the system refuses
        // network loads there), and so does this method.
        if(Thread.currentThread() != Looper.getMainLooper().getThread()) {
            imageBitmap = loadPicassoResized(appContext,imageUrl,targetWidth,targetHeight);
            return imageBitmap;
        }
        else {
            imageBitmap = loadImageFromUrl(imageUrl);
            if (imageBitmap == null) return null;
            imageBitmap = Bitmap.createScaledBitmap( imageBitmap, imageBitmap.getWidth(), imageBitmap.getHeight(), true);
            return imageBitmap;
        }
    }
    /**
     * Returns a mutable ARGB_8888 copy; saturation is divided by 10, so 0 gives greyscale and 10
     * leaves colours unchanged; null input returns null.
     */
    public Bitmap desaturate(Bitmap inputImage, float saturation) {
        if (inputImage==null) return null;
        inputImage.getHeight();
        inputImage.getWidth();
        Bitmap canvasBitmap = inputImage.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        Canvas canvas = new Canvas(canvasBitmap);
        Matrix matrix = new Matrix();
        ColorMatrix cm=new ColorMatrix();
        cm.setSaturation(saturation/10);
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        // SRC mode writes the filtered pixels in place of the copy's pixels, so alpha comes from
        // the source.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        canvas.drawBitmap(inputImage, matrix, paint);
        return canvasBitmap;
    }
    /**
     * Loads synchronously through the shared ImageLoader, decoded to about 600x600; needs
     * imageLoader set by the Context constructor.
     */
    public Bitmap loadImageFromUrl(String imageUrl) {
        ImageSize targetSize = new ImageSize(600, 600);
        return imageLoader.loadImageSync(imageUrl,targetSize);
    }
    /**
     * Picasso's synchronous get() throws on the main thread; every exception here is caught and
     * gives null.
     */
    public Bitmap loadWithPicasso(Context appContext, String imageUrl) {
        Bitmap imageBitmap = null;
        try {
            imageBitmap = Picasso.get()
                    .load(imageUrl)
                    .get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageBitmap;
    }
    /**
     * Resizes to exactly the requested size; only IOException is caught, so Picasso's exception on
     * the main thread passes through to the caller.
     */
    public Bitmap loadPicassoResized(Context appContext, String imageUrl, int targetWidth, int targetHeight) {
        new ImageSize(targetWidth, targetHeight);
        Bitmap imageBitmap = null;
        try {
            imageBitmap = Picasso.get()
                    .load(imageUrl)
                    .resize(targetWidth,targetHeight)
                    .get();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return imageBitmap;
    }
    public static void setSecondaryBaseUrl(String secondaryBaseUrl) {
        AppSettings.secondaryBaseUrl = secondaryBaseUrl;
    }
    public static String getSecondaryBaseUrl() {
        return AppSettings.secondaryBaseUrl;
    }
    public static void setTertiaryBaseUrl(String tertiaryBaseUrl) {
        AppSettings.tertiaryBaseUrl = tertiaryBaseUrl;
    }
    public static String getTertiaryBaseUrl() {
        return AppSettings.tertiaryBaseUrl;
    }
    public static void setPrimaryBaseUrl(String primaryBaseUrl) {
        AppSettings.primaryBaseUrl = primaryBaseUrl;
    }
    public static String getPrimaryBaseUrl() {
        return AppSettings.primaryBaseUrl;
    }
    public static void setFallbackBaseUrl(String fallbackBaseUrl) {
        AppSettings.fallbackBaseUrl = fallbackBaseUrl;
    }
    public static String getFallbackBaseUrl() {
        return AppSettings.fallbackBaseUrl;
    }
    public static void setAdsEnabled(boolean adsEnabledValue) {
        AppSettings.adsEnabled = adsEnabledValue;
    }
    public static boolean getAdsEnabled() {
        return AppSettings.adsEnabled;
    }
    public static boolean getBannerReady () {
        return bannerReady;
    }
    public static boolean getInternetReady () { return internetReady; }
    public static boolean getInterstitialReady () { return interstitialReady; }
    /**
     * Divides the side of a square with the same area by standardSize; for example 1200x300 gives
     * sqrt(360000) = 600, so 600 / 600 = 1.0.
     */
    public static float computeRatio ( Bitmap input, int standardSize ) {
        return (float) Math.sqrt((float) input.getWidth() * input.getHeight()) / standardSize;
    }
    public static void setBannerReady(boolean bannerReady) {
        AppSettings.bannerReady=bannerReady;
    }
    public static void setInternetReady(boolean internetReady) {
        AppSettings.internetReady=internetReady;
    }
    public static void setInterstitialReady(boolean interstitialReady) {
        AppSettings.interstitialReady=interstitialReady;
    }
    public static void setTargetHeight(int targetHeight) {
        AppSettings.targetHeight = targetHeight;
    }
    public static int getTargetHeight() {
        return targetHeight;
    }
    public static void setTargetWidth(int targetWidth) {
        AppSettings.targetWidth = targetWidth;
    }
    public static int getTargetWidth() {
        return targetWidth;
    }
    public static void setTimestamp(String timestamp) {
        AppSettings.timestamp = timestamp;
    }
    public static String getTimestamp() {
        return timestamp;
    }
    /**
     * fetchProcessedImage compares this value with its new token to choose between uploading and
     * reusing.
     */
    public static void setLastToken(String lastToken) {
        AppSettings.lastToken = lastToken;
    }
    public static String getLastToken() {
        return lastToken;
    }
    public static void setScaleFactor(float scaleFactor) {
        AppSettings.scaleFactor = scaleFactor;
    }
    public static float getScaleFactor() {
        return AppSettings.scaleFactor;
    }
    public static void setClientId(String clientId) {
        AppSettings.clientId = clientId;
    }
    public static String getClientId() {
        return AppSettings.clientId;
    }
    /**
     * Draws a new 4-character code, which changes the token and so forces the next
     * fetchProcessedImage to upload again.
     */
    public static void setRandomCode() {
        AppSettings.randomCode = generateRandomCode();
    }
    public static String getRandomCode() {
        return AppSettings.randomCode;
    }
    public static void setExclusiveFilterId(String exclusiveFilterId) { AppSettings.exclusiveFilterId = exclusiveFilterId; }
    public static String getExclusiveFilterId() { return AppSettings.exclusiveFilterId; }
    public static int getTimeoutSeconds() { return AppSettings.timeoutSeconds; }
    /**
     * Throws when the index is out of range or when setHttpsUrls has not run.
     */
    public static String getHttpsUrl(int index) {
        return AppSettings.httpsUrls[index] ;
    }
    public static String getHttpUrl(int index) {
        return AppSettings.httpUrls[index];
    }
    /**
     * Takes effect on the next banner request made by loadBannersInOrder.
     */
    public static void setPersonalizedAds(boolean personalizedAds) {
        AppSettings.personalizedAds = personalizedAds;
    }
    public static boolean getPersonalizedAds() { return AppSettings.personalizedAds; }
    /**
     * Probes connectivity by opening a connection with 5-second connect and read timeouts and sets
     * internetReady from the outcome.
     */
    public static class InternetCheckTask extends AsyncTask<Void,Void,Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                Log.v("Pixerist", "-----InternetCheck------------>>>>----Checando conexao com a internet "+ currentDateTime());
                // Only a connection attempt is made; no response body is read.
                URL url = new URL("http://shop.example");
                URLConnection urlc = url.openConnection();
                urlc.setConnectTimeout(5000);
                urlc.setReadTimeout(5000);
                urlc.connect();
                Log.v("Pixerist", "-----InternetCheck-------------->>>>-------Conectado \u00c3\u00a0 Internet "+ currentDateTime());
                AppSettings.setInternetReady(true);
            } catch (SocketTimeoutException e) {
                Log.v("Pixerist", "-----InternetCheck---------->>>>-----Time out teste internet "+ currentDateTime());
                AppSettings.setInternetReady(false);
                // On timeout, another probe is queued behind this one, so checks repeat until a
                // connection succeeds.
                checkInternet();
            }catch (MalformedURLException e) {
                Log.v("Pixerist", "-----InternetCheck--------->>>>-------RuntimeException "+ currentDateTime());
                AppSettings.setInternetReady(false);
                checkInternet();
                // A malformed URL queues another probe and then rethrows, which fails this task.
                throw new RuntimeException(e);
            } catch (IOException e) {
                Log.v("Pixerist", "----InternetCheck--------------->>>>-------IOException "+ currentDateTime());
                // For other I/O errors another probe is queued before the flag is lowered, so
                // probes keep running while the network is down.
                checkInternet();
                AppSettings.setInternetReady(false);
            }
            return null;
        }
    }
}
