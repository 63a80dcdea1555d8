package umf.common.info;

import java.util.Date;

/**
 * This class represents an instance of a Key Performance Indicator (KPI).
 * Incapsulates a reified object with a human-readable value, the method of
 * retrieval of the information and the time at which it has been retrieved
 * 
 * @param <T> The type of the human readable part of the managed information
 */
public class InfoKPI<T> extends AbstractManagementInfo<T> {

  /**
   * The standard constructor of the class.
   * 
   * @param value the human-readable value associated to the present
   *          {@code InfoKPI}
   * @param acquisition the generation method associated to the present
   *          {@code InfoKPI}
   * @param description the {@code ManagementInfoSpecification} associated to
   *          the present {@code InfoKPI}
   * @param timeStamp the time of the acquisition
   */
  public InfoKPI(T value, GenerationMethod acquisition, ManagementInfoSpecification description, Date timeStamp) {
    // getRootConstructor matches this constructor through its erased signature (Object,
    // GenerationMethod, ManagementInfoSpecification, Date). The description's type must be InfoKPI
    // exactly, or construction throws.
    super(value, acquisition, description, timeStamp);
  }

  /**
   * Second selective constructor of the class. This one uses
   * {@code GenerationMethod.UNKNOWN} as default value for the acquisition
   * method
   * associated to the considered {@code InfoKPI}
   * 
   * @param value the human-readable value associated to the present
   *          {@code InfoKPI}
   * @param description the {@code ManagementInfoSpecification} associated to
   *          the present {@code InfoKPI}
   * @param timeStamp the time of the acquisition
   */
  public InfoKPI(T value, ManagementInfoSpecification description, Date timeStamp) {
    // The acquisition defaults to UNKNOWN. The checks of the full constructor still apply.
    super(value, description, timeStamp);
  }

  /**
   * Third selective constructor of the class. This one uses
   * {@code GenerationMethod.UNKNOWN} as default value for the acquisition
   * method
   * associated to the considered {@code InfoKPI} and the current date and time
   * for the data acquisition
   * 
   * @param value the human-readable value associated to the present
   *          {@code InfoKPI}
   * @param description the {@code ManagementInfoSpecification} associated to
   *          the present {@code InfoKPI}
   */
  public InfoKPI(T value, ManagementInfoSpecification description) {
    // The acquisition defaults to UNKNOWN and the timestamp to the moment of construction.
    super(value, description);
  }
}
