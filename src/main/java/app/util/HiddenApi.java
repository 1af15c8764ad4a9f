/*
 * Holds a class and its method taking two String parameters, both found by reflection when the
 * class loads, with their names taken from decoded strings. The method is made accessible, so
 * callers can invoke it through targetMethod.
 */
package app.util;

import java.lang.reflect.Method;

import codec.StringDecoder;

public abstract class HiddenApi {
   public static final Class<?> targetClass;
   public static final Method targetMethod;

   // Looks up a hidden method by reflection; failures leave the fields null
   static {
      StringDecoder.decode(new byte[]{},
            new byte[]{});

      Class<?> foundClass = null;
      Method foundMethod = null;

      try {
         foundClass = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
         foundMethod = foundClass.getDeclaredMethod(StringDecoder.decode(new byte[]{},
               new byte[]{}), new Class[]{String.class, String.class});
         if(foundMethod != null) {
            foundMethod.setAccessible(true);
         }
      } catch (Exception e) {
      }

      // Locals are assigned to the final fields after the try, so each field gets exactly one
      // value on every path.
      targetClass = foundClass;
      targetMethod = foundMethod;
   }
}
