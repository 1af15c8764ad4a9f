package app.speech.files;

import android.content.Context;
import android.util.Pair;

import java.util.List;
import java.util.WeakHashMap;

import org.fenvobex.selmevex.tts.jni.SpeexBridge;
import org.fenvobex.selmevex.tts.speaker.Speaker;

import app.speaker.SpeakerFileManager;

/**
 * One file index per speaker group: which files and folders (group-relative pairs of folder and file name;
 * an empty name means the whole folder) belong to a speaker. The per-engine layout is in SpeakerFileManager.
 */
public final class SpeakerFileIndex {
    public static final WeakHashMap<String, SpeakerFileIndex> instances = new WeakHashMap<>();

    public final SpeakerFileManager manager;

    public SpeakerFileIndex(Context context, String group) {
        manager = new SpeakerFileManager(context, SpeexBridge.code2id(group));
        manager.subPath = group;
    }

    public static synchronized SpeakerFileIndex getInstance(Context context, String group) {
        SpeakerFileIndex index = instances.get(group);
        if (index == null) {
            index = new SpeakerFileIndex(context, group);
            instances.put(group, index);
        }
        return index;
    }

    @SuppressWarnings("unchecked")
    public List<Pair<String, String>> getFiles(Speaker speaker) {
        return manager.buildFilePairs(speaker);
    }

    public void removeSpeaker(Speaker speaker) {
        manager.deleteSpeakerFiles(speaker);
    }

    public void updateEntry(Speaker speaker, String oldName) {
        manager.renameSpeakerFiles(speaker, oldName);
    }
}
