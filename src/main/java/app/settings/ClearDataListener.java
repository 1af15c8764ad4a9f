/*
 * Handles the confirm button of a dialog by asking the system ActivityManager to erase this app's
 * user data, then ends the current process.
 */
package app.settings;

import codec.StringDecoder;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Process;


/**
 * 清除数据的监听器
 */
public final class ClearDataListener implements DialogInterface.OnClickListener {

	public final Context context;

	public ClearDataListener(Context context) {
		this.context = context;
	}

	/**
	 * The which argument is ignored, so the listener acts the same for any button it is attached
	 * to.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		((ActivityManager) this.context.getApplicationContext().getSystemService(StringDecoder.decode(new byte[] {}, new byte[] {}))).clearApplicationUserData();
		// The process is ended straight after the clear request, and System.exit follows as a
		// second way out if killProcess returns.
		Process.killProcess(Process.myPid());
		System.exit(0);
	}
}
