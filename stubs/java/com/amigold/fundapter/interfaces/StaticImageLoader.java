/* Stand-in for FunDapter's StaticImageLoader (com.amigold.fundapter.interfaces). */
package com.amigold.fundapter.interfaces;

import android.widget.ImageView;

public interface StaticImageLoader {

    void loadImage(Object item, ImageView imageView, int position);
}
