/*
 * A barcode scanner screen in which frames decoded from the camera preview and images picked from
 * the album both reach handleDecode. There the text is classified by ShowQRCodeDialogUtils into a
 * QrResult whose state chooses the route: a numeric code starts one of three phone-number lookups
 * picked by the launch type, a pad-login code opens ScanToLoginPadActivity, and anything else
 * opens a link. The camera opens only after onResume has run and the preview surface exists, and
 * it is released in onPause. Each lookup posts the shared reqMap to the server and closes the
 * scanner when the request finishes.
 */
package com.hd.ytb.zxing;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.activitys.activity_base.WebActivity;
import com.hd.ytb.activitys.activity_empty_page.EmptyPageActivity;
import com.hd.ytb.activitys.activity_login.ApplyBindBossActivity;
import com.hd.ytb.activitys.activity_offline_partner.OffLinePartnerSupplierApplyActivity;
import com.hd.ytb.activitys.activity_offline_partner.OffLinePartnerSupplierDetailsActivity;
import com.hd.ytb.activitys.activity_partner.PartnerCustomerApplyActivity;
import com.hd.ytb.activitys.activity_partner.PartnerCustomerDetailsActivity;
import com.hd.ytb.activitys.activity_scan_login.ScanToLoginPadActivity;
import com.hd.ytb.bean.bean_base.QrResult;
import com.hd.ytb.bean.bean_login.GetFindBossInputBean;
import com.hd.ytb.bean.bean_offline_partner.SearchPhone2AddSupplierBean;
import com.hd.ytb.bean.bean_partner.GetCheckPhoneWhenSearch;
import com.hd.ytb.dialog.ShowQRCodeDialogUtils;
import com.hd.ytb.enum_define.PartnerSources;
import com.hd.ytb.request.LoginRequest;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.CheckAppUpdateUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.ImageUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.MyStringUtils;
import com.hd.ytb.utils.Tst;
import com.hd.ytb.zxing.camera.CameraManager;
import com.hd.ytb.zxing.decoding.CaptureActivityHandler;
import com.hd.ytb.zxing.decoding.DecodeImage;
import com.hd.ytb.zxing.decoding.InactivityTimer;
import com.hd.ytb.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Pattern;

public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {

	/**
	 * Created on the first successful camera open and dropped in onPause. getHandler exposes it,
	 * so it is null while paused or when the camera failed to open.
	 */
	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * Set by surfaceCreated and cleared by surfaceDestroyed; onResume uses it to choose between
	 * opening the camera at once and waiting for the callback.
	 */
	private boolean hasSurface;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	/**
	 * playBeep is recomputed on every onResume from the ringer mode; vibrate is set to true there
	 * and never cleared in this class.
	 */
	private boolean playBeep;
	private boolean vibrate;

	private int type;//0表示绑定，1表示扫描添加客户，2表示扫描添加供应商
	public final static int TYPE_BIND_BOSS = 0;//绑定老板
	public final static int TYPE_ONLINE = 1;//绑定客户
	public final static int TYPE_OFFLINE = 2;//绑定供应商

	private ImageView title_back, title_icon;
	private TextView title_album, title_text;
	private RelativeLayout title_bg;
	
	/**
	 * The beep plays at 10% volume on both channels, and the vibration lasts 200 ms.
	 */
	private static final float BEEP_VOLUME = 0.10f;
	private static final long VIBRATE_DURATION = 200L;
	/**
	 * Both are reset to null in onResume before the handler is built, so the handler receives null
	 * for formats and charset.
	 */
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	
	/**
	 * The three launchers differ only in the type extra. FLAG_ACTIVITY_CLEAR_TOP reuses an
	 * existing scanner in the task by closing the activities above it.
	 */
	public static void actionStartToBindBoss(Activity activity) {
		Intent intent = new Intent(activity, CaptureActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("type", TYPE_BIND_BOSS);
		activity.startActivity(intent);
	}

	public static void actionStartToSearch(Activity activity) {
		Intent intent = new Intent(activity, CaptureActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("type", TYPE_ONLINE);
		activity.startActivity(intent);
	}

	public static void actionStartToSearchSupplier(Activity activity) {
		Intent intent = new Intent(activity, CaptureActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("type", TYPE_OFFLINE);
		activity.startActivity(intent);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.layout_qr_capture;
	}

	@Override
	public void initView() {
		// Yields -1 when the extra is absent; the TYPE_ constants give the meaningful values.
		type = getIntent().getIntExtra("type", -1);
		//初始化界面
		CameraManager.init(getApplication());
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
		initTitle();
	}

	@Override
	public void initEvent() {

	}


	private void initTitle() {

		title_back = (ImageView) findViewById(R.id.image_title_back);
		title_icon = (ImageView) findViewById(R.id.image_switch_icon);
		title_icon.setVisibility(View.GONE);
		title_album = (TextView) findViewById(R.id.text_switch_store);
		title_text = (TextView) findViewById(R.id.text_product_title);

		title_album.setText("相册");

		title_back.setOnClickListener(this);
		title_album.setOnClickListener(this);


		title_text.setText(getString(R.string.qr_scan));
		title_bg = (RelativeLayout) findViewById(R.id.view_title);
		// 2 is TYPE_OFFLINE, so supplier scanning gets the offline-partner title colour.
		if (type == 2) {
			title_bg.setBackgroundDrawable(getResources().getDrawable(R.color.color_offline_partner_title_background));
		} else {
			title_bg.setBackgroundDrawable(getResources().getDrawable(R.color.titlebar_background));
		}

	}

	@Override
	public void initValue() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// If the surface survived a pause, surfaceCreated will not fire again, so the camera is
		// opened here. Otherwise the activity registers itself as the surface callback, and
		// opening waits for surfaceCreated.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Silent and vibrate ringer modes turn the beep off, and initBeepSound then creates no
		// player.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.image_title_back:

				finish();
				break;

			case R.id.text_switch_store:

				ImageUtils.takePhotoFromAbnum(mContext);
				break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a successful result for request code 4097 is treated as an album pick. The URI is
		// resolved to a file path, the image is decoded, and the result goes through the same
		// handleDecode as a camera scan, with no bitmap.
		if (requestCode == 4097
				&& resultCode == Activity.RESULT_OK) {

			//这里就是相册选择的二维码的处理

			String path = ImageUtils.getImageAbsolutePath(mContext, data.getData());
			Lg.e("path-->" + path);
			handleDecode(DecodeImage.readImage(path), null);
		}
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The decode handler is shut down before the camera driver closes. Nulling it makes
		// initCamera build a new one on the next resume.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onDestroy() {
		// The media player lives across pauses and is released only here.
		inactivityTimer.shutdown();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	/**
	 * Handler scan result
	 * 
	 * @param result
	 * @param barcode
	 *            Bitmap
	 */
	public void handleDecode(Result result, Bitmap barcode) {

		// Every decode, whether recognised or not, resets the inactivity timer and gives the beep
		// and vibration before the result is examined.
		inactivityTimer.onActivity();
		playBeepSoundAndVibrate();
		if (result != null) {
			String resultString = result.getText();
			Lg.e(resultString);
			//现在需要对二维码进行分类
			QrResult qrResult = ShowQRCodeDialogUtils.getResultFromCode(resultString);

			if (qrResult != null) {

				int state = qrResult.getState();
				String code = qrResult.getCode();
				// State 1 treats the code as a phone number, which must be digits only; state 2 is
				// a pad login; any other state is opened as a link.
				if (state == 1) {
					//老板二维码

					boolean isNumber = Pattern.matches("[0-9]*", code);
					Lg.e(code + " --> " +isNumber);
					if (!isNumber) {

						Tst.showShort(mContext, "无法识别的二维码，请重新选择");
						finish();
					} else {

						// The launch type decides which lookup the number goes to.
						if (type == TYPE_BIND_BOSS) {

							//绑定老板哦
							requestScan2BindBoss(code);
						} else if (type == TYPE_ONLINE) {

							//添加客户哦
							requestScan2AddCustomer(code);

						} else if (type == TYPE_OFFLINE) {

							//添加供应商，线下伙伴类
							requestScan2AddSupplier(code);
						}

					}

				} else if (state == 2) {
					//pad 登录二维码
					if (type == TYPE_BIND_BOSS) {
						// Pad login is refused when the scanner was opened to bind a boss.
						Tst.showShort(mContext, getString(R.string.qr_scan_login_pad_no_permission));
						finish();
					} else {
						ScanToLoginPadActivity.actionStart(mContext, code);
						finish();
					}

				} else {
					//跳转到网页上去
					if (MyStringUtils.isNotEmpty(code) && code.startsWith("http")){
						// Codes starting with "http" go to CheckAppUpdateUtils.go2Visit.
						// Everything else, including an empty code, opens in WebActivity under the
						// scan title.
						CheckAppUpdateUtils.getInstance().go2Visit(mContext, code);
					} else {
						WebActivity.actionStart(mContext, code, getString(R.string.qr_scan), true);
					}

					finish();
				}

			} else {

				// An unclassifiable code and a failed decode (the branch below) both end with the
				// same toast and close the scanner.
				Tst.showShort(mContext, "无法识别的二维码，请重新选择");
				finish();
			}

		} else {

			Tst.showShort(mContext, "无法识别的二维码，请重新选择");
			finish();
		}
		
	}

	/**
	 * Any exception from openDriver shows the camera-permission toast and returns before a handler
	 * exists, so no frames are decoded.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (Exception ioe) {
			Tst.showShort(mContext, "无法打开相机，请检查相机权限");
			return;
		}
		// The handler is built once per resume cycle; a later call within the same cycle reuses
		// it.
		if (handler == null) {
			handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The flag stops a repeated surfaceCreated from opening the camera twice.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return handler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}
	
	/**
	 * Builds the player once, reading the raw beep resource through a file descriptor that is
	 * closed after setDataSource. If setup throws IOException, the player is dropped and
	 * playBeepSoundAndVibrate skips the sound.
	 */
	private void initBeepSound() {
		
		if (playBeep && mediaPlayer == null) {
			// The hardware volume keys on this screen then adjust the music stream the beep uses.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}
	
	private void playBeepSoundAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	/**
	 * When the beep has finished playing, rewind to queue up another one.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			// Rewinding after each play lets the same prepared player start again on the next
			// decode.
			mediaPlayer.seekTo(0);
		}
	};


	/**
	 * reqMap is one map shared by all three lookups, so it is cleared first to drop the key
	 * another lookup used ("mobile" or "phoneNumber").
	 */
	private void requestScan2AddCustomer(final String phone) {
		//扫描添加客户
		reqMap.clear();
		reqMap.put("phoneNumber", phone);

		DialogUtil.showProgressDialog(mContext);
		XAPIServiceUtils.post(new XAPIServiceListener() {
			@Override
			public void onSuccess(String result) {

				Lg.e(result);
				GetCheckPhoneWhenSearch getCheckPhoneWhenSearch = GsonUtils.getGson().fromJson(result, GetCheckPhoneWhenSearch.class);
				GetCheckPhoneWhenSearch.ContentBean contentBean = getCheckPhoneWhenSearch.getContent();

				// Null content leaves the scanner to close with no message; otherwise searchResult
				// decides the next screen.
				if (contentBean != null) {
					//通过SearchResult值来跳转不同的页面或者给出提示

					caseSearchPhoneResultForCustomer(phone, contentBean.getSearchResult(), contentBean.getCustomerId());
				}

			}

			@Override
			public void onError(String result) {

			}

			@Override
			public void onFinished() {

				// Dismissing the dialog and finishing here means any screen opened in onSuccess
				// replaces the scanner rather than stacking above it.
				DialogUtil.dismissDialog();
				CaptureActivity.this.finish();
			}
		}, "api/Customer/SearchPhone2AddCustomer", reqMap);
	}

	private void requestScan2BindBoss(final String phone) {
		//申请绑定老板
		reqMap.clear();
		reqMap.put("mobile", phone);

		DialogUtil.showProgressDialog(mContext);
		XAPIServiceUtils.post(new XAPIServiceListener() {
			@Override
			public void onSuccess(String result) {

				Lg.e(result);

				GetFindBossInputBean getFindBossInputBean = GsonUtils.getGson().fromJson(result, GetFindBossInputBean.class);
				GetFindBossInputBean.ContentBean contentBean = getFindBossInputBean.getContent();

				// Non-null content carries the data ApplyBindBossActivity shows; null content
				// means the number cannot be bound.
				if (contentBean != null) {

					//有效，直接给界面数据填充
					ApplyBindBossActivity.actionStartForResult(mContext, contentBean);

				} else {

					Tst.showShort(mContext, "无法绑定该手机号");
				}
			}

			@Override
			public void onError(String result) {

			}

			@Override
			public void onFinished() {

				DialogUtil.dismissDialog();
				CaptureActivity.this.finish();
			}
		}, LoginRequest.GET_FIND_BOSS_INPUT, reqMap);
	}

	private void requestScan2AddSupplier(final String phone) {
		
		//扫描添加供应商
		reqMap.clear();
		reqMap.put("phoneNumber", phone);

		DialogUtil.showProgressDialog(mContext);
		XAPIServiceUtils.post(new XAPIServiceListener() {
			@Override
			public void onSuccess(String result) {

				// Same flow as the customer lookup, but the response is not logged and the
				// supplier id is passed on.
				SearchPhone2AddSupplierBean searchPhone2AddSupplierBean = GsonUtils.getGson().fromJson(result, SearchPhone2AddSupplierBean.class);
				SearchPhone2AddSupplierBean.ContentBean contentBean = searchPhone2AddSupplierBean.getContent();

				if (contentBean != null) {

					//通过SearchResult跳转到不同的页面
					caseSearchPhoneResultForSupplier(contentBean.getSearchResult(), contentBean.getSupplierId(), phone);
				}

			}

			@Override
			public void onError(String result) {

			}

			@Override
			public void onFinished() {

				DialogUtil.dismissDialog();

				CaptureActivity.this.finish();
			}
		}, "api/Supplier/SearchPhone2AddSupplier", reqMap);
	}

	//扫描添加客户，根据不同的searchResult跳转不同的页面
	private void caseSearchPhoneResultForCustomer(String phone, int resultId, String customerId) {

		// Maps searchResult to an action. 0 opens the cooperation request page, 1 opens an invite
		// page (EmptyPageActivity mode 0 for customers), 2 opens the existing partner's detail
		// page, and 3 to 6 only show a toast; other values do nothing. Example: searchResult 2
		// with customerId "A1" opens PartnerCustomerDetailsActivity for "A1" with an empty second
		// argument.
		switch (resultId) {

			case 0://（已登录，有手机、有帐号、未绑定公司）///合作申请

				//去客户申请页
				PartnerCustomerApplyActivity.actionStart(mContext, customerId, PartnerSources.FromScan);
				break;

			case 1://（有手机，无帐号，无公司）///分享邀请
				EmptyPageActivity.actionStart(mContext, 0, null, phone, null);
				break;

			case 2://（有手机，有帐号，有公司）///进入户户户
				PartnerCustomerDetailsActivity.actionStart(mContext, customerId, "");
				break;

			case 3://（ 有手机，有帐号，无公司）1
				Tst.showShort(mContext, "此帐号未绑定公司");
				break;

			case 4://  有手机，有帐号，同一公司
				Tst.showShort(mContext, "对方是你同事，不可添加");
				break;

			case 5://  本人
				Tst.showShort(mContext, "我就是我，不用加");
				break;

			case 6://  无效手机号
				Tst.showShort(mContext, "无效的手机号");
				break;
			default:
				break;
		}
	}

	//扫描添加供应商，根据不同的searchResult跳转不同的页面
	private void caseSearchPhoneResultForSupplier(int resultId, String supplierId, String phoneNumber) {

		// Mirrors the customer mapping, except that the invite page uses EmptyPageActivity mode 1
		// and the detail page gets null instead of an empty string.
		switch (resultId) {

			case 0://（已登录，有手机、有帐号、未绑定公司）///合作申请

				//去供应商申请页
				OffLinePartnerSupplierApplyActivity.actionStart(mContext, supplierId, PartnerSources.FromScan);
				break;

			case 1://（有手机，无帐号，无公司）///分享邀请
				EmptyPageActivity.actionStart(mContext, 1, null, phoneNumber, null);
				break;

			case 2://（有手机，有帐号，有公司）///进入户户户

				OffLinePartnerSupplierDetailsActivity.actionStart(mContext, supplierId, null);
				break;

			case 3://（ 有手机，有帐号，无公司）1
				Tst.showShort(mContext, "此帐号未绑定公司");
				break;

			case 4://  有手机，有帐号，同一公司
				Tst.showShort(mContext, "对方是你同事，不可添加");
				break;

			case 5://  本人
				Tst.showShort(mContext, "我就是我，不用加");
				break;

			case 6://  无效手机号
				Tst.showShort(mContext, "无效的手机号");
				break;
			default:
				break;
		}

	}

	/**
	 * Declared last but, as a field initialiser, it is created with the instance, so it exists
	 * before any request method runs.
	 */
	private Map<String, String> reqMap = new HashMap<>();
}
