/*
 * Splitter iterator subclass that also keeps the strategy it was built from.
 */
package y6;

public final class d_2 extends Splitter.a_2
{
   public final e_2 A;


   public d_2(e_2 strategy, Splitter splitter, CharSequence sequence)
   {
      super(splitter, sequence);
      this.A = strategy;
   }
}
