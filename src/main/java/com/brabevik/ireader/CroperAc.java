/*
 * Loads a downloaded page image, halves a wide spread from a two-page volume, and shows it in a
 * crop view at a stored aspect ratio. The cancel, save and share buttons get listener objects
 * holding this activity; saveCroppedImage and cropAndShare are the package-visible save and share
 * steps. Saving writes a JPEG to the save directory and registers it with the media store, unless
 * the caller asked for return-data. Share copies are written the same way, tracked in tempFiles
 * and deleted in onDestroy.
 */
package com.brabevik.ireader;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.brabevik.c.AdRemoval;
import com.brabevik.imanga.EntranceAC;
import com.brabevik.imanga.ManhuaDetailAC;
import com.edmodo.cropper.CropImageView;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class CroperAc extends Activity{
	CropImageView cropImageView;
	Bitmap sourceBitmap;	
	String imagePath;
	/**
	 * Paths of JPEGs written for sharing; onDestroy deletes each one.
	 */
	ArrayList<String> tempFiles=new ArrayList<String>();		

    /**
     * 10:10 makes the crop box square; both values go into the saved state under ASPECT_RATIO_X
     * and ASPECT_RATIO_Y.
     */
    private int aspectRatioX = 10;
    private int aspectRatioY = 10;
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("ASPECT_RATIO_X", aspectRatioX);		
        outState.putInt("ASPECT_RATIO_Y", aspectRatioY);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        aspectRatioX = savedInstanceState.getInt("ASPECT_RATIO_X");
        aspectRatioY = savedInstanceState.getInt("ASPECT_RATIO_Y");
    }

    
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature must run before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(com.brabevik.imanganew.R.layout.crop_image);
		boolean isTwoPageVol = getIntent().getBooleanExtra("isTwoPageVol", false);
		int pageId = getIntent().getIntExtra("pageId", 0);
		imagePath= getIntent().getStringExtra("imagePath");
		// On a missing file the activity closes after the toast.
		if(imagePath == null || !new File(imagePath).exists()){
			Toast.makeText(getApplicationContext(),com.brabevik.imanganew.R.string.image_not_dl,Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
	
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel instead of 4, halving the decoded size at the cost of
        // transparency.
        options.inPreferredConfig = Bitmap.Config.RGB_565;          
        sourceBitmap = BitmapFactory.decodeFile(imagePath, options);
        // Only a landscape image in a two-page volume is split; even pageId passes false to
        // cropHalf and odd passes true, so page 4 takes cropHalf(false, ...) and page 5
        // cropHalf(true, ...).
        if (null != sourceBitmap && sourceBitmap.getWidth() > sourceBitmap.getHeight() && isTwoPageVol) {
			Bitmap newMBitmap;
			if (pageId % 2 == 0) {

				newMBitmap = ManhuaGestureImageRL
						.cropHalf(false, sourceBitmap);

			} else {
				newMBitmap = ManhuaGestureImageRL
						.cropHalf(true, sourceBitmap);
			}
			// The full spread is freed once its half exists, leaving sourceBitmap as the only
			// bitmap held.
			sourceBitmap.recycle();
			sourceBitmap = newMBitmap;
        }
		// decodeFile returns null for a file it cannot decode, which ends the activity just as a
		// missing file does.
		if(sourceBitmap ==null){
			Toast.makeText(getApplicationContext(),com.brabevik.imanganew.R.string.image_not_dl,Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		cropLayout =(LinearLayout)findViewById(com.brabevik.imanganew.R.id.cropLL);

		ImageButton cancellCrop = (ImageButton)cropLayout.findViewById(com.brabevik.imanganew.R.id.cancellCrop);
		cancellCrop.setOnClickListener(new CloseClickListener(this));
        ImageButton saveButton = (ImageButton)cropLayout.findViewById(com.brabevik.imanganew.R.id.saveCropImage);
		saveButton.setOnClickListener(new CropSaveListener(this));
		ImageButton shareButton = (ImageButton)cropLayout.findViewById(com.brabevik.imanganew.R.id.shareCropImage);
		shareButton.setOnClickListener(new CropShareListener(this));

		cancellCrop.setImageDrawable(new IconDrawable(this, MaterialIcons.md_chevron_left)
				.colorRes(com.brabevik.imanganew.R.color.white)
				.sizeDp(33)
				.alpha(200));
		saveButton.setImageDrawable(new IconDrawable(this, com.joanzapata.iconify.fonts.MaterialIcons.md_save)
				.colorRes(com.brabevik.imanganew.R.color.white)
				.actionBarSize()
				.alpha(200));
		shareButton.setImageDrawable(new IconDrawable(this, com.joanzapata.iconify.fonts.MaterialIcons.md_share)
				.colorRes(com.brabevik.imanganew.R.color.white)
				.actionBarSize()
				.alpha(200));
		
		
        cropImageView= (CropImageView) findViewById(com.brabevik.imanganew.R.id.cropImageView);
        
        cropImageView.setImageBitmap(sourceBitmap);
        
        cropImageView.setAspectRatio(aspectRatioX, aspectRatioY);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		EntranceAC.isActive=false;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	LinearLayout cropLayout;
	@Override
	protected void onDestroy(){
		// Failed deletes return false and are ignored.
		for(int i=0;i<tempFiles.size();++i){
			File fileDel= new File(tempFiles.get(i));
			fileDel.delete();
		}
		super.onDestroy();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);  
	}
	/**
	 * Does nothing when getCroppedImage returns null; otherwise the file is shared first and then
	 * queued for deletion on destroy.
	 */
	final void cropAndShare(){
		Bitmap bitmap= cropImageView.getCroppedImage();
		if(bitmap!=null){
			String tempSaved =saveBitmapToFile(bitmap);
			shareImageFile(tempSaved);
			tempFiles.add(tempSaved);

		}
	}

	/**
	 * Names the file by the current time in milliseconds, e.g. 1234.jpg, in the save directory at
	 * JPEG quality 70. If the file can't be opened the exception is printed and the path is still
	 * returned, though nothing was written.
	 */
	private String saveBitmapToFile(Bitmap bitmap){
		File storageDir=null;
		try {
			storageDir = new File(com.brabevik.download.FileStorage.getSaveDir(this),
					System.currentTimeMillis() + ".jpg");
			FileOutputStream fOut = new FileOutputStream(storageDir);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 70,
					fOut);
			fOut.close();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return storageDir.toString();
	}
	private void shareImageFile(String imagePath) {
		Uri bmpUri = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			bmpUri = FileProvider.getUriForFile(getApplicationContext(),
					getApplicationContext().getPackageName() + ".file.provider", new File(imagePath));
		} else {
			bmpUri
					= Uri.fromFile(new File(imagePath));
		}

		// The app name is formatted into the share_from_app string as the message sent with the
		// image.
		String shareString =
				String.format(
						getResources().getString(com.brabevik.imanganew.R.string.share_from_app),
						getResources().getString(com.brabevik.imanganew.R.string.app_name));
		String shareMime = "image/jpeg";
		ManhuaDetailAC.shareToApps(this, shareString, shareMime, bmpUri);
	}
	/**
	 * Returns the saved path, or null when no crop view or bitmap exists or when the crop is
	 * returned as inline data.
	 */
	final String saveCroppedImage() {
		String actualSavePath=null;
		if(cropImageView ==null || sourceBitmap==null) return actualSavePath;
		Bitmap croppedImage = cropImageView.getCroppedImage();
		
        // Without extras the crop always goes to a file.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Callers asking for return-data get the cropped bitmap back in the result intent
            // instead of a file, and null is returned.
            if (extras.getParcelable("data") != null || extras.getBoolean("return-data")) {
                Bundle newExtras = new Bundle();
                newExtras.putParcelable("data", croppedImage);
                Intent intent = new Intent();
                intent.setAction("inline-data");
                intent.putExtras(newExtras);
                setResult(RESULT_OK, intent);
                finish();
                return actualSavePath;
            } else {

            	actualSavePath =saveBitmapToFile(croppedImage);
            }
        } else {
        	actualSavePath =saveBitmapToFile(croppedImage);
        }
        // Keeps the text after the last slash, so /dir/1234.jpg gives 1234.jpg, the name passed to
        // the media store.
        String fileName= actualSavePath.substring(actualSavePath.lastIndexOf("/") + 1);
        // As in the reader's save to album, a media store that refuses the entry (newer systems
        // take no file path) leaves the saved file in place and the toast still shows.
        try {
        if(fileName !=null)
         AdRemoval.insertImageIntoMediaStore(this,fileName,actualSavePath);

        AdRemoval.scanMediaFile(actualSavePath,this);
        } catch (Exception e) {
        }

		Toast toast =	Toast.makeText(getApplicationContext(),com.brabevik.imanganew.R.string.saved_to_sd_done
				, 
				Toast.LENGTH_SHORT);
		// Offsets 0, 0 put the toast in the middle of the screen.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
    	return actualSavePath;
	}

}
