/*
 * Holds a long and one target that is either a Clock or a DB, chosen by the constructor used. The
 * Clock form serves as a sample-eviction test for sliding bandwidth statistics, the DB form as a
 * statement-pointer consumer; each method casts target to its own type, so calling the other
 * form's method throws ClassCastException.
 */
package androidx.media3.exoplayer.upstream.experimental;

import androidx.media3.common.util.Clock;

import java.util.Deque;

import org.sqlite.core.DB;
import org.sqlite.core.SafeStmtPtr;

public final class BandwidthSampleEviction
    implements SlidingWeightedAverageBandwidthStatistic.SampleEvictionFunction,
        SafeStmtPtr.SafePtrConsumer {

  public final long param;
  public final Object target;

  public BandwidthSampleEviction(long param, Clock clock) {
    this.param = param;
    this.target = clock;
  }

  public BandwidthSampleEviction(DB db, long param) {
    this.target = db;
    this.param = param;
  }

  @Override
  public void run(DB db, long pointer) {
    DB.a((DB) target, param, db, pointer);
  }

  @Override
  public boolean shouldEvictSample(Deque samples) {
    Clock clock = (Clock) target;
    return SlidingWeightedAverageBandwidthStatistic.a(param, clock, samples);
  }
}
