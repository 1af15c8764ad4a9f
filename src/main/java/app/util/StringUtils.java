/*
 * String helpers for sorting the list part of a value, joining objects, pattern-based cleanup,
 * cutting at a separator, masking the middle of a value, and reading the non-empty lines of a
 * UTF-8 file. normalizeList passes its rebuilt string through sanitize, so any change to sanitize
 * also changes normalizeList's output. Separators, patterns and mask text all come from
 * StringDecoder.
 */
package app.util;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import codec.StringDecoder;
import app.util.StringBuilderFactory;

public abstract class StringUtils {
   public static final String LOG_TAG = StringDecoder.decode(new byte[]{},
         new byte[]{});

   /**
    * Splits value at a decoded separator into a head and a list part, then splits the list part
    * again and sorts its entries ignoring case. It rejoins them after the head and runs sanitize.
    * Null or empty input comes back unchanged. value must contain the first separator, because
    * parts[1] is read unconditionally; parts after the second are dropped.
    */
   public static String normalizeList(String value) {
      if(TextUtils.isEmpty(value)) {
         return value;
      }
      String[] parts = value.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
      String head = parts[0];
      String[] items = parts[1].split(StringDecoder.decode(new byte[]{}, new byte[]{}));

      // Bubble sort, ignoring case
      for(int end = items.length - 1; end > 0; --end) {
         int next;
         for(int index = 0; index < end; index = next) {
            next = index + 1;
            if(items[index].compareToIgnoreCase(items[next]) > 0) {
               String swap = items[index];
               items[index] = items[next];
               items[next] = swap;
            }
         }
      }

      // The head is followed by the decoded head separator, then the entries, with the item
      // separator only between them, so n entries get n - 1 separators.
      StringBuilder builder = StringBuilderFactory.create(head);
      builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));

      for(int index = 0; index < items.length; ++index) {
         if(index == 0) {
            builder.append(items[index]);
         } else {
            builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            builder.append(items[index]);
         }
      }

      return sanitize(builder.toString());
   }

   /**
    * No arguments give an empty string. One argument goes through String.valueOf, so a single null
    * yields "null". With two or more, nulls are skipped: join("a", null, 1) gives "a1". The
    * builder capacity is only the argument count, used as an initial size.
    */
   public static String join(Object... values) {
      int length = values.length;
      if(length == 0) {
         return "";
      } else if(length == 1) {
         return String.valueOf(values[0]);
      } else {
         StringBuilder builder = new StringBuilder(length);
         for(Object value : values) {
            if(value != null) {
               builder.append(value);
            }
         }

         return builder.toString();
      }
   }

   /**
    * Applies eight regex replacements in a fixed order; each works on the result of the one
    * before, so reordering them can change the output. A null value throws.
    */
   public static String sanitize(String value) {
      return value.replaceAll(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}))
            .replaceAll(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}))
            .replaceAll(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}))
            .replaceAll(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}))
            .replaceAll(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}))
            .replaceAll(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}))
            .replaceAll(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}))
            .replaceAll(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}));
   }

   /**
    * Returns the text after the first plain-text occurrence of a decoded separator; index + 1
    * skips one character past the start of the match. Null or empty input gives "", and a value
    * without the separator comes back whole.
    */
   public static String stripBeforeSeparator(String value) {
      if(TextUtils.isEmpty(value)) {
         value = "";
      } else {
         int index = value.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{}));
         if(index >= 0) {
            return value.substring(index + 1);
         }
      }

      return value;
   }

   /**
    * Keeps the first and last characters and replaces each character between them with a decoded
    * mask string. For example, "abcd" gives 'a', the mask twice, then 'd'. A one-character value
    * returns a decoded constant, a two-character value keeps its first character followed by '*',
    * and null or empty comes back unchanged.
    */
   public static String maskMiddle(String value) {
      if(!TextUtils.isEmpty(value)) {
         StringBuilder builder = new StringBuilder(value);
         int length = builder.length();
         if(length == 1) {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
         }
         if(length == 2) {
            builder.setCharAt(1, '*');
            return builder.toString();
         }
         int maskLength = value.length() - 2;
         StringBuilder mask = new StringBuilder();

         for(int index = 0; index < maskLength; ++index) {
            mask.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
         }

         builder.replace(1, value.length() - 1, mask.toString());
         value = builder.toString();
      }

      return value;
   }

   /**
    * Returns the non-empty lines of a UTF-8 file in order. A missing path or one that is not a
    * regular file gives the immutable empty list.
    */
   public static List readLines(File file) {
      if(file.exists() && file.isFile()) {
         ArrayList lines = new ArrayList();

         try {
            FileInputStream stream = new FileInputStream(file);
            InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8);
            BufferedReader bufferedReader = new BufferedReader(reader);

            while(true) {
               String line = bufferedReader.readLine();
               if(line == null) {
                  bufferedReader.close();
                  reader.close();
                  stream.close();
                  break;
               }

               if(!TextUtils.isEmpty(line)) {
                  lines.add(line);
               }
            }
         } catch (Exception e) {
            // A read error is logged, and the lines read before it are still returned, so the
            // result can be partial.
            Logger2.logE(LOG_TAG, e.getMessage(), e);
         }

         return lines;
      } else {
         return Collections.emptyList();
      }
   }
}
