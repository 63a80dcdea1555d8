package umf.common.info;

import java.net.URI;

import umf.common.model.ContextualizedEntitySpecification;

/**
 * This class extends the scope of a {@code ManagementInfoSpecification}, by
 * specifying also the meaning of an information, i.e. both the human-readable
 * representation (the {@code ManagementInfo} to be used) and the non
 * human-readable value specification (the value type intended to
 * represent the "value" of the information, as perceived from within and
 * outside the UMF infra), referred to a context (the provenance of the
 * information on an actual manageable resource)
 */
public class UMFInfoSpecification extends ManagementInfoSpecification implements ContextualizedEntitySpecification {

  /**
   * The context where the information represented by an instance of this
   * {@code UMFInfoSpecification} feeds
   */
  protected URI infoContext;

  @Override
  public String toString() {
    return "UMFInfoSpecification [infoContext=" + infoContext + ", contentType=" + contentType + ", valueType="
        + valueType + ", descriptor=" + descriptor + "]";
  }

  /**
   * The base fields are copied from the given specification, and the context is then attached. A
   * null context is stored as given.
   */
  public UMFInfoSpecification(ManagementInfoSpecification mgtInfoSpecifier, URI context) {
    super(mgtInfoSpecifier);
    this.infoContext = context;
  }

  /**
   * Returns the URI of the context the information represented by
   * {@code UMFInfoSpecification} comes from
   */
  public URI getContext() {
    return infoContext;
  }

  @Override
  public int hashCode() {
    // The parent hash acts as the multiplier. With result 1 the outcome is parent hash plus
    // context hash, for example 7 + 3 = 10.
    final int prime = super.hashCode();
    int result = 1;
    result = prime * result + ((infoContext == null) ? 0 : infoContext.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (!super.equals(obj))
      return false;
    if (getClass() != obj.getClass())
      return false;
    UMFInfoSpecification other = (UMFInfoSpecification) obj;
    // Two specifications with identical base fields are distinct if their contexts differ.
    if (infoContext == null) {
      if (other.infoContext != null)
        return false;
    } else if (!infoContext.equals(other.infoContext))
      return false;
    return true;
  }

}
