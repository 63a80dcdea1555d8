/*
 * Collects constants for a demo's management vocabulary, grouped by scenario. Each name string is
 * wrapped in a ManagementInfoSpecification (info kind, value type, name) or a
 * ManagementActionSpecification (action class, control state, name). Interface fields are
 * implicitly public static final and are set once when the interface initialises, so implementers
 * use them unqualified and share the same specification objects. Two info/action pairs share one
 * name string, while the egress pair and the terminal pair use different strings.
 */
package gartevik.demo;

import java.util.List;
import java.util.Map;

import umf.common.action.ActSetConfigOption;
import umf.common.action.ControlState;
import umf.common.action.ManagementActionSpecification;
import umf.common.info.InfoCfgSetting;
import umf.common.info.InfoMetric;
import umf.common.info.ManagementInfoSpecification;

public interface DemoVocabulary
{
    public static final int slowPeriod = 1750;

    /**
     * Computed once at initialisation: maxPow = 10^4.1, about 12589.25, and minPow = 100.
     */
    public static final double maxPow = Math.pow(10 , 4.1);
    public static final double minPow = Math.pow(10 , 2);

    /**
     * Each STR_UIS constant is the name argument given to a specification below, and one string
     * may back both an info spec and an action spec.
     */
    public static final String STR_UIS_USER_LOAD = "UsersLoadOfStation";
    public static final String STR_UIS_EMIT_POWER = "SetStationEmittingPower";

    /**
     * InfoMetric kind with a Number value.
     */
    public static final ManagementInfoSpecification userLoadMIS = new ManagementInfoSpecification(InfoMetric.class , Number.class ,
            STR_UIS_USER_LOAD);

    /**
     * Uses the same name as antennaPowerMAS, pairing the setting with the action that changes it;
     * its kind is InfoCfgSetting rather than InfoMetric.
     */
    public static final ManagementInfoSpecification antennaPowerMIS = new ManagementInfoSpecification(InfoCfgSetting.class ,
            Number.class , STR_UIS_EMIT_POWER);

    /**
     * Every action spec here is built with ActSetConfigOption and ControlState.enabled(),
     * evaluated once when the constants initialise.
     */
    public static final ManagementActionSpecification antennaPowerMAS = new ManagementActionSpecification(ActSetConfigOption.class ,
            ControlState.enabled() , STR_UIS_EMIT_POWER);

    // Virtual Entity Constants:
    // Business Processes
    public static final String STR_UIS_BACHAUL_USAGE = "BackHaulLinkUsage";
    /**
     * Shared by cellBhrMIS and cellBhrMAS, the same pairing as the antenna power constants.
     */
    public static final String STR_UIS_BACKHAUL_RATIO = "SetCellBackHaulRatio";

    public static final ManagementInfoSpecification bhLinkUsageMIS = new ManagementInfoSpecification(InfoMetric.class , Number.class ,
            STR_UIS_BACHAUL_USAGE);

    public static final ManagementInfoSpecification cellBhrMIS = new ManagementInfoSpecification(InfoCfgSetting.class , Number.class ,
            STR_UIS_BACKHAUL_RATIO);

    public static final ManagementActionSpecification cellBhrMAS = new ManagementActionSpecification(ActSetConfigOption.class ,
            ControlState.enabled() , STR_UIS_BACKHAUL_RATIO);

    // Access Points for Handover Process
    public static final String STR_UIS_AP_CORE_IP = "APCoreIP";
    public static final String STR_UIS_AP_WLAN_IP = "APWlanIP";
    public static final String STR_UIS_AP_CHANNEL = "APChannel";
    public static final String STR_UIS_AP_TXPOWER = "APTxPower";
    public static final String STR_UIS_AP_CELL_UTILIZATION = "APCellUtilization";
    public static final String STR_UIS_AP_ASSOCIATED_TERMINALS = "APAssociatedTerminals";
    public static final String STR_UIS_SIGNAL_STRENGTH = "SignalStrengthOfTerminalsOfAP";
    public static final String STR_UIS_AP_ADVANCED_CELL_UTILIZATION = "APAdvancedCellUtilization";
    public static final String STR_UIS_AP_ASSOCIATED__IP_ADDRESS_TERMINALS = "APAssociatedTerminalsIPAddress";

    /**
     * Counterpart of STR_UIS_AP_ASSOCIATED_TERMINALS, and its spec carries the same String[] value
     * type.
     */
    public static final String STR_UIS_COMPUTED_AP_ASSOCIATED_TERMINALS = "ComputedAPAssociatedTerminals";
    public static final String STR_UIS_SET_TERMINAL_HO_FLAG = "SetTerminalHandoverFlag";

    /**
     * All access-point handover specs are InfoMetric and differ only in value type; the core and
     * WLAN IP entries use String.
     */
    public static final ManagementInfoSpecification APCoreIPMIS = new ManagementInfoSpecification(InfoMetric.class , String.class ,
            STR_UIS_AP_CORE_IP);

    public static final ManagementInfoSpecification APWlanIPMIS = new ManagementInfoSpecification(InfoMetric.class , String.class ,
            STR_UIS_AP_WLAN_IP);

    public static final ManagementInfoSpecification APChannelMIS = new ManagementInfoSpecification(InfoMetric.class , Number.class ,
            STR_UIS_AP_CHANNEL);

    public static final ManagementInfoSpecification APTxPowerMIS = new ManagementInfoSpecification(InfoMetric.class , Number.class ,
            STR_UIS_AP_TXPOWER);

    public static final ManagementInfoSpecification APCellUtilizationMIS = new ManagementInfoSpecification(InfoMetric.class , Number.class ,
            STR_UIS_AP_CELL_UTILIZATION);

    /**
     * The String[] value type fixes the element type, not the length.
     */
    public static final ManagementInfoSpecification APAssociatedTerminalsMIS = new ManagementInfoSpecification(InfoMetric.class ,
            String[].class , STR_UIS_AP_ASSOCIATED_TERMINALS);

    public static final ManagementInfoSpecification APAdvancedCellUtilizationMIS = new ManagementInfoSpecification(InfoMetric.class ,
            Number.class , STR_UIS_AP_ADVANCED_CELL_UTILIZATION);

    /**
     * Raw Map value type, so key and value types are not fixed by the specification.
     */
    public static final ManagementInfoSpecification SignalStrengthOfTerminalsOfAPMIS = new ManagementInfoSpecification(InfoMetric.class ,
            Map.class , STR_UIS_SIGNAL_STRENGTH);

    public static final ManagementInfoSpecification APAssociatedTerminalsIPAddressMIS = new ManagementInfoSpecification(InfoMetric.class ,
            Map.class , STR_UIS_AP_ASSOCIATED__IP_ADDRESS_TERMINALS);

    public static final ManagementInfoSpecification ComputedAPAssociatedTerminalsMIS = new ManagementInfoSpecification(InfoMetric.class ,
            String[].class , STR_UIS_COMPUTED_AP_ASSOCIATED_TERMINALS);

    /**
     * Despite its name, this action is built on STR_UIS_SET_TERMINAL_HO_FLAG, not on the
     * associated-terminals name.
     */
    public static final ManagementActionSpecification APAssociatedTerminalsMAS = new ManagementActionSpecification(ActSetConfigOption.class ,
            ControlState.enabled() , STR_UIS_SET_TERMINAL_HO_FLAG);

    // Access Points for National Roaming Process

    public static final String STR_UIS_AP_AVAILABLE_BW = "APAvailbleBW";
    public static final String STR_UIS_AP_PKT_LOSS = "APPktLoss";
    public static final String STR_UIS_AP_NUMBER_USERS = "APNumUsers";
    public static final String STR_UIS_AP_LOAD_INDICATOR = "APLoadIndicator";

    /**
     * All four national-roaming specs are Number-valued InfoMetric entries with no matching
     * action.
     */
    public static final ManagementInfoSpecification APAvailbleBWMIS = new ManagementInfoSpecification(InfoMetric.class , Number.class ,
            STR_UIS_AP_AVAILABLE_BW);

    public static final ManagementInfoSpecification APPktLossMIS = new ManagementInfoSpecification(InfoMetric.class , Number.class ,
            STR_UIS_AP_PKT_LOSS);

    public static final ManagementInfoSpecification APNumUsersMIS = new ManagementInfoSpecification(InfoMetric.class , Number.class ,
            STR_UIS_AP_NUMBER_USERS);

    public static final ManagementInfoSpecification APLoadIndicatorMIS = new ManagementInfoSpecification(InfoMetric.class , Number.class ,
            STR_UIS_AP_LOAD_INDICATOR);

    // Quality of Service Routers

    public static final String STR_UIS_INGRESS_ROUTER = "IngressRouter";
    public static final String STR_UIS_FORWARDING_ROUTERS = "ForwardingRouters";
    public static final String STR_UIS_EGRESS_ROUTER = "EgressRouter";
    public static final String STR_UIS_SERVICE_PATHS = "ServicePaths";
    public static final String STR_UIS_EGRESS_IP = "EgressIP";
    public static final String STR_UIS_SET_EGRESS_IP = "SetEgressIP";

    public static final ManagementInfoSpecification IngressRouterMIS = new ManagementInfoSpecification(InfoMetric.class , String.class ,
            STR_UIS_INGRESS_ROUTER);

    /**
     * Raw List value type, as is EgressRouterMIS, while IngressRouterMIS holds a single String.
     */
    public static final ManagementInfoSpecification ForwardingRoutersMIS = new ManagementInfoSpecification(InfoMetric.class , List.class ,
            STR_UIS_FORWARDING_ROUTERS);

    public static final ManagementInfoSpecification EgressRouterMIS = new ManagementInfoSpecification(InfoMetric.class , List.class ,
            STR_UIS_EGRESS_ROUTER);

    /**
     * InfoCfgSetting with a Map value, like EgressIPMIS below.
     */
    public static final ManagementInfoSpecification ServicePathsMIS = new ManagementInfoSpecification(InfoCfgSetting.class , Map.class ,
            STR_UIS_SERVICE_PATHS);

    public static final ManagementInfoSpecification EgressIPMIS = new ManagementInfoSpecification(InfoCfgSetting.class , Map.class ,
            STR_UIS_EGRESS_IP);

    /**
     * Built on STR_UIS_SET_EGRESS_IP, a different string from the one EgressIPMIS uses.
     */
    public static final ManagementActionSpecification EgressIPMAS = new ManagementActionSpecification(ActSetConfigOption.class ,
            ControlState.enabled() , STR_UIS_SET_EGRESS_IP);
}
