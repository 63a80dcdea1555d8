/*
 * Wraps another ManagementInfo together with the InstanceID that generated it. All four
 * ManagementInfo getters read straight through to the wrapped content, so they need a non-null
 * content. Equality and hashing combine content and generator, so identical content reported by
 * two generators gives two unequal wrappers.
 */
package umf.common.info;

import java.util.Date;

import umf.common.model.InstanceID;

public class UMFInfo<T> implements ManagementInfo<T> {
  /**
   * The generator {@link InstanceID} of this {@code UMFInfo}
   */
  protected InstanceID generator;

  /**
   * The actual {@code ManagementInfo} represented by this
   * {@code UMFInfo}
   */
  protected ManagementInfo<T> content;

  /**
   * Both references are stored as given, with no checks.
   */
  public UMFInfo(InstanceID generator, ManagementInfo<T> content) {
    this.generator = generator;
    this.content = content;
  }

  @Override
  public T getValue() {
    return content.getValue();
  }

  @Override
  public GenerationMethod getAcquisition() {
    return content.getAcquisition();
  }

  @Override
  public Date getTimeStamp() {
    return content.getTimeStamp();
  }

  @Override
  public ManagementInfoSpecification getDescription() {
    return content.getDescription();
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // With both fields null the result is 31 * (31 * 1 + 0) + 0 = 961.
    result = prime * result + ((content == null) ? 0 : content.hashCode());
    result = prime * result + ((generator == null) ? 0 : generator.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    // Requires the exact same class, so a UMFInfo subclass never equals a plain UMFInfo.
    if (getClass() != obj.getClass())
      return false;
    UMFInfo<?> other = (UMFInfo<?>) obj;
    if (content == null) {
      if (other.content != null)
        return false;
    } else if (!content.equals(other.content))
      return false;
    if (generator == null) {
      if (other.generator != null)
        return false;
    } else if (!generator.equals(other.generator))
      return false;
    return true;
  }

  @Override
  public String toString() {
    if (content != null) {
      // A null value is printed as "null" rather than calling toString on it.
      return this.getClass().getSimpleName() + ":" + content.getDescription() + ", value=" + 
    ((content.getValue()==null)?null:content.getValue().toString());
    } else {
      return this.getClass().getSimpleName() + ":" + null;
    }
  }

}
