// Programme guide for the Xtream stand-in (Xtream.java): it replaces no server itself. Each
// channel's programmes (from stubs/data/stubs.json) repeat in slots of 30, 45, 45 and 60 minutes
// in local time (the JVM's default time zone). The slots add up to three hours, so every day has
// the same grid and any two requests agree on what is on when.
package com.example.thetv.stubs;

import com.example.thetv.stubs.StubData.Channel;
import com.example.thetv.stubs.StubData.Programme;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;

final class Schedule {
  private static final int[] SLOTS = {30, 45, 45, 60};
  private static final int PERIOD = 180;

  private Schedule() {}

  /** index counts slots since 1970-01-01 00:00 local, so it names a programme for good. */
  record Slot(long index, LocalDateTime start, LocalDateTime end, Programme programme) {}

  /** Up to count programmes of the channel, in order, the first being the one on at `from`. */
  static List<Slot> from(Channel c, LocalDateTime from, int count) {
    List<Slot> out = new ArrayList<>();
    if (c.programmes() == null || c.programmes().isEmpty()) return out;
    long fromMin = Math.floorDiv(from.toEpochSecond(ZoneOffset.UTC), 60);
    long period = Math.floorDiv(fromMin, PERIOD);
    long t = period * PERIOD;
    long index = period * SLOTS.length;
    while (out.size() < count) {
      long end = t + SLOTS[Math.floorMod(index + c.streamId(), SLOTS.length)];
      if (end > fromMin) {
        Programme p = c.programmes().get(Math.floorMod(index + c.streamId(), c.programmes().size()));
        out.add(new Slot(index, at(t), at(end), p));
      }
      t = end;
      index++;
    }
    return out;
  }

  private static LocalDateTime at(long minute) {
    return LocalDateTime.ofEpochSecond(minute * 60, 0, ZoneOffset.UTC);
  }
}
