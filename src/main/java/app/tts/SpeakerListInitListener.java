/*
 * Builds at most one Speaker describing a whole system TTS engine once that engine finishes
 * initializing. If initialization succeeds and the engine has voices, the first voice sets the
 * sample rate and network type. Each voice becomes an option in a map that is serialized into the
 * speaker's extendUI, and the speaker is appended to the shared list. The latch is counted down on
 * every outcome, including failure or no voices, so a thread waiting on one count per engine is
 * always released.
 */
package app.tts;

import codec.StringDecoder;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import org.fenvobex.selmevex.tts.speaker.Speaker;
import org.fenvobex.selmevex.ui.common.ExtendUI;

import app.log.AppUtils;
import app.util.StringHelper;

public final class SpeakerListInitListener implements TextToSpeech.OnInitListener {
	public final SynthesisEngine owner;
	public final ArrayList speakers;
	public final TextToSpeech.EngineInfo engineInfo;
	public final CountDownLatch latch;
	
	public SpeakerListInitListener(SynthesisEngine owner, TextToSpeech.EngineInfo engineInfo, ArrayList speakers, CountDownLatch latch) {
		this.owner = owner;
		this.engineInfo = engineInfo;
		this.speakers = speakers;
		this.latch = latch;
	}

	@Override public void onInit(int status) {
		final SynthesisEngine synthesizer = this.owner;
		if(status == TextToSpeech.SUCCESS && synthesizer.tts.getVoices() != null) {
			final ArrayList<Voice> list = new ArrayList<>(synthesizer.tts.getVoices());
			StringDecoder.decode(new byte[] {}, new byte[] {});
			list.toString();
			// Either 0 or 1, so one engine yields at most one speaker however many voices it has.
			final int count = list.isEmpty() ? 0 : 1;
			if(count > 0){
				Speaker model = new Speaker(StringDecoder.decode(new byte[] {}, new byte[] {}));
				Voice voice = list.get(0);
				model.code = this.engineInfo.name;
				model.name = this.engineInfo.label;
				// 400 is Voice.QUALITY_VERY_HIGH; only that maps to 24000, and every lower quality
				// maps to 16000.
				model.sampleRate = (voice.getQuality() == 400 ? 24000 : 16000);
				model.locale = AppUtils.getSystemLocaleTag();
				model.type = (short) (voice.isNetworkConnectionRequired() ? 1 : 0);
				model.desc = StringDecoder.decode(new byte[] {}, new byte[] {});
				final String groupCode = this.engineInfo.name;
				final String groupName = StringDecoder.decode(new byte[] {}, new byte[] {});
				// Insertion order keeps the fixed first entry first in the UI. A later voice with
				// an equal key overwrites the earlier value but keeps its position.
				final Map<String, String> map = new LinkedHashMap<>();
				map.put(StringDecoder.decode(new byte[] {},
					new byte[] {}), synthesizer.context.getString(2131886369));
				// For these engines, a voice name with three delimited pieces is keyed by the
				// third piece and labelled with the first. A name without the delimiter maps to
				// itself.
				if(groupCode.startsWith(StringDecoder.decode(new byte[] {}, new byte[] {}))) {
					for(final Voice item : list) {
						final String[] labels = item.getName().split(StringDecoder.decode(new byte[] {}, new byte[] {}));
						map.put(labels[labels.length - 1], labels[0]);
					}
				} else {
					for(final Voice item : list) {
						final Set<String> features = item.getFeatures();
						// A non-empty feature set is shown as its bracketed list, for example "[a,
						// b]".
						final String text = features.isEmpty() ? item.getName() : features.toString();
						map.put(item.getName(), text);
					}
				}
				final String fieldKey2 = StringDecoder.decode(new byte[] {}, new byte[] {});
				final ExtendUI extendUi = ExtendUI.create(groupName, StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}), map);
				final StringBuilder detailBuilder = new StringBuilder(fieldKey2).append(extendUi.toJsonString());
				model.extendUI = StringHelper.appendDecoded(new byte[] {}, new byte[] {}, detailBuilder);
				final StringBuilder paramBuilder = new StringBuilder().append(this.engineInfo.name);
				model.param = StringHelper.appendDecoded(new byte[] {}, new byte[] {}, paramBuilder);
				this.speakers.add(model);
			}
		}
		this.latch.countDown();
	}
}
