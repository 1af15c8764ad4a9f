package es.cylatro.vocalizertts.voices;

import codec.StringDecoder;
import app.speech.SpeechSynthesizer2;

import app.util.Logger2;

import audio.AudioSink;

import java.io.File;
import java.io.FileInputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Locale;


/**
 * Esta clase es un envoltorio (wrapper) de Java para el motor de voces Vocalizer TTS.
 * Proporciona interoperabilidad y comunicación con el código nativo 
 * del motor mediante JNI.
 */
public class VocalizerEngine {
	
	public static final String logTag = StringDecoder.decode(new byte[]{}, new byte[]{});
	
	public boolean ready = false;
	public boolean stopped = false;
	
	public VocalizerVoice[] voices = null;
	
	/**
	 * Enviamos por esta referencia los datos de audio que el sintetizador genere.
	 */
	public final AudioSink audioSink;
	
	/**
	 * Voz seleccionada actualmente.
	 */
	public VocalizerVoice currentVoice = null;
	
	/**
	 * Directorio donde se encuentran los archivos de voz
	 * que se van a cargar en tiempo de ejecución.
	 */
	public final String voiceDirectory;
	
	/**
	 * Puntero al objeto nativo del motor, gestionado desde el código nativo.
	 */
	private long mNativeEnginePtr = 0;
	
	@SuppressWarnings("unused")
	private boolean audioSamplesReceived(short[] samples)  // call by the vocalizer native code
	{
		if (audioSink.socketResult == null || audioSink.stopedQueue)
			return false;
			
		byte[] samplesArray = new byte[samples.length * 2];
		
		// Convertimos las muestras de 16 bits a bytes en orden little-endian.
		for (int i = 0; i < samples.length; i++)
		{
			int j = i * 2;
			
			samplesArray[j] = (byte)(samples[i] & 0xff);
			samplesArray[j + 1] = (byte)(samples[i] >> 8);
		}
		
		final ByteBuffer buffer = ByteBuffer.allocate(samplesArray.length);
		buffer.put(samplesArray);
		((Buffer) buffer).rewind();
			
		try
		{
			// Tomamos primero el valor mínimo de tamaño de array de bytes a leer
			// y almacenamos en esa cantidad en un buffer...
			int maxBufferSize = ((SpeechSynthesizer2)audioSink.socketResult.synthesizer).callback.getMaxBufferSize();
			// ... y así hasta enviar todas las muestras.
			while (buffer.hasRemaining())
			{
			int minLen = Math.min(maxBufferSize, buffer.remaining());
			
			int remainingBytes = buffer.remaining() - minLen;
			
			if (remainingBytes != 0 && remainingBytes <= minLen)
			{
				final byte[] partialBuffer = new byte[remainingBytes];
				buffer.get (partialBuffer, 0, partialBuffer.length);

				// Vamos enviando bloques de audio soportables por las herramientas de accesibilidad
				// si no se ha cumplido la condición de parada...
				if (!audioSink.stopedQueue)
					audioSink.socketResult.writeAudio(partialBuffer.length, partialBuffer);
			}
			else
			{
				final byte[] partialBuffer = new byte[minLen];
				buffer.get (partialBuffer, 0, partialBuffer.length);

				// Vamos enviando bloques de audio soportables por las herramientas de accesibilidad
				// si no se ha cumplido la condición de parada...
				if (!audioSink.stopedQueue)
					audioSink.socketResult.writeAudio(partialBuffer.length, partialBuffer);
			}
			}
			
			buffer.position();
		}
		catch (Exception e)
		{
			Logger2.logE("", StringDecoder.decode(new byte[]{}, new byte[]{}), e);
			return false;
		}
		
		return true;
	}
	
	/**
	 * Inicializa el motor con la ruta del directorio donde se encuentran las voces
	 * dentro de esta aplicación.
	 * @param _voiceDirectory Ruta del directorio donde se encuentran las voces.
	 * @param sink Interfaz para recibir los datos de audio generado por el motor.
	 */
	public VocalizerEngine(String _voiceDirectory, AudioSink sink)
	{
		super();
		
		this.audioSink = sink;
		
		voiceDirectory = _voiceDirectory;
		
		System.loadLibrary(StringDecoder.decode(new byte[]{}, new byte[]{}));
		
		g();
	}
	
	/**
	 * Establece el tono de la voz.
	 * @param pitch Nuevo tono de la voz.
	 */
	public final void setPitch(int pitch)
	{
		if (isReady())
			l(pitch);
	}
	
	/**
	 * Resetea, es decir, establece a los valores por defecto, 
	 * la velocidad, volumen y el tono de la voz.
	 */
	public final void resetProsody()
	{
		if (isReady())
			pr(0);
	}
	
	/**
	 * Reproduce el texto pasado utilizando la voz seleccionada.
	 * @param msg Mensaje de texto a sintetizar.
	 */
	public final void speak(String msg)
	{
		// Solicitamos que el motor sintetice el mensaje.
		if (isReady())
		{
			if (currentVoice != null)
			{
				// Comprobamos si el motor puede sintetizar en este momento.
				if (o(4096))
				{
					t(msg);
				}
			}
		}
	}

	/**
	 * Para la síntesis que esté pendiente en el momento de hacer la llamada.
	 */
	public final void stopSynthesis()
	{
		if (isReady() && currentVoice != null)
			b();
	}
	
	/**
	 * Carga las voces que se encuentran en el directorio pasado en el constructor.
	 */
	public final void loadVoices()
	{
		if (stopped)
		{
			setReady(false);
			return;
		}

		String logMsg = StringDecoder.decode(new byte[]{}, new byte[]{});
		
		String VoicesXML = "";
		
		File voiceDirPath = new File(voiceDirectory);
		
		if (voiceDirPath.exists() && voiceDirPath.isDirectory())
		{
			File[] files = voiceDirPath.listFiles();
			
			if (files != null)
			{
				Locale loc = Locale.ROOT;
				StringBuilder builder = new StringBuilder();
				
				for (File file : files)
				{
					if (stopped)
						break;
					
					if (file.isDirectory())
						continue;
					
					if (file.toString().toLowerCase(loc).endsWith(StringDecoder.decode(new byte[]{}, new byte[]{})))
					{
						int size = (int)file.length();
						byte[] bytes = new byte[size];
						
						String newVoicesXML = null;
						
						try (FileInputStream isVoiceFile = new FileInputStream(file))
						{
							isVoiceFile.read(bytes);
							newVoicesXML = new String(bytes, StandardCharsets.UTF_8);

							// Si el contenido no incluye la marca esperada,
							// el fichero está cifrado y hay que descifrarlo.
							if (!newVoicesXML
									.toLowerCase(loc)
									.contains(
									StringDecoder.decode(new byte[]{}, new byte[]{})))
							{
								// Descifrado XOR sencillo con una clave.
								byte[] keyBytes = StringDecoder.decode(new byte[]{}, new byte[]{}).getBytes(StandardCharsets.UTF_8);
								
						        for (int i = 0, j = 0; i < size; i++, j++)
						        {
						            bytes[i] = (byte)(bytes[i] ^ keyBytes[j % 1024]);
						        }
						        
						        newVoicesXML = new String(bytes, StandardCharsets.UTF_8);
							}
						}
						catch (Exception e)
						{
							newVoicesXML = null;
							String msg = StringDecoder.decode(new byte[]{}, new byte[]{});
							Logger2.logE(logTag, msg, e);
						}
						
						builder.append(newVoicesXML);
						builder.append("");
					}
				}
				
				VoicesXML = builder.toString();
			}
		}
		
		
		if (!stopped)
		{
			// Inicializamos el motor con el XML de todas las voces...
			boolean isVoicesOK = r(VoicesXML);
			
			logMsg = StringDecoder.decode(new byte[]{}, new byte[]{});
			
			voices = a();
			
			logMsg = StringDecoder.decode(new byte[]{}, new byte[]{});
			
			if (!isVoicesOK)
			{
				setReady(false);
			}
			else
			{
				// ¡MOTOR DE VOZ INICIALIZADO CORRECTAMENTE!
				setReady(true);
				
				logMsg = StringDecoder.decode(new byte[]{}, new byte[]{});
			}
		}
	}
	
	/**
	 * Obtiene la versión del sintetizador de voz.
	 * @return Devuelve la versión del sintetizador de voz como una cadena.
	 */
	public final String getEngineVersion()
	{
		return q();
	}
	
	/**
	 * Indica si el objeto está preparado para ser usado.
	 * @return Si el objeto está listo, devuelve true, y en otro caso false.
	 */
	public final boolean isReady()
	{
		boolean isReady = false;
		
		synchronized (this)
		{
			isReady = this.ready;
		}
		
		return isReady;
	}
	
	/**
	 * Establece la voz que se utilizará en la síntesis.
	 * @param newVoice Voz seleccionada para la síntesis.
	 */
	public final boolean setVoice(VocalizerVoice newVoice)
	{
		String logMsg;
		boolean ret = false;
		
		if (isReady())
		{
			// Si no hay voces disponibles, volvemos a pedirlas al motor...
			if (voices == null || voices.length == 0)
			{
				logMsg = StringDecoder.decode(new byte[]{}, new byte[]{});
				
				voices = a();
				
				if (voices == null || voices.length == 0)
				{
					logMsg = StringDecoder.decode(new byte[]{}, new byte[]{});
					return false;
				}
			}
			
			// Si la voz actual no es la misma que ha seleccionado el usuario, entonces...
			if (currentVoice == null || !currentVoice.equals(newVoice))
			{
				stopSynthesis();
				
				ret = j(newVoice);
				
				logMsg = StringDecoder.decode(new byte[]{}, new byte[]{});
				
				if (ret)
					currentVoice = newVoice;
			}
			else
			{
				logMsg = StringDecoder.decode(new byte[]{}, new byte[]{});
				ret = true;
			}
		}
		
		return ret;
	}
	
	
	
	/**
	 * Para la síntesis y cierra el módulo de síntesis de voz.
	 * Hay que llamarlo después de usar el sintetizador o antes de salir.
	 */
	public synchronized final void shutdown()
	{
		long start = System.currentTimeMillis();
		stopped = true;
		
		String logMsg;
		
		// Liberamos los recursos utilizados por la voces cargadas al motor.
		if (isReady())
		{
			try
			{
				stopSynthesis();
				n();
			}
			catch (Exception e)
			{
				logMsg = StringDecoder.decode(new byte[]{}, new byte[]{});
			}
			
			currentVoice = null;
			voices = null;
			
			setReady(false);
		}
		
		logMsg = StringDecoder.decode(new byte[]{}, new byte[]{});
		
		long end = System.currentTimeMillis() - start;
		logMsg = StringDecoder.decode(new byte[]{}, new byte[]{});
	}
	
	public final synchronized void setReady(boolean ready)
	{
		this.ready = ready;
	}
	
	/**
	 * Cancela la sesión actual de síntesis de voz.
	 */
	public final void reset()
	{
		if (isReady())
			f(100);
	}
	
	/**
	 * Establece el nuevo valor de velocidad.
	 * @param speed Nuevo valor de la velocidad de la voz.
	 */
	final public void setSpeed(int speed)
	{
		if (isReady())
			h(speed);
	}
	
	/**
	 * Pausa la síntesis en curso.
	 */
	public final void pausePlayback()
	{
		if (isReady())
			c(1);
	}
	
	/**
	 * Reanuda la síntesis después de una pausa.
	 */
	public final void resumePlayback()
	{
		if (isReady())
			s(1);
	}
	
	// Detiene la síntesis en curso.
	private native void b();
	
	// Pausa la síntesis.
	private native void c(int aPauseFlags);

	// Estado actual del motor.
	private native int d();

	// Reinicia el motor.
	private native void f(int aResetFlags);

	// Inicializa la parte nativa del motor.
	private native void g();
	
	// Establece la velocidad.
	private native void h(int speed);
	
	// Selecciona la voz de síntesis.
	private native boolean j(VocalizerVoice voiceId);
	
	// Establece el tono.
	private native void l(int pitch);
	
	// Libera el motor nativo.
	private native void n();
	
	// Indica si el motor puede sintetizar.
	private native boolean o(int someVocalizerFlag);
	
	// Restablece la prosodia.
	private native void pr(int aFlags);
	
	// Versión del motor.
	private native String q();
	
	// Reanuda la síntesis.
	private native void s(int aFlags);
	
	// Sintetiza el texto.
	private native void t(String text);

	// Número de voces.
	private native int w();

	// Velocidad actual.
	private native int x();

	// Tono actual.
	private native int y();

	// Volumen actual.
	private native int z();

	// Lista de voces disponibles.
	public native VocalizerVoice[] a();

	// Inicializa las voces a partir del XML.
	public native boolean r(String voicesXML);
}
