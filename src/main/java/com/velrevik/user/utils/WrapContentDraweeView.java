/*
 * Loads every URI set on the view through a new Fresco controller. When the final image is set,
 * the controller's listener sets the view's aspect ratio to the image's width over its height, so
 * the view's height follows the image.
 */
package com.velrevik.user.utils;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

// A SimpleDraweeView that takes the aspect ratio of the image it loads.
public class WrapContentDraweeView extends SimpleDraweeView {

    public WrapContentDraweeView(Context context) {
        super(context);
    }

    public WrapContentDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageURI(Uri uri, @Nullable Object callerContext) {
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                        // The height check avoids a division by zero. When the info is missing,
                        // the previous aspect ratio stays.
                        if (imageInfo != null && imageInfo.getHeight() > 0) {
                            // A 1200×800 image gives 1.5, so a view 300 px wide becomes 200 px
                            // tall.
                            setAspectRatio((float) imageInfo.getWidth() / imageInfo.getHeight());
                        }
                    }
                })
                .setCallerContext(callerContext)
                .setUri(uri)
                .setOldController(getController())
                .build();
        setController(controller);
    }
}
