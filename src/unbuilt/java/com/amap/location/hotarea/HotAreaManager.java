/*
 * Decides whether a location falls in a hot area of the current city. The constructor sets up a
 * FenceLoader subclass named hot_area_v1 that stores files under the inner storage path and, on
 * parse, loads an existing file into HotAreaData. isInHotArea feeds each location to that loader,
 * then queries HotAreaData with the header's ad code. Both catch every Throwable and log it under
 * the tag HotAreaManager.
 */
package com.amap.location.hotarea;

import com.amap.location.core.LocationConfig;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.fence.FenceLoader;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.util.FileUtils;
import com.amap.location.support.util.TextUtils;

import java.io.File;

public class HotAreaManager {

    private FenceLoader fenceLoader;

    public HotAreaManager(AmapLooper looper) {
        try{
            final LocationConfig.FenceSettings arguments = null;
            fenceLoader = new FenceLoader("hot_area_v1", FileUtils.getInnerStoragePath() + "/hot_area",
                    arguments.getFenceConfig(), looper) {
                @Override
                public String getUrl() {
                    return arguments.getFenceServerUrl() + File.separator + "v1";
                }

                @Override
                public boolean isCityFence() {
                    return true;
                }

                @Override
                public void parseFence(File file, AmapLocation location) {
                    if (file != null && file.exists()) {
                        HotAreaData.load(file);
                    }
                }
            };
        }catch (Throwable e){
            ALLog.e("HotAreaManager", e);
        }
    }

    // Passes the location to the fence loader, then checks it against the hot areas of the current city.
    public boolean isInHotArea(AmapLocation location){
        try{
            String adCode = HeaderConfig.getAdCode();
            // Returns before onLocationChanged, so a null location or an empty ad code never
            // reaches the loader.
            if(location == null || TextUtils.isEmpty(adCode)) return false;

            fenceLoader.onLocationChanged(location);

            // When HotAreaData reports nothing loaded, control falls through to the final return
            // false.
            if(HotAreaData.isLoaded()){
                return HotAreaData.contains(adCode, location.getLongitude(), location.getLatitude());
            }
        }catch (Throwable e){
            ALLog.e("HotAreaManager", e);
        }
        return false;
    }
}
