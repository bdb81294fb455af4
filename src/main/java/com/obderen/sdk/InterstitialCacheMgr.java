/*
 * Keeps one background markup download per interstitial size and returns finished markup, falling
 * back to another size when the requested one has none. cacheInterstitial starts an
 * AsyncInterstitialCache task and stores it in cacheMap under its size. getCache and
 * getBestFitInterstitialCache read a task's MarkupCache only once the task has finished. The clear
 * methods cancel unfinished tasks and empty their MarkupCache before dropping the map entry, and
 * the methods that change the map are synchronized on the manager.
 */
package com.obderen.sdk;

import android.content.Context;
import android.graphics.Point;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class InterstitialCacheMgr {
    private final static String TAG = "com.obderen.sdk";
    
    /**
     * Each task owns the MarkupCache it fills, so removing an entry should go through
     * finalizeCacheItem to stop the download and cancel the cache's expiry timer.
     */
    private final Map<InterstitialSize, AsyncInterstitialCache> cacheMap = new HashMap<InterstitialSize, AsyncInterstitialCache>();
    
    
    public synchronized void cacheInterstitial(Context context, InterstitialSize size) {
        ObderenLogger.i(TAG, String.format("Caching interstitial for size w=%d h=%d", size.getWidth(), size.getHeight()));
        
        // Bail if there is no internet connection available.
        if(!ConnectionManager.isActiveConnection(context)) {
            ObderenLogger.d(TAG, "No internet connection to cache an interstitial");
            return;
        }
        
        // Create an instance of the cache.
        final MarkupCache cache = new MarkupCache();
        // The request config comes from the size's ad type id; for example, SIZE_320x480 requests
        // with id 7.
        final AsyncInterstitialCache task = new AsyncInterstitialCache(cache, ConfigFactory.createGetAdsConfig(context, size.getAdTypeId()));
        
        // Remove the cache if it already exists.
        if(cacheMap.containsKey(size)) {
            // The old task is cancelled and its markup emptied before the new task takes the slot,
            // so a size never keeps two tasks.
            clearCacheForSize(size);
        }
        
        // Start the task
        task.execute();
        
        // Add to cacheMap
        cacheMap.put(size, task);
    }
    
    /**
     * Returns null when the map is empty. Otherwise it returns the requested size's markup if that
     * is ready, or else the best fit among all sizes, which can also be null.
     */
    public Tuple<String, InterstitialSize> getCache(Context context, InterstitialSize size) {
        Tuple<String, InterstitialSize> tuple = null;
        
        if(!isCacheEmpty()) {
            String cache = getCacheForSize(size);
            
            if(cache != null) {
                tuple = new Tuple<String, InterstitialSize>(cache, size);
            } else {
                tuple = getBestFitInterstitialCache(context);
            }
        }
        return tuple;
    }
    
    /**
     * Walks sizes widest first, keeping the latest size that has markup and stopping at the first
     * one that fits the screen, so if none fits, the narrowest cached size is returned. For
     * example, on a 720x1280 screen with 1024x768 and 320x480 cached, 1024x768 is kept but is too
     * wide, and then 320x480 replaces it and fits.
     */
    private synchronized Tuple<String, InterstitialSize> getBestFitInterstitialCache(Context context) {
        Tuple<String, InterstitialSize> tuple = null;
        
        for(InterstitialSize size : getSortedCacheSizes()) {
            String cacheData = getCacheForSize(size);
            
            // Move to the next item in the collection if
            // there is no cached data for the current size.
            if(cacheData == null) {
                continue;
            }
            
            tuple = new Tuple<String, InterstitialSize>(cacheData, size);
            
            if(isInterstitialSizeInScreenRange(context, size)) {
                ObderenLogger.d(TAG, String.format("Interstitial size (%s) is in screen range.", size));
                break;
            }
        }
        
        if(tuple != null) {
            ObderenLogger.d(TAG, String.format("Returning interstitial size (%s) as best fit.", tuple.y));
        }
        return tuple;
    }
    
    /**
     * Null for a size with no task, a task not yet finished, or markup that has expired; the
     * expiry exception is logged and swallowed here.
     */
    private synchronized String getCacheForSize(InterstitialSize size) {
        String cache = null;
        
        if(cacheMap.containsKey(size)) {
            AsyncInterstitialCache task = cacheMap.get(size);
            
            // If the task is finished caching, grab the cache data.
            if(task.getStatus() == AsyncTask.Status.FINISHED) {
                try {
                    MarkupCache mc = task.getMarkupCache();
                    cache = mc.getMarkup();
                } catch(ExpiredCacheException e) {
                    ObderenLogger.w(TAG, String.format("Cache for interstitial (w=%d h=%d) has expired", size.getWidth(), size.getHeight()));
                }
            }
        }
        return cache;
    }
    
    /**
     * Fits only when both dimensions are at most the screen's; 768x1024 on a 720x1280 screen fails
     * on width.
     */
    private static boolean isInterstitialSizeInScreenRange(Context context, InterstitialSize size) {
        Point screenSize = DrawingUtils.getScreenSize(context);
        ObderenLogger.d(TAG, String.format("Screen size: Width=%d Height=%d", screenSize.x, screenSize.y));
        return (size.getWidth() <= screenSize.x && size.getHeight() <= screenSize.y);
    }
    
    private List<InterstitialSize> getSortedCacheSizes() {
        List<InterstitialSize> sortedCacheSizes = new ArrayList<InterstitialSize>();
        sortedCacheSizes.addAll(InterstitialSize.ALL_SIZES);
        // Widest sizes first.
        Collections.sort(sortedCacheSizes, new Comparator<InterstitialSize>() {
			@Override
			public int compare(InterstitialSize a, InterstitialSize b) {
				int result = 0;
				
				if(a.getWidth() > b.getWidth()) {
					result = -1;
				} else if(a.getWidth() < b.getWidth()) {
					result = 1;
				}
				return result;
			}});
        return sortedCacheSizes;
    }
    
    private synchronized boolean isCacheEmpty() {
        return cacheMap.size() == 0;
    }
    
    public synchronized void clearCache() {
        // Removing through the iterator avoids the ConcurrentModificationException that
        // cacheMap.remove inside this loop would throw.
        Iterator<Map.Entry<InterstitialSize, AsyncInterstitialCache>> iterator = cacheMap.entrySet().iterator();

        while(iterator.hasNext()) {
            Map.Entry<InterstitialSize, AsyncInterstitialCache> entry = iterator.next();
            finalizeCacheItem(entry.getValue());
            iterator.remove();
        }
    }
    
    public synchronized void clearCacheForSize(InterstitialSize size) {
        if(cacheMap.containsKey(size)) {
            AsyncInterstitialCache task = cacheMap.get(size);
            finalizeCacheItem(task);
            cacheMap.remove(size);
        }
    }
    
    /**
     * A finished task is not cancelled, but its MarkupCache is cleared in both cases, which also
     * cancels that cache's pending expiry.
     */
    private void finalizeCacheItem(AsyncInterstitialCache t) {
        // Cancel if the task status is not finished.
        if(t.getStatus() != AsyncTask.Status.FINISHED) {
            t.cancel(true);
        }
        t.getMarkupCache().clear();
    }
    
    /**
     * Pairs markup with the size it was cached for; the constructor casts its Object arguments
     * unchecked.
     */
    public class Tuple<X, Y> { 
        final public X x;
        final public Y y;
        
        @SuppressWarnings("unchecked")
        public Tuple(Object x, Object y) { 
            this.x = (X) x; 
            this.y = (Y) y; 
        }
    }
}
