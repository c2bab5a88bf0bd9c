/*
 * Stand-in for the image slider library's ImageSlider, which is not served here: a pager that shows the slides one at
 * a time, swipeable, and reports the position of a tapped slide to the item click listener.
 */
package com.denzcoskun.imageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.denzcoskun.imageslider.interfaces.ItemClickListener;
import com.denzcoskun.imageslider.models.SlideModel;

import java.util.List;

/**
 * Every slide here is one CENTER_CROP image from a drawable. Unlike the library's ImageSlider,
 * this stub draws no indicator dots and no titles, and it never auto-cycles, so slides change only
 * when swiped.
 */
public class ImageSlider extends ViewPager {
    private ItemClickListener itemClickListener;

    public ImageSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageList(final List<SlideModel> imageList) {
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView slide = new ImageView(container.getContext());
                slide.setScaleType(ImageView.ScaleType.CENTER_CROP);
                slide.setImageResource(imageList.get(position).imageRes);
                slide.setOnClickListener(v -> {
                    if (itemClickListener != null) {
                        itemClickListener.onItemSelected(position);
                    }
                });
                container.addView(slide);
                return slide;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
