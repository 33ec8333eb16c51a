/*
 * Non-serializable supplier that calls its delegate once, then replaces it with the shared
 * sentinel x, dropping the reference to the original supplier.
 */
package y6;

public final class i_2<T> implements Supplier<T>
{
   // Marks that the delegate has already been called
   public static final a1.c_2 x = new a1.c_2(16);
   public volatile Supplier<T> delegate;
   public T value;
   public final Object lock = new Object();

   public i_2(Supplier<T> delegate)
   {
      this.delegate = delegate;
   }

   @Override
   public final T get()
   {
      Supplier<T> supplier = delegate;
      if (supplier != x)
      {
         synchronized (lock)
         {
            supplier = delegate;
            // Re-read under the lock, because another thread may have finished first. value is
            // written before the volatile delegate write, so readers that see x also see value.
            if (supplier != x)
            {
               T t = supplier.get();
               value = t;
               delegate = x;
               return t;
            }
         }
      }
      return value;
   }

   @Override
   public final String toString()
   {
      Object supplier = delegate;
      if (supplier == x) supplier = "<supplier that returned " + value + ">";

      return "Suppliers.memoize(" + supplier + ")";
   }
}
