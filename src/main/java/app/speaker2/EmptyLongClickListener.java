/*
 * Long-click listener that always returns false, so the long press is left unconsumed for other
 * handlers.
 */
package app.speaker2;

import android.view.View;

public final class EmptyLongClickListener implements View.OnLongClickListener {

	@Override
	public final boolean onLongClick(View v) {
		return false;
	}
}
