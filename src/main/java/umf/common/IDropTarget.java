package umf.common;

/**
 * Implemented by things that can receive dragged objects. The callbacks below are passed the
 * dragged object as it enters, leaves or is dropped.
 */
public interface IDropTarget {

    /**
     * Checks if the container contains the given coordinates.
     * @param x the x coordinate - this coordinate is in coordinates of the target
     * @param y the y coordinate - this coordinate is in coordinates of the target
     * @return true if the coordinates is contained in the target's area
     */
    public boolean contains(double x, double y);

    public boolean accepts(Object obj);

    /**
     *
     * @param obj the object that has entered the target
     */
    public void onObjectEnter(Object obj);

    public void onObjectExit(Object obj);

    public void onObjectDropped(Object obj);

}
