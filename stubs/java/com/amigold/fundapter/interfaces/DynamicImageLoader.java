/* Stand-in for FunDapter's DynamicImageLoader (com.amigold.fundapter.interfaces). */
package com.amigold.fundapter.interfaces;

import android.widget.ImageView;

public interface DynamicImageLoader {

    void loadImage(String url, ImageView imageView);
}
