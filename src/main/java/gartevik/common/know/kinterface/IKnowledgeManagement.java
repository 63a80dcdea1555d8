/*
 * Declares the remote knowledge-management API under know/management/. It covers entity
 * registration and updates, and storing and reading an entity's optimization goal.
 * KnowledgeInterfaces calls RegisterEntity through an HTTP proxy when an entity joins.
 */
package gartevik.common.know.kinterface;

import gr.pelmeria.http.HTTPMethod;
import gr.pelmeria.http.annotation.BindToResource;
import gr.pelmeria.http.annotation.PathPrefix;
import gr.pelmeria.http.annotation.RestName;

import java.net.URI;

import umf.common.model.InstanceID;
import umf.common.nem.InstanceDescription;

import gartevik.common.know.info.KnowOptimizationGoal;

@PathPrefix("know/management/")
public interface IKnowledgeManagement {
	
	@BindToResource(path="nemUri/",methods=HTTPMethod.POST)
	void putNEMURI(InstanceID km, URI nemUri);
	
	@BindToResource(path="registerentity/",methods=HTTPMethod.POST)
	String RegisterEntity(InstanceDescription instanceDescription);
	
	@BindToResource(path="updateentityregistration/",methods=HTTPMethod.POST)
	String UpdateEntityRegistration(InstanceDescription instanceDescription);
	
	/**
	 * This method has no BindToResource annotation, unlike the POST methods around it. Its read
	 * counterpart RetrievePerformanceGoal is the same.
	 */
	InstanceDescription GetEntityRegistration(@RestName("entityID")int entityID);
	
	@BindToResource(path="updategoal/",methods=HTTPMethod.POST)
	String UpdatePerformanceGoal(@RestName("entityID")int entityID, KnowOptimizationGoal goal);
	
	KnowOptimizationGoal RetrievePerformanceGoal(@RestName("entityID")int entityID);
	
}
