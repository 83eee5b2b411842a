/*
 * Full-screen image viewer. start packs the image list and the starting position into the Intent,
 * and onCreate reads them back. onCreate builds a black FrameLayout in code, holding a ViewPager
 * and a caption centred at the bottom. The adapter makes one ImageView per page and loads that
 * entry's imgUrl with Glide; tapping any page closes the screen. The caption follows the current
 * page through onPageSelected, and is also set once directly for the starting page.
 */
package cn.raldelor.hybrid.lib.dragphoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * 图片预览（image_preview）：左右滑动浏览，点击图片关闭，底部显示“序号/总数 名称”。
 */
public class ImageShowActivity extends Activity {

    /**
     * Extra keys shared by start and onCreate; the two sides only match while both use these
     * constants.
     */
    private static final String EXTRA_IMAGES = "extra_images";
    private static final String EXTRA_INDEX = "extra_index";

    /**
     * Read from the Intent in onCreate and never null after it; the adapter count and the caption
     * both index into this list.
     */
    private ArrayList<ImageShownBean> images;
    private TextView indicator;

    /**
     * The index is passed through unchecked here; onCreate resets an out-of-range value.
     */
    public static void start(Activity activity, ArrayList<ImageShownBean> images, int index) {
        Intent intent = new Intent(activity, ImageShowActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_IMAGES, images);
        intent.putExtra(EXTRA_INDEX, index);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        images = getIntent().getParcelableArrayListExtra(EXTRA_IMAGES);
        // A missing extra becomes an empty list, so getCount returns 0 and the caption stays blank
        // instead of failing.
        if (images == null) {
            images = new ArrayList<>();
        }
        int index = getIntent().getIntExtra(EXTRA_INDEX, 0);
        // Negative or too large indexes fall back to the first page; for example, index 5 with 3
        // images opens image 1.
        if (index < 0 || index >= images.size()) {
            index = 0;
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator = new TextView(this);
        indicator.setTextColor(Color.WHITE);
        indicator.setTextSize(16);
        // 16 dp converted to pixels, so a density of 2.0 gives 32 px of padding on each side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        indicator.setPadding(padding, padding, padding, padding);
        // Added after the pager, so the caption is drawn on top of the images.
        root.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);

        pager.setAdapter(new ImagePagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        // On an empty list the pager has no pages, and showIndicator returns early before any get
        // call.
        pager.setCurrentItem(index);
        // Called directly because the starting page may already be current (index 0), and then no
        // selection is reported for it.
        showIndicator(index);
    }

    /**
     * With 3 images, position 1 and name "cat" give "2/3  cat"; a null name gives just "2/3". The
     * empty check comes first because get(position) would throw on an empty list.
     */
    private void showIndicator(int position) {
        if (images.isEmpty()) {
            indicator.setText("");
            return;
        }
        String name = images.get(position).imgName;
        indicator.setText((position + 1) + "/" + images.size() + (name == null ? "" : "  " + name));
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new view is built for every page the pager asks for, and destroyItem drops it
            // again.
            ImageView imageView = new ImageView(ImageShowActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // The page must be inside the container before it is returned, or the pager has
            // nothing to show.
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Glide.with(ImageShowActivity.this).load(images.get(position).imgUrl).into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key is the view from instantiateItem, so removing it undoes exactly what that
            // method added.
            container.removeView((View) object);
        }
    }
}
