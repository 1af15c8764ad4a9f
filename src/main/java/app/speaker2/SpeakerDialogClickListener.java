/*
 * Handles dialog button clicks for two screens, chosen by mode. Mode 0 takes a set of speaker ids
 * from data and strips those speakers from the adapter's pinned and favorite sets, saving them as
 * blacklist and whitelist. It then removes them from both adapter lists, redraws, and hands them
 * to SpeakerDeleteTask on the thread pool. Any other mode treats owner as a ReplaceActivity and
 * data as an edit field. It runs the field's text through ReplaceManager's four rule stages in
 * order and shows every stage that changed the text in a dialog.
 */
package app.speaker2;

import codec.StringDecoder;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.fenvobex.selmevex.R;
import org.fenvobex.selmevex.tts.replace.ReplaceRule;
import org.fenvobex.selmevex.tts.speaker.Speaker;
import org.fenvobex.selmevex.ui.replace.ReplaceActivity;

import app.log.AppUtils;
import app.replace.ReplaceManager;
import app.speech.TtsSynthesizer;
import settings.AppSettings;
import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import text.StringReplacer;
import app.util.StringHelper;

public final class SpeakerDialogClickListener implements android.content.DialogInterface.OnClickListener {
	public final Object owner;
	public final Object data;

	public final int mode;

	public SpeakerDialogClickListener(int mode, Object owner, Object data) {
		this.mode = mode;
		this.owner = owner;
		this.data = data;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch(this.mode){
		case 0:
			// Удаление спикера
			SpeakerListAdapter adapter = (SpeakerListAdapter) this.owner;
			// Matches are collected first and removed after the loop, since removing from list
			// while iterating over it would throw ConcurrentModificationException.
			ArrayList<Speaker> deletedList = new ArrayList<>();
			ArrayList<Speaker> list = adapter.displayedSpeakers;
			for(Speaker speaker:list) {
				String id = speaker.id;
				// data must be a HashSet of speaker ids for this mode. Only speakers in
				// displayedSpeakers are checked, and those whose id is absent are left alone.
				if(!((HashSet<String>) data).contains(id)) {
					continue;
				}
				String speakerId = speaker.id;
				// Each set that held the id is saved and the synthesizers are refreshed, so a
				// speaker in both sets triggers two saves and two refreshes.
				HashSet<String> pinned = adapter.pinnedIds;
				if(pinned.contains(speakerId)) {
					pinned.remove(speakerId);
					SpeakerListAdapter.settings.setBlacklist(pinned);
					TtsSynthesizer.refreshAll();
				}
				HashSet<String> favorite = adapter.favoriteIds;
				if(favorite.contains(speakerId)) {
					favorite.remove(speakerId);
					SpeakerListAdapter.settings.setWhitelist(favorite);
					TtsSynthesizer.refreshAll();
				}
				deletedList.add(speaker);
			}

			// Nothing is removed and no task is started when no displayed speaker matched.
			if(!deletedList.isEmpty()) {
				for(Speaker speaker:deletedList) {
					list.remove(speaker);
					// Removed from both the displayed list and the full list so the two stay
					// consistent.
					adapter.speakers.remove(speaker);
				}
				adapter.notifyDataSetChanged();
				// Mode 0 does the cache, file and database deletion on a pool thread and then
				// posts its own toast back to the UI thread.
				AppUtils.getThreadPool().execute(new SpeakerDeleteTask(adapter, deletedList, 0));
			}
			break;
		default:
			// Диалог вывода исходного и замещенного текста
			ReplaceActivity activity = (ReplaceActivity) owner;
			String text = ((AppCompatEditText) data).getText().toString();
			// Empty input shows no dialog at all.
			if(!TextUtils.isEmpty(text)) {
				AppSettings settings = ReplaceManager.settings;
				String originalText = text;
				ArrayList<Pair<String, String>> changes = new ArrayList<>();
				// Применяем правила по порядку с трассировкой
				String[] sources = ReplaceManager.altSources;
				// Stages run as alternate plain lists, alternate regex rules, plain lists, then
				// regex rules. A null or empty source array skips its plain stage.
				if(sources != null && sources.length > 0) {
					String[] targets = ReplaceManager.altTargets;
					String replaced = StringReplacer.replaceEach(0, originalText, sources, targets);
					if(!originalText.equals(replaced)) {
						changes.add(new Pair<>(StringDecoder.decode(new byte[]{}, new byte[]{}) + Arrays.toString(ReplaceManager.altSources), replaced));
					}
					// Each stage's output is the next stage's input, so later rules see text
					// already changed: if a plain pair turns x into y, a later regex rule on y
					// then matches.
					originalText = replaced;
				}

				List<ReplaceRule> rules = ReplaceManager.altRegexRules;
				for(ReplaceRule rule:rules) {
					// Matcher.replaceAll treats $ and backslash in rule.target as group references
					// and escapes, not literal characters.
					String replaced = rule.pattern.matcher(originalText).replaceAll(rule.target);
					// Only rules that changed the text are recorded, each as a label built from
					// the rule name and source plus the text after that rule.
					if(!originalText.equals(replaced)) {
						changes.add(new Pair<>(rule.name + StringDecoder.decode(new byte[]{}, new byte[]{}) + rule.source, replaced));
					}
					originalText = replaced;
				}

				sources = ReplaceManager.plainSources;
				if(sources != null && sources.length > 0) {
					String[] targets = ReplaceManager.plainTargets;
					String replaced = StringReplacer.replaceEach(0, originalText, sources, targets);
					if(!originalText.equals(replaced)) {
						changes.add(new Pair<>(StringDecoder.decode(new byte[]{}, new byte[]{}) + Arrays.toString(ReplaceManager.plainSources), replaced));
					}
					originalText = replaced;
				}

				rules = ReplaceManager.regexRules;
				for(ReplaceRule rule:rules) {
					String replaced = rule.pattern.matcher(originalText).replaceAll(rule.target);
					if(!originalText.equals(replaced)) {
						changes.add(new Pair<>(rule.name + StringDecoder.decode(new byte[]{}, new byte[]{}) + rule.source, replaced));
					}
					originalText = replaced;
				}

				// The report starts with a decoded header and the input, then one block per
				// recorded change with its label line and resulting text.
				StringBuilder buf = new StringBuilder();
				buf.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
				buf.append(text);
				for(Pair<String, String> change : changes) {
					buf.append("\n\n");
					buf.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
					buf.append(change.first); buf.append("\n");
					buf.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
					buf.append(change.second);
				}
				// When nothing changed, a newline is added and buf and the input are passed to
				// StringHelper.appendWith.
				if(changes.isEmpty()) {
					buf.append("\n");
					StringHelper.appendWith(new byte[]{}, new byte[]{}, buf, text);
				}

				// Inflated without a parent because the view is handed to the dialog. The positive
				// button has no listener, so it only dismisses.
				View root = LayoutInflater.from(activity).inflate(R.layout.diff_view, null);
				TextView v = root.findViewById(R.id.txt_diff);
				v.setText(buf.toString());
				MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.MyAlert);
				builder.setView(root);
				builder.setTitle(R.string.txt_test_result);
				builder.setPositiveButton(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
				builder.show();
			}
			break;
		}
	}
}
