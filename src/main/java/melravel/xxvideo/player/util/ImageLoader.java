/*
 * Looks a path up in a byte-bounded LRU cache. On a miss, it builds a mini thumbnail on one of two
 * pool threads, caches it, and posts back to the main looper to set it. The view's tag guards
 * against reused views: each call sets the tag, and a late result is applied only if the tag still
 * equals its path.
 */
package melravel.xxvideo.player.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Makes video thumbnails off the main thread and keeps them in a memory cache.
 */
public class ImageLoader {
    /**
     * Capacity is 4 × 1024 × 1024 = 4,194,304 units, and sizeOf makes each unit one byte, so the
     * least recently used bitmaps are evicted once their total byte count passes that.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ImageLoader(Context context) {
    }

    /** Sets the thumbnail unless the view has been given another path meanwhile. */
    public void loadThumbnail(final String path, final ImageView imageView) {
        imageView.setTag(path);
        // A null path skips the lookup, since LruCache rejects null keys.
        Bitmap cached = path == null ? null : cache.get(path);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        executor.execute(new Runnable() {
            public void run() {
                final Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
                // A failed thumbnail is neither cached nor shown, so the view keeps whatever image
                // it had.
                if (bitmap == null) {
                    return;
                }
                cache.put(path, bitmap);
                handler.post(new Runnable() {
                    public void run() {
                        if (path.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }
}
