/*
 * An ImageView that stores a drawable resource id apart from what it shows. setImageResourceId
 * only records the id, and updateContent draws it, replacing any bitmap set in the meantime, such
 * as one the loader delivered.
 */
package com.brinevik.mbank.lz.eliveeout.android.widget.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MenuImageView extends ImageView {
    private int imageResourceId;

    public MenuImageView(Context context) {
        super(context);
    }

    public MenuImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getImageResourceId() {
        return imageResourceId;
    }

    public void setImageResourceId(int imageResourceId) {
        this.imageResourceId = imageResourceId;
    }

    public void updateContent() {
        setImageResource(imageResourceId);
    }

}
