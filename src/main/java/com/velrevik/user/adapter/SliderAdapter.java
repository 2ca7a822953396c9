/*
 * Pages image banners from sliderList in a ViewPager, with one inflated view per page. Tapping an
 * image opens its link in a Custom Tab styled with the app's primary colors. Each page view is
 * added in instantiateItem and removed in destroyItem, and the view itself is the page key that
 * isViewFromObject checks.
 */
package com.velrevik.user.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velrevik.user.R;
import com.velrevik.user.model.SliderModel;

import java.util.ArrayList;

public class SliderAdapter extends PagerAdapter {
    Context context;
    public ArrayList sliderList;

    public SliderAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return sliderList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself, so identity comparison is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_slider, container, false);
        SimpleDraweeView imgSlider = view.findViewById(R.id.imgSlider);
        // final so the click listener can capture this page's model.
        final SliderModel sliderModel = (SliderModel) sliderList.get(position);
        // Same rule as notification images: values starting with "http" load as is, and others get
        // the host prefix.
        if (sliderModel.getImage().startsWith("http")) {
            imgSlider.setImageURI(sliderModel.getImage());
        } else {
            imgSlider.setImageURI("https://app-host.example/" + sliderModel.getImage());
        }
        imgSlider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty link makes the tap do nothing; getLink must not return null.
                if (!sliderModel.getLink().equals("")) {
                    CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
                    intentBuilder.setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    intentBuilder.setSecondaryToolbarColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
                    // Any launch failure, for example no app able to open the URI, is swallowed,
                    // so the tap does nothing.
                    try {
                        intentBuilder.build().launchUrl(context, Uri.parse(sliderModel.getLink()));
                    } catch (Exception e) {

                    }
                }
            }
        });
        // The view was inflated with attachToRoot false, so it must be added here; PagerAdapter
        // expects the page to be in the container when this returns.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the view returned by instantiateItem for this position, so the cast holds.
        container.removeView((View) object);
    }
}
