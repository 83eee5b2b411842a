/*
 * Value holder for one picture tile; the shared ADD_PLACEHOLDER, with null uri, marks the add tile
 * and is matched by identity.
 */
package com.sollavo.widelypaycashier.business.set.feedback;

import android.net.Uri;

public class PicItem {
    /**
     * 图片占位
     */
    public static PicItem ADD_PLACEHOLDER = new PicItem();
    public Uri uri;
    public String fileName;
    public PicItem(){
    }
    public PicItem(Uri uri, String fileName){
        this.uri = uri;
        this.fileName = fileName;
    }
}
