// Shared by the ad network stand-ins in stubs/: a solid placeholder view, results reported later on the main thread, and the log of what was shown.
package standin;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

public final class StandIn {

	private StandIn() {
	}

	/** A plain view that shows a solid placeholder where the network's ad would be. */
	public static class AdPlaceholder extends View {

		public AdPlaceholder(Context context) {
			super(context);
			setBackgroundColor(Color.rgb(255, 193, 7));
			setMinimumHeight(50);
			setMinimumWidth(320);
		}
	}

	/** Runs a result callback later on the main thread, as a network's SDK does. */
	public static void later(Runnable callback) {
		new Handler(Looper.getMainLooper()).post(callback);
	}

	/** Logs that the network showed an ad; nothing is fetched or drawn beyond the placeholder. */
	public static void shown(String network, String what) {
		Log.i(network, "showed " + what);
	}

	public static boolean present(String value) {
		return value != null && value.length() > 0;
	}
}
