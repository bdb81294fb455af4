/*
 * Holds one markup string that expires an hour after each setMarkup. A one-thread scheduler runs
 * cacheRemover for the expiry, and every state change happens under the instance lock, which that
 * runnable shares.
 */
package com.obderen.sdk;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

class MarkupCache {
    private final String TAG = "com.obderen.sdk";
    private String markup;
    private boolean isCached;
    
    /**
     * Each instance gets its own single-thread scheduler.
     */
    private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    ScheduledFuture<?> cacheRemoverHandle;
    /**
     * Set only by cacheRemover and reset by setMarkup; clear leaves it unchanged.
     */
    boolean isExpired;
    
    /**
     * Runs on the scheduler thread; once it has run, getMarkup throws until markup is set again.
     * A setMarkup or clear that gets the lock first cancels it with an interrupt, and then it does
     * nothing.
     */
    final Runnable cacheRemover = new Runnable() {
        @Override
        public void run() {
            synchronized(MarkupCache.this) {
                if(Thread.interrupted()) return;
                clearCache();
                isExpired = true;
            }
            ObderenLogger.d(TAG, "CacheRemover has run and has removed expired cache");
        }
    };
    
    MarkupCache() { }
        
    public void setMarkup(String content) {
        synchronized(this) {
            // Clearing first cancels the previous timer, so an old remover cannot wipe the new
            // markup early.
            if(isCached) clear();
            this.markup = content;
            isCached = true;
            isExpired = false;
            // 3600 seconds gives each stored markup one hour.
            cacheRemoverHandle = scheduler.schedule(cacheRemover, 3600, TimeUnit.SECONDS);
        }
    }
    
    public void clear() {
        synchronized(this) {
            clearCache();
            if(cacheRemoverHandle != null) {
                cacheRemoverHandle.cancel(true);
            }
        }
    }
    
    final void clearCache() {
        synchronized(this) {
            markup = null;
            isCached = false;
            ObderenLogger.d(TAG, "Markup cache cleared");
        }
    }
    
    /**
     * After expiry this throws instead of returning null, while after a plain clear it returns
     * null.
     */
    public String getMarkup() {
        synchronized(this) {
            if(isExpired) {
                throw new ExpiredCacheException("Markup is expired and had been removed from storage");
            }
            return markup;
        }
    }
    
    private boolean isCached() {
        return this.isCached;
    }
}
