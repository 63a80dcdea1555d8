package umf.common.info;

import java.util.Date;

/**
 * This class represents an instance of a *measurable* value/property of a
 * contextualized managed entity (specified by a
 * {@code UMFInfoSpecification}). Incapsulates a reified object with a
 * human-readable value, the method of retrieval of the information and the time
 * at which it has been retrieved
 * 
 * @param <T> The type of the human readable part of the managed information
 */
public class InfoMetric<T> extends AbstractManagementInfo<T> {

  /**
   * The standard constructor of the class.
   * 
   * @param value the human-readable value associated to the present
   *          {@code InfoMetric}
   * @param acquisition the generation method associated to the present
   *          {@code InfoMetric}
   * @param description the {@code ManagementInfoSpecification} associated to
   *          the present {@code InfoMetric}
   * @param timeStamp the time of the acquisition
   */
  public InfoMetric(T value, GenerationMethod acquisition, ManagementInfoSpecification description, Date timeStamp) {
    // getRootConstructor reaches this constructor through its erased signature (Object,
    // GenerationMethod, ManagementInfoSpecification, Date). Keep it public. The description's type
    // must be InfoMetric exactly.
    super(value, acquisition, description, timeStamp);
  }

  /**
   * Second selective constructor of the class. This one uses
   * {@code GenerationMethod.UNKNOWN} as default value for the acquisition
   * method associated to the considered {@code InfoMetric}
   * 
   * @param value the human-readable value associated to the present
   *          {@code InfoMetric}
   * @param description the {@code ManagementInfoSpecification} associated to
   *          the present {@code InfoMetric}
   * @param timeStamp the time of the acquisition
   */
  public InfoMetric(T value, ManagementInfoSpecification description, Date timeStamp) {
    // The acquisition defaults to UNKNOWN. The type and value checks still run in the full
    // constructor.
    super(value, description, timeStamp);
  }

  /**
   * Third selective constructor of the class. This one uses
   * {@code GenerationMethod.UNKNOWN} as default value for the acquisition
   * method
   * associated to the considered {@code InfoMetric} and the current date and
   * time for the data acquisition
   * 
   * @param value the human-readable value associated to the present
   *          {@code InfoMetric}
   * @param description the {@code ManagementInfoSpecification} associated to
   *          the present {@code InfoMetric}
   */
  public InfoMetric(T value, ManagementInfoSpecification description) {
    // The acquisition defaults to UNKNOWN and the timestamp to the moment of construction.
    super(value, description);
  }
}
