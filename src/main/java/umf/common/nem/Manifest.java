package umf.common.nem;

import gr.pelmeria.XMLUtil;
import gr.pelmeria.http.HTTPMethod;
import gr.pelmeria.http.annotation.BindToResource;
import gr.pelmeria.http.annotation.RestName;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import umf.common.action.ManagementActionSpecification;
import umf.common.info.ManagementInfoSpecification;
import umf.common.model.ManagedEntitySpecification;
import umf.common.model.NEMSpecID;
import umf.common.model.OS;
import umf.common.option.policy.SpecificNEMPolicySpec;

/**
 * Information on a NEM class: its name, provider, version etc.
 * 
 */
public class Manifest {

   /**
    * Every list field starts null and is only created by its add method or replaced by its setter,
    * so null and empty both mean "none" and the num methods return 0 for either.
    */
   protected NEMSpecID nemSpecID;
   protected Date releaseDate;
   protected String features;
   protected URL userGuideURL;
   protected List<OS> possibleHosts;
   protected List<ManagedEntitySpecification> manageableEntities;
   protected boolean isAtomicNEM;
   protected boolean isAtomicLoop;
   protected List<ManagementInfoSpecification> acquiredInputs;
   protected List<ManagementInfoSpecification> externalInputs;
   protected List<ManagementInfoSpecification> availableOutputs;
   protected List<ManagementActionSpecification> possibleActions;
   protected List<SpecificNEMPolicySpec> configurationOptions;

   /**
    * @return the name
    */
   public String getName() {
      // Requires nemSpecID to be set first, otherwise this throws NullPointerException; the same
      // applies to getProvider and getVersion.
      return nemSpecID.getName();
   }

   /**
    * @return the provider
    */
   public String getProvider() {
      return nemSpecID.getProvider();
   }

   /**
    * @return the version
    */
   public String getVersion() {
      return nemSpecID.getVersion();
   }

   
   /**
    * @return the releaseDate
    */
   public Date getReleaseDate() {
      return releaseDate;
   }

   /**
    * @param releaseDate the releaseDate to set
    */
   public void setReleaseDate(Date releaseDate) {
      this.releaseDate = releaseDate;
   }

   /**
    * @return the features
    */
   public String getFeatures() {
      return features;
   }

   /**
    * @param features the features to set
    */
   public void setFeatures(String features) {
      this.features = features;
   }

   /**
    * @return the userGuideURL
    */
   public URL getUserGuideURL() {
      return userGuideURL;
   }

   /**
    * @param userGuideURL the userGuideURL to set
    */
   public void setUserGuideURL(URL userGuideURL) {
      this.userGuideURL = userGuideURL;
   }

   /**
    * @return the possibleHosts
    */
   public List<OS> getPossibleHosts() {
      return possibleHosts;
   }

   /**
    * @param possibleHosts the possibleHosts to set
    */
   public void setPossibleHosts(List<OS> possibleHosts) {
      // Stores the caller's list itself, so later add and remove calls here change that list, and
      // changes made by the caller show up here.
      this.possibleHosts = possibleHosts;
   }
   
   /** Adds a possible host (will create the list if required)
    * @param os
    */
   public void addPossibleHost(OS os) {
      // Created on first add so a manifest built without hosts keeps a null list; duplicates are
      // not checked and are added again.
      if (possibleHosts == null) {
         possibleHosts = new LinkedList<OS>();
      }
      possibleHosts.add(os);
   }

   /** Removes the specified OS
    * @param os
    * @return Returns false if there is no point in the list of possible hosts to indicate this OS
    */
   public boolean removePossibleHost(OS os) {
      if (possibleHosts == null)
         return false;
      // List.remove drops only the first element equal to os, so a duplicate added twice needs two
      // removals.
      return possibleHosts.remove(os);
   }
   
   public int numPossibleHosts() {
      if (possibleHosts == null)
         return 0;
      return possibleHosts.size();
   }

   /**
    * @return the manageableEntities
    */
   public List<ManagedEntitySpecification> getManageableEntities() {
      // Returns the live list or null, never a copy.
      return manageableEntities;
   }

   /**
    * @param manageableEquipments the manageableEntities to set
    */
   public void setManageableEntities(
         List<ManagedEntitySpecification> manageableEquipments) {
      this.manageableEntities = manageableEquipments;
   }
   
   /**
    * @param entityID the ID of the entity to be added
    */
   public void addManageableEntity(String entityID) {
      // Wraps the ID in a new ManagedEntitySpecification; whether it matches an existing entry on
      // removal depends on that class's equals.
      addManageableEntity(new ManagedEntitySpecification(entityID));
   }
   
   /**
    * @param manageableEquipment the ManagedEntitySpecification to be added
    */
   public void addManageableEntity(ManagedEntitySpecification manageableEquipment) {
      if (manageableEntities == null) {
         manageableEntities = new LinkedList<ManagedEntitySpecification>();
      }
      manageableEntities.add(manageableEquipment);
   }

   /**
    * @param manageableEquipment the ManagedEntitySpecification to be removed
    * @return Returns false if there is no point in the list of manageableEntities that is equivalent to the specified one
    */
   public boolean removeManageableEntity(ManagedEntitySpecification manageableEquipment) {
      if (manageableEntities == null)
         return false;
      return manageableEntities.remove(manageableEquipment);
   }
   
   public int numManageableEntities() {
      if (manageableEntities == null)
         return 0;
      return manageableEntities.size();
   }
   
   /**
    * @return isAtomicNEM
    */
   public boolean isAtomicNEM() {
      return isAtomicNEM;
   }

   /**
    * @param isAtomicNEM the isAtomicNEM to set
    */
   public void setAtomicNEM(boolean isAtomicNEM) {
      this.isAtomicNEM = isAtomicNEM;
   }

   /**
    * @return isAtomicLoop
    */
   public boolean isAtomicLoop() {
      return isAtomicLoop;
   }

   /**
    * @param isAtomicLoop the isAtomicLoop to set
    */
   public void setAtomicLoop(boolean isAtomicLoop) {
      this.isAtomicLoop = isAtomicLoop;
   }

   /**
    * @return the acquiredInputs
    */
   public List<ManagementInfoSpecification> getAcquiredInputs() {
      return acquiredInputs;
   }

   /**
    * @param acquiredInputs the acquiredInputs to set
    */
   public void setAcquiredInputs(List<ManagementInfoSpecification> acquiredInputs) {
      this.acquiredInputs = acquiredInputs;
   }
   
   /**
    * @param managementInfoSpecification the acquired input to add
    */
   public void addAcquiredInput(ManagementInfoSpecification managementInfoSpecification) {
      if (acquiredInputs == null) {
         acquiredInputs = new LinkedList<ManagementInfoSpecification>();
      }
      acquiredInputs.add(managementInfoSpecification);
   }

   /**
    * @param managementInfoSpecification the acquired input to be removed
    * @return Returns false if there is no pont in the list of acquiredInputs that is equal to the specified one
    */
   public boolean removeAcquiredInput(ManagementInfoSpecification managementInfoSpecification) {
      if (acquiredInputs == null)
         return false;
      return acquiredInputs.remove(managementInfoSpecification);
   }
   
   public int numAcquiredInputs() {
      if (acquiredInputs == null)
         return 0;
      return acquiredInputs.size();
   }
   
   /**
    * @param name
    * @return the Acquired Input with the specified name
    */
   @BindToResource(path = "acquiredinputs/(name)", methods = HTTPMethod.GET)
   public ManagementInfoSpecification getAcquiredInputByName(@RestName("name") String name) {
      // Covers both a null list and an empty one before the loop dereferences acquiredInputs.
      if (numAcquiredInputs() <= 0)
         return null;
      
      // Returns the first entry whose descriptor matches, so with duplicate descriptors later
      // entries are never found. A null name never matches, because entries with a null descriptor
      // are skipped and equals(null) is false.
      for(ManagementInfoSpecification extI : acquiredInputs){
         if (extI.getDescriptor() != null && extI.getDescriptor().equals(name)) {
            return extI;
         }
      }
      
      return null;
   }

   /**
    * @return the externalInputs
    */
   public List<ManagementInfoSpecification> getExternalInputs() {
      return externalInputs;
   }

   /**
    * @param externalInputs the externalInputs to set
    */
   public void setExternalInputs(List<ManagementInfoSpecification> externalInputs) {
      this.externalInputs = externalInputs;
   }
   
   /**
    * @param managementInfoSpecification the externalInput to be added
    */
   public void addExternalInput(ManagementInfoSpecification managementInfoSpecification) {
      if (externalInputs == null) {
         externalInputs = new LinkedList<ManagementInfoSpecification>();
      }
      externalInputs.add(managementInfoSpecification);
   }

   /**
    * @param managementInfoSpecification the externalInput to be removed
    * @return Returns false if there is no pont in the list of externalInputs that is equal to the specified one
    */
   public boolean removeExternalInput(ManagementInfoSpecification managementInfoSpecification) {
      if (externalInputs == null)
         return false;
      return externalInputs.remove(managementInfoSpecification);
   }
   
   public int numExternalInputs() {
      if (externalInputs == null)
         return 0;
      return externalInputs.size();
   }
   
   /**
    * @param name
    * @return the External Input with the specified name
    */
   @BindToResource(path = "externalinputs/(name)", methods = HTTPMethod.GET)
   public ManagementInfoSpecification getExternalInputByName(@RestName("name") String name) {
      if (numExternalInputs() <= 0)
         return null;
      
      // Same lookup rule as acquired inputs: first descriptor match wins, and a null name yields
      // null.
      for(ManagementInfoSpecification extI : externalInputs){
         if (extI.getDescriptor() != null && extI.getDescriptor().equals(name)) {
            return extI;
         }
      }
      
      return null;
   }

   /**
    * @return the availableOutputs
    */
   public List<ManagementInfoSpecification> getAvailableOutputs() {
      return availableOutputs;
   }

   /**
    * @param availableOutputs the availableOutputs to set
    */
   public void setAvailableOutputs(List<ManagementInfoSpecification> availableOutputs) {
      this.availableOutputs = availableOutputs;
   }
   
   /**
    * @param managementInfoSpecification the availableOutput to be added
    */
   public void addAvailableOutput(ManagementInfoSpecification managementInfoSpecification) {
      if (availableOutputs == null) {
         availableOutputs = new LinkedList<ManagementInfoSpecification>();
      }
      availableOutputs.add(managementInfoSpecification);
   }

   /**
    * @param managementInfoSpecification the availableOutput to be removed
    * @return Returns false if there is no pont in the list of availableOutputs that is equal to the specified one
    */
   public boolean removeAvailableOutput(ManagementInfoSpecification managementInfoSpecification) {
      if (availableOutputs == null)
         return false;
      return availableOutputs.remove(managementInfoSpecification);
   }

   public int numAvailableOutputs() {
      if (availableOutputs == null)
         return 0;
      return availableOutputs.size();
   }
   
   /**
    * @param name
    * @return the available output with the specified name
    */
   @BindToResource(path = "availableoutputs/(name)", methods = HTTPMethod.GET)
   public ManagementInfoSpecification getAvailableOutputByName(@RestName("name") String name) {
      if (numAvailableOutputs() <= 0)
         return null;
      
      // Same lookup rule as acquired inputs: first descriptor match wins, and a null name yields
      // null.
      for(ManagementInfoSpecification extI : availableOutputs){
         if (extI.getDescriptor() != null && extI.getDescriptor().equals(name)) {
            return extI;
         }
      }
      
      return null;
   }

   /**
    * @return the possibleActions
    */
   public List<ManagementActionSpecification> getPossibleActions() {
      return possibleActions;
   }

   /**
    * @param possibleActions the possibleActions to set
    */
   public void setPossibleActions(List<ManagementActionSpecification> possibleActions) {
      this.possibleActions = possibleActions;
   }
   
   /** Adds a possible action (will create the list if required)
    * @param actionSpec
    */
   public void addPossibleAction(ManagementActionSpecification actionSpec) {
      if (possibleActions == null) {
         possibleActions = new LinkedList<ManagementActionSpecification>();
      }
      possibleActions.add(actionSpec);
   }

   /** Removes the specified ManagementActionSpecification
    * @param actionSpec
    * @return Returns false if there is no point in the list of possible Actions to indicate this ActionSpec
    */
   public boolean removePossibleAction(ManagementActionSpecification actionSpec) {
      if (possibleActions == null)
         return false;
      return possibleActions.remove(actionSpec);
   }
   
   /** Checks if the specified ManagementActionSpecification is included in the possible Actions
    * @param actionSpec
    * @return Returns false if there is no point in the list of possible Actions to indicate this ActionSpec
    */
   public boolean containsPossibleAction(ManagementActionSpecification actionSpec) {
      if (possibleActions == null)
         return false;
      // Membership uses ManagementActionSpecification.equals, not the descriptor.
      return possibleActions.contains(actionSpec);
   }
   
   public int numPossibleActions() {
      if (possibleActions == null)
         return 0;
      return possibleActions.size();
   }
   
   /**
    * @param descriptor
    * @return the possible Action which contains the specified descriptor
    */
   @BindToResource(path = "actions/(descr)", methods = HTTPMethod.GET)
   public ManagementActionSpecification getPossibleActionByDescr(@RestName("descr") String descriptor) {
      if (numPossibleActions() <= 0)
         return null;
      
      // Matches on the descriptor, which comes from the "descr" path segment when called through
      // the GET binding.
      for(ManagementActionSpecification nas : possibleActions){
         if (nas.getDescriptor() != null && nas.getDescriptor().equals(descriptor)) {
            return nas;
         }
      }
      
      return null;
   }
   
   /**
    * @return the configuration options
    */
   public List<SpecificNEMPolicySpec> getConfigurationOptions() {
      return configurationOptions;
   }

   /**
    * @param configurationOptions the configuration options to set
    */
   public void setConfigurationOptions(List<SpecificNEMPolicySpec> configurationOptions) {
      this.configurationOptions = configurationOptions;
   }
   
   /**
    * @param policySpec the configuration option to add
    */
   public void addConfigurationOption(SpecificNEMPolicySpec policySpec) {
      if (configurationOptions == null) {
         configurationOptions = new LinkedList<SpecificNEMPolicySpec>();
      }
      configurationOptions.add(policySpec);
   }

   /**
    * @param policySpec the configuration option to be removed
    * @return Returns false if there is no pont in the list of NEM-specific policy specs (i.e. configuration options, adaptivity actions) that is equal to the specified one
    */
   public boolean removeConfigurationOption(SpecificNEMPolicySpec policySpec) {
      if (configurationOptions == null)
         return false;
      return configurationOptions.remove(policySpec);
   }
   
   public boolean containsNEMPolicy(String name) {
      // Matches by policy name only, using the same first-match lookup as getConfigOptionByName.
      if (getConfigOptionByName(name) != null) {
         return true;
      }
      return false;
   }

   public int numNEMPolicies() {
      if (configurationOptions == null)
         return 0;
      return configurationOptions.size();
   }
   
   /**
    * @param name
    * @return the configuration option with the specified name
    */
   @BindToResource(path = "options/(name)", methods = HTTPMethod.GET)
   public SpecificNEMPolicySpec getConfigOptionByName(@RestName("name") String name) {
      // Only null is checked here; an empty list simply falls through the loop to null.
      if (configurationOptions == null)
         return null;
      
      // The first policy with a matching name wins, and policies with a null name are skipped.
      for(SpecificNEMPolicySpec policySpec : configurationOptions){
         if (policySpec.getName() != null && policySpec.getName().equals(name)) {
            return policySpec;
         }
      }
      
      return null;
   }

   @Override
   public boolean equals(Object obj) {
      if (obj == null)
         return false;
      
      if (!(obj instanceof Manifest)) {
         return false;
      }
      
      Manifest mf = (Manifest)obj;
      
      // Identity is the NEMSpecID alone. This needs both manifests to have nemSpecID set, or it
      // throws NullPointerException.
      if (!nemSpecID.equals(mf.nemSpecID)) {
         return false;
      }
      
      // Runs only when assertions are enabled, and then checks that two manifests with the same
      // NEMSpecID also agree on every other field. Lists count as equal when they are the same
      // reference, or have the same size and this one contains all of the other's elements, so
      // order is ignored. Two null lists pass the reference check. If only the other list is null,
      // the assertion fails, not NullPointerException, because of the size check.
      assert (getName() == mf.getName() || (getName() != null && getName().equals(mf.getName()))) &&
             (getProvider() == mf.getProvider() || (getProvider() != null && getProvider().equals(mf.getProvider()))) &&
             (getVersion() == mf.getVersion() || (getVersion() != null && getVersion().equals(mf.getVersion()))) &&
             (getReleaseDate() == mf.getReleaseDate() || (getReleaseDate() != null && getReleaseDate().equals(mf.getReleaseDate()))) &&
             (getFeatures() == mf.getFeatures() || (getFeatures() != null && getFeatures().equals(mf.getFeatures()))) &&
             (getUserGuideURL() == mf.getUserGuideURL() || (getUserGuideURL() != null && getUserGuideURL().equals(mf.getUserGuideURL()))) &&
             (getPossibleHosts() == mf.getPossibleHosts() || (getPossibleHosts() != null && numPossibleHosts() == mf.numPossibleHosts()
                                                               && getPossibleHosts().containsAll(mf.getPossibleHosts()))) &&
             (getManageableEntities() == mf.getManageableEntities() || (getManageableEntities() != null && numManageableEntities() == mf.numManageableEntities()
                                                               && getManageableEntities().containsAll(mf.getManageableEntities()))) &&
             (mf.isAtomicNEM() == isAtomicNEM()) &&
             (mf.isAtomicLoop() == isAtomicLoop()) &&
             (getAcquiredInputs() == mf.getAcquiredInputs() || (getAcquiredInputs() != null && numAcquiredInputs() == mf.numAcquiredInputs()
                                                               && getAcquiredInputs().containsAll(mf.getAcquiredInputs()))) &&
             (getExternalInputs() == mf.getExternalInputs() || (getExternalInputs() != null && numExternalInputs() == mf.numExternalInputs()
                                                               && getExternalInputs().containsAll(mf.getExternalInputs()))) &&
             (getPossibleActions() == mf.getPossibleActions() || (getPossibleActions() != null && numPossibleActions() == mf.numPossibleActions()
                                                               && getPossibleActions().containsAll(mf.getPossibleActions()))) &&
             (getAvailableOutputs() == mf.getAvailableOutputs() || (getAvailableOutputs() != null && numAvailableOutputs() == mf.numAvailableOutputs()
                                                               && getAvailableOutputs().containsAll(mf.getAvailableOutputs()))) &&
             (getConfigurationOptions() == mf.getConfigurationOptions() || (getConfigurationOptions() != null && numNEMPolicies() == mf.numNEMPolicies()
                                                               && getConfigurationOptions().containsAll(mf.getConfigurationOptions()))) :
             "Two manifests have the same NEMSpecID, though they differ (" + nemSpecID + ")";
      
      return true;
   }

   @Override
   public int hashCode() {
      return nemSpecID == null ? 0 : nemSpecID.hashCode();
   }

   /**
    * Rather than an XML String, this returns the name of the XML file saved.
    * The format of the name is "naaame.xml"
    * 
    * @return The name of the XML file that has been saved
    * @throws IOException
    */
   public String save() throws IOException {
      // The file name comes from the NEM name, e.g. name "mon" gives "mon.xml", resolved against
      // the working directory. A null name gives "null.xml".
      String fname = this.getName() + ".xml";
      save(fname);
      return fname;
   }

   public void save(String fname) throws IOException {
      // Overwrites any existing file at fname; the XML is written with println, so it ends with a
      // line separator.
      File file = new File(fname);
      
      if (file.exists())
         file.delete();
      
      file.createNewFile();
      
      // If toXML throws, close is never reached and the stream stays open until collected.
      PrintStream ps = new PrintStream(file);
      ps.println( XMLUtil.toXML(this) );
      ps.close();
   }
   
   public static Manifest fromURI(URI uri) throws ClassCastException, FileNotFoundException, MalformedURLException {
      // URI.toURL throws IllegalArgumentException for a relative URI and MalformedURLException
      // when no protocol handler exists.
      return fromURL(uri.toURL());
   }
   
   public static Manifest fromURL(URL url) throws ClassCastException, FileNotFoundException {
      // Class.cast throws ClassCastException when the XML decodes to another type and returns null
      // when the result is null.
      Object o = XMLUtil.toObject(url);
      return Manifest.class.cast(o);
   }
   
   public static void main(String[] args) throws IOException, FileNotFoundException {
   }

   /**
    * Convenience overload; it is subject to the same set-once rule as the NEMSpecID version.
    */
   public void setNEMSpecID(String name, String provider, String version) {
      setNEMSpecID(new NEMSpecID(name, provider, version));
   }
   
   public void setNEMSpecID(NEMSpecID idOfNemClass) {
      // The ID is meant to be set once because equals depends on it; this is enforced only when
      // assertions are enabled, otherwise the ID is silently replaced.
      assert nemSpecID == null : "Changing the NEMSpecID of a Manifest";
      nemSpecID = idOfNemClass;
   }


}
