package umf.core.know.operations;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import umf.core.know.data.DataStoreManager;
import umf.core.know.data.EntityRegistrationInformation;
import umf.core.know.utils.KnowLogger;

public class NEMRegistrationOperation
{
	public NEMRegistrationOperation()
	{

	}

	/**
	 * Returns the stored base record unchanged; CheckIfNEMIsRegistered treats a null here as "not
	 * registered".
	 */
	public String GetNEMRegistrationInfoFromStorage(int entityid)
	{
		String uri="NEMInfo://"+entityid+"/";
		String value=DataStoreManager.KnowDBGet(uri);

		KnowLogger.Output("Fetching Entity registration info:"+entityid+" from NEM registration storage, value:"+value);

		return value;
	}

	/**
	 * Writes only the base record and returns the store's reply; no marker or reverse-index keys
	 * are written, so uri lookups will not find this entity.
	 */
	public String StoreNEMRegistrationInfo(int entityid,String NEMinformation)
	{
		String output=null;

		output=DataStoreManager.KnowDBSet("NEMInfo://"+entityid+"/", NEMinformation);
		KnowLogger.Output("Storing Entity registration info for entity:"+entityid+" to NEM registration storage, output:"+output);
		return output;
	}

	/**
	 * Writes a fixed "Test NEM" base record so CheckIfNEMIsRegistered succeeds, then writes
	 * markers and reverse indexes for the provided and required uris. The result is the reply from
	 * the last required-uri marker write, or null when that list is empty.
	 */
	public String StoreNEMRegistrationInfo(int entityid,ArrayList urisprovided,ArrayList urisrequested)
	{
		String output=null;

		KnowLogger.Output("Storing Entity registration info for entity:"+entityid+" to NEM registration storage (entityid), output:"+output);
		output=DataStoreManager.KnowDBSet("NEMInfo://"+entityid+"/", "Test NEM");
		KnowLogger.Output("Storing Entity registration info for entity:"+entityid+" to NEM registration storage (provided uris), output:"+output);
		output=StoreArrayListToNEMRegistry(entityid,urisprovided,"provided");
		StoreNEMIndexesFromUris(entityid,urisprovided,"available");
		KnowLogger.Output("Storing Entity registration info for entity:"+entityid+" to NEM registration storage (required uris), output:"+output);
		output=StoreArrayListToNEMRegistry(entityid,urisrequested,"required");
		StoreNEMIndexesFromUris(entityid,urisrequested,"required");
		return output;
	}

	/**
	 * Full registration from an EntityRegistrationInformation: the JSON record goes under the base
	 * key, then markers for three uri groups, reverse indexes for two of them, then the
	 * knowledge-production trigger check. The result is the store's reply to the base-record
	 * write.
	 */
	public String StoreNEMRegistrationInfo(EntityRegistrationInformation nemRegistrationInfo)
	{
		String registrationInfoJsonString = null;

		// With flow constraints present, the optimization goal is passed into the JSON
		// serialisation; otherwise the plain form is used.
		if (nemRegistrationInfo.GetInformationFlowConstraints() != null)
		{
			registrationInfoJsonString = nemRegistrationInfo.toJSONString(nemRegistrationInfo.GetInformationFlowConstraints().getFlowOptimizationGoal());
		}
		else
		{
			registrationInfoJsonString = nemRegistrationInfo.toJSONString();
		}
		String output=null;
		int entityid=nemRegistrationInfo.GetEntityId();
		KnowLogger.Output("Storing Entity registration info for entity:"+entityid+" to NEM registration storage (entityid), output:"+registrationInfoJsonString);
		output=DataStoreManager.KnowDBSet("NEMInfo://"+entityid+"/", registrationInfoJsonString);
		KnowLogger.Output("Storing Entity registration info for entity:"+entityid+" to NEM registration storage (provided uris), output:"+output);
		// Provided uris are marked under "provided" but indexed under "available", which is the
		// type string GetNEMsFromUris expects for lookups.
		StoreArrayListToNEMRegistry(entityid,nemRegistrationInfo.GetUrisForAvailableInformation(),"provided");
		StoreNEMIndexesFromUris(entityid,nemRegistrationInfo.GetUrisForAvailableInformation(),"available");
		KnowLogger.Output("Storing Entity registration info for entity:"+entityid+" to NEM registration storage (required uris), output:"+output);
		StoreArrayListToNEMRegistry(entityid,nemRegistrationInfo.GetUrisForRequiredInformation(),"required");
		StoreNEMIndexesFromUris(entityid,nemRegistrationInfo.GetUrisForRequiredInformation(),"required");
		KnowLogger.Output("Storing Entity registration info for entity:"+entityid+" to NEM registration storage (knowledge production uris), output:"+output);
		StoreArrayListToNEMRegistry(entityid,nemRegistrationInfo.GetUrisForKnowledge(),"knowledge production");
		CheckIfKnowledgeProductionNeedsTriggering(entityid,nemRegistrationInfo.GetUrisForKnowledge(),nemRegistrationInfo.GetKnowledgeBuildingRequestURLs(),nemRegistrationInfo.GetKnowledgeProductionOnRegistration());
		return output;
	}

	/**
	 * Walks three parallel lists in lockstep, so the url and flag lists must each hold at least as
	 * many entries as uris, or next() throws NoSuchElementException.
	 */
	public void CheckIfKnowledgeProductionNeedsTriggering(int entityid, ArrayList<String> uris, ArrayList<String> knowledgebuildingrequesturls, ArrayList<Boolean> knowledgeproductiononregistration)
	{
		String uri=null;
		String output=null;
		String requestURL=null;
		Boolean requiresTriggering=null;

		Iterator uriitr=uris.iterator();
		Iterator urlitr=knowledgebuildingrequesturls.iterator();
		Iterator triggeritr=knowledgeproductiononregistration.iterator();

		while (uriitr.hasNext() == true)
		{
			uri=(String)uriitr.next();
			requestURL=(String)urlitr.next();
			requiresTriggering=(Boolean)triggeritr.next();

			KnowLogger.Output("Knowledge Production Facility available for uri:"+uri+" at URL:"+requestURL+" requires triggering:"+requiresTriggering);

			// Unboxing the flag throws NullPointerException if the list holds a null.
			if (requiresTriggering == true)
			{
				TriggerKnowledgeProduction(entityid, uri, requestURL);
			}
		}
	}

	/**
	 * Records a workflow-visualisation entry and logs the uri and request URL.
	 */
	public void TriggerKnowledgeProduction(int entityid, String uri, String requestURL)
	{
		Boolean workflow=KnowLogger.workflowvisualisationlog(entityid,KnowLogger.ICDFunctionName,KnowLogger.KnowManagementName,"Triggering knowledge production", "knowfunctions");
		KnowLogger.Output("Triggering knowledge production for uri:"+uri+" and URL:"+requestURL);
	}

	/**
	 * Chooses the index prefix by typeofuri and stores the entity id as the value, so a later
	 * lookup by uri yields that id. Returns the last write's reply, or null for an empty list.
	 */
	public String StoreNEMIndexesFromUris(int entityid,ArrayList uris,String typeofuri)
	{
		String output=null;
		String uri=null;

		Iterator itr=uris.iterator();

		while (itr.hasNext() == true )
		{
			if (typeofuri == "available")
			{
				uri="NEMProvidingInfo://"+typeofuri+"/"+itr.next();
			}
			if (typeofuri == "required")
			{
				uri="NEMRequiringInfo://"+typeofuri+"/"+itr.next();
			}
			if (typeofuri == "knowledge production")
			{
				uri="NEMProducingKnowledge://"+typeofuri+"/"+itr.next();
			}

			output=DataStoreManager.KnowDBSet(uri,String.valueOf(entityid));
			KnowLogger.Output("Indexing:"+entityid+" by uri:"+uri+" output:"+output);
		}
		return output;

	}


	/**
	 * Each marker key carries an empty value; CheckIfNEMAndUriAreRegistered only checks the
	 * looked-up value against null. Returns the last reply, or null for an empty list.
	 */
	public String StoreArrayListToNEMRegistry(int entityid,ArrayList uris,String typeofuri)
	{
		String output=null;
		String uri=null;

		Iterator itr=uris.iterator();

		while (itr.hasNext() == true)
		{
			uri="NEMInfo://"+entityid+"/"+typeofuri+"/"+itr.next();
			output=DataStoreManager.KnowDBSet(uri,"");
		}
		return output;
	}

	/**
	 * Maps uris to an entity id through the reverse index. An unknown typeofuri, an empty list or
	 * any unresolved uri gives 0.
	 */
	public int GetNEMsFromUris(ArrayList uris,String typeofuri)
	{
		String result=null;
		String output="";
		String uri=null;

		Iterator itr=uris.iterator();

		KnowLogger.Output("Checking URIs:"+uris.toString()+" typeofuri:"+typeofuri);

		// The loop stops at the first uri with no index entry, so the result is the id of the last
		// uri only when every earlier one resolved: for [a,b] with a→"5", b→"7" it returns 7, and
		// with b missing it returns 0.
		while (itr.hasNext() == true && output != null)
		{
			if (typeofuri == "available")
			{
				uri="NEMProvidingInfo://"+typeofuri+"/"+itr.next();
			}
			else if (typeofuri == "required")
			{
				uri="NEMRequiringInfo://"+typeofuri+"/"+itr.next();
			}
			else if (typeofuri == "knowledge production")
			{
				uri="NEMProducingKnowledge://"+typeofuri+"/"+itr.next();
			}
			else
			{
				return 0;
			}				

			output=DataStoreManager.KnowDBGet(uri);
			KnowLogger.Output("Looking up Entity by uri:"+uri+" output:"+output+" type of uri:"+typeofuri);
		}

		if (output == null || output == "")
		{
			return 0;
		}

		return Integer.valueOf(output);
	}

	public boolean CheckIfNEMIsRegistered(int entityid)
	{
		String uri="NEMInfo://"+entityid+"/";
		String value=DataStoreManager.KnowDBGet(uri);
		if (value == null)
		{
			KnowLogger.Output("Entity is not registered.");
			return false;
		}	
		else
		{
			KnowLogger.Output("Entity is registered.");
			return true;
		}
	}

	/**
	 * Tries three sources in turn: a wildcard key scan, an exact marker lookup, then "All" grants
	 * on any prefix of the full uri.
	 */
	public boolean CheckIfNEMAndUriAreRegistered(int entityid,String uri,String typeofuri)
	{
		String value=null;
		String fulluri="NEMInfo://"+entityid+"/"+typeofuri+"/"+uri;

		KnowLogger.Output("NEMKnowRegistrationInfo fulluri = "+fulluri);

		Set<String> values=null;

		if (fulluri.endsWith("All") == true || fulluri.endsWith("*") == true)
		{
			String searchuri=fulluri.endsWith("All") ? fulluri.substring(0, fulluri.length() - 3) + "*" : fulluri;   // We need to check for both types of * and All wildcards
			KnowLogger.Output(searchuri);
			values=DataStoreManager.KnowDBKeys(searchuri);
			KnowLogger.Output("found:"+values.size() +" keys");
		}
		else
		{
			value=DataStoreManager.KnowDBGet(fulluri);
		}

		if (value == null &&
				(values == null || values.isEmpty()) &&
				AuthorizeBreakingDownUri(fulluri) == false)
		{
			KnowLogger.Output("NEM and URI are not registered.");
			return false;
		}
		else
		{
			KnowLogger.Output("NEM and URI are registered.");
			return true;
		}
	}

	Boolean AuthorizeBreakingDownUri(String uri)
	{
		String [] uris=uri.split("/");
		String result="";
		String value=null;

		for(int i = 0;i <= uris.length - 1;i++)
		{
			if (result == "NEMInfo:" )
			{
				result=result+"/";
			}
			if (result != "")
			{
				result=result+"/";
			}
			result=result+uris[i];

			KnowLogger.Output("Checking URI:"+result+"/All");
			value=DataStoreManager.KnowDBGet(result+"/All");
			if (value != null)
			{
				return true;
			}
		}
		return false;
	}
}
