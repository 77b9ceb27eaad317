package unnamed;

/**
 * Receives a fling's direction code and its x and y velocities from FlingDetector.
 */
public abstract interface FlingListener {
  public abstract void onFling(int direction, int velX, int velY);
}
