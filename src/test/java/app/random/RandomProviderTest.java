/*
 * Checks that RandomProvider gives the calling thread's own ThreadLocalRandom, the very same
 * instance.
 */
package app.random;

import static org.junit.Assert.assertSame;

import java.util.concurrent.ThreadLocalRandom;

import org.junit.Test;

public class RandomProviderTest {

  @Test
  public void givesTheCallingThreadsGenerator() {
    assertSame(ThreadLocalRandom.current(), new RandomProvider().getImpl());
  }
}
