/*
 * Shows picked images as thumbnails beside an add view, up to a maximum count. A click on the add
 * view is only forwarded to the registered listener, and the caller supplies paths through
 * addImages or setImages. Each thumbnail keeps its path as its tag, and getImages reads those tags
 * back in display order. Clicking a thumbnail removes it when removal is enabled.
 */
package com.example.xinxinxiangyue.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.base.BaseApplication;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

public class ImagesPaneView extends RelativeLayout {

    LinearLayout imagespaneview_images;
    View imagespaneview_addimages;
    private Context context;
    /**
     * Limit on the image container's child count, default 6. It is checked before each add, so
     * lowering it does not remove images already shown.
     */
    private int maxcout = 6;
    /**
     * Read when a thumbnail is clicked, so changing it also affects thumbnails already shown.
     */
    private boolean isRemove = true;
    private AddImagesClickListener addImagesClickListener;

    public ImagesPaneView(Context context) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.imagespaneview, this, false);
        imagespaneview_images = view.findViewById(R.id.imagespaneview_images);
        imagespaneview_addimages = view.findViewById(R.id.imagespaneview_addimages);
        addView(view);

        imagespaneview_addimages.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addImagesClickListener != null) {
                    addImagesClickListener.OnClick(v);
                }
            }
        });
    }

    public ImagesPaneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.imagespaneview, this, false);
        imagespaneview_images = view.findViewById(R.id.imagespaneview_images);
        imagespaneview_addimages = view.findViewById(R.id.imagespaneview_addimages);
        addView(view);

        // Forwards clicks on the add view to the listener.
        imagespaneview_addimages.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addImagesClickListener != null) {
                    addImagesClickListener.OnClick(v);
                }
            }
        });
    }

    public void setMaxcout(int maxcout) {
        this.maxcout = maxcout;
    }

    public void setIsRemove(boolean isRemove) {
        this.isRemove = isRemove;
    }

    /**
     * Only ImageView children with a non-null tag are collected; each tag is a path given to
     * addImages or setImages.
     */
    public List<String> getImages() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < imagespaneview_images.getChildCount(); i++) {
            View view = imagespaneview_images.getChildAt(i);
            if (view instanceof ImageView) {
                Object object = view.getTag();
                if (object != null) {
                    String path = String.valueOf(object);
                    list.add(path);
                }
            }

        }
        return list;
    }

    /**
     * Appends rather than replaces, and stops at the first path over the limit with a single
     * toast: with 4 shown, a max of 6 and 5 paths, two are added and the rest are dropped.
     */
    public void setImages(List<String> paths) {
        if (paths == null) {
            return;
        }
        for (int i = 0; i < paths.size(); i++) {

            if (imagespaneview_images.getChildCount() >= maxcout) {
                Toasty.normal(context, "最多只能选择" + +maxcout + "张").show();
                break;
            }
            final ImageView imageView = new ImageView(context);
            imageView.setLeft(5);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Reuses the add view's layout params so thumbnails take the same size as the add
            // view.
            imageView.setLayoutParams(imagespaneview_addimages.getLayoutParams());
            // Loads through the application context, so the request follows the application's
            // lifecycle rather than this view's.
            Glide.with(BaseApplication.getInstance()).load(paths.get(i)).into(imageView);
            imageView.setTag(paths.get(i));
            imagespaneview_images.addView(imageView);
            imagespaneview_images.invalidate();
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isRemove) {
                        // Looks up the index at click time because earlier removals shift
                        // positions.
                        removeImage(imagespaneview_images.indexOfChild(imageView));
                    }
                }
            });
        }
    }

    public View getAddImageView() {
        return imagespaneview_addimages;
    }

    /**
     * Adds a single thumbnail. A null path is ignored, and at the limit a toast is shown and
     * nothing is added.
     */
    public void addImages(String path) {
        if (path == null) {
            return;
        }

        if (imagespaneview_images.getChildCount() >= maxcout) {
            Toasty.normal(context, "最多只能选择" + +maxcout + "张").show();
            return;
        }
        final ImageView imageView = new ImageView(context);
        imageView.setLeft(5);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(imagespaneview_addimages.getLayoutParams());
        Glide.with(BaseApplication.getInstance()).load(path).into(imageView);
        imageView.setTag(path);
        imagespaneview_images.addView(imageView);
        imagespaneview_images.invalidate();

        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRemove) {
                    removeImage(imagespaneview_images.indexOfChild(imageView));
                }
            }
        });
    }

    /**
     * Does nothing for an index past the last child or for a child that is not an ImageView.
     */
    public void removeImage(int i) {
        if (i <= imagespaneview_images.getChildCount() - 1) {
            View view = imagespaneview_images.getChildAt(i);
            if (view instanceof ImageView) {
                imagespaneview_images.removeViewAt(i);
                imagespaneview_images.invalidate();
            }
        }
    }

    public void setAddImagesClickListener(AddImagesClickListener addImagesClickListener) {
        this.addImagesClickListener = addImagesClickListener;
    }

    /**
     * Callback for clicks on the add view; with no listener set, those clicks do nothing.
     */
    public interface AddImagesClickListener {
        public void OnClick(View view);
    }

}
