/*
 * Lets the user pick four photos, frames each one and repeats it across one row of a 1024x1024
 * image, then saves that image as a PNG and opens Preview. Each face button starts a picker that
 * writes a 256x256 crop to that face's file. onActivityResult decodes the file and draws the row
 * into the shared bitmapResult. onResume then shows the bitmap and creates the Face3D folder that
 * the picker output goes into. The processing button first handles the interstitial ad, then
 * requires all four path fields to be set before it calls save2SDCard, stores the path in
 * UserPrefs and launches Preview.
 */
package com.midevan.threedlivewallpaper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MainActivity extends Activity {

	/**
	 * Each FACE_n is both the request code sent to the picker and the row number.
	 */
	final int FACE_1 = 1;
	final int FACE_2 = 2;
	final int FACE_3 = 3;
	final int FACE_4 = 4;

	/**
	 * A 1024x1024 ARGB_8888 bitmap made in onCreate. Each face owns one 256px row, and rows not
	 * drawn yet stay fully transparent. onResume shows the whole bitmap and save2SDCard writes it.
	 */
	Bitmap bitmapResult;
	UserPrefs mUserPrefs;
	/**
	 * Set in onActivityResult. The processing button saves and opens Preview only when all four
	 * are non-null.
	 */
	String filePathFace1, filePathFace2, filePathFace3, filePathFace4;

	Uri source1;
	Uri source2;
	ImageView imageResult;
	ImageView btnFace1, btnFace2, btnFace3, btnFace4, btnProcessing;
	/**
	 * Loaded in onCreate. The processing button replaces its listener so that saving waits until
	 * the ad closes or fails.
	 */
	private InterstitialAd interstitial;

	/**
	 * Throws FileNotFoundException when the file can't be decoded, so the caller can clear the
	 * path. In that case nothing is drawn and the row keeps its old pixels.
	 */
	private void ProcessingBitmap(String path, int face) throws FileNotFoundException {

		Bitmap photo = BitmapFactory.decodeFile(path);
		if (photo == null) {
			throw new FileNotFoundException(path);
		}
		// The frame is decoded from resources on every call and scaled to exactly 256x256 without
		// filtering, so it lines up with the tile.
		Bitmap frame = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.frame2), 256,
				256, false);
		Bitmap.Config config = photo.getConfig();

		if (config == null) {
			config = Bitmap.Config.ARGB_8888;
		}
		// The tile is always 256x256. The photo is drawn at its own size from the top-left corner,
		// so anything beyond 256 pixels is clipped. The frame is then drawn over it.
		final Bitmap tile = Bitmap.createBitmap(256, 256, config);

		// Framed face tile
		Canvas tileCanvas = new Canvas(tile);
		tileCanvas.drawBitmap(photo, 0, 0, null);
		tileCanvas.drawBitmap(frame, 0, 0, null);

		// Each face fills one 256px row of the 1024x1024 result with four tiles
		Canvas resultCanvas = new Canvas(bitmapResult);
		int startPos = 0;
		// Worked example: face 3 draws the same tile at x = 0, 256, 512 and 768 with y = 512,
		// filling pixel rows 512 to 767. A face value outside 1 to 4 draws nothing.
		if (face == FACE_1) {
			int i = 0;
			int x = startPos;
			while (i < 4) {
				resultCanvas.drawBitmap(tile, x, startPos, null);
				x += 256;
				i++;
			}
		}

		if (face == FACE_2) {
			int i = 0;
			int x = startPos;
			while (i < 4) {
				resultCanvas.drawBitmap(tile, x, 256, null);
				x += 256;
				i++;
			}
		}

		if (face == FACE_3) {
			int i = 0;
			int x = startPos;
			while (i < 4) {
				resultCanvas.drawBitmap(tile, x, 512, null);
				x += 256;
				i++;
			}
		}
		if (face == FACE_4) {
			int i = 0;
			int x = startPos;
			while (i < 4) {
				resultCanvas.drawBitmap(tile, x, 768, null);
				x += 256;
				i++;
			}
		}
	}

	/**
	 * Returns null when external storage is not mounted or face is not 1 to 4. A failed
	 * createNewFile is ignored, for example when the Face3D folder does not exist yet; onResume
	 * creates it.
	 */
	private File getTempFile(int face) {
		File file = null;
		if (face == FACE_1) {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				file = new File(Environment.getExternalStorageDirectory(), "Face3D/face3d_4f_face_1.png");
				try {
					file.createNewFile();
				} catch (IOException e) {
				}
			}
		} else if (face == FACE_2) {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				file = new File(Environment.getExternalStorageDirectory(), "Face3D/face3d_4f_face_2.png");
				try {
					file.createNewFile();
				} catch (IOException e) {
				}
			}
		} else if (face == FACE_3) {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				file = new File(Environment.getExternalStorageDirectory(), "Face3D/face3d_4f_face_3.png");
				try {
					file.createNewFile();
				} catch (IOException e) {
				}
			}
		} else if (face == FACE_4) {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				file = new File(Environment.getExternalStorageDirectory(), "Face3D/face3d_4f_face_4.png");
				try {
					file.createNewFile();
				} catch (IOException e) {
				}
			}
		}
		return file;
	}

	/**
	 * Gives the picker a file URI for the per-face crop, passed as EXTRA_OUTPUT.
	 */
	private Uri getTempUri(int face) {
		return Uri.fromFile(getTempFile(face));
	}

	/**
	 * Writes bitmapResult to the Face3D folder as a PNG and reports the outcome by toast. The path
	 * is stored in UserPrefs before the write, so it is set even when the write fails.
	 */
	private void save2SDCard() {
		String dir = Environment.getExternalStorageDirectory() + File.separator + "Face3D" + File.separator;
		File tmpFile = new File(dir, "/face3D_2.png");
		// dir already ends with a separator, so the stored string contains "//"; the
		// setCoupleFacePath calls use the same doubled-slash form.
		mUserPrefs.setPath(dir + "/face3D_2.png");
		FileOutputStream tmpOutputStream;
		try {
			// If the file can't be opened, the outer catch handles it and nothing is written.
			tmpOutputStream = new FileOutputStream(tmpFile);
			try {
				bitmapResult.compress(Bitmap.CompressFormat.PNG, 100,
						tmpOutputStream);
				tmpOutputStream.flush();
				tmpOutputStream.close();
				Toast.makeText(this,
						"Saved", Toast.LENGTH_LONG).show();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Toast.makeText(this, e.toString(), Toast.LENGTH_LONG)
						.show();

			} catch (IOException e) {
				e.printStackTrace();

				Toast.makeText(this, e.toString(), Toast.LENGTH_LONG)
						.show();

			} finally {
				// Closing again here releases the stream when compress or flush throws. After a
				// successful close this second close has no effect.
				try {
					tmpOutputStream.close();
				} catch (IOException e) {
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled pick, or a photo that can't be decoded, leaves that face's path null and its
		// row as it was. A non-null path is what marks a face as picked.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case FACE_1:

				// The button switches to its selected image as soon as the picker returns OK, even
				// if decoding below then fails.
				btnFace1.setImageResource(R.drawable.face1_hover);
				filePathFace1 = Environment.getExternalStorageDirectory() + "/Face3D/face3d_4f_face_1.png";

				try {

					ProcessingBitmap(filePathFace1, FACE_1);

				} catch (FileNotFoundException e) {
					e.printStackTrace();
					filePathFace1 = null;
				}
				break;
			case FACE_2:

				btnFace2.setImageResource(R.drawable.face2_hover);
				filePathFace2 = Environment.getExternalStorageDirectory() + "/Face3D/face3d_4f_face_2.png";

				try {

					ProcessingBitmap(filePathFace2, FACE_2);

				} catch (FileNotFoundException e) {
					e.printStackTrace();
					filePathFace2 = null;
				}
				break;
			case FACE_3:

				btnFace3.setImageResource(R.drawable.face_3_hover);
				filePathFace3 = Environment.getExternalStorageDirectory() + "/Face3D/face3d_4f_face_3.png";

				try {

					ProcessingBitmap(filePathFace3, FACE_3);

				} catch (FileNotFoundException e) {
					e.printStackTrace();
					filePathFace3 = null;
				}
				break;
			case FACE_4:

				btnFace4.setImageResource(R.drawable.face4_hover);
				filePathFace4 = Environment.getExternalStorageDirectory() + "/Face3D/face3d_4f_face_4.png";

				try {

					ProcessingBitmap(filePathFace4, FACE_4);

				} catch (FileNotFoundException e) {
					e.printStackTrace();
					filePathFace4 = null;
				}
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		interstitial = new InterstitialAd(MainActivity.this);
		interstitial.setAdUnitId(getString(R.string.Admob_Intrestial1));
		AdRequest adRequest1 = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest1);
		// This first listener shows the interstitial as soon as it has loaded.
		interstitial.setAdListener(new AdListener() {
			public void onAdLoaded() {
				if (interstitial.isLoaded()) {
					interstitial.show();
				} else {
					Log.d("errorrrrrrrrr", "Interstitial ad was not ready to be shown.");
				}
			}

			public void onAdFailedToLoad(int errorCode) {
			}
		});

		// Made once per activity instance, so rows from earlier picks stay until that same face is
		// picked again and redrawn.
		bitmapResult = Bitmap.createBitmap(1024, 1024, Bitmap.Config.ARGB_8888);
		mUserPrefs = UserPrefs.getInstance(this);
		btnFace1 = findViewById(R.id.btn_face_1);
		btnFace2 = findViewById(R.id.btn_face_2);
		btnFace3 = findViewById(R.id.btn_face_3);
		btnFace4 = findViewById(R.id.btn_face_4);
		btnProcessing = findViewById(R.id.processing);
		imageResult = findViewById(R.id.result);

		btnFace1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// Requests a square 256x256 crop written to the face's file. The size matches the
				// tile in ProcessingBitmap, and request code FACE_1 routes the result to the top
				// row.
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.setType("image/*");
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 256);
				intent.putExtra("outputY", 256);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, getTempUri(FACE_1));
				intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
				startActivityForResult(intent, FACE_1);
			}
		});

		btnFace2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.setType("image/*");
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 256);
				intent.putExtra("outputY", 256);

				intent.putExtra(MediaStore.EXTRA_OUTPUT, getTempUri(FACE_2));
				intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
				startActivityForResult(intent, FACE_2);
			}
		});

		btnFace3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.setType("image/*");
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 256);
				intent.putExtra("outputY", 256);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, getTempUri(FACE_3));
				intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
				startActivityForResult(intent, FACE_3);
			}
		});

		btnFace4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.setType("image/*");
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 256);
				intent.putExtra("outputY", 256);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, getTempUri(FACE_4));
				intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
				startActivityForResult(intent, FACE_4);
			}
		});

		btnProcessing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// With an ad ready, saving waits for the ad. The listener is replaced so that
				// either closing the ad or its failure runs the all-four check, the save and the
				// Preview launch.
				if (interstitial != null && interstitial.isLoaded()) {
					interstitial.show();
					interstitial.setAdListener(new AdListener() {
						public void onAdClosed() {
							super.onAdClosed();
							if (filePathFace1 == null || filePathFace2 == null || filePathFace3 == null || filePathFace4 == null) {

								Toast.makeText(getApplicationContext(), "Select your photo first, please!", Toast.LENGTH_LONG).show();
							} else {
								save2SDCard();
								mUserPrefs.setCoupleFacePath(Environment.getExternalStorageDirectory() + "/Face3D//face3D_2.png");
								Intent launchPreviewIntent = new Intent(getBaseContext(), Preview.class);
								startActivity(launchPreviewIntent);
							}

						}

						public void onAdFailedToLoad(int errorCode) {
							if (filePathFace1 == null || filePathFace2 == null || filePathFace3 == null || filePathFace4 == null) {

								Toast.makeText(getApplicationContext(), "Select your photo first, please!", Toast.LENGTH_LONG).show();
							} else {
								save2SDCard();
								mUserPrefs.setCoupleFacePath(Environment.getExternalStorageDirectory() + "/Face3D//face3D_2.png");
								Intent launchPreviewIntent = new Intent(getBaseContext(), Preview.class);
								startActivity(launchPreviewIntent);
							}
						}
					});
				} else {
					// With no ad ready, a local interstitial (separate from the field) is loaded
					// and shown whenever it arrives, and saving goes ahead at once without waiting
					// for it.
					final InterstitialAd interstitial = new InterstitialAd(MainActivity.this);
					interstitial.setAdUnitId(getString(R.string.Admob_Intrestial1));
					AdRequest adRequest1 = new AdRequest.Builder().build();
					interstitial.loadAd(adRequest1);
					interstitial.setAdListener(new AdListener() {
						public void onAdLoaded() {
							if (interstitial.isLoaded()) {
								interstitial.show();
							}
						}

						public void onAdFailedToLoad(int errorCode) {

						}
					});
					if (filePathFace1 == null || filePathFace2 == null || filePathFace3 == null || filePathFace4 == null) {

						Toast.makeText(getApplicationContext(), "Select your photo first, please!", Toast.LENGTH_LONG).show();
					} else {
						save2SDCard();
						mUserPrefs.setCoupleFacePath(Environment.getExternalStorageDirectory() + "/Face3D//face3D_2.png");
						Intent launchPreviewIntent = new Intent(getBaseContext(), Preview.class);
						startActivity(launchPreviewIntent);
					}
				}

			}
		});
	}

	@Override
	protected void onResume() {

		super.onResume();

		String dir = Environment.getExternalStorageDirectory() + File.separator + "Face3D" + File.separator;
		File faceDir = new File(dir);
		if (!faceDir.exists()) {
			faceDir.mkdirs();
		}
		// The choice depends only on the path fields. With none set the user is prompted;
		// otherwise the current bitmap is shown, including partly filled ones.
		if (filePathFace1 == null && filePathFace2 == null && filePathFace3 == null && filePathFace4 == null) {
			Toast.makeText(getApplicationContext(), "Select image!", Toast.LENGTH_LONG).show();
		} else if (bitmapResult != null) {
			imageResult.setImageBitmap(bitmapResult);
			Toast.makeText(getApplicationContext(), "Done", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(getApplicationContext(), "Something wrong in processing!", Toast.LENGTH_LONG).show();
		}

	}

}
