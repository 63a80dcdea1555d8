package umf.common.info;

import java.util.Date;

/**
 * This class represents an instance of a configuration parameter of an entity.
 * Incapsulates a reified object with a human-readable value, the method of
 * retrieval of the information and the time at which it has been retrieved
 * 
 * @param <T> The type of the human readable part of the managed information
 */
public class InfoCfgSetting<T> extends AbstractManagementInfo<T> {

  /**
   * The standard constructor of the class.
   * 
   * @param value the human-readable value associated to the present
   *          {@code InfoCfgSetting}
   * @param acquisition the generation method associated to the present
   *          {@code InfoCfgSetting}
   * @param description the {@code ManagementInfoSpecification} associated to
   *          the present {@code InfoCfgSetting}
   * @param timeStamp the time of the acquisition
   */
  public InfoCfgSetting(T value, GenerationMethod acquisition, ManagementInfoSpecification description, Date timeStamp) {
    // getRootConstructor finds this constructor by its erased signature (Object, GenerationMethod,
    // ManagementInfoSpecification, Date). Keep it public and keep its parameter order. The
    // description's type must be InfoCfgSetting exactly.
    super(value, acquisition, description, timeStamp);
  }

  /**
   * Second selective constructor of the class. This one uses
   * {@code GenerationMethod.UNKNOWN} as default value for the acquisition
   * method
   * associated to the considered {@code InfoCfgSetting}
   * 
   * @param value the human-readable value associated to the present
   *          {@code InfoCfgSetting}
   * @param description the {@code ManagementInfoSpecification} associated to
   *          the present {@code InfoCfgSetting}
   * @param timeStamp the time of the acquisition
   */
  public InfoCfgSetting(T value, ManagementInfoSpecification description, Date timeStamp) {
    // The acquisition defaults to UNKNOWN. The type and value checks of the full constructor still
    // run.
    super(value, description, timeStamp);
  }

  /**
   * Third selective constructor of the class. This one uses
   * {@code GenerationMethod.UNKNOWN} as default value for the acquisition
   * method
   * associated to the considered {@code InfoCfgSetting} and the current date
   * and time for the data acquisition
   * 
   * @param value the human-readable value associated to the present
   *          {@code InfoCfgSetting}
   * @param description the {@code ManagementInfoSpecification} associated to
   *          the present {@code InfoCfgSetting}
   */
  public InfoCfgSetting(T value, ManagementInfoSpecification description) {
    // The acquisition defaults to UNKNOWN and the timestamp to the moment of construction.
    super(value, description);
  }
}
