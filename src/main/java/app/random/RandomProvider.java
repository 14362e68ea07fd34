/*
 * Backs Kotlin's platform random with the calling thread's ThreadLocalRandom, so threads do not
 * share one Random instance.
 */
package app.random;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import kotlin.random.AbstractPlatformRandom;

public final class RandomProvider extends AbstractPlatformRandom {

  @Override
  public Random getImpl() {
    ThreadLocalRandom random = ThreadLocalRandom.current();
    return random;
  }

}
