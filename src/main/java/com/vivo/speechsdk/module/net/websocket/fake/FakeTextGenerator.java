/*
 * Produces simulated recognition text for the fake socket. reset() starts a session and returns a
 * fixed greeting. Each nextChunk() call moves a cursor through sourceText, appends the consumed
 * slice to an accumulated buffer, and fills the template with a growing step counter, the finished
 * flag and the whole buffer. All state is static, so every caller shares one session and should
 * call reset() before a new sequence of chunks.
 */
package com.vivo.speechsdk.module.net.websocket.fake;

import codec.StringDecoder;
import java.util.Random;


public class FakeTextGenerator {
  private static final String greeting = StringDecoder.decode(new byte[]{}, new byte[]{});

  private static final String template =
      StringDecoder.decode(new byte[]{}, new byte[]{});

  private static final String sourceText = StringDecoder.decode(new byte[]{}, new byte[]{});

  /**
   * One shared Random drives the step growth; callers supply their own increments.
   */
  private static Random random = new Random();
  /**
   * Cursor into sourceText; nextChunk keeps it below 8 by wrapping.
   */
  private static int position = 0;
  private static int step = 10;
  private static String buffer = "";

  /**
   * Restores step to 10 and empties the buffer and cursor so the next chunk starts a fresh
   * transcript; the greeting itself never changes.
   */
  public static String reset() {
    step = 10;
    buffer = "";
    position = 0;
    return greeting;
  }

  public static String nextChunk(int increment, boolean finished) {
    // step grows by 0 to 19 per chunk and is written into two placeholders of the template.
    step += random.nextInt(20);

    int newPosition = position + increment;
    // wrap around to the start of the source text
    if (newPosition >= 8) {
      // Wrap example: position 6 and increment 3 give newPosition 9, so substring(6) is appended,
      // the cursor restarts at 0, and the remaining increment of 1 appends substring(0, 1),
      // leaving position at 1.
      buffer += sourceText.substring(position);
      position = 0;
      increment = newPosition - 8;
    }

    buffer += sourceText.substring(position, position + increment);
    position += increment;

    // Each call returns the full accumulated buffer, not just the new slice.
    return template
        .replace(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(step))
        .replace(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(step))
        .replace(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(finished))
        .replace(StringDecoder.decode(new byte[]{}, new byte[]{}), buffer);
  }
}
