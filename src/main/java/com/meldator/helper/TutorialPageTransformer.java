/*
 * A ViewPager page transformer that sets each page's alpha from its scroll offset, so pages
 * cross-fade during a swipe.
 */
package com.meldator.helper;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Fades each page with its distance from the centre: alpha 1 at position 0, and 0 once the page
 * is wholly off screen (|position| >= 1).
 */
public class TutorialPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        // Mid-swipe both pages sit at ±0.5 and get alpha 0.5; Math.max keeps farther pages at 0.
        page.setAlpha(Math.max(0, 1 - Math.abs(position)));
    }

}
