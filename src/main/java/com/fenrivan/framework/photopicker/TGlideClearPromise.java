/*
 * A promise that clears Glide's disk cache through the context from AttrGet and then resolves with
 * true; instances are made only through get().
 */
package com.fenrivan.framework.photopicker;

import com.bumptech.glide.Glide;
import com.fenrivan.framework.base.TPromise;
import com.fenrivan.framework.helper.AttrGet;

/**
 * <p>作用是清理Glide的磁盘缓存
 */
public class TGlideClearPromise extends TPromise{
    private TGlideClearPromise(){}


    public static TGlideClearPromise get() {
        return new TGlideClearPromise();
    }

    @Override
    protected void execute() {
        Glide.get(AttrGet.getContext()).clearDiskCache();
        resolve(true);
    }

    @Override
    protected void onEnd() {

    }

    /**
     * Callback typed to the Boolean that execute resolves with.
     */
    public abstract static class OnTGlideResolve extends OnResolve<Boolean>{
        @Override
        public abstract Object onResolve(Boolean ok);
    }
}
