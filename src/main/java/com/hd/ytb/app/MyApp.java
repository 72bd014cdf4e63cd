/*
 * Runs once when the process starts. It sets up the push, map, analytics, payment, image-loading,
 * HTTP, database and customer-service SDKs, and it keeps the application context and screen
 * density in static fields for static getters. MultiDex is installed in attachBaseContext, which
 * runs before onCreate. Inside onCreate, initConfig must come before initDB because initDB reads
 * the database name from the preferences it opens. The static getters return null or 0 until
 * onCreate has run.
 */
package com.hd.ytb.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.DisplayMetrics;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.hd.ytb.db.DbHelper;
import com.hd.ytb.utils.FileUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.qiyu.QiYuUtil;
import com.hd.ytb.utils.qiyu.UnicornGlideLoader;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.qiyukf.unicorn.api.Unicorn;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import org.xutils.x;

public class MyApp extends MultiDexApplication{
	private static Context appContext;
    private static float screenDensity;
	/**
	 * Null until initConfig runs; anything that reads it earlier in onCreate throws
	 * NullPointerException.
	 */
	public SharedPreferences settings;
    public DbHelper db;
	
  @Override
  public void onCreate(){
  	super.onCreate();
    // Set first so that code running during the later init steps can already call getAppContext.
    appContext = getApplicationContext();
	initWxPay();
    // Must stay ahead of initDB, which dereferences settings.
    initConfig();
    initDB();
  	
  	initImageLoader();
     initXUtils();
    initCrashHandler();
    FileUtils.initDir();
    initJPush();
    initScreenDensity();
      SDKInitializer.initialize(getApplicationContext());
      MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
      MobclickAgent.setCheckDevice(true);
      //七鱼客服
      Unicorn.init(this, "YOUR_QIYU_APP_KEY", QiYuUtil.options(), new UnicornGlideLoader());

  }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files before onCreate touches classes that may live in them.
        MultiDex.install(this);
    }

    private void initCrashHandler() {
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(this);
    }


    private void initImageLoader() {
      	// Decoding threads run at NORM_PRIORITY - 2 (5 - 2 = 3) so they yield to the UI. The
      	// memory cache keeps one size per image, disk file names are MD5 hashes of the URL, and
      	// LIFO order loads the newest requests first.
      	ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
  				getApplicationContext()).threadPriority(Thread.NORM_PRIORITY - 2)
  				.denyCacheImageMultipleSizesInMemory()
  				.discCacheFileNameGenerator(new Md5FileNameGenerator())
  				.tasksProcessingOrder(QueueProcessingType.LIFO)
  				.build();
      	ImageLoader.getInstance().init(config);		
      }

    private void initDB() {
        db=new DbHelper(getApplicationContext());
        // The database name comes from the "dataBase" preference and falls back to "YTB_DB" when
        // the key is absent.
        db.init(settings.getString("dataBase","YTB_DB"),1);
    }
    
    private void initConfig() {
   		settings = getSharedPreferences("share_data", Context.MODE_PRIVATE);
	}

    private void initXUtils() {
        //xUtils3
        x.Ext.init(this);
        x.Ext.setDebug(true);
    }

	private void initJPush() {
		JPushInterface.setDebugMode(true);
	    JPushInterface.init(this);
	}

    private void initWxPay() {
        IWXAPI wxapi = WXAPIFactory.createWXAPI(this,
                Constants.APP_ID);
        // The registration result is only logged, so a failure does not stop startup.
        boolean b = wxapi.registerApp(Constants.APP_ID);
        Lg.e("app init", "微信注册结果:" + b);
    }

    public static Context getAppContext() {
        return appContext;
    }
    private void initScreenDensity(){
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Density is the dp-to-pixel factor; at 2.0, a 20dp width is 40 pixels.
        screenDensity = dm.density;
    }
    public static float getScreenDensity(){
        return  screenDensity;
    }

}
