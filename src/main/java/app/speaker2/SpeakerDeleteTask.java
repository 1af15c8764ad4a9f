/*
 * Deletes a batch of speakers away from the UI thread and then reports the count on it, with the
 * mode field choosing the step. Mode 0 purges voice references to the deleted ids. It then removes
 * the speakers' file index and cache entries and database rows, and posts a mode 1 copy of itself
 * to the activity's UI thread. Any other mode shows a toast with the batch size.
 */
package app.speaker2;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.fenvobex.selmevex.AppContext;
import org.fenvobex.selmevex.R;
import org.fenvobex.selmevex.db.AppDatabase;
import org.fenvobex.selmevex.tts.role.VoiceItem;
import org.fenvobex.selmevex.tts.speaker.Speaker;

import dao.SpeakerDao;
import app.db.schema.VoiceItemDao;
import app.language.VoiceManager;
import app.speech.util.SpeakerCache;
import app.speech.util.SpeakerHelper;
import app.speech.files.SpeakerFileIndex;

public final class SpeakerDeleteTask implements Runnable {
	public final SpeakerListAdapter adapter;
	public final ArrayList speakers;

	/**
	 * 0 runs the deletion work and any other value only shows the toast, so only mode 0 may run
	 * away from the UI thread.
	 */
	public final int mode;

	public SpeakerDeleteTask(SpeakerListAdapter adapter, ArrayList data, int mode) {
		this.mode = mode;
		this.adapter = adapter;
		this.speakers = data;
	}

	@Override
	public final void run() {
		ArrayList speakers = this.speakers;
		SpeakerListAdapter adapter = this.adapter;
		switch(mode){
		case 0:
			// 清理語音引用 - ID-Based 索引
			Pattern pattern = VoiceManager.matchPattern;
			// Holds the ids being deleted, and every later step matches voice entries against it
			// by id: deleting speakers with ids a and b drops any cached value equal to a or b.
			HashSet modified = new HashSet<>(speakers.size());
			for(Speaker speaker:(ArrayList<Speaker>) speakers) {
				modified.add(speaker.id);
			}
			// voiceCache maps a key to a speaker id, and each key whose value is a deleted id is
			// invalidated.
			for(Map.Entry<String, String> entry:((Map<String, String>) VoiceManager.voiceCache.asMap()).entrySet()) {
				if(modified.contains(entry.getValue())){
					VoiceManager.invalidateVoice((String) entry.getKey());
				}
			}

			for(List<VoiceItem> cache:VoiceManager.activeGroupItems.values()){
				if(cache == null){
					continue;
				}
				// Iterator.remove is used because removing from the list inside a for-each loop
				// would throw ConcurrentModificationException.
				Iterator<VoiceItem> it = cache.iterator();
				while(it.hasNext()){
					VoiceItem item = it.next();
					if(modified.contains(item.value)){
						it.remove();
					}
				}
			}
			// Unlike the active lists above, matching items in groupItems are also deleted through
			// the DAO, so the database has to stay open until this loop ends.
			AppDatabase database = VoiceManager.openDatabase();
			VoiceItemDao dao = database.voiceItemDao();
			for(List<VoiceItem> cache:VoiceManager.groupItems.values()){
				if(cache == null){
					continue;
				}
				Iterator<VoiceItem> it = cache.iterator();
				while(it.hasNext()){
					VoiceItem item = it.next();
					if(modified.contains(item.value)){
						it.remove();
						dao.deleteItem(item);
					}
				}
			}
			// Closed here, after every DAO delete in the loop above has run.
			database.close();
			VoiceManager.flushAsync();
			// File index and SpeakerCache entries are removed per speaker, and the speaker's group
			// picks which file index is used.
			for(Speaker speaker:(ArrayList<Speaker>) speakers) {
				// удалить кэш
				SpeakerFileIndex.getInstance(AppContext.getContext(), speaker.group).removeSpeaker(speaker);
				SpeakerCache.remove(speaker.id);
			}
			// delete the speakers from the database
			SpeakerDao speakersDao = AppContext.getSpeakerDao();
			for(Speaker speaker:(ArrayList<Speaker>) speakers) {
				speakersDao.delete(speaker);
			}

			SpeakerHelper.notifyDataChanged();
			((Activity) adapter.context).runOnUiThread(new SpeakerDeleteTask(adapter, speakers, 1));
			break;
		default:
			Context context = adapter.context;
			android.widget.Toast.makeText(context, context.getString(R.string.txt_deleted_count, speakers.size()), Toast.LENGTH_SHORT).show();
		}
	}
}
