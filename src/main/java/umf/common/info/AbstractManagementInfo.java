package umf.common.info;

import gr.pelmeria.http.InconsistentMethodMappingException;

import java.util.Comparator;
import java.util.Date;

/**
 * Default implementation of the {@link ManagementInfo} interface meant to
 * provide the function of automatic acquisition time generation.
 * 
 * @param <T>
 *            The type of the actual information human-readable value.
 */
public abstract class AbstractManagementInfo<T> implements ManagementInfo<T> {
  /**
   * Orders by the simple class name only, so two classes with the same simple name in different
   * packages tie. Any tie is passed to the optional inner comparator.
   */
  public static class ClassComparator implements Comparator<ManagementInfo> {
    private Comparator<ManagementInfo> inner = null;

    public ClassComparator(Comparator<ManagementInfo> innerComp) {
      inner = innerComp;
    }

    public ClassComparator() {
      // No internal comparator
    }

    public int compare(ManagementInfo o1, ManagementInfo o2) {
      // Uses getSimpleName, so for example InfoKPI sorts before InfoMetric regardless of package.
      int res = (o1.getClass().getSimpleName()).compareTo(o2.getClass()
          .getSimpleName());

      if ((res == 0) && (inner != null)) {
        return inner.compare(o1, o2);
      } else {
        return res;
      }
    }

  }

  public static class MgtInfoSpecComparator implements Comparator<ManagementInfo> {
    private Comparator<ManagementInfo> inner = null;

    public MgtInfoSpecComparator(Comparator<ManagementInfo> innerComp) {
      inner = innerComp;
    }

    public MgtInfoSpecComparator() {
      // No internal comparator
    }

    /**
     * Both sides are reduced to their mother specification, which drops any context. Two
     * UMFInfoSpecifications whose descriptors are "cpu" and "CPU" tie here even when their
     * contexts differ.
     */
    public int compare(ManagementInfo o1, ManagementInfo o2) {
      // Compare the non-contextualized specifications
      int res = (o1.getDescription().motherMgtInfoSpec()).compareTo(o2
          .getDescription().motherMgtInfoSpec());

      if ((res == 0) && (inner != null)) {
        return inner.compare(o1, o2);
      } else {
        return res;
      }
    }
  }

  public static class TimeComparator implements Comparator<ManagementInfo> {
    private Comparator<ManagementInfo> inner = null;

    public TimeComparator(Comparator<ManagementInfo> innerComp) {
      inner = innerComp;
    }

    public TimeComparator() {
      // No internal comparator
    }

    public int compare(ManagementInfo o1, ManagementInfo o2) {
      // Orders from the oldest to the newest acquisition time.
      int res = o1.getTimeStamp().compareTo(o2.getTimeStamp());

      if ((res == 0) && (inner != null)) {
        return inner.compare(o1, o2);
      } else {
        return res;
      }
    }

  }

  public static class UMFinfoSpecComparator implements Comparator<ManagementInfo> {
    private Comparator<ManagementInfo> inner = null;

    public UMFinfoSpecComparator(Comparator<ManagementInfo> innerComp) {
      inner = innerComp;
    }

    public UMFinfoSpecComparator() {
      // No internal comparator
    }

    /**
     * Uses the full specification ordering, context included. A contextualized specification comes
     * before a plain one with the same descriptor.
     */
    public int compare(ManagementInfo o1, ManagementInfo o2) {
      int res = 0;

      // Contextualized specifications are ordered before non-contextualized
      // ones with the same descriptor
      res = o1.getDescription().compareTo(o2.getDescription());

      if ((res == 0) && (inner != null)) {
        return inner.compare(o1, o2);
      } else {
        return res;
      }
    }
  }

  public static class ValueComparator implements Comparator<ManagementInfo> {
    private Comparator<ManagementInfo> inner = null;

    public ValueComparator(Comparator<ManagementInfo> innerComp) {
      inner = innerComp;
    }

    public ValueComparator() {
      // No internal comparator
    }

    public int compare(ManagementInfo o1, ManagementInfo o2) {
      int res = 0;
      // The cast is unchecked. A value that is not Comparable, or that rejects the other value's
      // type, throws ClassCastException. That pair then counts as a tie and falls through to the
      // inner comparator.
      try {
        res = ((Comparable) o1.getValue()).compareTo(o2
            .getValue());
      } catch (java.lang.ClassCastException e) {
        res = 0;
      }

      if ((res == 0) && (inner != null)) {
        return inner.compare(o1, o2);
      } else {
        return res;
      }
    }

  }

  /**
   * The human readable value of this {@code ManagementInfo}
   */
  protected T value;

  /**
   * The acquisition method used for building this {@code ManagementInfo}
   */
  protected GenerationMethod acquisition;

  /**
   * The description of this {@code ManagementInfo}
   */
  protected ManagementInfoSpecification description;

  /**
   * The time of the data acquisition
   */
  protected Date timeStamp;

  /**
   * The standard constructor of the class.
   * 
   * @param value
   *            the human-readable value associated to the present
   *            {@code ManagementInfo}
   * @param acquisition
   *            the generation method associated to the present
   *            {@code ManagementInfo}
   * @param description
   *            the {@code ManagementInfoSpecification} associated to the
   *            present {@code ManagementInfo}
   * @param timeStamp
   *            the time of the acquisition
   */
  public AbstractManagementInfo(T value, GenerationMethod acquisition,
      ManagementInfoSpecification description, Date timeStamp) {
    // The specification's container type must be exactly this runtime class. A subclass of that
    // type is rejected. A null description fails here with a NullPointerException.
    if (!this.getClass().equals(description.getType())) {
      throw new InconsistentMethodMappingException();
    }

    // When the specification declares a value type, the value must be an
    // instance of it.
    Class<?> valueType = description.getValueType();

    // The value check runs only when the specification declares a value type. In that case a null
    // value throws a NullPointerException from getClass.
    if ((valueType != null) && (!valueType.isAssignableFrom(value.getClass()))) {
      throw new InconsistentMethodMappingException();
    }

    this.value = value;
    this.acquisition = acquisition;
    this.description = description;
    this.timeStamp = timeStamp;
  }

  /**
   * Second selective constructor of the class. This one uses
   * {@code GenerationMethod.UNKNOWN} as default value for the acquisition
   * method associated to the considered {@code ManagementInfo}
   * 
   * @param value
   *            the human-readable value associated to the present
   *            {@code ManagementInfo}
   * @param description
   *            the {@code ManagementInfoSpecification} associated to the
   *            present {@code ManagementInfo}
   * @param timeStamp
   *            the time of the acquisition
   */
  public AbstractManagementInfo(T value,
      ManagementInfoSpecification description, Date timeStamp) {
    this(value, GenerationMethod.UNKNOWN, description, timeStamp);
  }

  /**
   * Third selective constructor of the class. This one uses
   * {@code GenerationMethod.UNKNOWN} as default value for the acquisition
   * method associated to the considered {@code ManagementInfo} and the current
   * date and time for the data acquisition
   * 
   * @param value
   *            the human-readable value associated to the present
   *            {@code ManagementInfo}
   * @param description
   *            the {@code ManagementInfoSpecification} associated to the
   *            present {@code ManagementInfo}
   */
  public AbstractManagementInfo(T value,
      ManagementInfoSpecification description) {
    // The timestamp is the wall-clock time at construction, so two otherwise identical infos built
    // at different moments are unequal.
    this(value, description, new Date(System.currentTimeMillis()));
  }

  /**
   * The method for getting the value field. It is related to the
   * human-readable part of the information.
   */
  public T getValue() {
    return value;
  }

  /**
   * The method for getting the acquisition field, i.e. the generation
   * method.
   */
  public GenerationMethod getAcquisition() {
    return acquisition;
  }

  /**
   * The method for getting the time stamp field, i.e. the time of the version
   * of the information: when it has been acquired.
   */
  public Date getTimeStamp() {
    return timeStamp;
  }

  /**
   * The method for getting the description content which actually specifies the
   * information being represented.
   */
  public ManagementInfoSpecification getDescription() {
    return description;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result
        + ((acquisition == null) ? 0 : acquisition.hashCode());
    result = prime * result
        + ((description == null) ? 0 : description.hashCode());
    result = prime * result
        + ((timeStamp == null) ? 0 : timeStamp.hashCode());
    result = prime * result + ((value == null) ? 0 : value.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    // Exact class match, so an InfoKPI and an InfoMetric with the same fields are never equal.
    if (getClass() != obj.getClass())
      return false;
    ManagementInfo other = (ManagementInfo) obj;
    // Enum constants are singletons, so comparing by identity is enough.
    if (acquisition != other.getAcquisition())
      return false;
    if (description == null) {
      if (other.getDescription() != null)
        return false;
    } else if (!description.equals(other.getDescription()))
      return false;
    if (timeStamp == null) {
      if (other.getTimeStamp() != null)
        return false;
    } else if (!timeStamp.equals(other.getTimeStamp()))
      return false;
    if (value == null) {
      if (other.getValue() != null)
        return false;
    } else if (!value.equals(other.getValue()))
      return false;
    return true;
  }
}
