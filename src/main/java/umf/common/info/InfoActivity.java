package umf.common.info;

import java.util.Date;

/**
 * This class represents an instance of a measurable/representable activity of
 * an entity (i.e. an ongoing activity upon a managed entity).
 * Incapsulates a reified object with a human-readable value, the method of
 * retrieval of the information and the time at which it has been retrieved
 * 
 * @param <T> The type of the human readable part of the managed information
 */
public class InfoActivity<T> extends AbstractManagementInfo<T> {

  /**
   * The standard constructor of the class.
   * 
   * @param value the human-readable value associated to the present
   *          {@code InfoActivity}
   * @param acquisition the generation method associated to the present
   *          {@code InfoActivity}
   * @param description the {@code ManagementInfoSpecification} associated to
   *          the present {@code InfoActivity}
   * @param timeStamp the time of the acquisition
   */
  public InfoActivity(T value, GenerationMethod acquisition, ManagementInfoSpecification description, Date timeStamp) {
    // This public four-argument constructor erases to (Object, GenerationMethod,
    // ManagementInfoSpecification, Date). ManagementInfoSpecification.getRootConstructor looks up
    // exactly that signature. The description's type must be InfoActivity itself.
    super(value, acquisition, description, timeStamp);
  }

  /**
   * Second selective constructor of the class. This one uses
   * {@code GenerationMethod.UNKNOWN} as default value for the acquisition
   * method
   * associated to the considered {@code InfoActivity}
   * 
   * @param value the human-readable value associated to the present
   *          {@code InfoActivity}
   * @param description the {@code ManagementInfoSpecification} associated to
   *          the present {@code InfoActivity}
   * @param timeStamp the time of the acquisition
   */
  public InfoActivity(T value, ManagementInfoSpecification description, Date timeStamp) {
    // The acquisition defaults to UNKNOWN. The type and value checks of the full constructor still
    // apply.
    super(value, description, timeStamp);
  }

  /**
   * Third selective constructor of the class. This one uses
   * {@code GenerationMethod.UNKNOWN} as default value for the acquisition
   * method
   * associated to the considered {@code InfoActivity} and the current date and
   * time for the data acquisition
   * 
   * @param value the human-readable value associated to the present
   *          {@code InfoActivity}
   * @param description the {@code ManagementInfoSpecification} associated to
   *          the present {@code InfoActivity}
   */
  public InfoActivity(T value, ManagementInfoSpecification description) {
    // The acquisition defaults to UNKNOWN and the timestamp to the moment of construction.
    super(value, description);
  }
}
