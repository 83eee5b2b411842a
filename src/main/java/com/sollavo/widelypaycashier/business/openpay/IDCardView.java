/*
 * A FrameLayout holding one ID photo slot, built from an inflated layout with the photo, a frame
 * overlay, a delete button and a hint text. A Bitmap, a trimmed path loaded through
 * GlideRequestFactory, or a path plus token query each fill the slot, set hasImage and show the
 * frame and delete button. Tapping delete hides them, clears the photo to transparent, resets
 * hasImage and notifies the Callback. setType picks the background drawable and, for types 1 to 3,
 * the hint text.
 */
package com.sollavo.widelypaycashier.business.openpay;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.base.GlideRequestFactory;

/**
 * 身份证照片view
 */
public class IDCardView extends FrameLayout {

    /**
     * Both methods run from click handlers; onDeleteClick is also called at the end of every
     * setIdcardImg call, and of a setIdcardImgWithToken call that passes its empty check.
     */
    public interface Callback{
        void onImageClick();
        void onDeleteClick();
    }

    /**
     * The constructors never call updateTypeView, so this default of 1 reaches the views only once
     * setType is called.
     */
    private int type = 1;
    /**
     * Set true by each setter that loads an image and false only by the delete button; calling
     * setViewVisibility(View.GONE) directly clears the photo but leaves this flag as it was.
     */
    public boolean hasImage;
    private ImageView idcardImage; // 身份证图片
    private ImageView frameImage; // 身份证边框
    private ImageView deleteButton; //删除按钮
    private TextView hintText; // 提示文字

    private Callback callback;

    public void setType(int type) {
        this.type = type;
        updateTypeView();
    }

    public void setCallBack(Callback callback){
        this.callback = callback;
    }

    public IDCardView(@NonNull Context context) {
        this(context,null);
    }

    public IDCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public IDCardView(@NonNull Context context, @Nullable AttributeSet attrs , int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflating with this as root attaches the children to this FrameLayout, so the lookups
        // below search this view's own children.
        View view = View.inflate(getContext(), R.layout.ncashier_view_idcard, this);
        idcardImage =  view.findViewById(R.id.iv_idcard);
        frameImage = view.findViewById(R.id.iv_fg);
        deleteButton = view.findViewById(R.id.iv_delete);
        hintText = view.findViewById(R.id.tv_text);
        // A photo tap only notifies the callback; choosing or taking the picture is left to the
        // listener.
        idcardImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback!=null){
                    callback.onImageClick();
                }
            }
        });
        // The views are hidden and the flag reset before the callback runs, so the listener
        // already sees an empty slot.
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setViewVisibility(View.GONE);
                hasImage = false;
                if(callback!=null){
                    callback.onDeleteClick(); // 点击删除时回调
                }
            }
        });
    }

    //设置边框和删除按钮是否可见
    public void setViewVisibility(int visibility){
        frameImage.setVisibility(visibility);
        deleteButton.setVisibility(visibility);
        // Only GONE clears the photo; VISIBLE or INVISIBLE leave the current image in place.
        if(View.GONE==visibility){
            idcardImage.setImageResource(android.R.color.transparent);
        }
    }

    public void setIdcardImg(Bitmap bitmap){
        if(bitmap!=null){
            hasImage = true;
            setViewVisibility(View.VISIBLE);
            idcardImage.setImageBitmap(bitmap);
        }
        // This runs whether or not the bitmap was null.
        if(callback != null){
            callback.onDeleteClick();
        }
    }

    public void setIdcardImg(String path){
        if(!TextUtils.isEmpty(path)){
            hasImage = true;
            setViewVisibility(View.VISIBLE);
            // Placeholder and error share one drawable, so a failed load looks the same as a load
            // still in progress.
            GlideRequestFactory.withView(this)
                    .load(path.trim())
                    .placeholder(R.drawable.ncashier_meinfo_ic_head)
                    .error(R.drawable.ncashier_meinfo_ic_head)
                    .into(idcardImage);
        }
        if(callback != null){
            callback.onDeleteClick();
        }
    }

    public void setIdcardImgWithToken(String path, String token){
        if(TextUtils.isEmpty(token)||TextUtils.isEmpty(path)){
            return;
        }
        // For example, path /a.jpg and token t give /a.jpg?token=t.
        path = path + "?token=" + token;
        hasImage = true;
        setViewVisibility(View.VISIBLE);
        GlideRequestFactory.withView(this)
                .load(path.trim())
                .placeholder(R.drawable.ncashier_meinfo_ic_head)
                .error(R.drawable.ncashier_meinfo_ic_head)
                .into(idcardImage);
        if(callback != null){
            callback.onDeleteClick();
        }
    }

    /**
     * 设置是否能编辑
     */
    @Override
    public void setEnabled(boolean enable){
        // Only the photo and delete button change; enabling also shows the delete button whatever
        // hasImage holds, until a later setViewVisibility call changes it again.
        idcardImage.setEnabled(enable);
        deleteButton.setEnabled(enable);
        deleteButton.setVisibility(enable?View.VISIBLE:View.GONE);
    }

    private void updateTypeView() {
        // The hint is made visible for types below 4 but never hidden here, so types 4 to 6 leave
        // it as it was; a value outside 1 to 6 changes no background.
        if (type < 4) {
            hintText.setVisibility(View.VISIBLE);
        }
        switch (type) {
            case 1:
                idcardImage.setBackgroundResource(R.drawable.ncashier_openpay_bg_face1);
                hintText.setText("上传人像页");
                break;
            case 2:
                idcardImage.setBackgroundResource(R.drawable.ncashier_openpay_bg_face2);
                hintText.setText("上传国徽页");
                break;
            case 3:
                idcardImage.setBackgroundResource(R.drawable.ncashier_openpay_bg_face3);
                hintText.setText("上传身份证手持照");
                break;
            case 4:
                idcardImage.setBackgroundResource(R.drawable.ncashier_clearing_ic_sample1);
                break;
            case 5:
                idcardImage.setBackgroundResource(R.drawable.ncashier_clearing_ic_sample2);
                break;
            case 6:
                idcardImage.setBackgroundResource(R.drawable.ncashier_clearing_ic_sample3);
                break;
        }
    }

}
