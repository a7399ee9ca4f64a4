/*
 * Starts one AdmobNativeLoader per requested ad and holds the state they share. That state is the
 * list of ads that loaded and the count of requests still pending, which each loader decrements
 * when its request ends.
 */
package app.ads;

import android.content.Context;

import adapter.AdapterBase;
import slot.AdSlot;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class AdmobNativeBatchLoader extends AdapterBase {


    private List loadedAds = new ArrayList();
    private AtomicInteger pendingCount = new AtomicInteger();




    public List getLoadedAds(){
        return loadedAds;
    }

    public AtomicInteger getPendingCount(){
        return pendingCount;
    }








    @Override
    public void realLoader(Context context, AdSlot adSlot) {
        if(context == null)return;
        this.loadedAds.clear();
        // The count is reset before any request starts. With an adCount of 0, no loader runs and
        // nothing is reported.
        this.pendingCount.set(adSlot.getAdCount());
        AdMobUtils.applyAdSlotAudio(adSlot);
        for(int i=0;i<adSlot.getAdCount();i++){
            new AdmobNativeLoader(adSlot,this,getCallback()).loadAd(context.getApplicationContext());
        }

    }





}
