/*
 * Converts an HTML string into a Spanned on a background thread. Each img source is downloaded
 * synchronously inside the image getter while parsing. The result is stored in onPostExecute, so
 * getSpanned returns null until the task has finished.
 */
package com.gi.androidutilities.net.download;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.text.Spanned;

import com.gi.androidutilities.util.log.LogUtility;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class BuildHtmlWithImagesAsyncTask extends AsyncTask<String, Void, Spanned>
{

	private static final String LOG_PREFIX = "ImageDownloadAsyncTask";
	public static final int PROGRESS_DIALOG_WAITTING_FOR_DOWNLOAD = 619;

	private Spanned spanned;

	@Override
	protected Spanned doInBackground(String... params) { return Html.fromHtml(params[0], new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				try{
					LogUtility.d(LOG_PREFIX, LOG_PREFIX, "Descargando la imagen: " + source);
					URL newurl = new URL(source);
					// The timestamp only gives the drawable a distinct source name. A stream that
					// cannot be decoded gives null, as does an IOException.
					Drawable d = Drawable.createFromStream((InputStream)newurl.getContent(), "id_" + System.currentTimeMillis());
					if (d == null)
						return null;
					// Without bounds the drawable keeps its default empty bounds and would draw at
					// zero size.
					d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
					return d;
				} catch (IOException e) {
					return null;
				}	
			}
		}, null);
	}

	@Override
	protected void onPostExecute(Spanned result) {
        setSpanned(result);
    }

	public void setSpanned(Spanned spanned) {
		this.spanned = spanned;
	}

	public Spanned getSpanned() {
		return spanned;
	}

}
