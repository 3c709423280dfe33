/*
 * Loads remote images for home-page views on background threads, through a two-level cache keyed
 * by the URL. A downloadPic variant first shows or records a default picture and tags the view
 * with the URL. loadDrawable then builds a Handler on the calling thread and starts a
 * LoadPicThread. That runnable tries the in-memory BitmapCache, then a file under picSavePath on
 * external storage, and only then the ImageDecoder, shrinking a freshly decoded image and writing
 * it to both caches. The result comes back as a message to the Handler, which calls the
 * ImageCallback; the callbacks apply it only if the view's tag still equals the URL.
 */
package com.brinevik.mbank.lz.eliveeout.android.widget.homepage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.brinevik.logs.Logs;
import com.brinevik.mbank.util.security.MD5;
import com.brinevik.utils.CommonUtil;
import com.brinevik.utils.StringTools;
import com.brinevik.utils.image.BitmapCache;
import com.brinevik.utils.image.CacheManger;
import com.brinevik.utils.image.decode.BaseImageDecoder;
import com.brinevik.utils.image.decode.ImageDecoder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 图片异步加载处理类 <b><code>AsyncImageLoaderForHomePage</code></b>
 */
public class AsyncImageLoaderForHomePage {
    // 缓存图片内存最大数
    private static final int CACHE_IMG_SIZE = 10;
    // 缓存图片路径
    private static final String SDPICPATH = "CACHE_PIC";

    private static final String TAG = "AsyncImageLoader";

    /**
     * Shared instance that getController returns. The static block below fills it after the
     * picSavePath initializer has already run, so the path the constructor assigns is the one that
     * holds.
     */
    private static AsyncImageLoaderForHomePage asyncImageLoader = null;

    /**
     * Directory, with a trailing slash, where LoadPicThread looks for cached image files and
     * writes them, each file named by its cache key.
     */
    public static String picSavePath = CommonUtil.getSDPath() + "/YTImage/";

    /**
     * In-memory level of the cache, keyed by the same name as the file on disk: the MD5.md5
     * result, plus "_" and the width limit when one was given.
     */
    private BitmapCache imageCacheMap = null;

    private ImageDecoder imageDecoder = null;

    private CacheManger cacheManger;

    /**
     * Cache files the cache manager hands over at construction. After each disk write the list
     * returned by delOverflowPic replaces it, and clear() deletes the files it holds.
     */
    private List<File> cacheFiles;

    /**
     * 图片最大宽度
     */
    private static int MAX_WIDTH = 300;

    /**
     * Returns the instance created when the class loads. The downloadPic methods also call
     * loadDrawable through that same static instance rather than through this.
     */
    public static AsyncImageLoaderForHomePage getController() {
        return asyncImageLoader;
    }

    static {
        asyncImageLoader = new AsyncImageLoaderForHomePage();
    }

    /**
     * Builds the memory cache sized by CACHE_IMG_SIZE, points picSavePath at CACHE_PIC on external
     * storage, collects the cache files already there and installs BaseImageDecoder as the default
     * decoder.
     */
    public AsyncImageLoaderForHomePage() {
        imageCacheMap = new BitmapCache(CACHE_IMG_SIZE);
        picSavePath = Environment.getExternalStorageDirectory() + "/"
                + SDPICPATH + "/";
        Logs.d(TAG, "图片工具类初始化");
        cacheManger = new CacheManger();
        cacheFiles = cacheManger.getCacheFiles(picSavePath);
        setImageDecoder(new BaseImageDecoder());
    }

    public ImageDecoder getImageDecoder() {
        return imageDecoder;
    }

    /**
     * Replaces the decoder used for network loads. A running LoadPicThread reads it through
     * getImageDecoder only when it reaches the download step.
     */
    public void setImageDecoder(ImageDecoder imageDecoder) {
        this.imageDecoder = imageDecoder;
    }

    public void loadDrawable(final String imageUrl, final ImageView imageView,
                             final ImageCallback imageCallback) {
        // A Handler created with no Looper argument binds to the calling thread's Looper. This
        // method must therefore be called on a thread that has one, normally the UI thread, and
        // imageLoaded then runs there. A message whose what is above zero carries the bitmap; any
        // other value means failure, and the callback is not called.
        final Handler handler = new Handler() {
            public void handleMessage(Message message) {
                if (message.what > 0) {
                    Logs.d(TAG, "图片装载成功开始执行imageLoaded设置图片");
                    imageCallback.imageLoaded((Bitmap) message.obj, imageView,
                            imageUrl);
                } else {
                    Logs.d(TAG, "图片装载失败。。。");
                }
            }
        };

        // A maxWidth of 0 makes LoadPicThread fall back to MAX_WIDTH and leaves the cache key
        // without a width suffix.
        begainLoadPic(imageUrl, 0, handler);
    }

    /**
     * 加载图片
     *
     * @param imageUrl
     * @param maxWidth
     * @param imageView
     * @param imageCallback
     */
    public void loadDrawable(final String imageUrl, final int maxWidth,
                             final ImageView imageView, final ImageCallback imageCallback) {
        final Handler handler = new Handler() {
            public void handleMessage(Message message) {
                if (message.what > 0) {
                    Logs.d(TAG, "图片装载成功开始执行imageLoaded设置图片");
                    imageCallback.imageLoaded((Bitmap) message.obj, imageView,
                            imageUrl);
                } else {
                    Logs.d(TAG, "图片装载失败。。。");
                }
            }
        };

        // A positive maxWidth is appended to the cache key, so the same URL loaded with limits 300
        // and 150 is cached and stored as two separate images.
        begainLoadPic(imageUrl, maxWidth, handler);
    }

    /**
     * 开始加载图片
     */
    void begainLoadPic(String imageUrl, int maxWidth, final Handler handler) {
        // Each request gets its own new thread, and nothing limits how many run at once.
        Thread thread = new Thread(new LoadPicThread(imageUrl, maxWidth,
                handler));
        thread.start();
    }

    /**
     * 下载图片
     *
     * @param url      图片URL
     * @param imageView 图片显示的View
     */
    public void downloadPic(String url, final MenuImageView imageView,
                            final int defaultPic) {
        // With no URL the view only records the default resource id. setImageResourceId does not
        // draw, so the picture appears only once MenuImageView.updateContent is called.
        if (StringTools.isEmpty(url)) {
            Logs.d("TAG", "MA=======" + defaultPic);
            imageView.setImageResourceId(defaultPic);
        } else {
            imageView.setImageResourceId(defaultPic);
            // Tagging the view with the URL lets the callback drop a result whose view has been
            // rebound to a different URL before the load finished.
            imageView.setTag(url);
            Logs.d("TAG", "MB=======" + url);
            asyncImageLoader.loadDrawable(url, imageView,
                    new ImageCallback() {

                        @Override
                        public void imageLoaded(Bitmap bitmap,
                                                ImageView imageView, String imageUrl) {
                            String path = (String) imageView.getTag();

                            // imageUrl is the URL this request was made with. If the tag has
                            // changed since, the bitmap belongs to an earlier binding and is
                            // ignored.
                            if (imageUrl.equals(path)) {
                                Logs.d("TAG", "设置回调图片");
                                if (bitmap != null) {
                                    imageView.setImageBitmap(bitmap);
                                } else {
                                    Logs.d("TAG", "下载的图片空，没有后续操作");
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 下载图片
     *
     * @param context   上下文
     * @param url       图片URL
     * @param imageView 图片显示的View
     */
    public void downloadPic(final Context context, String url,
                            final MenuImageView imageView, final int defaultPic) {
        if (StringTools.isEmpty(url)) {
            Logs.d("TAG", "MA=======" + defaultPic);
            imageView.setImageResourceId(defaultPic);
        } else {
            imageView.setImageResourceId(defaultPic);
            imageView.setTag(url);
            Logs.d("TAG", "MB=======" + url);
            asyncImageLoader.loadDrawable(url, imageView,
                    new ImageCallback() {

                        @Override
                        public void imageLoaded(Bitmap bitmap,
                                                ImageView imageView, String imageUrl) {
                            String path = (String) imageView.getTag();

                            if (imageUrl.equals(path)) {
                                Logs.d("TAG", "设置回调图片");
                                if (bitmap != null) {
                                	// Decodes the default resource only to read its size, then
                                	// resizes the download to exactly that width and height. For
                                	// example, a 64x64 placeholder turns any downloaded image into
                                	// a 64x64 bitmap.
                                	Bitmap b = BitmapFactory.decodeResource(
                                            context.getResources(), defaultPic);
                                	int height = b.getHeight();
                            		int width = b.getWidth();
                                    imageView.setImageBitmap(Bitmap.createScaledBitmap(bitmap, width, height, true));
                                } else {
                                    Logs.d("TAG", "下载的图片空，没有后续操作");
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 将图片裁剪为圆形
     *
     * @param bitmap 原图片
     * @param min    输出图片边长
     */
    private  Bitmap createCircleImage(Bitmap bitmap, int min) {
        // Returns a min-by-min bitmap that keeps only the source pixels inside the inscribed
        // circle. The opaque circle is drawn first, then SRC_IN keeps the bitmap only where that
        // circle is. The source is drawn at its own size from the top-left corner, so with min
        // equal to the width, a 200x300 image yields the circled top 200x200 square.
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap output = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.drawCircle(min / 2, min / 2, min / 2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }

    public void downloadPic(final Context context, String url,
                            final ImageView imageView, final int defaultPic, boolean isCircle) {
        if (StringTools.isEmpty(url)) {
            Logs.d("TAG", "A====" + defaultPic);
            Bitmap bitmap = BitmapFactory.decodeResource(
                    context.getResources(), defaultPic);
            Bitmap outBitmap = createCircleImage(bitmap, bitmap.getWidth());
            if (outBitmap != null) {
                imageView.setImageBitmap(outBitmap);
            }
        } else {
        	// Both branches show the circular placeholder first; this one then tags the view and
        	// starts the load.
        	Bitmap bitmap = BitmapFactory.decodeResource(
                    context.getResources(), defaultPic);
            Bitmap outBitmap = createCircleImage(bitmap, bitmap.getWidth());
            if (outBitmap != null) {
                imageView.setImageBitmap(outBitmap);
            }
            imageView.setTag(url);
            Logs.d("TAG", "B====" + url);
            asyncImageLoader.loadDrawable(url, imageView,
                    new ImageCallback() {

                        @Override
                        public void imageLoaded(Bitmap bitmap,
                                                ImageView imageView, String imageUrl) {
                            String path = (String) imageView.getTag();

                            if (imageUrl.equals(path)) {
                                Logs.d("TAG", "C====" + imageUrl);
                                if (bitmap != null) {
                                    Logs.d("TAG", "D====");
                                    // The download is circled at its own width, then scaled to the
                                    // default resource's size, so it takes the placeholder's
                                    // dimensions.
                                    Bitmap outBitmap = createCircleImage(bitmap, bitmap.getWidth());
                                    Bitmap b = BitmapFactory.decodeResource(
                                            context.getResources(), defaultPic);
                                    int height = b.getHeight();
                                    int width = b.getWidth();
                                    outBitmap = Bitmap.createScaledBitmap(outBitmap, width, height, true);
                                    imageView.setImageBitmap(outBitmap);
                                } else {
                                    Logs.d("TAG", "F====下载的图片空，没有后续操作");
                                    Bitmap defaultBitmap = BitmapFactory.decodeResource(
                                            context.getResources(), defaultPic);
                                    Bitmap outBitmap = createCircleImage(defaultBitmap, defaultBitmap.getWidth());
                                    if (outBitmap != null) {
                                        imageView.setImageBitmap(outBitmap);
                                    }
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 下载图片
     *
     * @param url       图片URL
     * @param maxWidth  最大宽度
     * @param imageView 图片显示的View
     */
    public void downloadPic(String url, final int maxWidth,
                            final ImageView imageView, final int defaultPic) {
        if (StringTools.isEmpty(url)) {
            // Unlike the MenuImageView variants, this one draws the default resource at once with
            // setImageResource.
            imageView.setImageResource(defaultPic);
        } else {
            imageView.setImageResource(defaultPic);
            imageView.setTag(url);
            asyncImageLoader.loadDrawable(url, maxWidth, imageView,
                    new ImageCallback() {

                        @Override
                        public void imageLoaded(Bitmap bitmap,
                                                ImageView imageView, String imageUrl) {
                            String path = (String) imageView.getTag();

                            if (imageUrl.equals(path)) {
                                if (bitmap != null) {
                                    imageView.setImageBitmap(bitmap);
                                } else {
                                    Logs.d(TAG, "下载的图片空，没有后续操作");
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Runnable that resolves one image and reports it to its Handler. It derives a cache key from
     * the URL and tries memory, then the disk file, then the decoder. It ends by sending a message
     * whose what is 1 with the bitmap or -1 without it.
     */
    class LoadPicThread implements Runnable {
        String imageUrl = null;

        Handler handler = null;

        int maxWidth = 0;

        boolean isCompress = true;

        LoadPicThread(String imageUrl, Handler handler) {
            this.imageUrl = imageUrl;
            this.handler = handler;
            this.maxWidth = 0;
            this.isCompress = true;
        }

        LoadPicThread(String imageUrl, int maxWidth, Handler handler) {
            this.imageUrl = imageUrl;
            this.handler = handler;
            this.maxWidth = maxWidth;
            this.isCompress = true;
        }

        public void run() {
            Bitmap bitmap = null;
            String bitmapName = null;

            try {
                // MD5.md5 of the URL gives the key for both the memory entry and the disk file
                // name.
                bitmapName = MD5.md5(imageUrl);
            } catch (Exception e1) {
                e1.printStackTrace();
                // If that call throws, the key falls back to the last path segment without its
                // extension: /img/a.png gives a. With only a dot, everything before the last dot
                // is kept; with only a slash, everything after it.
                if (imageUrl.indexOf(".") != -1
                        && imageUrl.indexOf("/") != -1) {
                    bitmapName = imageUrl.substring(
                            imageUrl.lastIndexOf("/") + 1,
                            imageUrl.lastIndexOf("."));
                } else if (imageUrl.indexOf(".") != -1) {
                    bitmapName = imageUrl.substring(0, imageUrl.lastIndexOf("."));
                } else if (imageUrl.indexOf("/") != -1) {
                    bitmapName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
                } else {
                    bitmapName = imageUrl;
                }
            }

            // For example, key abc with maxWidth 300 becomes abc_300, so each width limit is
            // cached on its own.
            if (maxWidth > 0) {
                bitmapName += "_" + maxWidth;
            }
            // 从缓存MAP中获取图片数据
            if (imageCacheMap.get(bitmapName) != null) {
                // A memory hit is sent back as it is, with no disk or network access.
                bitmap = imageCacheMap.get(bitmapName);
            } else {
                // SD卡中获取图片
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    // Read only when external storage is mounted. A file found here is decoded at
                    // its stored size and is not put into the memory map. An OutOfMemoryError
                    // while decoding leaves bitmap null, so the code goes on to the network.
                    File cacheDir = new File(picSavePath + bitmapName);
                    if (cacheDir.exists()) {
                        try {
                            bitmap = BitmapFactory.decodeFile(picSavePath + bitmapName);
                        } catch (OutOfMemoryError e) {
                        }
                    }
                }
            }

            if (bitmap == null) {
                Logs.d(TAG, "缓存中没有图片，网络加载");
                try {
                    // If the decoder returns null, getWidth below throws; the exception is caught
                    // and bitmap stays null.
                    bitmap = getImageDecoder().decode(imageUrl);

                    // 图片等比压缩比例
                    int i = 0;
                    if (maxWidth > 0) {
                        // Smallest integer shrink factor that brings the width within the maximum,
                        // at least 1: width 650 with max 300 gives 3, so 216 wide; width 600 gives
                        // 2, and widths 300 and 299 give 1 (unchanged).
                        i = (bitmap.getWidth() + maxWidth - 1) / maxWidth;
                    } else {
                        i = (bitmap.getWidth() + MAX_WIDTH - 1) / MAX_WIDTH;
                    }

                    // Both sides are divided by the same factor to keep the shape: a 650x400 image
                    // with limit 300 has factor 3 and becomes 216x133.
                    int comWidth = bitmap.getWidth() / i;
                    int comHeight = bitmap.getHeight() / i;
                    Logs.d(TAG, "启动" + bitmapName + "==" + bitmap.getWidth()
                            + ":" + bitmap.getHeight() + "比例" + i + "压缩后比例："
                            + comWidth + ":" + comHeight + "图片下载线程URL："
                            + imageUrl);
                    // The scaled result replaces bitmap, so the smaller copy is what gets cached
                    // and delivered.
                    bitmap = ThumbnailUtils.extractThumbnail(bitmap,
                            comWidth, comHeight);

                } catch (Exception e) {
                    Logs.d(TAG, "图片下载异常：" + imageUrl);
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    // Out-of-memory is caught as well, so running out of memory during decode ends
                    // as a failed load rather than an error that ends the thread.
                    Logs.d(TAG, "內存溢出：" + imageUrl);
                    e.printStackTrace();
                }

                if (bitmap != null) {
                    Logs.d(TAG, "图片下载成功，执行双缓存操作！");
                    // The bitmap goes into memory before the disk write, so a later request can
                    // hit memory even if writing the file fails.
                    imageCacheMap.put(bitmapName, bitmap);
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        File file = new File(picSavePath);
                        if (!file.exists()) {
                            // mkdir creates only the last directory level, so the parent of
                            // picSavePath must already exist.
                            file.mkdir();
                        }

                        File bitmapFile = new File(picSavePath + bitmapName);
                        Logs.d(TAG, "SD存储图片地址：" + bitmapFile.getPath());
                        if (!bitmapFile.exists()) {
                            try {
                                // An IOException here is only printed; the write below still tries
                                // to open the file.
                                bitmapFile.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        try {
                            FileOutputStream fos = new FileOutputStream(
                                    bitmapFile);
                            // Saved as PNG, which ignores the quality value, so the disk copy
                            // keeps the scaled pixels unchanged.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            // After the stream is closed, the cache manager receives the list and
                            // the new file, and the list it returns becomes cacheFiles.
                            fos.close();
                            // 删除溢出的图片
                            cacheFiles = cacheManger.delOverflowPic(cacheFiles,
                                    bitmapFile, picSavePath);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Logs.d(TAG, "下载drawable空值！");
                }
            }

            // A what of 1 carries the bitmap; -1 tells the Handler the load failed, which it only
            // logs.
            if (bitmap != null) {
                Message message = handler.obtainMessage(1, bitmap);
                handler.sendMessage(message);
            } else {
                Message message = handler.obtainMessage(-1, bitmap);
                handler.sendMessage(message);
            }
        }

    }

    /**
     * Called on the Handler's thread with the loaded bitmap, the requesting view and the URL, so
     * implementations can compare the URL with the view's tag.
     */
    public interface ImageCallback {
        public void imageLoaded(Bitmap imageDrawable, ImageView imageView,
                                String imageUrl);
    }

    /**
     * Deletes the files listed in cacheFiles from disk; the in-memory map and the list itself are
     * left as they are.
     */
    public void clear() {
        if (cacheFiles != null) {
            for (File f : cacheFiles) {
                f.delete();
            }
        }
    }
}
