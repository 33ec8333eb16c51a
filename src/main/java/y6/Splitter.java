/*
 * Splits a character sequence into a list of strings. a checks the input and strategy for null,
 * builds a d_2 iterator from the strategy and this splitter, drains it into an ArrayList and
 * returns an unmodifiable view. Each iterator copies the splitter's trimmer and limit when it is
 * created, and starts at offset 0.
 */
package y6;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Splitter {
    public final e_2 strategy;
    public final CharMatcher trimmer;
    public final int limit;

    public abstract static class a_2 extends AbstractIterator<String> {
        public final CharSequence w;
        public final CharMatcher trimmer;
        public int offset = 0;
        public int limit;

        public a_2(Splitter splitter, CharSequence w) {
            u = AbstractIterator.a_3.NOT_READY;
            this.trimmer = splitter.trimmer;
            this.limit = splitter.limit;
            this.w = w;
        }
    }

    public final List<String> a(CharSequence sequence) {
        // getClass throws NullPointerException on null, so this acts as a null check.
        sequence.getClass();
        e_2 strategy = this.strategy;
        strategy.getClass();
        AbstractIterator<String> iterator = new d_2(strategy, this, sequence);
        ArrayList<String> list = new ArrayList<String>();
        while (iterator.hasNext()) {
            list.add(iterator.next());
        }
        return Collections.unmodifiableList(list);
    }

    public Splitter(e_2 strategy) {
        this.strategy = strategy;
        this.trimmer = CharMatcher.d_2.a;
        this.limit = Integer.MAX_VALUE;
    }
}
