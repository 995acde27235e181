/*
 * Shows a live preview of the dialpad styled by saved settings and lets the user tune it. onCreate
 * wires the back icon and twelve key layouts to onClick, then setupViews loads the key sound, two
 * alpha seek bars, the key shape drawable, an overlay video and a background image from the values
 * saved in MyApplication.appHelper. Seek bar moves are applied to the views at once and written
 * back to appHelper. A "command" extra of PICK_COLOR turns the screen into colour editing with a
 * ColorPickerDialog; otherwise a banner ad and the key alpha controls are shown. Every view lookup
 * here goes through findCachedView, and leaving by back or the back icon passes through an
 * interstitial before finish.
 */
package com.selravia.photo.phone.dialer.activities;

import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;

import com.selravia.photo.phone.dialer.MyApplication;
import com.selravia.photo.phone.dialer.R;
import com.selravia.photo.phone.dialer.ViewIds;
import com.selravia.photo.phone.dialer.dialogs.ColorPickerDialog;
import com.selravia.photo.phone.dialer.helpers.ActivityTransitions;
import com.selravia.photo.phone.dialer.helpers.AdsManager;
import com.selravia.photo.phone.dialer.player.AlphaMovieView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

public final class DialpadPreviewActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Single player created in setupViews and reused for every key press, then stopped and
	 * released in onDestroy.
	 */
	private MediaPlayer mediaPlayer;
	/**
	 * Set from the "command" intent extra in onCreate; it stays empty when the extra is absent,
	 * which selects the banner and key-alpha layout.
	 */
	private String command = "";
	/**
	 * Maps a boxed view id to its View; created lazily on the first findCachedView call.
	 */
	private HashMap viewCache;

	/**
	 * Handles a key press by sounding the shared key sound and animating the pressed layout;
	 * onClick passes each key's label along with it.
	 */
	private final void onDigitPressed(String str, RelativeLayout relativeLayout) {
		playKeySound();
		animateButton(relativeLayout);
	}

	/**
	 * Applies every saved setting to the preview. It must run after setContentView, because each
	 * lookup reads the inflated layout and findCachedView keeps whatever it finds.
	 */
	private final void setupViews() {
		int identifier;
		// Falls back to the default key sound when the chosen one can't be loaded.
		try {
			// The saved sound name is resolved to a raw resource id at runtime; getIdentifier
			// gives 0 when no resource has that name.
			MediaPlayer create = MediaPlayer.create(this, getResources().getIdentifier(MyApplication.appHelper.getSoundName(), "raw", getPackageName()));
			if (create == null) {
				create = MediaPlayer.create(this, R.raw.button_0);
			}
			this.mediaPlayer = create;
		} catch (Exception e) {
			this.mediaPlayer = MediaPlayer.create(this, R.raw.button_0);
		}
		((SeekBar) findCachedView(ViewIds.seek_color_alpha)).setOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener) new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
				View findCachedView = DialpadPreviewActivity.this.findCachedView(ViewIds.view_color_filter);
				// Progress is used directly as a percent, so progress 40 gives alpha 0.4, and the
				// raw progress is saved.
				findCachedView.setAlpha(((float) i) / 100.0f);
				MyApplication.appHelper.setFilterColorAlpha(i);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		// The listener is attached before the progress is set, so when the saved value differs
		// from the bar's current progress the listener runs and saves the same value again.
		SeekBar seekBar = (SeekBar) findCachedView(ViewIds.seek_color_alpha);
		seekBar.setProgress(MyApplication.appHelper.getFilterColorAlpha());
		View findCachedView = findCachedView(ViewIds.view_color_filter);
		// Colour and alpha are also applied here directly, because setProgress does not call the
		// listener when the value is unchanged.
		findCachedView.setBackgroundColor(MyApplication.appHelper.getFilterColor());
		findCachedView.setAlpha(((float) MyApplication.appHelper.getFilterColorAlpha()) / 100.0f);
		((SeekBar) findCachedView(ViewIds.seek_button_alpha)).setOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener) new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
				// The seek bar starts at 20 % button alpha.
				int i2 = i + 20;
				// For example progress 50 gives 70, applied to all twelve key images as 0.7 and
				// saved as 70.
				DialpadPreviewActivity.this.setButtonAlpha(((float) i2) / 100.0f);
				MyApplication.appHelper.setButtonAlpha(i2);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		SeekBar seekBar2 = (SeekBar) findCachedView(ViewIds.seek_button_alpha);
		// Subtracting the same 20 maps the saved alpha back onto the bar, so a saved 70 sets
		// progress 50.
		seekBar2.setProgress(MyApplication.appHelper.getButtonAlpha() - 20);
		setButtonAlpha(((float) MyApplication.appHelper.getButtonAlpha()) / 100.0f);
		String buttonImageName = MyApplication.appHelper.getShapeName();
		Resources resources = getResources();
		// The saved shape name is resolved as a drawable by name, and that one id is set on all
		// twelve key images below.
		identifier = resources.getIdentifier(buttonImageName, "drawable", getPackageName());
		ImageView imageView = (ImageView) findCachedView(ViewIds.iv_button_1);
		imageView.setImageResource(identifier);
		ImageView imageView2 = (ImageView) findCachedView(ViewIds.iv_button_2);
		imageView2.setImageResource(identifier);
		ImageView imageView3 = (ImageView) findCachedView(ViewIds.iv_button_3);
		imageView3.setImageResource(identifier);
		ImageView imageView4 = (ImageView) findCachedView(ViewIds.iv_button_4);
		imageView4.setImageResource(identifier);
		ImageView imageView5 = (ImageView) findCachedView(ViewIds.iv_button_5);
		imageView5.setImageResource(identifier);
		ImageView imageView6 = (ImageView) findCachedView(ViewIds.iv_button_6);
		imageView6.setImageResource(identifier);
		ImageView imageView7 = (ImageView) findCachedView(ViewIds.iv_button_7);
		imageView7.setImageResource(identifier);
		ImageView imageView8 = (ImageView) findCachedView(ViewIds.iv_button_8);
		imageView8.setImageResource(identifier);
		ImageView imageView9 = (ImageView) findCachedView(ViewIds.iv_button_9);
		imageView9.setImageResource(identifier);
		ImageView imageView10 = (ImageView) findCachedView(ViewIds.iv_button_0);
		imageView10.setImageResource(identifier);
		ImageView imageView11 = (ImageView) findCachedView(ViewIds.iv_button_hash);
		imageView11.setImageResource(identifier);
		ImageView imageView12 = (ImageView) findCachedView(ViewIds.iv_button_star);
		imageView12.setImageResource(identifier);
		AlphaMovieView videoPlayer = (AlphaMovieView) findCachedView(ViewIds.video_player);
		// Player alpha is stored as a percent and scaled to the 0 to 1 range, so 80 gives 0.8.
		videoPlayer.setAlpha(((float) MyApplication.appHelper.getPlayerAlpha()) / 100.0f);
		String vfxPath = MyApplication.mStorage.getRootPath() + "/vfx/";
		File file = new File(vfxPath);
		// If the folder cannot be created, listFiles below returns null and the bundled asset
		// plays instead.
		if (!file.exists()) {
			file.mkdirs();
		}
		File[] listFiles = file.listFiles();
		// The downloaded video is used only when the vfx folder can be read and holds files, a
		// video name is saved and that video is there. Otherwise the bundled asset plays.
		if (listFiles != null && listFiles.length != 0) {
			if (!(MyApplication.appHelper.getEffectResourceId().length() == 0) && new File(vfxPath + MyApplication.appHelper.getEffectResourceId() + ".mp4").isFile()) {
				// The file is the saved name plus ".mp4" in the vfx folder. An IOException is
				// rethrown unchecked.
				try (FileInputStream fileInputStream = new FileInputStream(new File(vfxPath + MyApplication.appHelper.getEffectResourceId() + ".mp4"))) {
					((AlphaMovieView) findCachedView(ViewIds.video_player)).setVideoFromFile(fileInputStream.getFD());
				} catch (IOException e) {
					// Throws the original IOException without wrapping it and without a checked
					// throws clause on setupViews.
					throw sneakyThrow(e);
				}
				((AlphaMovieView) findCachedView(ViewIds.video_player)).play();
				String backgroundPath = MyApplication.mStorage.getRootPath() + "/background/";
				RequestBuilder<Drawable> requestBuilder;
				// The saved background is a ".jpg" in the background folder. It is stretched to the
				// screen size without keeping its aspect ratio, for example to 1080 x 1920 on such a
				// screen. With no name saved, or no image to decode, the bundled drawable is shown.
				Bitmap decodeFile = BitmapFactory.decodeFile(backgroundPath + MyApplication.appHelper.getBackgroundResourceId() + ".jpg");
				if (MyApplication.appHelper.getBackgroundResourceId().length() > 0 && decodeFile != null) {
					Resources resources2 = getResources();
					int i = resources2.getDisplayMetrics().widthPixels;
					Resources resources3 = getResources();
					Bitmap createScaledBitmap = Bitmap.createScaledBitmap(decodeFile, i, resources3.getDisplayMetrics().heightPixels, false);
					decodeFile.getWidth();
					decodeFile.getHeight();
					requestBuilder = Glide.with(this).load(createScaledBitmap);
				} else {
					requestBuilder = Glide.with(this).load(R.drawable.girl_1);
				}
				requestBuilder.into((ImageView) findCachedView(ViewIds.ivpreview));
				// Returns so the bundled-asset block below, which repeats the same background
				// loading, does not also run.
				return;
			}
		}
		((AlphaMovieView) findCachedView(ViewIds.video_player)).setVideoFromAssets("particals_2.mp4");
		((AlphaMovieView) findCachedView(ViewIds.video_player)).play();
		// Same background logic as in the downloaded-video branch above.
		String backgroundPath = MyApplication.mStorage.getRootPath() + "/background/";
		RequestBuilder<Drawable> requestBuilder;
		Bitmap decodeFile = BitmapFactory.decodeFile(backgroundPath + MyApplication.appHelper.getBackgroundResourceId() + ".jpg");
		if (MyApplication.appHelper.getBackgroundResourceId().length() > 0 && decodeFile != null) {
			Resources resources2 = getResources();
			int i = resources2.getDisplayMetrics().widthPixels;
			Resources resources3 = getResources();
			Bitmap createScaledBitmap = Bitmap.createScaledBitmap(decodeFile, i, resources3.getDisplayMetrics().heightPixels, false);
			decodeFile.getWidth();
			decodeFile.getHeight();
			requestBuilder = Glide.with(this).load(createScaledBitmap);
		} else {
			requestBuilder = Glide.with(this).load(R.drawable.girl_1);
		}
		requestBuilder.into((ImageView) findCachedView(ViewIds.ivpreview));
	}

	/**
	 * Shows an interstitial and finishes only from its close callback, so the screen stays until
	 * the ad is closed; transition style 2 is applied right after finish.
	 */
	private final void exitWithAd() {
		AdsManager.showStartInterstitial(this, (AdsManager.OnAdClosedListener) new AdsManager.OnAdClosedListener() {
			@Override
			public final void onClosed() {
				DialpadPreviewActivity.this.finish();
				ActivityTransitions.overridePendingTransition(DialpadPreviewActivity.this, 2);
			}
		});
	}

	/**
	 * Looks up the saved animation name as a Techniques constant; valueOf throws
	 * IllegalArgumentException when no constant has exactly that name. The effect runs once for
	 * 500 ms, and RotateResetCallback restores the layout's transforms when it ends.
	 */
	private final void animateButton(RelativeLayout relativeLayout) {
		YoYo.with(Techniques.valueOf(MyApplication.appHelper.getAnimationName())).onEnd(new RotateResetCallback(relativeLayout)).repeatMode(ValueAnimator.REVERSE).duration(500).repeat(0).playOn(relativeLayout);
	}

	/**
	 * Starts the one shared player only when key sounds are on; a press that comes while the sound
	 * is still playing does not restart it.
	 */
	private final void playKeySound() {
		if (MyApplication.appHelper.getButtonSound()) {
			this.mediaPlayer.start();
		}
	}

	/**
	 * Sets one alpha in the 0 to 1 range on all twelve key images; called from the key alpha seek
	 * bar and once from setupViews.
	 */
	private final void setButtonAlpha(float f) {
		ImageView imageView = (ImageView) findCachedView(ViewIds.iv_button_1);
		imageView.setAlpha(f);
		ImageView imageView2 = (ImageView) findCachedView(ViewIds.iv_button_2);
		imageView2.setAlpha(f);
		ImageView imageView3 = (ImageView) findCachedView(ViewIds.iv_button_3);
		imageView3.setAlpha(f);
		ImageView imageView4 = (ImageView) findCachedView(ViewIds.iv_button_4);
		imageView4.setAlpha(f);
		ImageView imageView5 = (ImageView) findCachedView(ViewIds.iv_button_5);
		imageView5.setAlpha(f);
		ImageView imageView6 = (ImageView) findCachedView(ViewIds.iv_button_6);
		imageView6.setAlpha(f);
		ImageView imageView7 = (ImageView) findCachedView(ViewIds.iv_button_7);
		imageView7.setAlpha(f);
		ImageView imageView8 = (ImageView) findCachedView(ViewIds.iv_button_8);
		imageView8.setAlpha(f);
		ImageView imageView9 = (ImageView) findCachedView(ViewIds.iv_button_9);
		imageView9.setAlpha(f);
		ImageView imageView10 = (ImageView) findCachedView(ViewIds.iv_button_0);
		imageView10.setAlpha(f);
		ImageView imageView11 = (ImageView) findCachedView(ViewIds.iv_button_hash);
		imageView11.setAlpha(f);
		ImageView imageView12 = (ImageView) findCachedView(ViewIds.iv_button_star);
		imageView12.setAlpha(f);
	}

	/**
	 * Looks each id up once and keeps the result. A null result is stored too, but because get
	 * then returns null again, the lookup is repeated on the next call.
	 */
	public View findCachedView(int i) {
		if (this.viewCache == null) {
			this.viewCache = new HashMap();
		}
		View view = (View) this.viewCache.get(Integer.valueOf(i));
		if (view == null) {
			view = findViewById(i);
			this.viewCache.put(Integer.valueOf(i), view);
		}
		return view;
	}

	/**
	 * Back takes the same interstitial exit as the back icon.
	 */
	public void onBackPressed() {
		exitWithAd();
	}

	public void onClick(View view) {
		// Compares the clicked view by identity with each cached view; the back icon exits, and
		// each key layout passes its label and itself to onDigitPressed.
		if (view == (ImageView) findCachedView(ViewIds.iv_back)) {
			exitWithAd();
		} else if (view == (RelativeLayout) findCachedView(ViewIds.rl_button_1)) {
			RelativeLayout relativeLayout2 = (RelativeLayout) findCachedView(ViewIds.rl_button_1);
			onDigitPressed("1", relativeLayout2);
		} else if (view == (RelativeLayout) findCachedView(ViewIds.rl_button_2)) {
			RelativeLayout relativeLayout3 = (RelativeLayout) findCachedView(ViewIds.rl_button_2);
			onDigitPressed("2", relativeLayout3);
		} else if (view == (RelativeLayout) findCachedView(ViewIds.rl_button_3)) {
			RelativeLayout relativeLayout4 = (RelativeLayout) findCachedView(ViewIds.rl_button_3);
			onDigitPressed("3", relativeLayout4);
		} else if (view == (RelativeLayout) findCachedView(ViewIds.rl_button_4)) {
			RelativeLayout relativeLayout5 = (RelativeLayout) findCachedView(ViewIds.rl_button_4);
			onDigitPressed("4", relativeLayout5);
		} else if (view == (RelativeLayout) findCachedView(ViewIds.rl_button_5)) {
			RelativeLayout relativeLayout6 = (RelativeLayout) findCachedView(ViewIds.rl_button_5);
			onDigitPressed("5", relativeLayout6);
		} else if (view == (RelativeLayout) findCachedView(ViewIds.rl_button_6)) {
			RelativeLayout relativeLayout7 = (RelativeLayout) findCachedView(ViewIds.rl_button_6);
			onDigitPressed("6", relativeLayout7);
		} else if (view == (RelativeLayout) findCachedView(ViewIds.rl_button_7)) {
			RelativeLayout relativeLayout8 = (RelativeLayout) findCachedView(ViewIds.rl_button_7);
			onDigitPressed("7", relativeLayout8);
		} else if (view == (RelativeLayout) findCachedView(ViewIds.rl_button_8)) {
			RelativeLayout relativeLayout9 = (RelativeLayout) findCachedView(ViewIds.rl_button_8);
			onDigitPressed("8", relativeLayout9);
		} else if (view == (RelativeLayout) findCachedView(ViewIds.rl_button_9)) {
			RelativeLayout relativeLayout10 = (RelativeLayout) findCachedView(ViewIds.rl_button_9);
			onDigitPressed("9", relativeLayout10);
		} else if (view == (RelativeLayout) findCachedView(ViewIds.rl_button_hash)) {
			RelativeLayout relativeLayout11 = (RelativeLayout) findCachedView(ViewIds.rl_button_hash);
			onDigitPressed("#", relativeLayout11);
		} else if (view == (RelativeLayout) findCachedView(ViewIds.rl_button_0)) {
			RelativeLayout relativeLayout12 = (RelativeLayout) findCachedView(ViewIds.rl_button_0);
			onDigitPressed("0", relativeLayout12);
		} else if (view == (RelativeLayout) findCachedView(ViewIds.rl_button_star)) {
			RelativeLayout relativeLayout13 = (RelativeLayout) findCachedView(ViewIds.rl_button_star);
			onDigitPressed("*", relativeLayout13);
		}
	}

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView((int) R.layout.activity_dialpad_preview);
		// The status bar colour is set only on API levels that support it, after the translucent
		// flag is cleared so that the colour shows.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			Window window = getWindow();
			window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
		}
		// Without the extra, command keeps its empty default.
		if (getIntent().hasExtra("command")) {
			String stringExtra = getIntent().getStringExtra("command");
			this.command = stringExtra;
		}
		((ImageView) findCachedView(ViewIds.iv_back)).setOnClickListener(this);
		((RelativeLayout) findCachedView(ViewIds.rl_button_1)).setOnClickListener(this);
		((RelativeLayout) findCachedView(ViewIds.rl_button_2)).setOnClickListener(this);
		((RelativeLayout) findCachedView(ViewIds.rl_button_3)).setOnClickListener(this);
		((RelativeLayout) findCachedView(ViewIds.rl_button_4)).setOnClickListener(this);
		((RelativeLayout) findCachedView(ViewIds.rl_button_5)).setOnClickListener(this);
		((RelativeLayout) findCachedView(ViewIds.rl_button_6)).setOnClickListener(this);
		((RelativeLayout) findCachedView(ViewIds.rl_button_7)).setOnClickListener(this);
		((RelativeLayout) findCachedView(ViewIds.rl_button_8)).setOnClickListener(this);
		((RelativeLayout) findCachedView(ViewIds.rl_button_9)).setOnClickListener(this);
		((RelativeLayout) findCachedView(ViewIds.rl_button_hash)).setOnClickListener(this);
		((RelativeLayout) findCachedView(ViewIds.rl_button_0)).setOnClickListener(this);
		((RelativeLayout) findCachedView(ViewIds.rl_button_star)).setOnClickListener(this);
		// Runs after all click listeners are set and before either branch below changes which
		// controls are visible.
		setupViews();
		// PICK_COLOR shows the colour controls, opens the picker at once and hides the banner
		// container without loading an ad.
		if ("PICK_COLOR".equals(this.command)) {
			LinearLayout linearLayout = (LinearLayout) findCachedView(ViewIds.ll_color_setting);
			linearLayout.setVisibility(View.VISIBLE);
			new ColorPickerDialog(this, (ColorPickerDialog.OnColorSelectedListener) new ColorPickerDialog.OnColorSelectedListener() {
				@Override
				public void onColorConfirmed() {
					MyApplication.appHelper.getFilterColor();
					// On confirm, the colour now saved in appHelper is reapplied to the filter
					// overlay; its alpha is left as it is.
					DialpadPreviewActivity.this.findCachedView(ViewIds.view_color_filter).setBackgroundColor(MyApplication.appHelper.getFilterColor());
				}
			}).show();
			View bannerContainer = findCachedView(ViewIds.container_banner);
			bannerContainer.setVisibility(View.GONE);
			return;
		}
		// Any other command, including none, shows and loads a banner and shows the key alpha
		// controls.
		View bannerContainer = findCachedView(ViewIds.container_banner);
		bannerContainer.setVisibility(View.VISIBLE);
		AdsManager.loadBanner(this);
		LinearLayout linearLayout2 = (LinearLayout) findCachedView(ViewIds.ll_button_alpha);
		linearLayout2.setVisibility(View.VISIBLE);
	}

	protected void onDestroy() {
		super.onDestroy();
		// Stops the player first only if it is playing, then releases the player created in
		// setupViews.
		if (this.mediaPlayer.isPlaying()) {
			this.mediaPlayer.stop();
		}
		this.mediaPlayer.release();
	}

	/**
	 * Pauses the overlay video while the screen is hidden; onResume plays it again.
	 */
	protected void onPause() {
		super.onPause();

		((AlphaMovieView) findCachedView(ViewIds.video_player)).pause();
	}

	protected void onResume() {
		super.onResume();

		((AlphaMovieView) findCachedView(ViewIds.video_player)).play();
	}

	// Rethrows a checked exception without wrapping it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so the original Throwable is thrown as it is; the
		// RuntimeException return type lets callers write throw sneakyThrow(e).
		throw (T) thrown;
	}
}
