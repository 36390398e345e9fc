/*
 * A Guava predicate whose type picks the test: 0 checks a map entry and 1 a string through
 * NullFilteringHeadersMap, and any other type checks a string through HttpDataSource.
 */
package androidx.media3.datasource;

import com.google.common.base.Predicate;

import java.util.Map;

public final class HeaderFilterPredicate implements Predicate {

  public final int type;

  public HeaderFilterPredicate(int type) {
    this.type = type;
  }

  @Override
  public final boolean apply(Object input) {
    switch (type) {
      case 0: return DefaultHttpDataSource.NullFilteringHeadersMap.d((Map.Entry) input);
      case 1: return DefaultHttpDataSource.NullFilteringHeadersMap.S((String) input);
      default: return HttpDataSource.a((String) input);
    }
  }
}
