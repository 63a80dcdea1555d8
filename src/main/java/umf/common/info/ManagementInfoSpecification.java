package umf.common.info;

import java.lang.reflect.Constructor;
import java.util.Date;

/**
 * This class represents a specification of a generic management information
 * (for any concrete {@code ManagementInfo}), providing a decorator class tying
 * it to the data type used to represent the non-technology related information
 * related to it and a name
 */
public class ManagementInfoSpecification implements Comparable<ManagementInfoSpecification> {
  /**
   * The type of the wrapping {@link ManagementInfo} container of the matching
   * instances.
   */
  protected Class<? extends ManagementInfo> contentType;

  /**
   * The value content of the matching {@link ManagementInfo} instances.
   *
   * This is NOT the type of the wrapping {@link ManagementInfo} container,
   * instead declared as {@link ManagementInfoSpecification#contentType}, rather
   * the internal "equivalent value". In other terms, every
   * {@link ManagementInfo} container created to be matched by the present
   * specification content must be able to manipulate a value of type
   * {@link ManagementInfoSpecification#valueType}.
   * This allows to have, e.g., an Azure-specific implementation of a
   * {@link ManagementInfo} interface whose internal content is represented as a
   * {@link String}, while generic tools can be built upon the latter being
   * interpreted as a {@link Double} value.<br>
   * This way we can achieve inter-domain communication between information
   * providers and consumers working on different technologies. Typically, we
   * use the data type of a SNMP-retrieved data as internal value, and a
   * cascade engine to emulate a vanilla version of the infra based on it.
   */
  protected Class<?> valueType;

  /**
   * The identifier of the current {@link ManagementInfoSpecification}.
   *
   * The name associated to the information specification must be considered as
   * an identifier. For the time being, no explicit constraints are imposed on
   * the relationship between name and content type. This could change in order
   * to support, e.g., a test on a substring of the name which works a sort of
   * "interface identifier".
   */
  protected String descriptor;

  /**
   * The constructor of the class for the case we need it to be defined in terms
   * of a {@code ManagementInfo} class and a name
   * 
   * @param type the {@code Class} of the {@code ManagementInfo} container
   * @param name the name used to identify this {@code ManagementInfo}
   *          specification
   */
  public ManagementInfoSpecification(Class<? extends ManagementInfo> type, String name) {
    // With no value type, AbstractManagementInfo skips its value check, so any value, null
    // included, is accepted.
    this(type, null, name);
  }

  /**
   * The general constructor of the class.
   *
   * @param contentType
   *          The {@link Class} of the {@link ManagementInfo} container.
   * @param valueType
   *          The internal "equivalent value" type of the matching
   *          {@link ManagementInfo} instances. See
   *          {@link ManagementInfoSpecification#valueType}
   *          for a detailed explanation.
   * @param name
   *          The identifier of this {@link ManagementInfoSpecification}.
   *          See {@link ManagementInfoSpecification#descriptor} for a detailed
   *          explanation.
   */
  public ManagementInfoSpecification(Class<? extends ManagementInfo> contentType, Class<?> valueType, String name) {
    this.contentType = contentType;
    this.valueType = valueType;
    descriptor = name;
  }

  /**
   * Constructor to specialize a non-contextualized instance.
   * 
   * @param mgtInfoSpecifier The non-contextualized instance to specialize.
   */
  public ManagementInfoSpecification(ManagementInfoSpecification mgtInfoSpecifier) {
    // Copies the three base fields only. Subclass state such as a context is not carried over.
    this(mgtInfoSpecifier.contentType, mgtInfoSpecifier.valueType, mgtInfoSpecifier.descriptor);
  }

  /**
   * Returns the descriptor content of the present instance of
   * {@code ManagementInfoSpecification} which represents the information the
   * specification, and all object given the conformance (in terms, matching) to
   * it, contains. The reason it returns a {@code Class} rather than an instance
   * of it, is mainly that it is to be used for runtime specification of the
   * static information related to the containment relationship
   * 
   * @return the class of the {@code ManagementInfo} container
   */
  public Class<? extends ManagementInfo> getType() {
    return contentType;
  }

  /**
   * Returns the type of the value element of the management information
   * specification, i.e. the (equivalent) value specified as containing into the
   * information of the actual {@link ManagementInfo} instances. See
   * {@link ManagementInfoSpecification#valueType} for a detailed explanation.
   */
  public Class<?> getValueType() {
    return valueType;
  }

  /**
   * Returns name content of the present instance of
   * {@code ManagementInfoSpecification} which represents the information the
   * specification, and all object given the conformance (in terms, matching) to
   * it, are given
   * 
   * @return The descriptor associated to this {@code ManagementInfoSpecification}
   */
  public String getDescriptor() {
    return descriptor;
  }

  /**
   * Returns a parameterized and exposed (public) constructor of the
   * {@code ManagementInfo} typecast to be specified by the present
   * {@code ManagementInfoSpecification} instance, or {@code null} if none
   * is available.
   * 
   */
  public Constructor<? extends ManagementInfo> getRootConstructor() {
    Constructor<? extends ManagementInfo> infoConst = null;
    // Retrieve the (value, acquisition, description, timeStamp) constructor
    try {
      // The generic value parameter of the concrete infos erases to Object, so this matches their
      // public four-argument constructors. Non-public constructors are not found.
      infoConst = this.getType().getConstructor(Object.class, ManagementInfo.GenerationMethod.class,
          ManagementInfoSpecification.class, Date.class);
    } catch (SecurityException e) {
    } catch (NoSuchMethodException e) {
    }

    // Null when the type has no such public constructor, or when the lookup is refused by a
    // SecurityException.
    return infoConst;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((contentType == null) ? 0 : contentType.hashCode());
    result = prime * result + ((descriptor == null) ? 0 : descriptor.hashCode());
    result = prime * result + ((valueType == null) ? 0 : valueType.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    ManagementInfoSpecification other = (ManagementInfoSpecification) obj;
    if (contentType == null) {
      if (other.contentType != null)
        return false;
    } else if (!contentType.equals(other.contentType))
      return false;
    if (descriptor == null) {
      if (other.descriptor != null)
        return false;
    } else if (!descriptor.equals(other.descriptor))
      return false;
    if (valueType == null) {
      if (other.valueType != null)
        return false;
    } else if (!valueType.equals(other.valueType))
      return false;
    return true;
  }

  @Override
  /**
   * Compare this ManagementInfoSpecification to the specified management information specification.
   * Non-contextualized descriptors are considered greater than contextual ones in case of equality
   * among strings.
   * 
   * @param arg0 the management information specification to which to compare to current
   * 
   * @return a negative value if this specification is smaller than arg0, 0 if they represent (in
   * principle) the same information, a positive value otherwise
   */
  public int compareTo(ManagementInfoSpecification arg0) {
    // Lexicographical comparison using the descriptor string
    int res = this.descriptor.compareToIgnoreCase(arg0.descriptor);

    // Any tie in descriptor is broken by taking non-contextual as greater
    if (res == 0) {
      if (this instanceof UMFInfoSpecification) {
        UMFInfoSpecification thisUIS = (UMFInfoSpecification) this;
        try {
          // If this side has a context and arg0 does not, the cast throws and this side sorts
          // first.
          res = thisUIS.infoContext.compareTo(((UMFInfoSpecification) arg0).infoContext);
          return res;
        } catch (ClassCastException cce) {
          return -1;
        }

      } else if (arg0 instanceof UMFInfoSpecification) {
        // A plain specification sorts after a contextualized one with the same descriptor.
        return 1;
      } else {
        // Descriptors are compared ignoring case, so "Cpu" and "cpu" compare as 0 here.
        return 0;
      }
    } else {
      return res;
    }
  }

  @Override
  public String toString() {
    return "ManagementInfoSpecification [contentType=" + contentType + ", valueType=" + valueType + ", name="
        + descriptor + "]";
  }

  public ManagementInfoSpecification motherMgtInfoSpec() {
    // Compares simple names. Only a class whose simple name is ManagementInfoSpecification is
    // returned as itself.
    if (this.getClass().getSimpleName().equals(ManagementInfoSpecification.class.getSimpleName())) {
      return this;
    } else {
      // Any subclass, such as UMFInfoSpecification, yields a fresh base copy with its context
      // dropped.
      return new ManagementInfoSpecification(this.contentType, this.valueType, this.descriptor);
    }
  }
}
