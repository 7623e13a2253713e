/*
 * Holds only a nested callback interface through which a tap on a cycling image reports its
 * position and its view.
 */
package com.ht.myqrcard.Adapter;

import android.view.View;

public class CycleViewPager {


   public interface ImageCycleViewListener {

        /**
         * 单击图片事件
         *
         * @param position
         * @param imageView
         */
        public void onImageClick(int position, View imageView);

    }
}
