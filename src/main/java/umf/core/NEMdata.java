/*
 * Holds one NEM instance's base URI, NEM handle, display label, manifest and ID, all fixed at
 * construction, plus a mandate and conflict status set later; current and previous state are read
 * from the label, not stored here.
 */
package umf.core;

import java.net.URI;

import umf.common.model.InstanceID;
import umf.common.nem.INEM;
import umf.common.nem.Mandate;
import umf.common.nem.Manifest;
import umf.common.nem.NEMState;

public class NEMdata
{

	private URI nemBaseUri;
	private INEM nem;
	private NEMdataLabel nemDataLbl;
	private InstanceID id;
	private Manifest mf;
	/**
	 * Null until setMandate is called; the constructor does not set it.
	 */
	private Mandate man;

	private int conflictStatus = 0;

	public NEMdata( URI _nemBaseUri,
			INEM _nem,
			NEMdataLabel _nemDataLbl,
			Manifest _mf,
			InstanceID _id )
	{
		this.nemBaseUri = _nemBaseUri;
		this.nem = _nem;
		this.nemDataLbl = _nemDataLbl;
		this.mf = _mf;
		this.id = _id;
	}

	
	public NEMdataLabel getLabel(){
		return nemDataLbl;
	}
	public INEM getNEM(){
		return nem;
	}
	public URI getBaseURI(){
		return nemBaseUri;
	}
	public Manifest getManifest(){
		return mf;
	}
	public InstanceID getInstanceID(){
		return id;
	}

	public Mandate getMandate(){
		return man;
	}
	public void setMandate(Mandate man){
		this.man = man;
	}

	public void setConflictStatus(int val){
		this.conflictStatus = val;
	}
	public int getConflictStatus(){
		return this.conflictStatus;
	}
	/**
	 * Both state getters delegate to the label, so they need a non-null label.
	 */
	public NEMState getNEMState(){
		return nemDataLbl.getNEMState();
	}
	public NEMState getPrevNEMState(){
		return nemDataLbl.getPrevNEMState();
	}	

}
