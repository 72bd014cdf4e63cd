/*
 * Shows four guide images in a ViewPager with an icon row tracking the current page. The type code
 * from SplashActivity is handed to WelcomeAdapter, and the adapter's login is triggered either by
 * a leftward drag of more than 100 px on the last page, at most once, or by the back key.
 */
package com.hd.ytb.activitys.activity_base;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.hd.ytb.R;
import com.hd.ytb.adapter.adapter_base.IconAdapterUtils;
import com.hd.ytb.adapter.adapter_base.ImageIconAdapter;
import com.hd.ytb.adapter.adapter_base.WelcomeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */
public class WelcomeActivity extends BaseActivity implements View.OnTouchListener {
    /**
     * Route codes shared with SplashActivity, which picks one from the saved session and passes it
     * in the intent.
     */
    public static final int TYPE_GO_MAIN = 0;
    public static final int TYPE_GO_LOGIN = 1;
    public static final int TYPE_GO_INFO = 2;
    public static final int TYPE_GO_LOOK = 3;
    private ViewPager vp_welcome;
    private List<Integer> list;
    private WelcomeAdapter adapter;
    private ImageIconAdapter iconAdapter;
    private GridView gridViewIcon;

    private int currentItem = 0;// 记录当前显示的ViewPager的序号
    /**
     * X coordinate of the last ACTION_DOWN, compared against each move event.
     */
    private int lastX = 0;
    private int type;
    private boolean isFirstScroll = true;


    public static void actionStart(Context context, int type) {
        Intent intent = new Intent(context, WelcomeActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_welcome;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                lastX = (int) event.getX();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // A leftward drag beyond 100 px counts: down at x=500 then a move at x=380 gives
                // 120, which triggers login on the last page.
                if (lastX - event.getX() > 100) {
                    // isFirstScroll makes this fire once even though many move events follow.
                    if (currentItem == list.size() - 1 && isFirstScroll) {
                        isFirstScroll = false;
                        adapter.login();
                    }
                }
                break;
            }
        }
        // Returning false leaves the ViewPager to handle the swipe itself.
        return false;
    }

    @Override
    public void initView() {
        vp_welcome = ((ViewPager) findViewById(R.id.vp_welcome));
        gridViewIcon = ((GridView) findViewById(R.id.gridView_icon));
    }

    @Override
    public void initEvent() {
        vp_welcome.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // onPageScrolled reports the page at the left edge of the scroll, so currentItem
                // follows drags as well as settled pages.
                currentItem = arg0;
                iconAdapter.updateIndex(currentItem);

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        vp_welcome.setOnTouchListener(this);


    }

    @Override
    public void initValue() {
        Intent intent = getIntent();
        // Defaults to TYPE_GO_LOGIN when no type extra is given.
        type = intent.getIntExtra("type", TYPE_GO_LOGIN);
        list = new ArrayList<Integer>();

        list.add(R.drawable.app_start1);
        list.add(R.drawable.app_start2);
        list.add(R.drawable.app_start3);
        list.add(R.drawable.app_start4);

        adapter = new WelcomeAdapter(this, list, type);
        vp_welcome.setAdapter(adapter);


        // The icon count matches the number of guide images.
        iconAdapter = IconAdapterUtils.setIconAdapter(this, gridViewIcon, list.size());

    }

    @Override
    public void onBackPressed() {
        // Back routes through the adapter's login, not guarded by isFirstScroll, before the
        // default back handling.
        adapter.login();
        super.onBackPressed();
    }

}
