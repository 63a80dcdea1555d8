/*
 * Coordinates how a registering entity joins the knowledge block. TwoStepRegisterEntity looks for
 * an existing sink end, then a source end, of a flow for the entity, and fetches flow constraints
 * from each endpoint through an IKnowledgeCapableEntity proxy. It then negotiates exchange
 * policies through the quality controller, records the flow and pushes the policies back to each
 * endpoint. The new entity's registration then goes to SecondStepOfRegisterEntity, which stores
 * and indexes it and, for PubSub or All flows, subscribes it. The operation objects are cached
 * from the KnowledgeBlock in the constructor and shared by the methods, while the global
 * optimization goal can be read by anyone but set only by an entity named GOV.
 */
package umf.core.know.interfaces;

import gr.pelmeria.RestUtil;

import java.net.URISyntaxException;

import umf.core.know.KnowledgeBlock;
import umf.core.know.data.EntityRegistrationInformation;
import umf.core.know.data.NEMSubscribeListener;
import umf.core.know.data.NEMSubscribeNEMSkinRestListener;
import umf.core.know.operations.InformationFlowConfigurationAndStatisticsOperation;
import umf.core.know.operations.InformationIndexingOperation;
import umf.core.know.operations.InformationQualityControllerOperation;
import umf.core.know.operations.InformationStorageOperation;
import umf.core.know.operations.NEMRegistrationOperation;
import umf.core.know.utils.KnowLogger;

import gartevik.common.know.info.InformationExchangePolicies;
import gartevik.common.know.info.InformationFlowRequirementsAndConstraints;
import gartevik.common.know.info.KnowOptimizationGoal;
import gartevik.common.know.kinterface.IKnowledgeCapableEntity;

/**
 * Holds no per-call state beyond the cached operations; registration data lives in those
 * operations, and entity names are kept through KnowLogger.
 */
public class KnowledgeManagementInterface {
    /**
     * Source of every operation reference below; it is also queried again in TwoStepRegisterEntity
     * for the sink and source lookup.
     */
    KnowledgeBlock knowledgeBlock;
    /**
     * These five references start as null and are filled once in the constructor, so the methods
     * rely on a fully constructed instance rather than reading the block on each call.
     */
    NEMRegistrationOperation nemRegistrationOperation = null;
    InformationIndexingOperation informationIndexingOperation = null;
    InformationStorageOperation informationStorageOperation = null;
    /**
     * Used for negotiation and for the global goal, while the sink and source lookup in
     * TwoStepRegisterEntity uses a reference fetched from the block through the same getter.
     */
    InformationQualityControllerOperation informationQualityControllerOperation = null;
    InformationFlowConfigurationAndStatisticsOperation informationFlowConfigurationAndStatisticsOperation = null;

    /**
     * Reads the three storage-and-indexing operations as public fields and the two flow operations
     * through getters; kb and both of its function objects are dereferenced here, so they must
     * already be built.
     */
    public KnowledgeManagementInterface(KnowledgeBlock kb) {
        knowledgeBlock = kb;
        this.nemRegistrationOperation = kb.getInformationStorageAndIndexingFunction().NEMRegistration;
        this.informationIndexingOperation = kb.getInformationStorageAndIndexingFunction().informationIndexing;
        this.informationStorageOperation = kb.getInformationStorageAndIndexingFunction().informationStorage;
        this.informationQualityControllerOperation = kb.getInformationFlowEstablishmentAndOptimizationFunction().GetInformationQualityControllerOperation();
        this.informationFlowConfigurationAndStatisticsOperation = kb.getInformationFlowEstablishmentAndOptimizationFunction().GetInformationFlowConfigurationAndStatisticsOperation();
    }

    /**
     * Fetches the constraints an entity declares for its flow by calling GetNegotiationParameters
     * on a proxy built from its IFC callback URL. A malformed URL surfaces as
     * IllegalArgumentException, so registration stops before any negotiation. The six log calls
     * after the remote call trace the request going out through the layers and the reply coming
     * back in reverse order.
     */
    private InformationFlowRequirementsAndConstraints RetrieveInformationFlowRequirementsAndConstraints(EntityRegistrationInformation NEMKnowregistrationinfo){
        InformationFlowRequirementsAndConstraints result = null;
        IKnowledgeCapableEntity know = null;
        try {
            know = RestUtil.getHTTPProxy(NEMKnowregistrationinfo.GetIFCCallBackURL(), IKnowledgeCapableEntity.class);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("Invalid callback URL", e);
        }
        int entityID = NEMKnowregistrationinfo.GetEntityId();
        KnowLogger.Output("Calling back:"+entityID);
        // The remote reply is returned unchanged; the caller embeds it into the registration info
        // before negotiating.
        result =know.GetNegotiationParameters();

        //Keep track of activity for visualisation
        boolean logoutput = KnowLogger.workflowvisualisationlog(entityID,KnowLogger.IQCName,KnowLogger.ICDFunctionName,"Requesting Negotiation Parameters","ifeofunction");
        logoutput = KnowLogger.workflowvisualisationlog(entityID,KnowLogger.ICDFunctionName,KnowLogger.KnowManagementName,"Requesting Negotiation Parameters","knowfunctions");
        logoutput = KnowLogger.workflowvisualisationlog(entityID,KnowLogger.KnowledgeBlockName,"","Requesting Negotiation Parameters","nems2know");
        logoutput = KnowLogger.workflowvisualisationlog(entityID,"",KnowLogger.KnowledgeBlockName,"Communicating Negotiation Parameters","nems2know");
        logoutput = KnowLogger.workflowvisualisationlog(entityID,KnowLogger.KnowManagementName,KnowLogger.ICDFunctionName,"Communicating Negotiation Parameters","knowfunctions");
        logoutput = KnowLogger.workflowvisualisationlog(entityID,KnowLogger.ICDFunctionName,KnowLogger.IQCName,"Communicating Negotiation Parameters","ifeofunction");

        return result;
    }

    /**
     * Pushes negotiated policies to one endpoint via UpdateInformationExchangePolicy and returns
     * that endpoint's reply string, which callers print. entityID is used only for logging, so the
     * URL alone decides which entity receives the policies.
     */
    private String CommunicateInformationFlowPolicies(int entityID,String callbackURL, InformationExchangePolicies policies){
        IKnowledgeCapableEntity know = null;
        try {
            know = RestUtil.getHTTPProxy(callbackURL, IKnowledgeCapableEntity.class);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("Invalid callback URL", e);
        }

        KnowLogger.Output("Calling back:"+entityID);
        String result = know.UpdateInformationExchangePolicy(policies);
        boolean logoutput = KnowLogger.workflowvisualisationlog(entityID,KnowLogger.IQCName,KnowLogger.ICDFunctionName,"Enforcing knowledge exchange policies","ifeofunction");
        logoutput = KnowLogger.workflowvisualisationlog(entityID,KnowLogger.ICDFunctionName,KnowLogger.KnowExchangeName,"Enforcing knowledge exchange policies","knowfunctions");
        logoutput = KnowLogger.workflowvisualisationlog(entityID,KnowLogger.KnowledgeBlockName,"","Enforcing knowledge exchange policies","nems2know");
        return result;
    }

    /**
     * Registers one entity by choosing among three cases, negotiating the flow and then running
     * the second step, and returns the negotiated policies as JSON. Example: entity 7 arrives, no
     * sink end exists and entity 3 is found as source end. Constraints are fetched from 3 and 7,
     * and the pair (3, 7) is negotiated. The flow is registered for 3 and then 7, policies are
     * sent to 3 and then 7, and 7 goes through the second step.
     */
    public String TwoStepRegisterEntity(EntityRegistrationInformation NEMKnowregistrationinfo) {

        InformationFlowRequirementsAndConstraints sourceConstraints =null,destinationConstraints =null;
        EntityRegistrationInformation augmentedSourceRegistrationInfo = null,augmentedDestinationRegistrationInfo = null;
        InformationExchangePolicies negotiationResult = null;
        int entityID = NEMKnowregistrationinfo.GetEntityId();
        String entityname = NEMKnowregistrationinfo.GetEntityName();
        // This runs before any remote call or negotiation, so the name reaches KnowLogger even if
        // a later step throws, and UpdatePerformanceGoal looks it up from there.
        KnowLogger.registerActiveEntity(entityID,entityname);

        InformationQualityControllerOperation informationQualityController = knowledgeBlock.getInformationFlowEstablishmentAndOptimizationFunction().GetInformationQualityControllerOperation();

        // first step check if there is a sink nodes / the entity is not a sink
        EntityRegistrationInformation sinkEndRegistrationInfo = informationQualityController.GetSinkEndOfFlow(NEMKnowregistrationinfo);

        // The sink lookup comes first, so an entity for which both a sink end and a source end
        // exist is handled as a source feeding that sink; the source lookup runs only when no sink
        // end is found.
        if (sinkEndRegistrationInfo == null) {
            // second step check if there is a source nodes / the entity is not a source
            EntityRegistrationInformation sourceEndRegistrationInfo = informationQualityController.GetSourceEndOfFlow(NEMKnowregistrationinfo);

            // the entity might not be source / not sink
            if (sourceEndRegistrationInfo == null) {
                // Neither end exists, so the entity is treated as the sole source and negotiated
                // alone, with null as the destination.
                KnowLogger.Output("Creating flow with KNOW");
                //The new entity is new source
                augmentedSourceRegistrationInfo = NEMKnowregistrationinfo;
                // Get Information Flow Characteristics from entities
                // Embedd the Information Flow Characteristics in NEM
                sourceConstraints =RetrieveInformationFlowRequirementsAndConstraints(NEMKnowregistrationinfo);

                // Constraints must be embedded before negotiation and before the second step,
                // which reads the flow method from them.
                augmentedSourceRegistrationInfo.EmbeddInformationFlowConstraints(sourceConstraints);

                // Negotiate the flow
                boolean logoutput = KnowLogger.workflowvisualisationlog(entityID,KnowLogger.ICDFunctionName,KnowLogger.IFEOName,"Initiating Information Flow Negotiation","ifeofunction");
                try{
                    // Any negotiation failure is rethrown as IllegalStateException, so no flow is
                    // registered, no policies are sent and the second step does not run for the
                    // entity.
                    negotiationResult = informationQualityControllerOperation.NegotiateInformationFlow(augmentedSourceRegistrationInfo,null);
                } catch (Exception e){
                    KnowLogger.Output("Negotiation problem.");
                    throw new IllegalStateException("Negotiation problem.", e);
                }
                KnowLogger.Output("Negotiation results:"+negotiationResult.toJSONString());
                //Logging for visualisation
                logoutput = KnowLogger.workflowvisualisationlog(entityID,KnowLogger.IQCName,KnowLogger.IFCName,"Determining information flow parameters","ifeofunction");
                logoutput = KnowLogger.workflowvisualisationlog(entityID,KnowLogger.IQCName,KnowLogger.IFCName,"Storing information flow parameters","ifeofunction");

                // Store the flow parameters
                KnowLogger.Output("Storing InformationExchangePolicies");
                // Only the new entity's flow is registered here, under its own id, with the same
                // empty second argument used in the other branches.
                InformationFlowConfigurationAndStatisticsOperation.registerFlow(entityID,"",negotiationResult);

                // Communicate flow parameters to entity
                KnowLogger.Output(CommunicateInformationFlowPolicies(entityID,augmentedSourceRegistrationInfo.GetNextNodeCallBackURL(),negotiationResult));

                //Add to UMFInformationSpecifications and continue with the registration process
                SecondStepOfRegisterEntity(augmentedSourceRegistrationInfo);

            }

            else {
                // A source end exists, so that existing entity stays the source and the new entity
                // becomes the destination; both ends supply constraints and both receive the
                // negotiated policies.
                KnowLogger.Output("Creating flow with Information Source");
                //First, notify the source of the flow to reconfigure the flow
                augmentedSourceRegistrationInfo = sourceEndRegistrationInfo;
                augmentedDestinationRegistrationInfo = NEMKnowregistrationinfo;
                // Constraints are fetched from the existing source first, then from the new
                // entity, and either remote call can throw before negotiation starts.
                sourceConstraints = RetrieveInformationFlowRequirementsAndConstraints(sourceEndRegistrationInfo);
                destinationConstraints = RetrieveInformationFlowRequirementsAndConstraints(NEMKnowregistrationinfo);
                augmentedSourceRegistrationInfo.EmbeddInformationFlowConstraints(sourceConstraints);
                augmentedDestinationRegistrationInfo.EmbeddInformationFlowConstraints(destinationConstraints);
                // Negotiate the flow
                boolean logoutput = KnowLogger.workflowvisualisationlog(entityID,KnowLogger.ICDFunctionName,KnowLogger.IFEOName,"Initiating Information Flow Negotiation","ifeofunction");
                try{
                    negotiationResult = informationQualityControllerOperation.NegotiateInformationFlow(augmentedSourceRegistrationInfo,augmentedDestinationRegistrationInfo);
                } catch (Exception e){
                    KnowLogger.Output("Negotiation problem.");
                    throw new IllegalStateException("Negotiation problem.", e);
                }
                KnowLogger.Output("Negotiation results:"+negotiationResult.toJSONString());
                //Logging for visualisation
                logoutput = KnowLogger.workflowvisualisationlog(entityID,KnowLogger.IQCName,KnowLogger.IFCName,"Determining information flow parameters","ifeofunction");
                logoutput = KnowLogger.workflowvisualisationlog(entityID,KnowLogger.IQCName,KnowLogger.IFCName,"Storing information flow parameters","ifeofunction");

                // Store the flow parameters
                KnowLogger.Output("Storing InformationExchangePolicies");
                // The same policies object is registered under both ids, source first.
                InformationFlowConfigurationAndStatisticsOperation.registerFlow(augmentedSourceRegistrationInfo.GetEntityId(),"",negotiationResult);
                InformationFlowConfigurationAndStatisticsOperation.registerFlow(entityID,"",negotiationResult);

                // Communicate flow parameters to entitys
                KnowLogger.Output(CommunicateInformationFlowPolicies(augmentedSourceRegistrationInfo.GetEntityId(),augmentedSourceRegistrationInfo.GetNextNodeCallBackURL(),negotiationResult));
                // The new entity is the destination here, yet it receives policies at its own next
                // node callback URL just as the source does; the second step then runs for this
                // destination, which is the new entity.
                KnowLogger.Output(CommunicateInformationFlowPolicies(entityID,augmentedDestinationRegistrationInfo.GetNextNodeCallBackURL(),negotiationResult));

                //Add to UMFInformationSpecifications and continue with the registration process
                SecondStepOfRegisterEntity(augmentedDestinationRegistrationInfo);
            }
        }

        else {
            // A sink end exists, so the new entity becomes the source and the existing sink the
            // destination, the mirror of the previous branch, and the second step again runs for
            // the new entity.
            KnowLogger.Output("Creating flow with Information Sink");
            // first notify the source to reconfigure the flow
            // second notify the destination
            // source ask for source capabilities
            // destination ask for destination capalibilities

            augmentedSourceRegistrationInfo = NEMKnowregistrationinfo;
            augmentedDestinationRegistrationInfo = sinkEndRegistrationInfo;
            // The new entity's constraints are fetched before the sink's, and both are remote
            // calls that can throw before negotiation.
            sourceConstraints = RetrieveInformationFlowRequirementsAndConstraints(NEMKnowregistrationinfo);
            destinationConstraints = RetrieveInformationFlowRequirementsAndConstraints(sinkEndRegistrationInfo);
            augmentedSourceRegistrationInfo.EmbeddInformationFlowConstraints(sourceConstraints);
            augmentedDestinationRegistrationInfo.EmbeddInformationFlowConstraints(destinationConstraints);
            // Negotiate the flow
            boolean logoutput = KnowLogger.workflowvisualisationlog(entityID,KnowLogger.ICDFunctionName,KnowLogger.IFEOName,"Initiating Information Flow Negotiation","ifeofunction");
            try{
                negotiationResult = informationQualityControllerOperation.NegotiateInformationFlow(augmentedSourceRegistrationInfo,augmentedDestinationRegistrationInfo);
            } catch (Exception e){
                KnowLogger.Output("Negotiation problem.");
                throw new IllegalStateException("Negotiation problem.", e);
            }
            KnowLogger.Output("Negotiation results:"+negotiationResult.toJSONString());
            //Logging for visualisation
            logoutput = KnowLogger.workflowvisualisationlog(entityID,KnowLogger.IQCName,KnowLogger.IFCName,"Determining information flow parameters","ifeofunction");
            logoutput = KnowLogger.workflowvisualisationlog(entityID,KnowLogger.IQCName,KnowLogger.IFCName,"Storing information flow parameters","ifeofunction");

            // Store the flow parameters
            KnowLogger.Output("Storing InformationExchangePolicies");
            // Source first again, and here the source is the new entity, followed by the sink.
            InformationFlowConfigurationAndStatisticsOperation.registerFlow(entityID,"",negotiationResult);
            InformationFlowConfigurationAndStatisticsOperation.registerFlow(augmentedDestinationRegistrationInfo.GetEntityId(),"",negotiationResult);

            // Communicate flow parameters to entitys
            KnowLogger.Output(CommunicateInformationFlowPolicies(entityID,augmentedSourceRegistrationInfo.GetNextNodeCallBackURL(),negotiationResult));
            // Policies go to the new source first and then to the sink, each at its own next node
            // callback URL.
            KnowLogger.Output(CommunicateInformationFlowPolicies(augmentedDestinationRegistrationInfo.GetEntityId(),augmentedDestinationRegistrationInfo.GetNextNodeCallBackURL(),negotiationResult));

            //Add to UMFInformationSpecifications and continue with the registration process
            SecondStepOfRegisterEntity(augmentedSourceRegistrationInfo);
        }

        // negotiationResult is assigned in each branch or an exception has already left the
        // method, so this JSON matches the policies just sent out.
        return negotiationResult.toJSONString();
    }

    /**
     * Stores, indexes and subscribes one entity. Callers must pass an entity whose constraints are
     * already embedded, since GetInformationFlowConstraints().getMethod() is read below. Storage
     * runs whether or not the entity was already registered; the registration check only adds a
     * log entry.
     */
    public void SecondStepOfRegisterEntity(EntityRegistrationInformation NEMKnowregistrationinfo){
        int entityid = NEMKnowregistrationinfo.GetEntityId();

        Boolean logoutput = KnowLogger.workflowvisualisationlog(entityid,"",KnowLogger.KnowledgeBlockName,"Registering UMFInformationSpecifications to KNOW","nems2know");
        //visualisation logs
        logoutput = KnowLogger.workflowvisualisationlog(entityid,KnowLogger.KnowManagementName,KnowLogger.ICDFunctionName,"Received UMFInformationSpecifications","knowfunctions");
        logoutput = KnowLogger.workflowvisualisationlog(entityid,KnowLogger.ICDFunctionName,KnowLogger.ISIName,"Checking if entity is already registered","knowfunctions");
        if(nemRegistrationOperation.CheckIfNEMIsRegistered(entityid)){
            logoutput = KnowLogger.workflowvisualisationlog(entityid,KnowLogger.ICDFunctionName,KnowLogger.ISIName,"Entity is registered. Updating registration.","knowfunctions");
        }

        // A null from StoreNEMRegistrationInfo marks a failed store, in which case indexing and
        // subscription are skipped and only the failure is logged.
        String output = null;
        //Register the NEM to KNOW

        output = nemRegistrationOperation.StoreNEMRegistrationInfo(NEMKnowregistrationinfo);

        //Index the arraylist with the information available to the NEM
        if(output != null) {
            //visualisation logs
            logoutput = KnowLogger.workflowvisualisationlog(entityid,KnowLogger.ICDFunctionName,KnowLogger.ISIName,"Indexing UMFInformationSpecifications","knowfunctions");
            logoutput = KnowLogger.workflowvisualisationlog(entityid,KnowLogger.ICDFunctionName,KnowLogger.IFEOName,"Resolving Information/Knowledge Dependencies","knowfunctions");
            // Indexes the available information URIs under the entity id with the IC callback URL;
            // a null result only suppresses the follow-up log entry and does not stop
            // subscription.
            String indexingoutput = informationIndexingOperation.IndexArrayList(NEMKnowregistrationinfo.GetEntityId(),NEMKnowregistrationinfo.GetUrisForAvailableInformation(),NEMKnowregistrationinfo.GetIcCallbackURL());
            if(indexingoutput != null) {
                logoutput = KnowLogger.workflowvisualisationlog(entityid,KnowLogger.ICDFunctionName,KnowLogger.ISIName,"Indexing Augmented UMFInfoSpecifications", "knowfunctions");
            }

            // Subscription happens only for PubSub or All flows; any other method finishes
            // registration without a listener.
            if(NEMKnowregistrationinfo.GetInformationFlowConstraints().getMethod() == InformationFlowRequirementsAndConstraints.Methods.PubSub || NEMKnowregistrationinfo.GetInformationFlowConstraints().getMethod() == InformationFlowRequirementsAndConstraints.Methods.All ) {
                // Subscribe for any available information set

                if(NEMKnowregistrationinfo.GetUrisForSubscribedInformation()!= null && NEMKnowregistrationinfo.GetUrisForSubscribedInformation().size() > 0) {
                    //Subscribe to new endpoint, based on NEMSkin implementation
                    logoutput = KnowLogger.workflowvisualisationlog(entityid,KnowLogger.ISIName,KnowLogger.ICDFunctionName,"Subscribing for external inputs","knowfunctions");
                    // Subscribed URIs take precedence: when that list is non-empty the required
                    // URIs are ignored, and the required list is used only when the subscribed one
                    // is null or empty. The listener carries the IR callback URL, which is
                    // distinct from the IC URL used for indexing.
                    NEMSubscribeListener listener = new NEMSubscribeNEMSkinRestListener(NEMKnowregistrationinfo.GetIrCallbackURL(), NEMKnowregistrationinfo.GetEntityId());
                    informationStorageOperation.SubscribeForAnInformationSet(entityid, listener, NEMKnowregistrationinfo.GetUrisForSubscribedInformation());
                }

                else if (NEMKnowregistrationinfo.GetUrisForRequiredInformation() != null && NEMKnowregistrationinfo.GetUrisForRequiredInformation().size() > 0) {
                    //Subscribe to new endpoint, based on NEMSkin implementation
                    logoutput = KnowLogger.workflowvisualisationlog(entityid,KnowLogger.ISIName,KnowLogger.ICDFunctionName,"Subscribing for external inputs","knowfunctions");
                    NEMSubscribeListener listener = new NEMSubscribeNEMSkinRestListener(NEMKnowregistrationinfo.GetIrCallbackURL(), NEMKnowregistrationinfo.GetEntityId());
                    informationStorageOperation.SubscribeForAnInformationSet(entityid, listener, NEMKnowregistrationinfo.GetUrisForRequiredInformation());
                }
            }

            // Success is logged even when both URI lists are null or empty and no subscription was
            // made.
            logoutput = KnowLogger.workflowvisualisationlog(entityid,KnowLogger.ICDFunctionName,KnowLogger.KnowManagementName,"Entity registered to KNOW successfully","knowfunctions");
            logoutput = KnowLogger.workflowvisualisationlog(entityid,KnowLogger.KnowledgeBlockName,"","Entity registered to KNOW successfully","nems2know");
        }
        else{
            logoutput = KnowLogger.workflowvisualisationlog(entityid,KnowLogger.ICDFunctionName,KnowLogger.KnowManagementName,"Entity cannot be registered to KNOW","knowfunctions");
            logoutput = KnowLogger.workflowvisualisationlog(entityid,KnowLogger.KnowledgeBlockName,"","Entity cannot be registered to KNOW","nems2know");
        }

    }

    /**
     * Returns whatever the storage holds for the id as a string. The visualisation entries,
     * including the one saying the data was retrieved, are written before the lookup runs, so they
     * are the same whether or not the entity exists.
     */
    public String GetNEMRegistrationInfo(int entityid){
        Boolean logoutput = KnowLogger.workflowvisualisationlog(entityid,"",KnowLogger.KnowledgeBlockName,"Requesting UMFInformationSpecifications from KNOW","nems2know");
        logoutput = KnowLogger.workflowvisualisationlog(entityid,KnowLogger.KnowManagementName,KnowLogger.ICDFunctionName,"Received UMFInformationSpecifications request","knowfunctions");
        logoutput = KnowLogger.workflowvisualisationlog(entityid,KnowLogger.ICDFunctionName,KnowLogger.ISIName,"Checking if entity is registered","knowfunctions");
        logoutput = KnowLogger.workflowvisualisationlog(entityid,KnowLogger.ICDFunctionName,KnowLogger.ISIName,"Retrieving registration information","knowfunctions");
        KnowLogger.workflowvisualisationlog(entityid,KnowLogger.KnowledgeBlockName,"","UMFInformationSpecifications retrieved from KNOW","nems2know");
        return nemRegistrationOperation.GetNEMRegistrationInfoFromStorage(entityid);
        }

    /**
     * Only an entity whose recorded name is exactly GOV, compared case-sensitively, can replace
     * the goal. The outcome is reported as a status string rather than an exception, so callers
     * must inspect the text. Example: entity 4 registered as GOV gets the goal set, while entity 5
     * registered under any other name gets the refusal message and the goal stays as it was.
     */
    public String UpdatePerformanceGoal(int entityid, KnowOptimizationGoal knowOptimizationGoal){
        // Only the entity registered as GOV may change the global optimization goal
        KnowLogger.Output("Updating Global performance optimization goal");
        Boolean logoutput = KnowLogger.workflowvisualisationlog(entityid,"",KnowLogger.KnowledgeBlockName,"Updating global optimization goal","nems2know");
        logoutput = KnowLogger.workflowvisualisationlog(entityid,KnowLogger.KnowManagementName,KnowLogger.ICDFunctionName,"Received global optimization goal update request","knowfunctions");
        logoutput = KnowLogger.workflowvisualisationlog(entityid,KnowLogger.ICDFunctionName,KnowLogger.IQCName,"Checking if request comes from GOV","knowfunctions");
        // The name is looked up in KnowLogger, where TwoStepRegisterEntity records it at the start
        // of registration.
        if(KnowLogger.getActiveEntityName(entityid).equals("GOV")){
            logoutput = KnowLogger.workflowvisualisationlog(entityid,KnowLogger.ICDFunctionName,KnowLogger.IQCName,"Updating global optimization goal","knowfunctions");
            KnowLogger.workflowvisualisationlog(entityid,KnowLogger.KnowledgeBlockName,"","Global optimization goal updated","nems2know");
            // The goal is set after the success log entries are written.
            informationQualityControllerOperation.SetGlobalPerformanceOptimizationGoal(knowOptimizationGoal);
            return "Goal set succesfully";
        }
        logoutput = KnowLogger.workflowvisualisationlog(entityid,KnowLogger.ICDFunctionName,KnowLogger.IQCName,"Global optimization goal update request should come from GOV","knowfunctions");
        KnowLogger.workflowvisualisationlog(entityid,KnowLogger.KnowledgeBlockName,"","Global optimization goal update request should come from GOV","nems2know");
        return "Goal set unsuccesfully, only GOV can update global goal";
    }

    /**
     * Reads the goal with no name check, so any caller may see it.
     */
    public KnowOptimizationGoal GetPerformanceGoal(int entityid){
        KnowLogger.Output("Retrieving Global performance optimization goal");
        return informationQualityControllerOperation.GetGlobalPerformanceOptimizationGoal();
    }

}
