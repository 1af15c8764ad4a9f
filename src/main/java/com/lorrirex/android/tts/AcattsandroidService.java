/*
 * Wraps a native speech synthesis library behind one shared instance. setVoice starts the native
 * engine on a data directory derived from the Session. It then rewrites qualifying dictionary
 * files in that directory to UTF-8 and selects the language and voice. speak stores the
 * SynthesisCallback, sets native properties, opens the callback for 22050 Hz 16-bit mono PCM and
 * passes the text to nSpeak. The native side then calls samplesCallback and eventsCallback, which
 * forward audio and events through the stored callback field, so speak must run before synthesis
 * output arrives.
 */
package com.lorrirex.android.tts;


import app.tts.Session;

import android.media.AudioFormat;
import android.os.Build;
import android.speech.tts.SynthesisCallback;
import android.text.TextUtils;

import app.log.AppUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import codec.StringDecoder;

import org.fenvobex.selmevex.AppContext;

public class AcattsandroidService
{
	/**
	 * Single shared instance whose public mutable fields hold the current voice, callback and data
	 * path across calls.
	 */
	public static final AcattsandroidService instance = new AcattsandroidService();
	public Session voice;
	public SynthesisCallback callback;
	public String dataPath;


	public static final AtomicInteger counter = new AtomicInteger(0);
	public String idfunction()
	{
		// Requires setVoice to have run first, since a null voice throws NullPointerException
		// here.
		String id = voice.fileName + voice.errorMessage;
		StringDecoder.decode(new byte[]{}, new byte[]{});
		return id;
	}

	public final void shutdown()
	{
		// Synthesis is stopped before the engine is shut down, then any pending callback is
		// completed and cleared so a repeated shutdown does not call done() again.
		nStop();
		nShutdown();
		if (callback != null)
		{
			callback.done();
			callback = null;
		}
	}

	public final void stop()
	{
		// Only halts synthesis; the engine and stored callback stay in place.
		nStop();
	}

	public final void speak(int speechRate, int pitch, String speech, SynthesisCallback callback)
	{
		// Stored before any native call because samplesCallback and eventsCallback read this
		// field.
		this.callback = callback;
		nSetProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
		nSetProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(pitch));
		nSetProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(speechRate));
		// Fixes the output format for all audio later passed to audioAvailable: 22050 Hz, 16-bit
		// PCM, one channel.
		callback.start(22050,AudioFormat.ENCODING_PCM_16BIT,1);
		// speech must be non-null, since replace is called on it.
		nSpeak(speech.replace(StringDecoder.decode(new byte[]{}, new byte[]{}),StringDecoder.decode(new byte[]{}, new byte[]{})), callback);
	}


	public final void setVoice(Session voice)
	{
		// Re-selecting the same Session object does nothing, so the engine is not reinitialized; a
		// different voice first shuts down the old one.
		if (voice == this.voice)
		{
			return;
		}
		if (this.voice != null)
		{
			shutdown();
		}
		this.voice = voice;
		StringBuilder builder = new StringBuilder();
		builder.append(AppContext.getContext().getFilesDir().getAbsolutePath()).append(StringDecoder.decode(new byte[]{}, new byte[]{}));
		dataPath = builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}))
				.append(voice.cacheKey).toString();
		// nInit must run before the other native setup calls below, which act on this data path.
		nInit(dataPath);
		nSetVoiceMode(StringDecoder.decode(new byte[]{}, new byte[]{}));
		String root = new StringBuilder().append(dataPath).append(StringDecoder.decode(new byte[]{}, new byte[]{})).toString();
		File folder = new File(root);
		// listFiles returns null when the path is not a readable directory, hence the null check.
		File[] listOfFiles = folder.listFiles();
		int i;
		int length2;
		String parts[];
		String dicFileName;

		String currentLine;
		String line;
		String actual_data;
		int total_lines = 0;
		String charset;

		// Dictionary files whose header names a charset are re-encoded to UTF-8 with a new header line
		if (listOfFiles != null)
		{
			for (i = 0, currentLine = ""; i < listOfFiles.length; i++)
			{
				dicFileName = listOfFiles[i].getAbsolutePath();

				// Keeps the text after the last separator; a second marker is cut off only when it
				// appears past index 0.
				dicFileName = dicFileName.
						substring(listOfFiles[i].getAbsolutePath().lastIndexOf(StringDecoder.decode(new byte[]{}, new byte[]{})) + 1);
				if (dicFileName.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{})) > 0)
				{
					dicFileName = dicFileName.substring(0, dicFileName.lastIndexOf(StringDecoder.decode(new byte[]{}, new byte[]{})));
				}
				// The name must split into exactly two parts, used as language and country, and
				// only a native result of 1 leads to a rewrite.
				parts = dicFileName.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
				if (parts.length == 2)
				{
					if (nUtf8Mode(parts[0], parts[1]) == 1)
					{
						try
						{
							File myObj = new File(listOfFiles[i].getAbsolutePath());
							// Reads just the first line, in the platform default charset, to
							// inspect the header.
							try (BufferedReader reader = new BufferedReader(new InputStreamReader((new FileInputStream(myObj))))) {
								currentLine = reader.readLine();
							}
						}
						catch (IOException e)
						{
							AppUtils.logException("AcattsandroidService", StringDecoder.decode(new byte[]{}, new byte[]{}),e);
						}
						if (currentLine != null && !currentLine.contains(StringDecoder.decode(new byte[]{}, new byte[]{})))
						{
							// The header must split into exactly two parts, and the first part is
							// taken as the charset name.
							parts = currentLine.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
							if (parts.length == 2)
							{
								charset = parts[0];
								File myObj = new File(listOfFiles[i].getAbsolutePath());
								try
								{
									// Opening a reader with the charset probes whether it is
									// supported; if not, the name is trimmed to start at a decoded
									// substring.
									InputStreamReader reader = new InputStreamReader((new FileInputStream(myObj.getAbsolutePath())), charset);
									new BufferedReader(reader).close();
								}
								catch (FileNotFoundException e)
								{
									StringDecoder.decode(new byte[]{}, new byte[]{});
								}
								catch (UnsupportedEncodingException e)
								{
									StringDecoder.decode(new byte[]{}, new byte[]{});
									// total_lines is briefly reused as an index here and reset to
									// 0 before counting lines.
									total_lines = charset.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{}));

									length2 = charset.length();
									if (total_lines != -1)
									{
										charset = charset.substring(total_lines, length2);
									}
								}
								catch (IOException e)
								{
									AppUtils.logException("AcattsandroidService", StringDecoder.decode(new byte[]{}, new byte[]{}), e);
								}
								actual_data = StringDecoder.decode(new byte[]{}, new byte[]{});
								// If the charset is still unsupported, this throws an IOException
								// caught below and the file is left unchanged.
								try (BufferedReader br = new BufferedReader(new InputStreamReader((new FileInputStream(myObj.getAbsolutePath())), charset)))
								{
									total_lines = 0;
									while ((line = br.readLine()) != null)
									{
										if (total_lines == 0)
										{
											// The old first line is dropped and replaced by a
											// header built from the decoded prefix and the file's
											// base name; later lines are copied with "\n" endings.
											actual_data += StringDecoder.decode(new byte[]{}, new byte[]{}) + dicFileName + "\n";
										}
										else
										{
											actual_data += line + "\n";
										}
										total_lines++;
									}

									// The original file is deleted, then written again in UTF-8
									// from the buffered text.
									myObj.delete();
									OutputStreamWriter fileOutStream =
											new OutputStreamWriter(new FileOutputStream(myObj.getAbsolutePath(),false), StandardCharsets.UTF_8);
									fileOutStream.write(actual_data);
									fileOutStream.close();
								}
								catch (IOException e)
								{
									StringDecoder.decode(new byte[]{}, new byte[]{});
								}
							}
						}
					}
				}
			}
		}
		nSetProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(0));
		nSetLanguage(voice.language, voice.country, "");
		// TextUtils.isEmpty treats both null and "" as empty, so no voice is selected in either
		// case.
		if (!TextUtils.isEmpty(voice.userName))
		{
			nSetCurrentVoice(voice.userName);
		}
	}

	public void reloadpref()
	{
		return;
	}
	public native int nInit(String dataPath);
	private native String [] nGetLanguage();
	private native int nloadLanguage(String path, String language, String variant);
	public native int nSetLanguage(String language, String country, String variant);
	private native int nIsLanguageAvailable(String language, String country, String variant);
	private native int nSetVoiceMode(String mode);
	private native int nSetProperty(String key, String value);
	public native int nSetCurrentVoice(String voice);
	public native int nSetPreferedVoice(String language, String country, String voice);
	public native int nRefrehEnumeration();
	private native String nGetClosestVoice(String language, String country, String variant);
	public native int nShutdown();
	private native int nSpeak(String text, SynthesisCallback callback);
	private native int nStop();
	private native int nStopSync();
	private native String nGetPhonetic(String text);
	private native int nUtf8Mode(String language, String country);


	// Called from native code; logs a basic message that something happened in the native library
	private void exceptionCallback()
	{
		AppUtils.logError("AcattsandroidService", StringDecoder.decode(new byte[]{}, new byte[]{}));
	}

	// Called from native code with synthesized audio
	private void samplesCallback(byte[] samples, long numSamples)
	{
		if (samples != null && numSamples > 0)
		{
			// numSamples is passed as the byte count starting at offset 0 of samples.
			callback.audioAvailable(samples, 0, (int) numSamples);
		}
	}

	// Called from native code on synthesis events
    private long eventsCallback(long events, long position, long type, long pointer)
    {
		// Event 1 completes the request; event 2 reports a text range, which is forwarded only on
		// API 26 or later, where rangeStart exists; 0 is always returned.
		if (events == 1)
		{
			callback.done();
		}
		if (events == 2)
		{
			if (Build.VERSION.SDK_INT >= 26)
			{
				callback.rangeStart((int) position, (int) type, (int) pointer);
			}
		}

		return 0;
    }

	static {
		// Static initializers run in textual order, so instance is created before the library
		// loads; no native method is called until after this point.
		System.loadLibrary(StringDecoder.decode(new byte[]{},new byte[]{}));
	}
	private static boolean startsWithBom(final String val) {
		// Returns true only when the first character is the U+FEFF byte order mark; an empty
		// string returns false instead of making charAt throw.
		return val.isEmpty() ? false : val.charAt(0) == '\uFEFF';
	}
}
