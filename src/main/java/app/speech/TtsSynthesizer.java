/*
 * Turns the text in the text field into voiced segments and renders them into an Android
 * SynthesisCallback by running a SpeechSynthesizer2 task to completion on the calling thread.
 * loadVoices prunes the two configured voice sets against SpeakerCache and fixes sampleRate and
 * usesCloud before synthesis. synthesize splits text into narration and dialogue and picks
 * speakers from role tags, nearby narration and the last two speakers, while speakText uses one
 * voice, named or taken round-robin. Dialogue context and speaker history sit in static fields of
 * SegmentBuilder and RoleResolver, so every call depends on earlier ones.
 */
package app.speech;

import codec.StringDecoder;

import synthesis.SynthesisResult;

import android.app.Service;
import android.speech.tts.SynthesisCallback;
import android.text.TextUtils;
import android.util.Pair;


import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.regex.Matcher;

import app.audio.SoundTouchSession;
import app.language.MatchPosition;
import app.language.RoleResolver;
import app.language.VoiceManager;
import app.log.AppUtils;
import app.log.FileUtils;
import settings.AppSettings;
import app.speech.util.SpeakerCache;
import emoji.SegmentBuilder;
import emoji.SegmentState;
import emoji.TextHelper;
import emoji.TextSegment;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.fenvobex.selmevex.AppContext;
import org.fenvobex.selmevex.R;
import org.fenvobex.selmevex.tts.speaker.Speaker;

/**
 * Handles the actual text-to-speech conversion.
 */
public final class TtsSynthesizer {

    /**
     * Keys are held weakly, so an instance drops out once unreachable; refreshAll walks the live
     * keys and release removes one.
     */
    public static final WeakHashMap instances = new WeakHashMap();

    public final Service service;
    public String[] primaryVoices;
    public String[] fallbackVoices;
    public final Object lock;
    /**
     * Both indices are -1 until a voice is picked; loadVoices keeps them inside the arrays with a
     * modulo and speakText advances fallbackIndex.
     */
    public int fallbackIndex;
    public int primaryIndex;
    public String text;
    /**
     * Rate passed to callback.start: loadVoices resets it to maxFileSize and raises it per voice,
     * synthesize only raises it further, speakText recomputes it.
     */
    public int sampleRate;
    /**
     * Set by removeUnknownVoices when a listed voice has a non-zero type; synthesize then refuses
     * to run without network when skipSymbols is set.
     */
    public boolean usesCloud;
    public final SoundTouchSession stream;
    public float volume;
    public float rate;
    public float pitch;
    public final AppSettings settings;
    public final ResultCallback listener;
    /**
     * Non-null only while runTask is executing.
     */
    public SpeechSynthesizer2 task;
    /**
     * Volatile because runTask reads it on its own thread; when set, runTask skips or abandons the
     * error path and reports done.
     */
    public volatile boolean cancelled;

    /**
     * The voice arrays stay null until loadVoices runs, so synthesize fails with the no-language
     * message before that.
     */
    public TtsSynthesizer(Service service, ResultCallback listener) {
        this.lock = new Object();
        this.fallbackIndex = -1;
        this.primaryIndex = -1;
        this.settings = AppSettings.instance;
        this.stream = new SoundTouchSession();
        this.usesCloud = false;
        this.service = service;
        this.listener = listener;
    }

    /**
     * Reloads the voice lists of every instance still held in instances.
     */
    public static void refreshAll() {
        Iterator it = instances.keySet().iterator();
        while (it.hasNext()) {
            TtsSynthesizer synthesizer = (TtsSynthesizer) it.next();
            if (synthesizer != null) {
                synthesizer.loadVoices();
            } else {
                StringDecoder.decode(new byte[0], new byte[0]);
            }
        }
    }

    /**
     * Drops this instance from instances and closes its audio stream, logging a close failure
     * instead of throwing. When no instance remains it also clears the speaker and speech caches,
     * saves voice pairs and the role model, and empties a directory under the app's files
     * directory.
     */
    public final void release() {
        synchronized (this) {
            instances.remove(this);
            if (instances.isEmpty()) {
                SpeakerCache.cache.clear();
                SpeechCache.cache.invalidateAll();
                VoiceManager.saveVoicePairs();
                RoleResolver.saveModel();
                FileUtils.clearDirectory(new File(AppContext.getContext().getFilesDir().getAbsolutePath(), StringDecoder.decode(new byte[0], new byte[0])));
            }
            try {
                this.stream.close();
            } catch (IOException e) {
                AppUtils.logException("", StringDecoder.decode(new byte[0], new byte[0]), e);
            }
            StringDecoder.decode(new byte[0], new byte[0]);
        }
    }

    /**
     * Validates voices first: an empty fallbackVoices, then an empty primaryVoices, then usesCloud
     * with skipSymbols and no network each report callback.error and return a message result
     * before start is called. Otherwise it splits the text with a character-driven state machine,
     * assigns speakers to dialogue, saves context for the next call, starts the callback and runs
     * the task.
     */
    public final SynthesisResult synthesize(SynthesisCallback callback) {
        String fallbackError;
        if (this.fallbackVoices == null || this.fallbackVoices.length == 0) {
            callback.error(-3);
            fallbackError = this.service.getString(R.string.error_no_language_available);
            return new SynthesisResult(fallbackError, 1);
        } else if (this.primaryVoices == null || this.primaryVoices.length == 0) {
            callback.error(-3);
            fallbackError = this.service.getString(R.string.error_missing_exploration_voice);
            return new SynthesisResult(fallbackError, 1);
        } else {
            if (this.usesCloud && this.settings.skipSymbols && !AppUtils.isNetworkAvailable()) {
                callback.error(-3);
                fallbackError = this.service.getString(R.string.error_network);
                return new SynthesisResult(fallbackError, 1);
            }
            StringDecoder.decode(new byte[0], new byte[0]);
            String text = this.text;
            AppSettings sharedSettings = SegmentBuilder.config;
            List entries;
            int mode;
            // Empty text skips segmentation; start is still called and the task runs with an empty
            // list.
            if (TextUtils.isEmpty(text)) {
                entries = Collections.emptyList();
                mode = 0;
            } else {
                ArrayList segments = new ArrayList<>();
                // segments built here from the plain text, as opposed to ones that already carry a speaker
                ArrayList voiced = new ArrayList<>();
                StringBuilder builder = new StringBuilder();
                // SegmentBuilder.enabled, left by the previous call, chooses the initial state:
                // START normally, QUOTE when the previous text ended in an open quote and
                // continueQuotes was set; the same value seeds dialogueStart.
                boolean dialogueStart = SegmentBuilder.enabled;
                SegmentState state;
                if (dialogueStart) {
                    state = SegmentState.START;
                } else {
                    state = SegmentState.QUOTE;
                }
                AppSettings segmentSettings = SegmentBuilder.config;
                // Pieces from segmentText that already carry a voice are kept whole; all other
                // pieces are scanned character by character.
                Iterator iterator = SegmentBuilder.segmentText(text, segmentSettings.useSegments).iterator();
                boolean narrationStart = true;
                // Split the text into narration and quoted dialogue
                while (iterator.hasNext()) {
                    TextSegment segment = (TextSegment) iterator.next();
                    // A piece naming a voice closes the current buffer: buffered text is flushed
                    // as dialogue when the state is QUOTE, otherwise as narration, and the piece
                    // itself goes only into segments, so it takes no part in speaker assignment.
                    if (segment.pinyinTone != null) {
                        if (builder.length() != 0) {
                            boolean inQuote;
                            if (state == SegmentState.QUOTE) {
                                inQuote = true;
                            } else {
                                inQuote = false;
                            }
                            // A narration flush takes dialogueStart from narrationStart while a
                            // dialogue flush keeps it; afterwards dialogueStart becomes true only
                            // if the flushed segment was narration.
                            dialogueStart = !inQuote ? narrationStart : dialogueStart;
                            TextSegment pending = new TextSegment(builder, inQuote, dialogueStart);
                            segments.add(pending);
                            voiced.add(pending);
                            if (!inQuote && narrationStart) {
                                narrationStart = false;
                            }
                            dialogueStart = !inQuote;
                        }
                        segments.add(segment);
                        continue;
                    }
                    for (char c : segment.text.toCharArray()) {
                        if (c != ' ' && c != '\u3000') {
                            // The branches below dispatch on the state's ordinal; an ordinal above
                            // 4 drops the character without appending it, while spaces and
                            // ideographic spaces are always appended and never change the state.
                            int ordinal = state.ordinal();
                            // Ordinal 0: an opening quote flushes buffered text as narration and
                            // switches to QUOTE before being appended; a closing curly quote is
                            // appended and ends a dialogue segment without a state change; any
                            // other character switches to NARRATION.
                            if (ordinal == 0) {
                                if (c == '"' || c == '\u201c') {
                                    state = SegmentState.QUOTE;
                                    if (builder.length() != 0) {
                                        TextSegment pending = new TextSegment(builder, false, narrationStart);
                                        segments.add(pending);
                                        voiced.add(pending);
                                        narrationStart = false;
                                        dialogueStart = true;
                                    }
                                    builder.append(c);
                                    continue;
                                }
                                if (c != '\u201d') {
                                    state = SegmentState.NARRATION;
                                    builder.append(c);
                                    continue;
                                }
                                builder.append(c);
                                TextSegment pending = new TextSegment(builder, true, dialogueStart);
                                segments.add(pending);
                                voiced.add(pending);
                            } else if (ordinal != 1) {
                                // Ordinal 2 only appends and moves state: an opening quote leads
                                // to QUOTE, any ASCII or full-width clause mark (colon, comma,
                                // semicolon, full stop, exclamation, question) to START, anything
                                // else to NARRATION.
                                if (ordinal == 2) {
                                    state = c != '"' && c != '\u201c'
                                            ? c != ':' && c != ',' && c != ';' && c != '.' && c != '!' && c != '?'
                                            && c != '\uff1a' && c != '\uff0c' && c != '\uff1b' && c != '\u3002'
                                            && c != '\uff01' && c != '\uff1f' ? SegmentState.NARRATION : SegmentState.START : SegmentState.QUOTE;
                                    builder.append(c);
                                    continue;
                                }
                                if (ordinal != 3) {
                                    if (ordinal != 4) {
                                        continue;
                                    }
                                    // Ordinal 4 appends first, so a flushed segment includes its
                                    // closing mark: a colon returns to START, and a straight or
                                    // closing curly quote ends the buffer as narration, moves to
                                    // NARRATION and sets narrationStart again.
                                    builder.append(c);
                                    if (c == ':' || c == '\uff1a') {
                                        state = SegmentState.START;
                                        continue;
                                    }
                                    if (c != '"' && c != '\u201d') {
                                        continue;
                                    }
                                    TextSegment pending = new TextSegment(builder, false, narrationStart);
                                    segments.add(pending);
                                    voiced.add(pending);
                                    state = SegmentState.NARRATION;
                                    narrationStart = true;
                                } else {
                                    // Ordinal 3: a closing curly quote ends a dialogue segment and
                                    // moves to AFTER_QUOTE; an opening quote flushes the buffer as
                                    // narration before appending and moves to QUOTE_IN_NARRATION;
                                    // a clause mark returns to START.
                                    if (c != '\u201d') {
                                        if (c != '"' && c != '\u201c') {
                                            if (c == ':' || c == ',' || c == ';' || c == '.' || c == '!' || c == '?'
                                                    || c == '\uff1a' || c == '\uff0c' || c == '\uff1b'
                                                    || c == '\u3002' || c == '\uff01' || c == '\uff1f') {
                                                state = SegmentState.START;
                                            }
                                        } else {
                                            TextSegment pending = new TextSegment(builder, false, narrationStart);
                                            segments.add(pending);
                                            voiced.add(pending);
                                            state = SegmentState.QUOTE_IN_NARRATION;
                                            narrationStart = true;
                                            dialogueStart = true;
                                        }
                                        builder.append(c);
                                        continue;
                                    }
                                    builder.append(c);
                                    TextSegment pending = new TextSegment(builder, true, dialogueStart);
                                    segments.add(pending);
                                    voiced.add(pending);
                                    state = SegmentState.AFTER_QUOTE;
                                }
                            } else {
                                // Ordinal 1 appends every character and ends a dialogue segment at
                                // a straight or closing curly quote, then moves to AFTER_QUOTE.
                                builder.append(c);
                                if (c != '"' && c != '\u201d') {
                                    continue;
                                }
                                TextSegment pending = new TextSegment(builder, true, dialogueStart);
                                segments.add(pending);
                                voiced.add(pending);
                                state = SegmentState.AFTER_QUOTE;
                            }
                            // Reached only after a closing character has flushed a segment, so the
                            // next dialogue segment is marked as a start.
                            dialogueStart = true;
                        } else {
                            builder.append(c);
                        }
                    }
                }
                boolean endsInQuote;
                // Ending in QUOTE or QUOTE_IN_NARRATION means a quotation was left open; the
                // leftover buffer is then emitted as dialogue and the fact is passed to the next
                // call.
                if (state != SegmentState.QUOTE && state != SegmentState.QUOTE_IN_NARRATION) {
                    endsInQuote = false;
                } else {
                    endsInQuote = true;
                }
                if (builder.length() != 0) {
                    TextSegment last = new TextSegment(builder, endsInQuote, !endsInQuote ? narrationStart : dialogueStart);
                    segments.add(last);
                    voiced.add(last);
                }
                // Assign speakers to the dialogue segments
                if (!voiced.isEmpty() && (segmentSettings.recognizeRoles || segmentSettings.recognizeDialogue)) {
                    boolean alternate = segmentSettings.alternateSpeakers;
                    for (int index = 0; index < voiced.size(); index++) {
                        TextSegment current = (TextSegment) voiced.get(index);
                        if (current.isBreak) {
                            int initialSlot = RoleResolver.nextSlot;
                            String content = current.text;
                            resolved: {
                                skipTag: {
                                    noTag: {
                                        // an explicit role tag inside the dialogue decides its speaker
                                        if (content.length() > 5) {
                                            Matcher matcher = RoleResolver.tagPattern.matcher(content);
                                            if (matcher.find()) {
                                                String tag = matcher.group();
                                                String name = TextHelper.trimWhitespace(tag.substring(2, tag.length() - 2));
                                                if (!name.isEmpty()) {
                                                    // The name is tried as a known role, then as a voice
                                                    // through VoiceManager; an empty voice or one
                                                    // starting with the decoded prefix abandons the tag,
                                                    // and both breaks land at the fallback search below,
                                                    // while break resolved skips that search.
                                                    Pair pair = RoleResolver.resolve(name, MatchPosition.BEFORE);
                                                    if (pair == null) {
                                                        String voice = VoiceManager.resolveVoice(name, null);
                                                        if (TextUtils.isEmpty(voice)) {
                                                            break noTag;
                                                        }
                                                        if (voice.startsWith(StringDecoder.decode(new byte[0],
                                                                new byte[0]))) {
                                                            break skipTag;
                                                        }
                                                        pair = new Pair<>(name, voice);
                                                    }
                                                    // A resolved tag fixes name and voice on this
                                                    // segment, is removed from the spoken text, and the
                                                    // pair is handed to applyPinyin with this index.
                                                    current.tagged = true;
                                                    current.pinyin = (String) pair.first;
                                                    current.pinyinTone = (String) pair.second;
                                                    current.text = matcher.replaceAll("");
                                                    SegmentBuilder.applyPinyin(voiced, index, current.getPinyinPair());
                                                    break resolved;
                                                }
                                            }
                                        }
                                    }
                                }
                                TextSegment previous;
                                // For the first dialogue segment, previous is the first element of
                                // the context saved by the last call, which is that call's final
                                // segment, and it counts only if it is dialogue.
                                if (index == 0) {
                                    if (!SegmentBuilder.segments.isEmpty()) {
                                        previous = (TextSegment) SegmentBuilder.segments.get(0);
                                        if (!previous.isBreak) {
                                            previous = null;
                                        }
                                    } else {
                                        previous = null;
                                    }
                                } else {
                                    previous = (TextSegment) voiced.get(index - 1);
                                }
                                Pair pair;
                                // A segment following a named dialogue segment reuses its speaker
                                // unless it is tagged, e.g. two quotes with no narration between
                                // them share the first quote's speaker; otherwise the speaker is
                                // searched for.
                                if (((TextSegment) voiced.get(index)).tagged || previous == null || !previous.isBreak || TextUtils.isEmpty(previous.pinyin)) {
                                    int back;
                                    int before = back = index - 1;
                                    pair = null;
                                    // Walks back through the narration right before this segment,
                                    // stopping at the previous dialogue segment; the nearest
                                    // narration that already has a name, or whose text
                                    // RoleResolver.resolve recognises, supplies the speaker, and a
                                    // recognised pair is cached on that narration.
                                    for (; back >= 0; back--) {
                                        TextSegment earlier = (TextSegment) voiced.get(back);
                                        if (earlier.isBreak) {
                                            break;
                                        }
                                        if (!TextUtils.isEmpty(earlier.pinyin)) {
                                            pair = earlier.getPinyinPair();
                                            break;
                                        }
                                        pair = RoleResolver.resolve(earlier.text, MatchPosition.BEFORE);
                                        if (pair != null) {
                                            earlier.setPinyinPair(pair);
                                            break;
                                        }
                                    }
                                    if (pair == null) {
                                        // Next, findPinyin searches from this index and a hit is
                                        // spread with applyPinyin. Failing that, the first segment
                                        // may take a speaker from the saved context when
                                        // carryOverRole is set, through the assignment inside the
                                        // condition; otherwise an empty name and voice pair is
                                        // used if narration sits directly before or after this
                                        // segment, and pair stays null if neither side is
                                        // narration.
                                        pair = SegmentBuilder.findPinyin(index, voiced);
                                        if (pair != null) {
                                            SegmentBuilder.applyPinyin(voiced, index, pair);
                                        } else if ((index != 0 || !segmentSettings.carryOverRole || (pair = SegmentBuilder.findPinyin(-1, SegmentBuilder.segments)) == null)
                                                && (index > 0 && !((TextSegment) voiced.get(before)).isBreak
                                                || index < voiced.size() - 1 && !((TextSegment) voiced.get(index + 1)).isBreak)) {
                                            pair = new Pair<>("", "");
                                        }
                                    }
                                } else {
                                    pair = previous.getPinyinPair();
                                }
                                // The chosen pair, possibly null, is stored on the segment.
                                current.setPinyinPair(pair);
                            }
                            // alternate between the two most recent speakers
                            if (alternate) {
                                // With alternateSpeakers set, tagged dialogue updates a two-entry
                                // history of recent speakers in RoleResolver, with nextSlot
                                // pointing at the entry to use next; untagged dialogue only counts
                                // misses.
                                boolean tagged = current.tagged;
                                if (tagged) {
                                    String[] recent = RoleResolver.lastRoleNames;
                                    if (current.isBreak) {
                                        // A speaker equal to one entry points nextSlot at the
                                        // other; a new speaker fills an empty entry or overwrites
                                        // the current slot. E.g. with recent [A, null] and
                                        // nextSlot 0, speaker B fills entry 1 and nextSlot stays
                                        // 0; a following A moves nextSlot to 1.
                                        String speaker = current.pinyinTone;
                                        if (speaker != null) {
                                            RoleResolver.missCount = 0;
                                            int slot = RoleResolver.nextSlot;
                                            int other = slot ^ 1;
                                            if (speaker.equals(recent[slot])) {
                                                RoleResolver.nextSlot = other;
                                            } else if (speaker.equals(recent[other])) {
                                                RoleResolver.nextSlot = slot;
                                            } else if (recent[slot] == null) {
                                                recent[slot] = speaker;
                                                RoleResolver.nextSlot = other;
                                            } else if (recent[other] == null) {
                                                recent[other] = speaker;
                                                RoleResolver.nextSlot = slot;
                                            } else {
                                                recent[slot] = speaker;
                                                RoleResolver.nextSlot = other;
                                            }
                                        } else {
                                            RoleResolver.missCount = 0;
                                            if (!tagged) {
                                                RoleResolver.nextSlot ^= 1;
                                            }
                                            // A tagged segment without a voice takes the voice in
                                            // the current slot, and nextSlot moves to the other
                                            // entry.
                                            int slot = RoleResolver.nextSlot;
                                            current.pinyinTone = recent[slot];
                                            RoleResolver.nextSlot = slot ^ 1;
                                        }
                                    } else if (++RoleResolver.missCount == 5) {
                                        RoleResolver.nextSlot = 0;
                                        Arrays.fill(recent, null);
                                    }
                                }
                            }
                        }
                    }
                }
                mode = 0;
                // keep the trailing segments as context for the next text
                List previousSegments;
                // Context saved for the next call is the run of narration at the end of the text,
                // newest first, or only the last segment when that is dialogue; text with no built
                // segments saves nothing.
                if (voiced.isEmpty()) {
                    previousSegments = Collections.emptyList();
                } else {
                    TextSegment lastSegment = (TextSegment) voiced.get(voiced.size() - 1);
                    if (!lastSegment.isBreak) {
                        ArrayList trailing = new ArrayList<>();
                        previousSegments = trailing;
                        for (int index = voiced.size() - 1; index >= 0; index--) {
                            TextSegment earlier = (TextSegment) voiced.get(index);
                            if (earlier.isBreak) {
                                break;
                            }
                            trailing.add(earlier);
                        }
                    } else {
                        previousSegments = Collections.singletonList(lastSegment);
                    }
                }
                // These static fields are read by the next synthesize call on any instance, which
                // is why calls must follow the order of the text.
                SegmentBuilder.segments = previousSegments;
                SegmentBuilder.enabled = !endsInQuote || !segmentSettings.continueQuotes;
                entries = segments;
            }
            // maxSampleRate starts from the stored sampleRate, so along this path the rate only
            // rises between loadVoices calls, covering every voice the segments name.
            callback.start(this.sampleRate = maxSampleRate(this.sampleRate, entries), 2, 1);
            SpeechSynthesizer2 task = new SpeechSynthesizer2(entries, callback, this.settings.useSegments ? 3 : mode, null, this);
            return runTask(task, callback);
        }
    }

    /**
     * Runs the task to completion on the calling thread with runBlocking and maps the outcome onto
     * the callback: done when the task ended ready, was cancelled, or never ran because cancelled
     * was already set; error otherwise, returning the task's message as a SynthesisResult when it
     * has one. The task field is cleared in finally even if the run throws.
     */
    public final SynthesisResult runTask(SpeechSynthesizer2 task, SynthesisCallback callback) {
        try {
            this.task = task;
            if (!this.cancelled) {
                task.stopped = false;
                SpeakCoroutine function = new SpeakCoroutine(task, null);
                try {
                    // Interruption while blocked is rethrown unchecked, and the finally block
                    // still clears task.
                    BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, function);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                // cancelled is read again, so a cancellation during the run ends with done rather
                // than error.
                if (!task.ready.get() && !this.cancelled) {
                    callback.error();
                    if (!TextUtils.isEmpty((String) task.errorMessage.get())) {
                        return new SynthesisResult((String) task.errorMessage.get(), 1);
                    }
                    return null;
                }
            }
            callback.done();
            return null;
        } finally {
            this.task = null;
        }
    }

    /**
     * Rebuilds the voice arrays from the whitelist and blacklist settings: unknown names are
     * dropped and a pruned set is saved back, sampleRate becomes the highest of maxFileSize and
     * the remaining voices' rates, and usesCloud is set when any remaining voice has a non-zero
     * type.
     */
    public final void loadVoices() {
        Set whitelist = this.settings.whitelist;
        Set blacklist = this.settings.blacklist;
        // Reset before pruning because removeUnknownVoices can only raise sampleRate and set
        // usesCloud.
        this.sampleRate = this.settings.maxFileSize;
        this.usesCloud = false;
        if (this.removeUnknownVoices(whitelist)) {
            this.settings.setWhitelist(whitelist);
        }
        if (this.removeUnknownVoices(blacklist)) {
            this.settings.setBlacklist(blacklist);
        }
        String[] empty = new String[0];
        // fallbackVoices comes from blacklist; primaryVoices is filled from whitelist only when
        // blacklist is non-empty and autoStart is set.
        if (blacklist != null && !blacklist.isEmpty()) {
            this.fallbackVoices = (String[]) blacklist.toArray(empty);
            // The modulo keeps a stored index inside a shorter array, e.g. 4 with 3 voices becomes
            // 1; -1 stays -1 because Java's remainder takes the sign of the dividend.
            this.fallbackIndex %= this.fallbackVoices.length;
            if (this.settings.autoStart) {
                if (whitelist != null && !whitelist.isEmpty()) {
                    this.primaryVoices = (String[]) whitelist.toArray(empty);
                    this.primaryIndex %= this.primaryVoices.length;
                } else {
                    this.primaryVoices = null;
                    this.primaryIndex = -1;
                }
            } else {
                this.primaryVoices = null;
                this.primaryIndex = -1;
            }
        } else {
            this.fallbackVoices = null;
            this.fallbackIndex = -1;
        }
    }

    /**
     * Removes in place every name SpeakerCache does not know and reports whether any was removed;
     * for known voices it raises sampleRate and sets usesCloud as a side effect. Null or empty
     * sets return false untouched.
     */
    public final boolean removeUnknownVoices(Set voices) {
        if (voices == null || voices.isEmpty()) {
            return false;
        }
        Set speakers = new HashSet();
        Iterator speaker = voices.iterator();
        while (speaker.hasNext()) {
            String voice = (String) speaker.next();
            Speaker speaker1 = SpeakerCache.get(voice);
            if (speaker1 == null) {
                speakers.add(voice);
            } else {
                if (speaker1.sampleRate > this.sampleRate) {
                    this.sampleRate = speaker1.sampleRate;
                }
                if (speaker1.type != 0) {
                    this.usesCloud = true;
                }
            }
        }
        // Names are collected first and removed after the loop so the set is not changed while it
        // is being iterated.
        Iterator iterator = speakers.iterator();
        while (iterator.hasNext()) {
            String string = (String) iterator.next();
            voices.remove(string);
        }
        return !speakers.isEmpty();
    }

    /**
     * Sets volume, rate and pitch from settings when b is true, overriding the speedRate and
     * pitchRate arguments, or from the arguments otherwise; volume is speedRate divided by 100 and
     * rate is pitchRate divided by 6, e.g. 100 and 12 give 1.0 and 2.0.
     */
    public final void applyVoiceParams(boolean b, int pitchRate, float volumeRate, int speedRate) {
        if (b) {
            speedRate = this.settings.volume;
            pitchRate = this.settings.chunkSize;
            this.pitch = this.settings.speed;
        } else {
            this.pitch = volumeRate;
            // A caller value of 2 or less is scaled by 50, e.g. 1.2 becomes 60, while larger
            // values are used as given; the settings path is never scaled.
            if (this.pitch <= 2.0F) {
                this.pitch *= 50.0F;
            }
        }
        this.volume = speedRate / 100.0F;
        this.rate = pitchRate / 6.0F;
    }

    /**
     * Speaks the current text with one voice: sample names it, or, when sample is empty or equals
     * the decoded constant, the next fallback voice is taken. A named voice gets mode 2 and plain
     * segmentation with its own rate; a rotated one gets mode 1, honours useSegments, and its rate
     * also covers voices named inside the segments.
     */
    public final SynthesisResult speakText(String sample, SynthesisCallback callback) {
        List entries;
        StringDecoder.decode(new byte[0], new byte[0]);
        boolean b = !TextUtils.isEmpty(sample) && !StringDecoder.decode(new byte[0], new byte[0]).equals(sample);
        if (!b) {
            if (this.fallbackVoices == null || this.fallbackVoices.length == 0) {
                callback.error(-3);
                String string = this.service.getString(R.string.error_no_language_available);
                return new SynthesisResult(string, 1);
            }
            // Round-robin over fallbackVoices: from -1 the first call picks index 0, then 1, 2, 0
            // with three voices.
            this.fallbackIndex = (this.fallbackIndex + 1) % this.fallbackVoices.length;
            sample = this.fallbackVoices[this.fallbackIndex];
        }
        // An unknown name fails with the model-not-found message followed by that name.
        Speaker speaker = SpeakerCache.get(sample);
        if (speaker == null) {
            callback.error();
            String string2 = this.service.getString(R.string.error_model_not_found) + sample;
            return new SynthesisResult(string2, 1);
        } else {
            // As with usesCloud in synthesize, a speaker with a non-zero type is refused without
            // network when skipSymbols is set.
            if (speaker.type != 0 && this.settings.skipSymbols && !AppUtils.isNetworkAvailable()) {
                callback.error(-3);
                String string3 = this.service.getString(R.string.error_network);
                return new SynthesisResult(string3, 1);
            }
            if (b) {
                entries = SegmentBuilder.segmentText(this.text, false);
                this.sampleRate = Math.max(speaker.sampleRate, this.settings.maxFileSize);
            } else {
                entries = SegmentBuilder.segmentText(this.text, this.settings.useSegments);
                this.sampleRate = maxSampleRate(Math.max(speaker.sampleRate, this.settings.maxFileSize), entries);
            }
            callback.start(this.sampleRate, 2, 1);
            SpeechSynthesizer2 task = new SpeechSynthesizer2(entries, callback, b ? 2 : 1, speaker, this);
            return runTask(task, callback);
        }
    }

    /**
     * Returns the larger of initial and the rates of voices named by the segments' pinyinTone that
     * SpeakerCache knows; unknown names are ignored and an empty list returns initial, e.g. 16000
     * with voices at 22050 and 24000 gives 24000.
     */
    public static int maxSampleRate(int initial, List segments) {
        Iterator iterator = segments.iterator();
        int max = initial;
        while (iterator.hasNext()) {
            TextSegment segment = (TextSegment) iterator.next();
            if (!TextUtils.isEmpty(segment.pinyinTone)) {
                Speaker speaker = SpeakerCache.get(segment.pinyinTone);
                if (speaker != null && speaker.sampleRate > max) {
                    max = speaker.sampleRate;
                }
            }
        }
        return max;
    }
}
