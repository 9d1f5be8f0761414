/*
 * Lets the user take a photo or pick one from the gallery, resolves it to a file path and hands it
 * to ImageSelectUtils for cropping. A Bitmap that returns under request code 2 is saved as a JPEG
 * and uploaded by Task_user_seticon. mImageFileUri records the source: the camera button creates a
 * media store entry to capture into, and the gallery button clears it. After a successful upload,
 * the callback given to showDialog receives the dialog and the file URI string. After a failed
 * upload, the dialog dismisses itself.
 */
package com.zenmerex.dx.user;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.CursorLoader;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.zenmerex.af.common.util.StringUtils;
import com.zenmerex.af.common.util.ToastUtils;
import com.zenmerex.dx.utils.ImageSelectUtils;
import com.zenmerex.dxxwapi.domain.user.R_user_seticon;
import com.zenmerex.dxxwhw.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Calendar;

public class F_SelectPictureDialogFragment extends DialogFragment {

	/** 调用照相机返回图片文件的uri */
	private Uri mImageFileUri;
	/**
	 * onActivityResult uses these codes to tell the camera and gallery results apart.
	 */
	public static final int CAMERA_REQUEST_CODE = 10;
	public static final int GALLERY_REQUEST_CODE = 11;

	private String mPicPath;

	/**
	 * Null unless set through newInstance or the setter; a successful upload then calls nothing.
	 */
	private SelectPictureDialogCallBack mSelectPictureDialogCallBack;

	static F_SelectPictureDialogFragment newInstance(SelectPictureDialogCallBack selectPictureDialogCallBack) {
		F_SelectPictureDialogFragment f = new F_SelectPictureDialogFragment();
		f.setSelectPictureDialogCallBack(selectPictureDialogCallBack);
		return f;
	}

	public void setSelectPictureDialogCallBack(SelectPictureDialogCallBack mSelectPictureDialogCallBack) {
		this.mSelectPictureDialogCallBack = mSelectPictureDialogCallBack;
	}

	@Override
	public void onStart() {

		super.onStart();

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Runs in onStart, once the dialog window exists. It sets the width to full screen and
		// keeps the height.
		getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// A window feature must be requested before content is set, which DialogFragment does
		// after onCreateView.
		this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

		View v = inflater.inflate(R.layout.f_selectpicturedialog, container, false);

		// Connects the @OnClick methods below to the inflated buttons.
		ViewUtils.inject(this, v);

		return v;
	}

	/**
	 * Task_user_seticon
	 * 
	 * @param path
	 */
	private void upload(final String path) {
		new Task_user_seticon(this.getActivity(), path) {

			@Override
			protected void onSuccess(R_user_seticon data) throws Exception {
				super.onSuccess(data);

				// On an error result the dialog closes and shows the server's message.
				if (data.isError() || data == null) {
					F_SelectPictureDialogFragment.this.dismiss();
					ToastUtils.show(getContext(), data.getMsg());
				} else {
					if (mSelectPictureDialogCallBack != null) {
						// The dialog stays open on success, and the callback receives it along
						// with the uploaded path.
						mSelectPictureDialogCallBack.onSelectedPicture(F_SelectPictureDialogFragment.this, path);
					}
				}
			}

			@Override
			protected void onException(Exception e) throws RuntimeException {
				super.onException(e);
				// An exception closes the dialog without a message.
				F_SelectPictureDialogFragment.this.dismiss();

			}
		}.start();
	}

	@OnClick(R.id.btn_camera)
	public void btn_cameraOnClick(View view) {

		// Inserting empty ContentValues creates a new media store image row. Its URI is passed as
		// EXTRA_OUTPUT, so the camera writes the photo there. A null URI only shows a toast.
		mImageFileUri = getActivity().getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, new ContentValues());
		if (mImageFileUri != null) {

			Intent intent = new Intent();
			intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

			intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageFileUri);

			startActivityForResult(intent, CAMERA_REQUEST_CODE);
		} else {
			ToastUtils.show(getActivity(), R.string.no_add_pic);
		}
	}

	@SuppressWarnings("deprecation")
	private String getPath(Uri uri) {
		// A media document from the documents picker ("image:<id>") is looked up as its media
		// store entry.
		if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
			uri = ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, Long.parseLong(uri.getLastPathSegment().split(":")[1]));
		}
		String result = uri.getPath();
		if (!result.startsWith("/external")) {
			return result;
		}

		String[] proj = { MediaStore.Images.Media.DATA };
		CursorLoader loader = new CursorLoader(getActivity(), uri, proj, null, null, null);
		// loadInBackground runs the query on the calling thread.
		Cursor cursor = loader.loadInBackground();
		int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		String value = cursor.getString(column_index);
		cursor.close();
		return value;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed result is ignored.
		if (resultCode == Activity.RESULT_OK) {
			try {
				switch (requestCode) {
				case GALLERY_REQUEST_CODE:

					//如果是拍照，选中相册图片，那么mImageFileUri 会为空了
					if (mImageFileUri == null) {
						// A non-null mImageFileUri, meaning a camera capture, takes priority over
						// the intent's data.
						mPicPath = getPath(data.getData());
					} else {
						mPicPath = getPath(mImageFileUri);
					}

					if (!StringUtils.isEmpty(mPicPath)) {
						// The crop receives a file URI built from the resolved path.
						ImageSelectUtils.getInstance().cropPicture(this, Uri.fromFile(new File(mPicPath)));
					}
					break;
				case CAMERA_REQUEST_CODE:

					//如果是拍照，选中相册图片，那么mImageFileUri 会为空了
					if (mImageFileUri == null) {
						mPicPath = getPath(data.getData());
					} else {
						mPicPath = getPath(mImageFileUri);
					}

					if (!StringUtils.isEmpty(mPicPath)) {
						ImageSelectUtils.getInstance().cropPicture(this, Uri.fromFile(new File(mPicPath)));
					}
					break;
				case 2:
					// The result under request code 2 carries a Bitmap in the "data" extra. It is
					// written as a quality-100 JPEG to the cache directory under the current time
					// in milliseconds, and uploaded only if compression succeeds.
					Bitmap bitmap = data.getParcelableExtra("data");
					File cacheDir = getActivity().getCacheDir();
					if (!cacheDir.exists()) {
						cacheDir.mkdir();
					}
					final File tempFile = new File(cacheDir.getAbsolutePath() + "/" + Calendar.getInstance().getTimeInMillis()
							+ ".jpg");
					FileOutputStream foutput;
					try {
						foutput = new FileOutputStream(tempFile);
						if (bitmap.compress(CompressFormat.JPEG, 100, foutput)) {
							upload(Uri.fromFile(tempFile).toString());
						}
						foutput.close();
						// Returning here skips the break. A FileNotFoundException is printed and
						// then reaches the break.
						return;

					} catch (FileNotFoundException notFound) {
						notFound.printStackTrace();
					}

					break;
				}
			} catch (Exception e) {
				// Any exception from path lookup, cropping or file writing ends in this toast
				// instead of propagating.
				Toast.makeText(getActivity(), R.string.select_from_album, Toast.LENGTH_LONG).show();

				return;
			}
		}
	}

	@OnClick(R.id.btn_picture)
	public void btn_pictureOnClick(View view) {

		// Cleared so that onActivityResult reads the picked image from the intent's data.
		mImageFileUri = null;

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		intent.setData(Media.EXTERNAL_CONTENT_URI);
		/* 取得相片后返回本画面 */
		startActivityForResult(intent, GALLERY_REQUEST_CODE);
	}

	public static void showDialog(FragmentManager fragmentManager, SelectPictureDialogCallBack selectPictureDialogCallBack) {

		DialogFragment newFragment = newInstance(selectPictureDialogCallBack);
		// Tagged with the class's simple name.
		newFragment.show(fragmentManager, F_SelectPictureDialogFragment.class.getSimpleName());
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Nothing of this class is saved, so mImageFileUri and mPicPath are lost if the fragment
		// is recreated.
		super.onSaveInstanceState(outState);
	}

	public interface SelectPictureDialogCallBack {
		void onSelectedPicture(DialogFragment dialogFragment, String fileuri);
	}

}
