/*
 * Handles three settings seek bars, chosen by kind: 0 is rate, 1 is speed and any other value is
 * threads, judging by the announced labels. Every progress change updates the value label. When
 * touch exploration is on, each change is also saved at once through onStopTrackingTouch and, if
 * the bar has accessibility focus, announced. Saving writes the raw progress and a derived value
 * to AppContext and AppSettings.instance, and kind 1 also writes to PrefsHolder.prefs.
 */
package app.speaker2;

import codec.StringDecoder;
import android.content.SharedPreferences;
import android.widget.SeekBar;
import android.widget.TextView;

import org.fenvobex.selmevex.AppContext;
import org.fenvobex.selmevex.R;
import org.fenvobex.selmevex.ui.main.MainActivity;

import prefs.PrefsHolder;
import settings.AppSettings;

public final class SettingSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final int kind;
    public final MainActivity activity;
    public final TextView valueView;

    public SettingSeekListener(MainActivity activity, TextView valueView, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.valueView = valueView;
    }

    private void onBarStart(SeekBar seekBar) {
    }

    private void onBarStop(SeekBar seekBar) {
    }

    private void onBarChange(SeekBar seekBar) {
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (kind) {
            case 0:
                this.valueView.setText(String.valueOf(progress));
                MainActivity activity2 = this.activity;
                if (activity2.accessibilityManager.isTouchExplorationEnabled()) {
                    // Under touch exploration the value is persisted on every step rather than
                    // only when the framework reports that tracking stopped.
                    onStopTrackingTouch(seekBar);
                    if (seekBar.isAccessibilityFocused()) {
                        // The announcement is the label string followed directly by the number,
                        // for example the rate label then 40.
                        seekBar.announceForAccessibility(
                            activity2.getString(R.string.main_settings_rate) + progress
                        );
                    }
                }
                return;
            case 1:
                this.valueView.setText(String.valueOf(progress));
                MainActivity activity3 = this.activity;
                if (activity3.accessibilityManager.isTouchExplorationEnabled()) {
                    onStopTrackingTouch(seekBar);
                    if (seekBar.isAccessibilityFocused()) {
                        seekBar.announceForAccessibility(
                            activity3.getString(R.string.main_settings_speed) + progress
                        );
                    }
                }
                return;
            default:
                this.valueView.setText(String.valueOf(progress));
                MainActivity activity = this.activity;
                if (activity.accessibilityManager.isTouchExplorationEnabled()) {
                    onStopTrackingTouch(seekBar);
                    if (seekBar.isAccessibilityFocused()) {
                        seekBar.announceForAccessibility(
                            activity.getString(R.string.main_settings_threads) + progress
                        );
                    }
                }
                return;
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        switch (kind) {
            case 0:
                onBarStart(seekBar);
                return;
            case 1:
                onBarStop(seekBar);
                return;
            default:
                onBarChange(seekBar);
                return;
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        switch (kind) {
            case 0:
                int position = seekBar.getProgress();
                AppContext.putInt(StringDecoder.decode(new byte[0], new byte[0]), position);
                // Chunk size is six times the progress, so progress 10 gives 60, stored under a
                // second key and kept in AppSettings.
                AppContext.putInt(StringDecoder.decode(new byte[0], new byte[0]), AppSettings.instance.chunkSize = position * 6);
                break;
            case 1:
                int speed = seekBar.getProgress();
                AppContext.putInt(StringDecoder.decode(new byte[0], new byte[0]), speed);
                // Speed is kept as an int in AppContext and as the same number in float form in
                // AppSettings and shared preferences, so 12 becomes 12.0f.
                float f = speed;
                AppSettings.instance.speed = f;
                String key = StringDecoder.decode(new byte[0], new byte[0]);
                SharedPreferences.Editor editor = PrefsHolder.prefs.edit();
                editor.putFloat(key, f);
                // apply writes the preference asynchronously, so the seek callback does not wait
                // on disk.
                editor.apply();
                break;
            default:
                int progress = seekBar.getProgress();
                AppContext.putInt(StringDecoder.decode(new byte[0], new byte[0]), progress);
                // Maximum length is 2 × progress + 50, so progress 0 gives 50 and progress 25
                // gives 100.
                AppContext.putInt(StringDecoder.decode(new byte[0], new byte[0]), AppSettings.instance.maxLength = progress * 2 + 50);
                break;
        }
    }
}
