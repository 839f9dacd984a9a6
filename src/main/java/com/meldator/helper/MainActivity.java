/*
 * Runs a five-page tutorial in which a ViewPager pages through fragments while the activity owns a
 * shared set of buttons and text views from its own layout, shown or hidden to suit the selected
 * page. onCreate inflates the layout and starts analytics through SensorsUtils. initialize then
 * builds the fragment list, binds and positions those views by scaling from a 1280x720 design, and
 * installs the pager. Page changes, from swipes or from buttons calling setCurrentItem, pass
 * through onPageSelected into currentPage and showPage. Several buttons log a named action through
 * SensorsUtils before navigating or finishing.
 */
package com.meldator.helper;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends FragmentActivity {

    private final String errorTag = "------Error------";
    /**
     * Index of the selected page, assigned only in onPageSelected. The left, right and close
     * handlers branch on it.
     */
    private int currentPage = 0;
    private ViewPager pager;
    private PagerAdapter pagerAdapter;
    /**
     * Set to 5 in initialize and returned as the adapter's count, so it must not exceed the size
     * of the fragments list that getItem indexes.
     */
    private int pageCount;
    private ArrayList<Fragment> fragments;
    private Button leftButton, rightButton;
    private Button gameButton;
    private Button skipButton, enterButton;
    private Button closeButton;

    //fragment;
    Page1Fragment page1Fragment = new Page1Fragment();
    Page2Fragment page2Fragment = new Page2Fragment();
    Page3Fragment page3Fragment = new Page3Fragment();
    Page4Fragment page4Fragment = new Page4Fragment();
    Page5Fragment page5Fragment = new Page5Fragment();

    /**
     * Picks the starting page in onCreate: true opens intro index 0, false opens index 1.
     */
    private boolean isReturningUser = false;
    private boolean tutorialDone = false;
    /**
     * Views named pageN belong to pager index N-1. Each showPage method makes one group visible
     * and hides the rest.
     */
    private TextView page1Text1, page2Text2, page2Text3, page2Text4, page3Text2, page3Text3, page3Text4, page3Text5;
    private TextView page4Text2, page4Text3, page4Text4, page4Text5, page4Text6, page5Text2, page5Text3;
    private TextView page5Text4, page5Text5, page5Text6, page5Text7;
    /**
     * Shared title shown on indices 1 to 4; each showPage method sets its string.
     */
    private GradientColorTextView titleView;
    /**
     * Display size in pixels, the base for every scaled margin and width in bindViews.
     */
    private int screenWidth, screenHeight;


    private void prepareLayout(int pageId) {

    }

    /**
     * Order matters here. Defaults and restored state settle isReturningUser first. The fragment
     * list must exist before the adapter is built on it. bindViews runs before setupPager because
     * showPage, reached from the pager listener, uses the bound views.
     */
    private void initialize() {

        pageCount = 5;

        initDefaults();
        if (isReturningUser) {
            restoreState();
        }

        // A fragment's position in this list is its pager index, so Page1Fragment is index 0.
        fragments = new ArrayList<Fragment>();
        fragments.add(page1Fragment);
        fragments.add(page2Fragment);
        fragments.add(page3Fragment);
        fragments.add(page4Fragment);
        fragments.add(page5Fragment);

        bindViews();
        setupPager();
    }

    private void restoreState() {

    }

    private void initDefaults() {

    }

    /**
     * Connects the pager to the adapter. The listener keeps currentPage and the overlay in step
     * with each newly selected page, whether it was reached by a swipe or by setCurrentItem.
     */
    private void setupPager() {
        pager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new PageAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(pagerAdapter);
        // true asks ViewPager to draw pages from last to first while the transformer animates
        // them.
        pager.setPageTransformer(true, new TutorialPageTransformer());
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                showPage(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Looks up every overlay view and repositions it for the screen. Each design value is scaled
     * as screen size times design pixels divided by 1280 for widths or 720 for heights. The casts
     * require each view's parent layout params to be FrameLayout.LayoutParams.
     */
    private void bindViews() {
        leftButton = (Button) findViewById(R.id.left);
        rightButton = (Button) findViewById(R.id.right);
        closeButton = (Button) findViewById(R.id.close);
        titleView = (GradientColorTextView) findViewById(R.id.tv_title);
        gameButton = (Button) findViewById(R.id.btn_game);

        // Margins and widths are scaled from a 1280x720 design
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;

        FrameLayout.LayoutParams titleLp = (FrameLayout.LayoutParams)titleView.getLayoutParams();
        // On a 1080-pixel-high screen the top margin is 1080*48/720 = 72 px. Multiplying before
        // dividing keeps integer precision.
        titleLp.setMargins(0, screenHeight*48/720, 0, 0);
        // Writing the edited params back makes the view lay out again with them.
        titleView.setLayoutParams(titleLp);

        page1Text1 = (TextView) findViewById(R.id.page1_text1);

        page2Text2 = (TextView) findViewById(R.id.page2_text2);
        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) page2Text2.getLayoutParams();
        // The top margin scales with height and the right margin with width. On 1920x1080 this
        // gives top 1080*136/720 = 204 and right 1920*380/1280 = 570.
        layoutParams2.setMargins(0, screenHeight*136/720, screenWidth*380/1280, 0);
        page2Text2.setLayoutParams(layoutParams2);

        page2Text3 = (TextView) findViewById(R.id.page2_text3);
        FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) page2Text3.getLayoutParams();
        layoutParams3.setMargins(0, screenHeight*276/720, screenWidth*400/1280, 0);
        page2Text3.setLayoutParams(layoutParams3);

        page2Text4 = (TextView) findViewById(R.id.page2_text4);
        FrameLayout.LayoutParams layoutParams4 = (FrameLayout.LayoutParams) page2Text4.getLayoutParams();
        layoutParams4.setMargins(0, screenHeight*390/720, screenWidth*200/1280, 0);
        // The width is fixed too, so the text lays out in a box that scales with the screen
        // instead of its own content width.
        layoutParams4.width = screenWidth*190/1280;
        page2Text4.setLayoutParams(layoutParams4);

        page3Text2 = (TextView) findViewById(R.id.page3_text2);
        FrameLayout.LayoutParams layoutParams5 = (FrameLayout.LayoutParams) page3Text2.getLayoutParams();
        layoutParams5.setMargins(screenWidth*610/1280, screenHeight*470/720, 0, 0);
        // This box's left margin of 610 plus its width of 330 spans design x 610 to 940.
        layoutParams5.width = screenWidth*330/1280;
        page3Text2.setLayoutParams(layoutParams5);

        page3Text3 = (TextView) findViewById(R.id.page3_text3);
        FrameLayout.LayoutParams layoutParams6 = (FrameLayout.LayoutParams) page3Text3.getLayoutParams();
        layoutParams6.setMargins(0, screenHeight*390/720, screenWidth*320/1280, 0);
        layoutParams6.width = screenWidth*350/1280;
        page3Text3.setLayoutParams(layoutParams6);

        page3Text4 = (TextView) findViewById(R.id.page3_text4);
        FrameLayout.LayoutParams layoutParams7 = (FrameLayout.LayoutParams) page3Text4.getLayoutParams();
        layoutParams7.setMargins(screenWidth*120/1280, screenHeight*470/720, 0, 0);
        layoutParams7.width = screenWidth*330/1280;
        page3Text4.setLayoutParams(layoutParams7);

        page3Text5 = (TextView) findViewById(R.id.page3_text5);
        FrameLayout.LayoutParams layoutParams8 = (FrameLayout.LayoutParams) page3Text5.getLayoutParams();
        layoutParams8.setMargins(0, screenHeight*280/720, screenWidth*300/1280, 0);
        page3Text5.setLayoutParams(layoutParams8);

        page4Text2 = (TextView) findViewById(R.id.page4_text2);
        FrameLayout.LayoutParams layoutParams9 = (FrameLayout.LayoutParams) page4Text2.getLayoutParams();
        layoutParams9.setMargins(screenWidth*730/1280, screenHeight*450/720, 0, 0);
        layoutParams9.width = screenWidth*148/1280;
        page4Text2.setLayoutParams(layoutParams9);

        page4Text3 = (TextView) findViewById(R.id.page4_text3);
        FrameLayout.LayoutParams layoutParams10 = (FrameLayout.LayoutParams) page4Text3.getLayoutParams();
        layoutParams10.setMargins(screenWidth*556/1280, screenHeight*450/720, 0, 0);
        layoutParams10.width = screenWidth*148/1280;
        page4Text3.setLayoutParams(layoutParams10);

        page4Text4 = (TextView) findViewById(R.id.page4_text4);
        FrameLayout.LayoutParams layoutParams11 = (FrameLayout.LayoutParams) page4Text4.getLayoutParams();
        layoutParams11.setMargins(screenWidth*228/1280, screenHeight*330/720, 0, 0);
        layoutParams11.width = screenWidth*296/1280;
        page4Text4.setLayoutParams(layoutParams11);

        page4Text5 = (TextView) findViewById(R.id.page4_text5);
        FrameLayout.LayoutParams layoutParams12 = (FrameLayout.LayoutParams) page4Text5.getLayoutParams();
        layoutParams12.setMargins(screenWidth*228/1280, screenHeight*500/720, 0, 0);
        layoutParams12.width = screenWidth*296/1280;
        page4Text5.setLayoutParams(layoutParams12);

        page4Text6 = (TextView) findViewById(R.id.page4_text6);
        FrameLayout.LayoutParams layoutParams13 = (FrameLayout.LayoutParams) page4Text6.getLayoutParams();
        layoutParams13.setMargins(0, screenHeight*420/720, screenWidth*158/1280, 0);
        layoutParams13.width = screenWidth*200/1280;
        page4Text6.setLayoutParams(layoutParams13);

        page5Text2 = (TextView) findViewById(R.id.page5_text2);
        FrameLayout.LayoutParams layoutParams14 = (FrameLayout.LayoutParams) page5Text2.getLayoutParams();
        // Text2 to Text4 share one top margin and step across by left margin, forming a row. Text5
        // to Text7 repeat this at 272 with fixed widths.
        layoutParams14.setMargins(screenWidth*274/1280, screenHeight*236/720, 0, 0);
        page5Text2.setLayoutParams(layoutParams14);

        page5Text3 = (TextView) findViewById(R.id.page5_text3);
        FrameLayout.LayoutParams layoutParams15 = (FrameLayout.LayoutParams) page5Text3.getLayoutParams();
        layoutParams15.setMargins(screenWidth*566/1280, screenHeight*236/720, 0, 0);
        page5Text3.setLayoutParams(layoutParams15);

        page5Text4 = (TextView) findViewById(R.id.page5_text4);
        FrameLayout.LayoutParams layoutParams16 = (FrameLayout.LayoutParams) page5Text4.getLayoutParams();
        layoutParams16.setMargins(screenWidth*860/1280, screenHeight*236/720, 0, 0);
        page5Text4.setLayoutParams(layoutParams16);

        page5Text5 = (TextView) findViewById(R.id.page5_text5);
        FrameLayout.LayoutParams layoutParams17 = (FrameLayout.LayoutParams) page5Text5.getLayoutParams();
        layoutParams17.setMargins(screenWidth*220/1280, screenHeight*272/720, 0, 0);
        layoutParams17.width = screenWidth*260/1280;
        page5Text5.setLayoutParams(layoutParams17);
        
        page5Text6 = (TextView) findViewById(R.id.page5_text6);
        FrameLayout.LayoutParams layoutParams18 = (FrameLayout.LayoutParams) page5Text6.getLayoutParams();
        layoutParams18.setMargins(screenWidth*518/1280, screenHeight*272/720, 0, 0);
        layoutParams18.width = screenWidth*260/1280;
        page5Text6.setLayoutParams(layoutParams18);

        page5Text7 = (TextView) findViewById(R.id.page5_text7);
        FrameLayout.LayoutParams layoutParams19 = (FrameLayout.LayoutParams) page5Text7.getLayoutParams();
        layoutParams19.setMargins(screenWidth*814/1280, screenHeight*272/720, 0, 0);
        layoutParams19.width = screenWidth*260/1280;
        page5Text7.setLayoutParams(layoutParams19);

        FrameLayout.LayoutParams layoutParams20 = (FrameLayout.LayoutParams) gameButton.getLayoutParams();
        // Only a bottom margin is set, so the button's distance from the bottom scales with screen
        // height.
        layoutParams20.setMargins(0, 0, 0, screenHeight*100/720);
        gameButton.setLayoutParams(layoutParams20);

        skipButton = (Button)findViewById(R.id.btn_skip_helper);
        enterButton = (Button)findViewById(R.id.btn_enter_helper);
        FrameLayout.LayoutParams layoutParams21 = (FrameLayout.LayoutParams)skipButton.getLayoutParams();
        // Skip keeps 646/1280 of the width clear on its right and Enter starts 660/1280 from the
        // left, leaving a scaled gap around the centre.
        layoutParams21.setMargins(0, screenHeight*120/720, screenWidth*646/1280, 0);
        skipButton.setLayoutParams(layoutParams21);
        FrameLayout.LayoutParams layoutParams22 = (FrameLayout.LayoutParams)enterButton.getLayoutParams();
        layoutParams22.setMargins(screenWidth*660/1280, screenHeight*120/720, 0, 0);
        enterButton.setLayoutParams(layoutParams22);

        // Give both buttons the width of the wider one once they are laid out
        final Timer timer = new Timer();
        // getWidth is 0 until the first layout, so the check waits 100 ms. Timer runs on its own
        // thread, hence runOnUiThread before touching the views; the one task ends that thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int skipWidth = skipButton.getWidth();
                        int enterWidth = enterButton.getWidth();
                        // Only the narrower button is widened. Widths 180 and 240 make skip 240;
                        // on a tie, skip is set to the equal width.
                        if(skipWidth > enterWidth){
                            enterButton.setWidth(skipWidth);
                        }else{
                            skipButton.setWidth(enterWidth);
                        }
                    }
                });
            }
        }, 100);
    }

    /**
     * Intro at index 0 shows only skip, enter and page1Text1. Every showPage method sets the
     * visibility of every overlay view, so nothing carries over from the previous page, and a new
     * overlay view must be handled in all five.
     */
    private void showPage0() {
        prepareLayout(0);
        closeButton.setVisibility(View.INVISIBLE);
        leftButton.setVisibility(View.INVISIBLE);
        rightButton.setVisibility(View.INVISIBLE);
        gameButton.setVisibility(View.INVISIBLE);
        skipButton.setVisibility(View.VISIBLE);
        enterButton.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.INVISIBLE);
        page1Text1.setVisibility(View.VISIBLE);
        page2Text2.setVisibility(View.INVISIBLE);
        page2Text3.setVisibility(View.INVISIBLE);
        page2Text4.setVisibility(View.INVISIBLE);
        page3Text2.setVisibility(View.INVISIBLE);
        page3Text3.setVisibility(View.INVISIBLE);
        page3Text4.setVisibility(View.INVISIBLE);
        page3Text5.setVisibility(View.INVISIBLE);
        page4Text2.setVisibility(View.INVISIBLE);
        page4Text3.setVisibility(View.INVISIBLE);
        page4Text4.setVisibility(View.INVISIBLE);
        page4Text5.setVisibility(View.INVISIBLE);
        page4Text6.setVisibility(View.INVISIBLE);
        page5Text2.setVisibility(View.INVISIBLE);
        page5Text3.setVisibility(View.INVISIBLE);
        page5Text4.setVisibility(View.INVISIBLE);
        page5Text5.setVisibility(View.INVISIBLE);
        page5Text6.setVisibility(View.INVISIBLE);
        page5Text7.setVisibility(View.INVISIBLE);
    }

    /**
     * Index 1 shows close and right but hides left, so leaving this page backwards needs a swipe
     * or Back. It shows the page2 text views under the page2_text1 title.
     */
    private void showPage1() {
        prepareLayout(0);
        closeButton.setVisibility(View.VISIBLE);
        leftButton.setVisibility(View.INVISIBLE);
        rightButton.setVisibility(View.VISIBLE);
        gameButton.setVisibility(View.INVISIBLE);
        skipButton.setVisibility(View.INVISIBLE);
        enterButton.setVisibility(View.INVISIBLE);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(R.string.page2_text1);
        page1Text1.setVisibility(View.INVISIBLE);
        page2Text2.setVisibility(View.VISIBLE);
        page2Text3.setVisibility(View.VISIBLE);
        page2Text4.setVisibility(View.VISIBLE);
        page3Text2.setVisibility(View.INVISIBLE);
        page3Text3.setVisibility(View.INVISIBLE);
        page3Text4.setVisibility(View.INVISIBLE);
        page3Text5.setVisibility(View.INVISIBLE);
        page4Text2.setVisibility(View.INVISIBLE);
        page4Text3.setVisibility(View.INVISIBLE);
        page4Text4.setVisibility(View.INVISIBLE);
        page4Text5.setVisibility(View.INVISIBLE);
        page4Text6.setVisibility(View.INVISIBLE);
        page5Text2.setVisibility(View.INVISIBLE);
        page5Text3.setVisibility(View.INVISIBLE);
        page5Text4.setVisibility(View.INVISIBLE);
        page5Text5.setVisibility(View.INVISIBLE);
        page5Text6.setVisibility(View.INVISIBLE);
        page5Text7.setVisibility(View.INVISIBLE);
    }

    /**
     * Indices 2 and 3 show both arrows and close. They differ only in the title and in which text
     * group is visible.
     */
    private void showPage2() {
        prepareLayout(0);
        closeButton.setVisibility(View.VISIBLE);
        leftButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
        gameButton.setVisibility(View.INVISIBLE);
        skipButton.setVisibility(View.INVISIBLE);
        enterButton.setVisibility(View.INVISIBLE);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(R.string.page3_text1);
        page1Text1.setVisibility(View.INVISIBLE);
        page2Text2.setVisibility(View.INVISIBLE);
        page2Text3.setVisibility(View.INVISIBLE);
        page2Text4.setVisibility(View.INVISIBLE);
        page3Text2.setVisibility(View.VISIBLE);
        page3Text3.setVisibility(View.VISIBLE);
        page3Text4.setVisibility(View.VISIBLE);
        page3Text5.setVisibility(View.VISIBLE);
        page4Text2.setVisibility(View.INVISIBLE);
        page4Text3.setVisibility(View.INVISIBLE);
        page4Text4.setVisibility(View.INVISIBLE);
        page4Text5.setVisibility(View.INVISIBLE);
        page4Text6.setVisibility(View.INVISIBLE);
        page5Text2.setVisibility(View.INVISIBLE);
        page5Text3.setVisibility(View.INVISIBLE);
        page5Text4.setVisibility(View.INVISIBLE);
        page5Text5.setVisibility(View.INVISIBLE);
        page5Text6.setVisibility(View.INVISIBLE);
        page5Text7.setVisibility(View.INVISIBLE);
    }

    private void showPage3() {
        prepareLayout(0);
        closeButton.setVisibility(View.VISIBLE);
        leftButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
        gameButton.setVisibility(View.INVISIBLE);
        skipButton.setVisibility(View.INVISIBLE);
        enterButton.setVisibility(View.INVISIBLE);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(R.string.page4_text1);
        page1Text1.setVisibility(View.INVISIBLE);
        page2Text2.setVisibility(View.INVISIBLE);
        page2Text3.setVisibility(View.INVISIBLE);
        page2Text4.setVisibility(View.INVISIBLE);
        page3Text2.setVisibility(View.INVISIBLE);
        page3Text3.setVisibility(View.INVISIBLE);
        page3Text4.setVisibility(View.INVISIBLE);
        page3Text5.setVisibility(View.INVISIBLE);
        page4Text2.setVisibility(View.VISIBLE);
        page4Text3.setVisibility(View.VISIBLE);
        page4Text4.setVisibility(View.VISIBLE);
        page4Text5.setVisibility(View.VISIBLE);
        page4Text6.setVisibility(View.VISIBLE);
        page5Text2.setVisibility(View.INVISIBLE);
        page5Text3.setVisibility(View.INVISIBLE);
        page5Text4.setVisibility(View.INVISIBLE);
        page5Text5.setVisibility(View.INVISIBLE);
        page5Text6.setVisibility(View.INVISIBLE);
        page5Text7.setVisibility(View.INVISIBLE);
    }

    /**
     * On the last page the right arrow is hidden and the game button appears, with its label set
     * here.
     */
    private void showPage4() {
        prepareLayout(1);
        closeButton.setVisibility(View.VISIBLE);
        leftButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.INVISIBLE);
        gameButton.setVisibility(View.VISIBLE);
        gameButton.setText(R.string.page0_text4);
        skipButton.setVisibility(View.INVISIBLE);
        enterButton.setVisibility(View.INVISIBLE);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(R.string.page5_text1);
        page1Text1.setVisibility(View.INVISIBLE);
        page2Text2.setVisibility(View.INVISIBLE);
        page2Text3.setVisibility(View.INVISIBLE);
        page2Text4.setVisibility(View.INVISIBLE);
        page3Text2.setVisibility(View.INVISIBLE);
        page3Text3.setVisibility(View.INVISIBLE);
        page3Text4.setVisibility(View.INVISIBLE);
        page3Text5.setVisibility(View.INVISIBLE);
        page4Text2.setVisibility(View.INVISIBLE);
        page4Text3.setVisibility(View.INVISIBLE);
        page4Text4.setVisibility(View.INVISIBLE);
        page4Text5.setVisibility(View.INVISIBLE);
        page4Text6.setVisibility(View.INVISIBLE);
        page5Text2.setVisibility(View.VISIBLE);
        page5Text3.setVisibility(View.VISIBLE);
        page5Text4.setVisibility(View.VISIBLE);
        page5Text5.setVisibility(View.VISIBLE);
        page5Text6.setVisibility(View.VISIBLE);
        page5Text7.setVisibility(View.VISIBLE);
    }

    /**
     * Indices outside 0 to 4 match no case and leave the overlay unchanged.
     */
    public void showPage(int index) {
        switch (index) {
            case 0:
                showPage0();
                break;
            case 1:
                showPage1();
                break;
            case 2:
                showPage2();
                break;
            case 3:
                showPage3();
                break;
            case 4:
                showPage4();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // On index 0 Back runs the default behaviour. Otherwise it steps the pager back one page,
        // which updates the overlay through onPageSelected.
        if (pager.getCurrentItem() == 0)
            super.onBackPressed();
        else
            pager.setCurrentItem(pager.getCurrentItem() - 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        SensorsUtils.initAnalytics(this);
        initialize();
        // showPage is also called directly, so the opening page's overlay is set here rather than
        // left to the page listener.
        if (isReturningUser) {
            pager.setCurrentItem(0);
            showPage(0);
        } else {
            pager.setCurrentItem(1);
            showPage(1);
        }

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At index 0 the activity finishes instead of stepping back.
                if (currentPage > 0) {
                    pager.setCurrentItem(pager.getCurrentItem() - 1);
                } else {
                    MainActivity.this.finish();
                }
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("MainActivity", String.format("cur:%d, pages:%d", currentPage, pageCount));
                // ViewPager clamps the target to its last page. The right button is hidden on the
                // last page in any case.
                if (currentPage < pageCount) {
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                } else {
                    MainActivity.this.finish();
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs the page closed from as Skip1 to Skip4. Index 0 logs nothing, and the
                // activity finishes in every case.
                switch (currentPage) {
                    case 1:
                        SensorsUtils.trackUserAction("Skip1");
                        break;
                    case 2:
                        SensorsUtils.trackUserAction("Skip2");
                        break;
                    case 3:
                        SensorsUtils.trackUserAction("Skip3");
                        break;
                    case 4:
                        SensorsUtils.trackUserAction("Skip4");
                        break;
                    default:
                        break;
                }
                finish();
            }
        });

        gameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SensorsUtils.trackUserAction("Tutorial_Search");
                // Starts a search activity in another package by explicit component. If starting
                // it throws, the exception is swallowed, and the tutorial finishes either way.
                try {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.meldator.launcher", "com.meldator.launcher.game.SearchActivity"));
                    startActivity(intent);
                } catch (Exception e) {

                }
                MainActivity.this.finish();
            }
        });
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skip on the intro logs Tutorial_Skip and leaves the tutorial.
                SensorsUtils.trackUserAction("Tutorial_Skip");
                MainActivity.this.finish();
            }
        });
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SensorsUtils.trackUserAction("Tutorial_enter");
                // Jumps to index 1, after which onPageSelected updates currentPage and the
                // overlay.
                pager.setCurrentItem(1);
            }
        });
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Supplies pages from the activity's fragments list, which is also passed in. The count comes
     * from pageCount, not the list size.
     */
    private class PageAdapter extends FragmentPagerAdapter {

        private ArrayList<Fragment> fragments;

        public PageAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int index) {
            // Index i returns the i-th fragment from the activity's list, so an index at or past
            // the list size would throw.
            return MainActivity.this.fragments.get(index);
        }

        @Override
        public int getCount() {
            return pageCount;
        }

    }

}
