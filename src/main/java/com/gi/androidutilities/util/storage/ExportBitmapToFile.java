/*
 * Writes a bitmap to a file on a background thread while a non-cancelable progress dialog covers
 * the UI. onPreExecute shows the dialog. doInBackground builds fullFilePath and compresses the
 * bitmap into it. onPostExecute calls onExportSucced or onExportFailed, then dismisses the dialog.
 * Subclasses override these hooks and can read fullFilePath, which is null after a failure. The
 * Intent arguments passed to execute are ignored.
 */
package com.gi.androidutilities.util.storage;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.gi.androidutilities.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ExportBitmapToFile extends AsyncTask<Intent, Void, Boolean> {

	private Bitmap bitmap;
	private String filePath;
	private String fileName;
	private String fileExtension;
	private Bitmap.CompressFormat bitmapCompress;
	private ProgressDialog m_progressDialog = null;
	private Context context;

	protected String fullFilePath;

	public ExportBitmapToFile(Context context, Bitmap bitmap, String filePath,
			String fileName, String fileExtension, Bitmap.CompressFormat bitmapCompress) {

		this.context = context;
		this.bitmap = bitmap;
		this.filePath = filePath;
		this.fileName = fileName;
		this.fileExtension = fileExtension;
		this.bitmapCompress = bitmapCompress;
		fullFilePath = null;
	}

	@Override
	protected void onPreExecute() {

		m_progressDialog = new ProgressDialog(context);
		m_progressDialog.setTitle(context
				.getString(R.string.dialog_export_image_to_file_title));
		m_progressDialog.setMessage(context
				.getString(R.string.dialog_export_image_to_file_mesagge));
		m_progressDialog.setCancelable(false);
		m_progressDialog.show();
	}

	@Override
	protected Boolean doInBackground(Intent... arg0) {
		FileOutputStream outputStream = null;
		try {
			File directory = new File(filePath);

			// The result of mkdirs is not checked; if it fails, opening the stream throws and the
			// catch below reports the failure.
			if (!directory.exists())
				directory.mkdirs();

			// For example, filePath "/sdcard/pics", fileName "a" and fileExtension "PNG" give
			// "/sdcard/pics/a.png".
			fullFilePath = filePath + "/" + fileName + "."
					+ fileExtension.toLowerCase();

			outputStream = new FileOutputStream(new File(
					fullFilePath));

			bitmap.compress(bitmapCompress, 100, outputStream);
			outputStream.flush();
			outputStream.close();
			// After a successful write the caller's bitmap is recycled and can no longer be drawn.
			bitmap.recycle();
			
			return true;

		} catch (Exception e) {
			// Cleared so the failure hook sees null, not a half-written path.
			fullFilePath = null;
			e.printStackTrace();
			try {
				if (outputStream != null)
					outputStream.close();
			} catch (IOException e1) {
			}
		}

		return false;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (result) {
			onExportSucced();
		} else {
			onExportFailed();
		}

		// The dialog is dismissed after the hook runs, so the dialog is still visible while the
		// hook executes.
		if (m_progressDialog.isShowing()) {
			m_progressDialog.dismiss();
		}
	}

	protected void onExportSucced() {

	}

	protected void onExportFailed() {

	}

}
