/*
 * Serializable supplier that calls its delegate once, on the first get, and returns the stored
 * result afterward. Double-checked locking on the volatile initialized flag limits the delegate to
 * one call. value is written before the flag, so a thread that sees true also sees value.
 */
package y6;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

public final class h_2<T> implements Supplier<T>, Serializable
{
   public final Supplier<T> delegate;
   /**
    * Transient along with value, so a deserialized copy computes its value again.
    */
   public transient volatile boolean initialized;
   public transient T value;
   public transient Object lock = new Object();

   public h_2(Supplier<T> delegate)
   {
      this.delegate = delegate;
   }

   @Override
   public final T get()
   {
      if (!initialized)
      {
         synchronized (lock)
         {
            if (!initialized)
            {
               T t = delegate.get();
               value = t;
               initialized = true;
               return t;
            }
         }
      }
      return value;
   }

   // The lock is transient, so a deserialized supplier gets a new one.
   private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
   {
      in.defaultReadObject();
      lock = new Object();
   }

   @Override
   public final String toString()
   {
      return "Suppliers.memoize(" + (initialized
            ? "<supplier that returned " + value + ">"
            : delegate) + ")";
   }
}
