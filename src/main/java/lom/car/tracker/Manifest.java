/*
 * Collects the app's two custom permission names as string constants in a nested class.
 */
package lom.car.tracker;

public final class Manifest {
  public static final class permission {
    public static final String MAPS_RECEIVE = "lom.car.tracker.permission.MAPS_RECEIVE";
    public static final String C2D_MESSAGE = "lom.car.tracker.permission.C2D_MESSAGE";
  }
}
